/*
 * Shows a list of tag names and inflates a light or dark row layout according to
 * ThemeUtils.getThemeId. The first row is drawn in a highlight color, while the others keep the
 * text colors from their layout. The list is held by reference, so setData and clear act on the
 * caller's own list.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.kaka.R;
import com.letv.kaka.bean.TagSearchInfo;
import com.letv.kaka.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * 标签搜索列表
 */
public class TagSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private ArrayList<TagSearchInfo.Tag> mTagList = null;

    public TagSearchAdapter(Context context, ArrayList<TagSearchInfo.Tag> tagList) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTagList = tagList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mTagList != null ? mTagList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTagList != null ? mTagList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public class ViewHolder {
        public TextView tagText;
        /**
         * Colors captured at inflation, so a recycled row that last showed position 0 can return
         * to its normal color.
         */
        public ColorStateList defaultTextColors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The theme is read only when a row is inflated: theme id 0 takes the light layout,
            // and any other id the dark one.
            if(ThemeUtils.getThemeId()==0){//白色主题
                convertView = mInflater.inflate(R.layout.tag_search_item, null);
            }else{//黑色主题
                convertView = mInflater.inflate(R.layout.tag_search_item_black, null);
            }
            holder.tagText = (TextView) convertView.findViewById(R.id.tag_item);
            holder.defaultTextColors = holder.tagText.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tagText.setText(mTagList.get(position).getTagName());
        
        // Only position 0 gets the highlight color.
        if(position == 0){ 
            holder.tagText.setTextColor(mContext.getResources().getColor(R.color.current_tag_text_color));
        } else {
            holder.tagText.setTextColor(holder.defaultTextColors);
        }
        
        return convertView;
    }
    
    /**
     * Swaps in the new list without notifying; the caller must call notifyDataSetChanged to
     * redraw.
     */
    public void setData(ArrayList<TagSearchInfo.Tag> data) {
        mTagList = data;
    }
    
    public void clear() {
        mTagList.clear();
    }
}
