/*
 * Binds a list of comments to rows. Each entry of mDataList is cast to
 * VideoCommentListInfo.VideoComment and drawn either as a placeholder message, when hasComment is
 * false, or as avatar, nickname, gender icon, text and time. Avatars load through the shared
 * Universal Image Loader instance, and content that opens with the reply string has the reply
 * target's name tinted. The delete and update callbacks are only stored and returned by their
 * getters here, and createTag is a standalone helper that builds a #tag# label.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.VideoCommentListInfo;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.EmojiconTextView;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater mInflater;
    private OnDeleteItemCallBack mDeleteItemCallBack;
    private UpdateCallBack mUpdateCallBack;
    private ImageLoader imageLoader;
    /** 数据集合 */
    public ArrayList<Object> mDataList;

    /**
     * 删除响应接口
     */
    public interface OnDeleteItemCallBack {
        /**
         * 响应删除操作
         * 
         * @param groupPos 组
         * @param childPos 项
         */
        public void deleteItem(int groupPos, int childPos, String id);
    }
    
    public void setDeleteItemCallBack(OnDeleteItemCallBack cb) {
        this.mDeleteItemCallBack = cb;
    }
    public OnDeleteItemCallBack getDeleteItemCallBack() {
        return this.mDeleteItemCallBack;
    }

    // 删除数据，更新UI回调
    public interface UpdateCallBack {
        public void update(int position);
    }

    public void setUpdateCallBack(UpdateCallBack cb) {
        this.mUpdateCallBack = cb;
    }

    public UpdateCallBack getUpdateCallBack() {
        return this.mUpdateCallBack;
    }
    
    public VideoDetailAdapter(Context context, int videoId, ArrayList<Object> dataList) {
        this.mContext = context;
        // The list is kept by reference, not copied.
        this.mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderBody holder;

        // Row views are inflated once, and their child views are cached in a ViewHolderBody stored
        // as the tag.
        if (convertView == null) {
            holder = new ViewHolderBody();
                convertView = mInflater.inflate(R.layout.comment_item, null);
                
                holder.head_ImageView = (RoundCornerImageView) convertView.findViewById(R.id.comment_user_head_icon);
                holder.username = (EmojiconTextView) convertView.findViewById(R.id.comment_user_name);
                holder.user_sex = (ImageView) convertView.findViewById(R.id.comment_user_sex);
                holder.commentContent = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
                holder.date = (TextView) convertView.findViewById(R.id.comment_time);

                holder.comment_container = (RelativeLayout) convertView.findViewById(R.id.comment_container);
                holder.no_comment_container = (TextView) convertView.findViewById(R.id.no_comment_container);
                convertView.setTag(holder);
            
        } else {
                holder = (ViewHolderBody) convertView.getTag();
        }
            // Every entry must be a VideoComment; a null entry leaves the recycled row as it was.
            VideoCommentListInfo.VideoComment mCommentItem = (VideoCommentListInfo.VideoComment) mDataList.get(position);
            if (mCommentItem != null) {
                // When hasComment is false, only the no-comment text is shown and all other
                // binding is skipped.
                if (!mCommentItem.hasComment) {
                    holder.comment_container.setVisibility(View.GONE);
                    holder.no_comment_container.setVisibility(View.VISIBLE);
                } else{
                    holder.comment_container.setVisibility(View.VISIBLE);
                    holder.no_comment_container.setVisibility(View.GONE);
                    // 设置头像
                    String userIconUrl = mCommentItem.getIcon();
                    // Loads the avatar only when the URL is non-empty and the loader is
                    // initialised; otherwise any pending load for this view is cancelled and the
                    // image cleared, so a recycled row does not show the previous user's avatar.
                    if (!"".equals(userIconUrl)&& imageLoader.isInited()) {
                        imageLoader.displayImage(mCommentItem.getIcon(), holder.head_ImageView);
                    } else {
                        if (imageLoader.isInited()) {
                            imageLoader.cancelDisplayTask(holder.head_ImageView);
                        }
                        holder.head_ImageView.setImageDrawable(null);
                    }
                    // 昵称
                    holder.username.setText(EmojiParser.demojizedText(mCommentItem.getNickName()));
                    // Gender 1 picks the boys icon and 2 the girls icon, each passing the normal
                    // and _black drawables to ThemeUtils.getDrawable; any other value clears the
                    // icon.
                    if(mCommentItem.getGender() ==1){
                        holder.user_sex.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.icon_boys,R.drawable.icon_boys_black}));
                    }else if(mCommentItem.getGender()==2){
                        holder.user_sex.setImageResource(ThemeUtils.getDrawable(new int[]{R.drawable.icon_girls,R.drawable.icon_girls_black}));
                    }else{
                        holder.user_sex.setImageDrawable(null);
                    }
                    // 评论内容
                    SpannableStringBuilder style = null;
                    String content = EmojiParser.demojizedText(mCommentItem.getContent());
                    // Tinting applies only when the content starts with the video_reply string and
                    // contains a colon.
                    int replyIndex = content.indexOf(mContext.getResources().getString(R.string.video_reply));
                    int commaIndex = content.indexOf(":");
                    // The span runs from index 2 up to the first colon; for content made of a
                    // two-character prefix followed by Tom:hi, commaIndex is 5 and Tom at indexes
                    // 2 to 4 is tinted.
                    if (replyIndex == 0 && commaIndex != -1) {
                        style = new SpannableStringBuilder(content);
                        // 回复对象的昵称用区别于内容的颜色显示
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_user_name)),
                                2, commaIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (style != null) {
                        holder.commentContent.setText(style);
                    } else {
                        holder.commentContent.setText(content);
                    }
                    // 评论时间
                    holder.date.setText(mCommentItem.getTime());
                }
            }
        return convertView;
    }

    /**
     * Builds a wrap-content TextView for a RelativeLayout that shows str between # marks in the
     * green text color, with view id i.
     */
    public static TextView createTag(Context context, String str, int i) {
        // 设置tag
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTag = new TextView(context);
        tvTag.setTextColor(context.getResources().getColor(R.color.lepai_text_green_color));
        tvTag.setText("#" + str + "#");
        tvTag.setId(i);
        tvTag.setLayoutParams(lp);
        return tvTag;

    }
    
    public class ViewHolderBody {
        RoundCornerImageView head_ImageView;
        EmojiconTextView username;
        EmojiconTextView commentContent;
        ImageView user_sex; 
        TextView date;
        RelativeLayout comment_container;//有评论时显示的布局
        TextView no_comment_container;// 没评论时显示的布局
    }

    public class ViewEmptyHodler {
    }

    /**
     * Replaces the list by reference; notifyDataSetChanged runs only for a non-null list.
     */
    public void updateData(ArrayList<Object> dataList) {
        this.mDataList = dataList;
        if (dataList != null) {
            notifyDataSetChanged();
        }
    }
}
