/*
 * Binds a list of TalkBlock entries to list rows, where every row inflates one layout holding six
 * alternative sub-layouts and the block's 1-based style picks the single sub-layout shown. The
 * constructor and getImageLoader set up one Volley ImageLoader and one byte-limited LruCache of
 * bitmaps, both static and so shared by every instance. getView either builds a ViewHoldler
 * through initView or reuses the tagged one, first cancelling the image requests still pending for
 * the row's previous style. dealChildDate then fills each slot of the chosen sub-layout with a
 * talk's title and cover and a tap handler whose target screen depends on the talk's type.
 */
package com.letv.kaka.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.letv.kaka.R;
import com.letv.kaka.activity.CommonWebViewActivity;
import com.letv.kaka.activity.LabelCategoryActivity;
import com.letv.kaka.activity.TalkCategoryActivity;
import com.letv.kaka.activity.VideoDetailActivity;
import com.letv.kaka.bean.TalkBlock;
import com.letv.kaka.bean.TalkInfoList;
import com.letv.kaka.cache.LepaiCacheMannager;
import com.letv.kaka.utils.BitmapUtils;
import com.letv.kaka.utils.UIs;

import java.util.ArrayList;

public class HomeSquareListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<TalkBlock> TalkBlocks = null;

    /**
     * Assigned only while the static loader is still null, so it stays null in every adapter after
     * the first.
     */
    private RequestQueue requestQueue;
    /**
     * Static, so it is built only once and keeps the request queue of the first adapter created.
     * Later adapters create no queue of their own.
     */
    private static ImageLoader imageLoader;

    public HomeSquareListViewAdapter(Context context, ArrayList<TalkBlock> TalkBlocks) {

        this.mContext = context;
        this.TalkBlocks = TalkBlocks;
        mLayoutInflater = LayoutInflater.from(context);
        // The queue must exist before getImageLoader runs, because a new loader is built around
        // whatever requestQueue holds at that moment.
        if (imageLoader == null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        getImageLoader();
    }

    /**
     * Volley ImageCache backed by an LruCache keyed by image URL; ImageLoader checks it before
     * issuing a network request.
     */
    public static class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        @SuppressLint("NewApi")
        public BitmapCache() {
            // Limit of 10 * 1024 * 1024 = 10,485,760 units, which sizeOf makes bytes.
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Measures each entry in bytes, so eviction follows memory use rather than
                    // entry count; a 320x157 ARGB_8888 bitmap has 1280-byte rows and costs 1280 *
                    // 157 = 200,960.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        @SuppressLint("NewApi")
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        @SuppressLint("NewApi")
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }

    }

    /**
     * Static like imageLoader, so all adapters share one cache and its 10 MiB budget.
     */
    private static BitmapCache mBitmapCache;

    private ImageLoader getImageLoader() {

        if (imageLoader == null) {

            imageLoader = new ImageLoader(requestQueue, getBitmapCache());
        }
        return imageLoader;
    }

    private BitmapCache getBitmapCache() {

        if (mBitmapCache == null) {

            mBitmapCache = new BitmapCache();
        }
        return mBitmapCache;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up on
     * the next redraw.
     */
    public void frash(ArrayList<TalkBlock> blocks) {

        this.TalkBlocks = blocks;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the list object the caller handed in, not just this adapter's reference, so the
     * caller sees it emptied.
     */
    public void release() {

        if (TalkBlocks != null) {
            TalkBlocks.clear();
            TalkBlocks = null;
        }
        if (mLayoutInflater != null) {

            mLayoutInflater = null;
        }
    }

    @Override
    public int getCount() {

        // A null or empty list both report zero rows.
        return TalkBlocks != null && !TalkBlocks.isEmpty() ? TalkBlocks.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return TalkBlocks == null ? null : TalkBlocks.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final TalkBlock block = TalkBlocks.get(position);
        final int style = block.style;
        final ViewHoldler vh;
        if (convertView == null) {
            // initView builds holders for all six styles at once, so a recycled row can later show
            // any style without inflating again.
            convertView = mLayoutInflater.inflate(R.layout.home_listview_item, null, false);
            vh = initView(convertView, style);
        } else {
            vh = (ViewHoldler) convertView.getTag();
            // Runs before style is overwritten, so the requests cancelled are those of the style
            // the row last showed; otherwise a late response could draw an old cover into the
            // reused image view.
            clearViewData(vh);
            vh.style = style;
        }
        // When the parent has no height yet, the row is returned without its visibility or data
        // being set.
        if (parent.getHeight() <= 0) {
            return convertView;
        }
        // Style N maps to items[N - 1]: style 3 shows home_listview_item03 and hides the other
        // five, and a style outside 1 to 6 leaves all six hidden.
        for (int i = 0; i < vh.items.length; i++) {
            if (style == i + 1) {
                vh.items[i].itemLayout.setVisibility(View.VISIBLE);
                ImageView view = (ImageView) vh.items[i].itemLayout.findViewById(R.id.default_cover);
                // Colours the default_cover placeholder that sits under the cover image until a
                // bitmap arrives.
                view.setBackgroundColor(LepaiCacheMannager.getColor());
                dealChildDate(position, style, vh.items[i], block);
            } else {
                vh.items[i].itemLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Slot counts per style are two for style 1, three for styles 2 to 5 and one for style 6,
     * which is how many talks dealChildDate reads for that style. Each slot view is passed to
     * UIs.zoomView with a fixed pair of numbers.
     */
    public ViewHoldler initView(View convertView, int style) {

        ViewHoldler vh = new ViewHoldler();
        vh.style = style;
        vh.items[0] = new ViewHoldlerItem();
        vh.items[0].Elements = new ViewHoldlerItemElement[2];
        vh.items[0].itemLayout = convertView.findViewById(R.id.home_listview_item01);
        View v = vh.items[0].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(320, 75, v);
        vh.items[0].Elements[0] = createElement(v);
        v = vh.items[0].itemLayout.findViewById(R.id.home_listview_item_i2);
        UIs.zoomView(320, 75, v);
        vh.items[0].Elements[1] = createElement(v);
        vh.items[1] = new ViewHoldlerItem();
        vh.items[1].Elements = new ViewHoldlerItemElement[3];
        vh.items[1].itemLayout = convertView.findViewById(R.id.home_listview_item02);
        v = vh.items[1].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(157, 157, v);
        vh.items[1].Elements[0] = createElement(v);
        v = vh.items[1].itemLayout.findViewById(R.id.home_listview_item_i2);
        UIs.zoomView(157, 157, v);
        vh.items[1].Elements[1] = createElement(v);
        v = vh.items[1].itemLayout.findViewById(R.id.home_listview_item_i3);
        UIs.zoomView(320, 157, v);
        vh.items[1].Elements[2] = createElement(v);
        vh.items[2] = new ViewHoldlerItem();
        vh.items[2].Elements = new ViewHoldlerItemElement[3];
        vh.items[2].itemLayout = convertView.findViewById(R.id.home_listview_item03);
        v = vh.items[2].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(320, 157, v);
        vh.items[2].Elements[0] = createElement(v);
        v = vh.items[2].itemLayout.findViewById(R.id.home_listview_item_i2);
        UIs.zoomView(157, 157, v);
        vh.items[2].Elements[1] = createElement(v);
        v = vh.items[2].itemLayout.findViewById(R.id.home_listview_item_i3);
        UIs.zoomView(157, 157, v);
        vh.items[2].Elements[2] = createElement(v);
        vh.items[3] = new ViewHoldlerItem();
        vh.items[3].Elements = new ViewHoldlerItemElement[3];
        vh.items[3].itemLayout = convertView.findViewById(R.id.home_listview_item04);
        v = vh.items[3].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(185, 184, v);
        // The home_listview_item_l view is sized here too but gets no element, so no talk is bound
        // to it.
        UIs.zoomView(129, 184, vh.items[3].itemLayout.findViewById(R.id.home_listview_item_l));
        vh.items[3].Elements[0] = createElement(v);
        v = vh.items[3].itemLayout.findViewById(R.id.home_listview_item_i2);
        UIs.zoomView(129, 91, vh.items[3].itemLayout.findViewById(R.id.home_listview_item_i2));
        vh.items[3].Elements[1] = createElement(v);
        v = vh.items[3].itemLayout.findViewById(R.id.home_listview_item_i3);
        UIs.zoomView(129, 91, vh.items[3].itemLayout.findViewById(R.id.home_listview_item_i3));
        vh.items[3].Elements[2] = createElement(v);
        vh.items[4] = new ViewHoldlerItem();
        vh.items[4].Elements = new ViewHoldlerItemElement[3];
        vh.items[4].itemLayout = convertView.findViewById(R.id.home_listview_item05);
        v = vh.items[4].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(129, 91, vh.items[4].itemLayout.findViewById(R.id.home_listview_item_i1));
        vh.items[4].Elements[0] = createElement(v);
        v = vh.items[4].itemLayout.findViewById(R.id.home_listview_item_i2);
        UIs.zoomView(185, 184, v);
        UIs.zoomView(129, 184, vh.items[4].itemLayout.findViewById(R.id.home_listview_item_l));
        vh.items[4].Elements[1] = createElement(v);
        v = vh.items[4].itemLayout.findViewById(R.id.home_listview_item_i3);
        UIs.zoomView(129, 91, vh.items[4].itemLayout.findViewById(R.id.home_listview_item_i3));
        vh.items[4].Elements[2] = createElement(v);
        vh.items[5] = new ViewHoldlerItem();
        vh.items[5].Elements = new ViewHoldlerItemElement[1];
        vh.items[5].itemLayout = convertView.findViewById(R.id.home_listview_item06);
        v = vh.items[5].itemLayout.findViewById(R.id.home_listview_item_i1);
        UIs.zoomView(316, 100, v);
        vh.items[5].Elements[0] = createElement(v);
        // Stored so that getView can fetch this holder from a recycled row instead of searching
        // the views again.
        convertView.setTag(vh);
        return vh;
    }

    /**
     * Both views are looked up inside the given slot, so every slot layout must contain the two
     * ids.
     */
    private ViewHoldlerItemElement createElement(View v) {

        ViewHoldlerItemElement element = new ViewHoldlerItemElement();
        element.imageView = (ImageView) v.findViewById(R.id.home_simple_item_image);
        element.title = (TextView) v.findViewById(R.id.home_simple_item_title);
        return element;
    }

    private void clearViewData(ViewHoldler vh) {

        int style = vh.style;
        // style is 1-based: style N uses items[N - 1]
        if (style < 1 || style > vh.items.length || vh.items[style - 1] == null || vh.items[style - 1].Elements == null) {
            return;
        }
        for (ViewHoldlerItemElement element : vh.items[style - 1].Elements) {

            if (element.request != null) {
                element.request.cancelRequest();
                element.request = null;
            }
            if (element.imageView != null) {
                // Removing the old drawable lets the coloured placeholder show until the new cover
                // loads.
                element.imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Slot j takes block.talks.get(j), so talks must hold at least as many entries as the style
     * has slots (three for style 2); otherwise get throws IndexOutOfBoundsException.
     */
    private void dealChildDate(final int position, final int style, ViewHoldlerItem viewHolderItme, TalkBlock block) {

        if (block == null || block.talks == null) {
            return;
        }
        for (int j = 0; j < viewHolderItme.Elements.length; j++) {

            final TalkInfoList.TalkInfo info = block.talks.get(j);
            // The listener is replaced on every bind, so a recycled image view always opens the
            // talk it currently shows.
            viewHolderItme.Elements[j].imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // info.type selects the screen opened for the tapped talk
                    if (info.type == 1) {

                        // For types 2 to 5, param is parsed with Integer.valueOf, which throws
                        // NumberFormatException on non-numeric text; any type other than 1 to 5
                        // makes the tap do nothing.
                        CommonWebViewActivity.launch(mContext, info.title, info.param);

                    } else if (info.type == 2) {

                        VideoDetailActivity.launchActivtiy(mContext, Integer.valueOf(info.param), 0);

                    } else if (info.type == 3) {

                        TalkCategoryActivity.launch(mContext, Integer.valueOf(info.param), info.title, info.type);

                    } else if (info.type == 4) {

                        TalkCategoryActivity.launch(mContext, Integer.valueOf(info.param), info.title, info.type);

                    } else if (info.type == 5) {

                        LabelCategoryActivity.launch(mContext, Integer.valueOf(info.param), info.title);
                    }
                }
            });

            // Captured so the listener draws into this slot's view even after j moves on.
            final ImageView currentCoverImageView = viewHolderItme.Elements[j].imageView;
            final ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                    // Volley can call this right away with no bitmap while the download is
                    // pending, so only a non-null bitmap is drawn.
                    if (response.getBitmap() != null) {
                        currentCoverImageView.setImageBitmap(response.getBitmap());
                    }
                }
            };
            // Keeping the container lets clearViewData cancel this load when the row is recycled.
            viewHolderItme.Elements[j].request = imageLoader.get(info.picUrl, listener);
            viewHolderItme.Elements[j].title.setText(info.title);
        }
    }

    /**
     * Scales by the larger of the two ratios so the result covers the target box: a 640x480 file
     * with target 320x157 gives p1 = 0.5 and p2 ≈ 0.327, so p = 0.5 and the output is 320x240.
     * Returns null when the file cannot be decoded.
     */
    private Bitmap getCoverBitmap(String path, int width, int height) {

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null != bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float p1 = ((float) width / (float) w);
            float p2 = ((float) height / (float) h);
            float p = p1;
            if (p2 >= p1) {
                p = p2;
            }
            bitmap = BitmapUtils.scaleBitmap(bitmap, w * p, h * p);
        }
        return bitmap;
    }

    /**
     * The style field records the style last bound, which clearViewData reads to know which slots
     * to cancel; items has one entry per style.
     */
    public static class ViewHoldler {

        public int style;
        public ViewHoldlerItem[] items = new ViewHoldlerItem[6];
    }

    public static class ViewHoldlerItem {

        public View itemLayout;
        public ViewHoldlerItemElement[] Elements;
    }

    public static class ViewHoldlerItemElement {

        public ImageView imageView;
        public TextView title;
        /**
         * Set to the Volley container of the slot's current load, and reset to null once
         * clearViewData cancels it.
         */
        public ImageLoader.ImageContainer request;
    }
}
