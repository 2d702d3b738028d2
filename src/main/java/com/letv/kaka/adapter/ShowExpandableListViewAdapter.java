/*
 * Groups a flat list of videos into sections by their createtime_ch text and shows each section in
 * an ExpandableListView as a date header followed by rows of two square video cells. convert
 * builds the HomeBlock sections. getChildrenCount turns each section's video count into a row
 * count, and getChildView with dealChildDate maps a row index back to the two videos it holds. An
 * edit flag set by setEdit decides whether a tap toggles the video in the shared selection list or
 * opens the player. The list view passed to setExpandableListView is driven from onGroupExpanded
 * and onGroupCollapsed to keep the other groups open.
 */
package com.letv.kaka.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.bean.HomeBlock;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.play.PlayActivity;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.Tools;
import com.letv.kaka.utils.UIs;

import java.util.ArrayList;

public class ShowExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Cells per child row. getChildrenCount, dealChildDate and ChildViewHolder derive row counts
     * and video indexes from it, while getChildView wires exactly two cells by fixed ids.
     */
    private static final int NUM_OF_ROW = 2;// 每行有几个

    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Set through setExpandableListView. onGroupExpanded, onGroupCollapsed and therefore frash
     * call expandGroup on it, so it must be set before any of them run.
     */
    private ExpandableListView expandableListView;
    /**
     * When true, taps toggle selection and check icons are shown; when false, taps start playback.
     */
    private boolean isEditState = false;
    /**
     * Sections built by convert; each HomeBlock keeps a time label and the videos sharing it, in
     * input order.
     */
    private ArrayList<HomeBlock> mHomeBlocks = null;
    /**
     * Videos picked in edit mode. getSelectedVideoInfos returns this same list object, so callers
     * see it change as the user taps.
     */
    private ArrayList<VideoInfo> mSelectedVideInfos = null;
    /**
     * Re-entrancy guard: expandGroup on the list view calls back into this adapter's
     * onGroupExpanded, and this flag stops that callback from expanding every group again.
     */
    private boolean mExpandingOthers = false;

    public ShowExpandableListViewAdapter(Context context, ArrayList<VideoInfo> videoInfolist) {
        super();
        this.mContext = context;
        // Sections are built before the selection list and inflater exist; convert uses neither.
        convert(videoInfolist);
        mSelectedVideInfos = new ArrayList<VideoInfo>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 数据转换
     * 
     * @param videoInfolist
     */
    private void convert(ArrayList<VideoInfo> videoInfolist) {
        // A fresh list is made on each call, so frash can drop the old one; a null input leaves it
        // empty, which gives zero groups.
        mHomeBlocks = new ArrayList<HomeBlock>();
        if (videoInfolist != null) {
            String time = null;
            ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
            HomeBlock block = null;
            // A new block starts whenever createtime_ch differs from the previous video's, so only
            // adjacent equal times share a block; times A, A, B, A give three blocks of 2, 1 and 1
            // videos.
            for (VideoInfo info : videoInfolist) {
                // The first video seeds the current time, so the first comparison never closes an
                // empty block.
                if (time == null) {
                    time = info.createtime_ch;
                }
                if (!info.createtime_ch.equals(time)) {
                    block = new HomeBlock();
                    block.setTimer(time);
                    block.setVideos(videos);
                    mHomeBlocks.add(block);
                    videos = new ArrayList<VideoInfo>();
                    time = info.createtime_ch;
                }
                videos.add(info);
            }
            // Closes the last open block after the loop; with an empty input list this still adds
            // one block with a null time and no videos.
            block = new HomeBlock();
            block.setTimer(time);
            block.setVideos(videos);
            mHomeBlocks.add(block);
        }

    }

    /**
     * 刷新视频数据
     */
    public void frash(ArrayList<VideoInfo> videoInfos) {
        // Empties each section's video list before dropping the sections; convert then rebuilds
        // from the new input.
        if (mHomeBlocks != null) {
            for (HomeBlock homeBlock : mHomeBlocks) {
                homeBlock.getVideos().clear();
            }
            mHomeBlocks.clear();
            mHomeBlocks = null;
        }
        // Selections refer to the old videos, so they are cleared along with them.
        if (mSelectedVideInfos != null) {
            mSelectedVideInfos.clear();
        }

        convert(videoInfos);

        notifyDataSetChanged();
        // Called directly to expand every group except group 0 through the list view, which needs
        // setExpandableListView to have been called.
        onGroupExpanded(0);
    }

    /**
     * Clears and drops the sections, selections, list view and inflater, so this is the last call
     * on the adapter: selection, inflation and group expansion all go through these fields.
     */
    public void release() {
        if (mHomeBlocks != null) {
            for (HomeBlock homeBlock : mHomeBlocks) {
                homeBlock.getVideos().clear();
            }
            mHomeBlocks.clear();
            mHomeBlocks = null;
        }
        if (mSelectedVideInfos != null) {
            mSelectedVideInfos.clear();
            mSelectedVideInfos = null;
        }
        if (expandableListView != null) {
            expandableListView = null;
        }
        if (mLayoutInflater != null) {
            mLayoutInflater = null;
        }
    }

    public ArrayList<VideoInfo> getSelectedVideoInfos() {
        return mSelectedVideInfos;
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    /**
     * Leaving edit mode clears all selections; notifyDataSetChanged then rebinds the visible cells
     * so check buttons show or hide.
     */
    public void setEdit(boolean isEditState) {
        this.isEditState = isEditState;
        if (!this.isEditState) {
            mSelectedVideInfos.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (mHomeBlocks == null || mHomeBlocks.isEmpty() ? 0 : mHomeBlocks.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int line = 0;
        if (mHomeBlocks != null && !mHomeBlocks.isEmpty()) {
            HomeBlock homeBlock = mHomeBlocks.get(groupPosition);
            ArrayList<VideoInfo> videos = homeBlock.getVideos();
            int count = videos.size();
            if (videos != null && count > 0) {
                // Rows are the video count divided by NUM_OF_ROW, rounded up: 5 videos give 5 / 2
                // + 1 = 3 rows, and 4 videos give 2.
                line = count % NUM_OF_ROW == 0 ? count / NUM_OF_ROW : (count / NUM_OF_ROW + 1);
            }
        }
        return line;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHomeBlocks == null || mHomeBlocks.isEmpty() ? null : mHomeBlocks
                .get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the video at childPosition in the section's list, or null when there are no
        // sections.
        VideoInfo videoInfo = null;
        if (mHomeBlocks != null && !mHomeBlocks.isEmpty()) {
            HomeBlock homeBlock = mHomeBlocks.get(groupPosition);
            ArrayList<VideoInfo> videos = homeBlock.getVideos();
            if (videos != null) {
                videoInfo = videos.get(childPosition);
            }
        }
        return videoInfo;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Returns at once for the callbacks triggered by this method's own expandGroup calls
        // below.
        if (mExpandingOthers) {
            return;
        }
        mExpandingOthers = true;
        // The finally block resets the guard even if expandGroup throws, so later expansions are
        // not ignored.
        try {
            int len = getGroupCount();
            for (int i = 0; i < len; i++) {
                if (groupPosition != i) {
                    expandableListView.expandGroup(i);
                }
            }
        } finally {
            mExpandingOthers = false;
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing one group re-expands all the others and leaves the collapsed one closed; the
        // guard stops each expandGroup callback from starting its own loop.
        mExpandingOthers = true;
        int len = getGroupCount();
        for (int i = 0; i < len; i++) {
            if (groupPosition != i) {
                expandableListView.expandGroup(i);
            }
        }
        mExpandingOthers = false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Only new views are inflated and get a holder; recycled views reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_grid_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.home_title_layout);
            groupViewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.home_title_txt);

            convertView.setTag(groupViewHolder);
        }
        else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        dealGroupDate(groupPosition, groupViewHolder);
        return convertView;
    }

    /**
     * Writes the section's time label as the header title.
     */
    private void dealGroupDate(int groupPosition, GroupViewHolder groupViewHolder) {
        if (mHomeBlocks != null) {
            HomeBlock homeBlock = mHomeBlocks.get(groupPosition);
            if (homeBlock != null) {
                groupViewHolder.titleView.setText(homeBlock.getTimer());
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // For a new row view, builds both cell holders and sizes each cell as a square.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_grid_item, null);

            childViewHolder = new ChildViewHolder();
            for (int i = 0; i < NUM_OF_ROW; i++) {
                childViewHolder.mViewHolderItem[i] = new ViewHolderItem();
            }
            childViewHolder.mViewHolderItem[0].relativeLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.home_child_item_0));
            childViewHolder.mViewHolderItem[1].relativeLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.home_child_item_1));

            // Each cell side is half of the screen width after subtracting UIs.dipToPx(6); with a
            // screen 1080 wide and dipToPx(6) returning 18, each side is 531.
            int width = (UIs.getScreenWidth() - UIs.dipToPx(6)) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

            childViewHolder.mViewHolderItem[0].relativeLayout.setLayoutParams(params);
            childViewHolder.mViewHolderItem[1].relativeLayout.setLayoutParams(params);

            for (int i = 0; i < NUM_OF_ROW; i++) {
                childViewHolder.mViewHolderItem[i].cover = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout
                        .findViewById(R.id.cover);
                childViewHolder.mViewHolderItem[i].deleteBtn = (ImageView) childViewHolder.mViewHolderItem[i].relativeLayout
                        .findViewById(R.id.select);
                childViewHolder.mViewHolderItem[i].duration = (TextView) childViewHolder.mViewHolderItem[i].relativeLayout
                        .findViewById(R.id.duration);
            }

            convertView.setTag(childViewHolder);
        }
        else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        dealChildDate(groupPosition, childPosition, childViewHolder);

        return convertView;
    }

    /**
     * Binds row childPosition to videos childPosition * NUM_OF_ROW + i for i of 0 and 1, and hides
     * any cell whose index runs past the list.
     */
    private void dealChildDate(int groupPosition, int childPosition,
            ChildViewHolder childViewHolder) {
        if (mHomeBlocks != null) {
            HomeBlock homeBlock = mHomeBlocks.get(groupPosition);
            if (homeBlock != null) {
                final ArrayList<VideoInfo> videos = homeBlock.getVideos();
                int len = videos.size();

                int index = 0;
                for (int i = 0; i < NUM_OF_ROW; i++, index++) {
                    // index is recomputed from childPosition on each pass; for row 2 of a 5-video
                    // section, cell 0 gets index 4 and is shown, while cell 1 gets index 5 and is
                    // hidden.
                    index = childPosition * NUM_OF_ROW + i;

                    // INVISIBLE rather than GONE keeps the remaining cell in its place and the row
                    // at full height.
                    if (index < len) {
                        final VideoInfo videoInfo = videos.get(index);
                        childViewHolder.mViewHolderItem[i].relativeLayout.setVisibility(View.VISIBLE);
                        // The cell's check button is stored as the cell's tag, so the click
                        // listener can reach it from the clicked view.
                        childViewHolder.mViewHolderItem[i].relativeLayout
                                .setTag(childViewHolder.mViewHolderItem[i].deleteBtn);
                        // A new listener is set on each bind and captures this cell's current
                        // video, replacing the listener left from the view's previous use.
                        childViewHolder.mViewHolderItem[i].relativeLayout
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isEditState) {
                                            ImageView imageView = (ImageView) v.getTag();// 得到删除按钮
                                            // In edit mode a tap toggles the video's membership in
                                            // the selection list and flips the check icon to
                                            // match.
                                            if (mSelectedVideInfos.contains(videoInfo)) {
                                                imageView
                                                        .setImageResource(R.drawable.button_check_dis);
                                                mSelectedVideInfos.remove(videoInfo);
                                            }
                                            else {
                                                imageView
                                                        .setImageResource(R.drawable.button_check);
                                                mSelectedVideInfos.add(videoInfo);
                                            }
                                        }
                                        else {
                                            // Outside edit mode, origin 1 opens the local player
                                            // and origin 2 the download player; any other origin
                                            // does nothing.
                                            if (videoInfo.origin == 1) {// 1为本地视频/封面
                                                PlayActivity.launchLoacl(mContext, videoInfo.id);
                                            } else if (videoInfo.origin == 2) {// 2为缓存视频
                                                PlayActivity.launchDownload(mContext, videoInfo.id);
                                            }
                                        }
                                    }
                                });
                        childViewHolder.mViewHolderItem[i].cover.setVisibility(View.VISIBLE);
                        childViewHolder.mViewHolderItem[i].duration.setVisibility(View.VISIBLE);
                        // The icon is reset to unchecked before the membership check, since a
                        // recycled cell may still show another video's checked state.
                        if (isEditState) {
                            childViewHolder.mViewHolderItem[i].deleteBtn
                            .setImageResource(R.drawable.button_check_dis);
                            if (mSelectedVideInfos.contains(videoInfo)) {
                                childViewHolder.mViewHolderItem[i].deleteBtn
                                        .setImageResource(R.drawable.button_check);
                            }
                        }

                        childViewHolder.mViewHolderItem[i].deleteBtn
                        .setVisibility(isEditState ? View.VISIBLE : View.GONE);

                        // The default image is set first so a recycled cell does not keep the
                        // previous video's cover when pic is empty.
                        childViewHolder.mViewHolderItem[i].cover
                                .setImageResource(R.drawable.video_default_bg);
                        if (!TextUtils.isEmpty(videoInfo.pic)) {
                            // The cover is decoded and scaled on the calling thread to the same
                            // square size as the cell.
                            int width = (UIs.getScreenWidth() - UIs.dipToPx(6)) / 2;
                            childViewHolder.mViewHolderItem[i].cover
                                    .setImageBitmap(getCoverBitmap(videoInfo.pic, width, width));
                        }
                        // duration is cast to int before formatting.
                        childViewHolder.mViewHolderItem[i].duration
                                .setText(Tools.stringForTime((int) videoInfo.duration));

                    }
                    else {
                        // 没有可显示的视频则隐藏
                        childViewHolder.mViewHolderItem[i].relativeLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder {
        public RelativeLayout titleLayout;
        public TextView titleView;
    }

    /**
     * Holds NUM_OF_ROW cell holders; the array slots stay null until getChildView fills them.
     */
    public static class ChildViewHolder {
        public ViewHolderItem[] mViewHolderItem = new ViewHolderItem[NUM_OF_ROW];
    }

    /**
     * Views of one cell; deleteBtn shows the selection check mark.
     */
    public static class ViewHolderItem {
        public RelativeLayout relativeLayout;
        public ImageView cover;
        public TextView duration;
        public ImageView deleteBtn;
    }

    /**
     * 异步获取视频缩略图并缩放
     */
    public class LoadImageTask extends AsyncTask<Void, Integer, Bitmap> {

        /**
         * Target size that the thumbnail is scaled to cover.
         */
        private int newWidth;
        private int newHeight;
        private ImageView imageView = null;
        private String path;

        public LoadImageTask(ImageView imageview, String path, int newWidth, int newHeight) {
            this.imageView = imageview;
            this.path = path;
            this.newWidth=newWidth;
            this.newHeight=newHeight;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs off the UI thread and builds a thumbnail of the video at path with
            // Tools.createVideoThumbnail.
            Bitmap bitmap = Tools.createVideoThumbnail(path);
            if (bitmap != null) {
                                
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 算出缩放比例
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                // Takes the larger ratio so both scaled sides reach at least the target: a 640 by
                // 480 frame into 300 by 300 gives ratios 0.469 and 0.625, so the scale is 0.625
                // and the result is 400 by 300.
                float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;

                // 缩放图片
                bitmap = BitmapUtils.scaleBitmap(bitmap, width * scale, height * scale);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; a null thumbnail leaves the current image in place.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 获取缩略图并缩放，宽比率|高比率一个较大的做为缩放比率
     */
    private Bitmap getCoverBitmap(String filePath, int newWidth, int newHeight) {
        // Decodes the file at full size on the calling thread and returns null when decoding
        // fails.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 算出缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // Same cover rule as LoadImageTask: 1000 by 500 into 531 by 531 gives ratios 0.531 and
            // 1.062, so the scale is 1.062 and the result is about 1062 by 531.
            float scale = scaleHeight < scaleWidth ? scaleWidth : scaleHeight;
            // 缩放图片
            bitmap = BitmapUtils.scaleBitmap(bitmap, width * scale, height * scale);
        }
        return bitmap;
    }

    /**
     * 日志打印
     */
    private void printLog() {
        // Writes each section's index, its time label and one line per video index to the debug
        // log.
        DebugLog.log("HomeActivity", "frash():mHomeBlocks===============");
        for (int i = 0; i < mHomeBlocks.size(); i++) {
            DebugLog.log("HomeActivity", "frash():mHomeBlocks-->" + i);
            DebugLog.log("HomeActivity", "frash():mHomeBlocks-->time=" + mHomeBlocks.get(i).getTimer());
            ArrayList<VideoInfo> infos = mHomeBlocks.get(i).getVideos();
            for (int j = 0; j < infos.size(); j++) {
                DebugLog.log("HomeActivity", "frash():mHomeBlocks--->videos-->" + j);
            }
        }
        DebugLog.log("HomeActivity", "frash():mHomeBlocks===============");
    }

}
