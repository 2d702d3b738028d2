/*
 * Lets the user build a set of at most five tags and returns it to the calling screen as the
 * activity result. Three flow layouts hold tags: hot tags fetched from the server, recently used
 * tags read from locally stored video records, and the current selection, which is seeded from the
 * launching intent only after the hot-tag request answers. Tapping a hot or recent tag toggles it
 * in the current selection, and tapping a selected tag removes it. Each edit to the search field
 * is checked against a character pattern and a length cap, and the typed text becomes the first
 * suggestion row while the server is asked for more. The finish button packs each selected tag
 * into the result intent as an "id_label_name" string.
 */
package com.letv.kaka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.component.userlogin.utils.LoginUtil;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.R;
import com.letv.kaka.adapter.TagSearchAdapter;
import com.letv.kaka.bean.LabelList;
import com.letv.kaka.bean.TagSearchInfo;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.http.request.HttpHomeSquareLabelRequest;
import com.letv.kaka.http.request.HttpTagSearchRequest;
import com.letv.kaka.utils.ThemeUtils;
import com.letv.kaka.utils.ToastUtil;
import com.letv.kaka.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives clicks from the header and search-bar buttons itself; each tag view gets its own
 * listener, built for the list it belongs to.
 */
public class AddTagActivity extends Activity implements OnClickListener {

    /**
     * Backing list for the suggestion adapter; afterTextChanged puts the typed text at index 0 and
     * the suggestion callback appends server results after it.
     */
    private ArrayList<TagSearchInfo.Tag> mTagList = new ArrayList<TagSearchInfo.Tag>();
    private LinearLayout mTagContaner;
    private EditText mEditText;
    private ListView mTagListView;
    private TagSearchAdapter mTagSearchAdapter;
    public static final String ADD_TAG_ACTIVITY_INTENT_PARAM = "add_tag_activity_intent_param";
    private Animation mAnimation;
    private TextView mNoTagTip;
    private TextView mNoHistoryTagTip;
    private ImageView mAddTagFinish;
    private FlowLayout mRecentTagList;
    private FlowLayout mHotTagList;
    private FlowLayout mCurrentAddTagList;
    private ArrayList<LabelList.Label> mHotTagLists = null;
    private ImageView mTagClose;
    private ImageView mBack;

    private FrameLayout mCover;
    private RelativeLayout mBackContainer;
    private InputMethodManager imm;
    private final String TAG_PREFRENCES = "TAG_PREFRENCES";
    private Button mCancelBtn;

    private Context mContext;
    private static final String TAG = "AddTagActivity";
    /**
     * Cap on the current selection, checked before each add made by tapping a hot, recent or
     * suggested tag.
     */
    private final int currentTagNumLimit = 5;
    /**
     * True while the search field is empty; set in afterTextChanged and read by the suggestion
     * callback.
     */
    private boolean isDeleteAllInput = true;
    /**
     * States passed to tagSelectedChange; ADD_TAG also serves as the view id given to tags picked
     * from the suggestion list, matching the id "1" that initIntentParam gives leftover typed
     * text.
     */
    private final int REMOVE_TAG = 0;
    private final int ADD_TAG = 1;

    private final int BE_SAVE    = 3;

    /**
     * Page states understood by changePageContent, which compares them with equals.
     */
    private final String ADD_TAG_DEFAULT = "default";
    private final String EDITTEXT_ON_FOCUS = "edittext_on_focus";
    private final String EDITTEXT_OFF_FOCUS = "edittext_off_focus";
    private final String SEARCH_GET_SUGGEST = "search_get_suggest";
    private final String SUGGEST_ITEM_CLICK = "suggest_item_click";
    private final String CLOSE_BTN_CLICK = "close_btn_click";
    private final String CANCEL_BTN_CLICK = "cancel_btn_click";
    /**
     * One Tag object reused on every keystroke: its id is emptied and its name set to the current
     * text before it is put at the head of mTagList.
     */
    private TagSearchInfo.Tag inputTag;
    /**
     * Result code passed to setResult when the finish button is pressed.
     */
    public static final int TAG_DELIVERY_SUCCESS = 1000;
    private SharedPreferences sharedPrefrences;

    /**
     * Fill-width, wrap-height params reapplied after children change: this one to the current
     * selection, the next two to the hot and recent lists.
     */
    private final LinearLayout.LayoutParams recentTagLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams hotTaglp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams recentUselp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate and before setContentView, so the inflated
        // views pick up its attributes.
        ThemeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_add_tag);
        init();
        // Sends the user's uid when someone is logged in, else null, with a flag of 1 when nobody
        // is logged in and 0 otherwise.
        LetvDatastatisticsManager.getInstance().sendAddLableTable(this,
                LoginUtil.getLoginUserInfo(this) != null?LoginUtil.getLoginUserInfo(this).uid : null,
                LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
    }

    /**
     * Looks up views and wires listeners. The hot-tag request starts and recent tags are read
     * before mTagContaner, mEditText and mTagListView are assigned; tags from the intent are laid
     * out later, from the hot-tag callback.
     */
    private void init() {
        mContext = getApplicationContext();
        inputTag = new TagSearchInfo.Tag();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Zoom-out animation played on a selected tag when it is tapped to remove it.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        mBackContainer = (RelativeLayout) findViewById(R.id.back_container);
        mCover = (FrameLayout)findViewById(R.id.conver);
        findViewById(R.id.add_tag_page_title).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mTagClose = (ImageView) findViewById(R.id.tag_close);
        mTagClose.setOnClickListener(this);

        mNoTagTip = (TextView) findViewById(R.id.no_tag_tip);
        mNoHistoryTagTip = (TextView) findViewById(R.id.no_historytag_tip);
        mAddTagFinish = (ImageView) findViewById(R.id.commonRightImageBtn);
        mBack = (ImageView) findViewById(R.id.commonLeftBtn);
        mBack.setOnClickListener(this);
        mCancelBtn = (Button) findViewById(R.id.editText_search_btn);
        mCancelBtn.setOnClickListener(this);
        mAddTagFinish.setOnClickListener(this);
        // 常用标签列表
        mRecentTagList = (FlowLayout) findViewById(R.id.recently_use);
        // 热门标签列表
        mHotTagList = (FlowLayout)findViewById(R.id.hot_tag_test);
        // 当前已加标签列表
        mCurrentAddTagList = (FlowLayout)findViewById(R.id.current_add_tag);
        // 从服务器获取标签
        getRemoteTag();
        // 从本地获取常用标签
        getRecentUseTags();
        mTagContaner = (LinearLayout) findViewById(R.id.tag);
        mEditText = (EditText) findViewById(R.id.search_suggest);
        mEditText.addTextChangedListener(new TextWatchListener());
        mEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Action id 0 is consumed so the key does nothing further; any other action falls
                // through to the default handling.
                if (actionId == 0) return true;
                return false;
            }
        });
        // Gaining focus shows the dimming cover and the cancel button. Losing it resets the page,
        // which empties the field and so runs afterTextChanged's empty branch, then hides the soft
        // keyboard.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCover.setVisibility(View.VISIBLE);
                    mCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mCover.setVisibility(View.INVISIBLE);
                    changePageContent(EDITTEXT_OFF_FOCUS);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        mTagListView = (ListView) findViewById(R.id.tag_list);
        // The adapter is built over mTagList, which the text watcher and the suggestion callback
        // fill.
        mTagSearchAdapter = new TagSearchAdapter(mContext, mTagList);
        mTagListView.setAdapter(mTagSearchAdapter);

        // Adds the tapped suggestion to the front of the current selection unless the cap is
        // reached or it is already selected, then returns the page to its tag view, which also
        // empties the search field.
        mTagListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long id) {
                int num = getCurrentTagNum(mCurrentAddTagList);
                TextView item = (TextView)view.findViewById(R.id.tag_item);
                //判断添加的标签数量是否已经超出限制
                if (num < currentTagNumLimit) {
                    mNoTagTip.setVisibility(View.GONE);
                    //判断该标签是否已经被加入当前已加标签列表
                    TagSearchInfo.Tag JsonData = (TagSearchInfo.Tag) mTagSearchAdapter.getItem(position);
                    String JsonDataTagName = "";
                    if (JsonData!=null){
                        try {
                            JsonDataTagName = JsonData.getTagName();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Selected tags show as "#name#" (see createTag), so the suggestion name is
                    // wrapped the same way before comparing; for example "cat" is checked as
                    // "#cat#".
                    boolean isSameTag = isSameTag(mCurrentAddTagList,
                            "#"+JsonDataTagName.trim()+"#");
                    if (isSameTag) {
                        changePageContent(SUGGEST_ITEM_CLICK);
                        return;
                    }
                    // The label comes from the row's text view, not the Tag object, and gets
                    // ADD_TAG (1) as its view id, which initIntentParam later writes as the id
                    // part.
                    TextView tagAddFromSearch = createTag(mContext, item.getText().toString()
                            , ADD_TAG, false);
                    // Index 0 puts the newest pick first.
                    mCurrentAddTagList.addView(tagAddFromSearch, 0);
                    // The listener removes from mCurrentAddTagList whatever layout is passed; the
                    // hot list only reaches tagSelectedChange.
                    tagAddFromSearch.setOnClickListener(removeClickListener(mHotTagList));
                    mCurrentAddTagList.setLayoutParams(recentTagLp);
                } else {
                    ToastUtil.showMessage(mContext, R.string.tag_num_limit);
                } 
                // Runs after both the add and the limit toast, clearing the query either way; the
                // duplicate case above does the same before returning.
                changePageContent(SUGGEST_ITEM_CLICK);
            }
        });
        sharedPrefrences = mContext.getSharedPreferences(TAG_PREFRENCES, 0);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * Lays out the tags the caller passed in, each string in the "id_label_name" form that
     * initIntentParam produces. Splitting on "_" gives [id, "label", name]: "12_label_cat" becomes
     * a view with id 12 and text "#cat#", so the id part must parse as an int. These tags are
     * appended in the given order, without the cap check used by taps.
     */
    private void getCurrentAddTags(){
        if(mRecentTagList == null ) return ;
        final ArrayList<String> tags = getIntent().getStringArrayListExtra(ADD_TAG_ACTIVITY_INTENT_PARAM);
        // A missing or empty extra shows the no-tag tip and leaves the selection empty.
        if(tags == null || tags.size() == 0) {
            mNoTagTip.setVisibility(View.VISIBLE);

            return;
        }
        mNoTagTip.setVisibility(View.GONE);

        for (int i = 0; i < tags.size(); i++) {
            //格式是:标签id_label_标签内容
            String[] tag = tags.get(i).split("_");
            TextView currentAddedTag = createTag(mContext, tag[2], Integer.parseInt(tag[0]), false);
            currentAddedTag.setOnClickListener(removeClickListener(null));
            mCurrentAddTagList.addView(currentAddedTag);
            mCurrentAddTagList.setLayoutParams(recentTagLp);
        }
        mCurrentAddTagList.setLayoutParams(recentTagLp);
    }

    /**
     * Collects distinct tag names from the label fields of the records returned by
     * VideoInfoBuiness.query(1) and shows each as a tappable tag. A label field is a
     * comma-separated list of "id_label_name" entries; only entries that split into exactly three
     * parts contribute, and their third part is the name.
     */
    private void getRecentUseTags(){
        List<VideoInfo> videoInfoList = VideoInfoBuiness.query(1);
        ArrayList<String> recentUseTagsFromVideoInfo = new ArrayList<String>();
        int tagNum = 0;
        // No records at all shows the no-history tip; records that yield no names are handled the
        // same way below.
        if(videoInfoList == null || videoInfoList.size() == 0) {
            mNoHistoryTagTip.setVisibility(View.VISIBLE);
            return ;
        }
        int i;
        for(i = 0; i < videoInfoList.size(); i++){
            String tags = videoInfoList.get(i).label;
            if(tags == null || "".equals(tags)) continue;
            String[] tagsList = tags.split(",");
            for (int m = 0; m < tagsList.length; m++){
                if((tagsList[m]) == null || "".equals(tagsList[m])) continue;
                String[] arr = tagsList[m].split("_");
                if (arr.length == 3) {
                  String tagName = tagsList[m].split("_")[2];
                  if(!recentUseTagsFromVideoInfo.contains(tagName)) {
                      recentUseTagsFromVideoInfo.add(tagName);
                  }
                }
            }
            // The count adds every entry of the field, empty and malformed ones included, and is
            // checked only after a whole record is read, so more than five names can appear:
            // records with 3 and then 4 entries give counts of 3 and 7, and the loop stops after
            // the second with up to seven names.
            tagNum += tagsList.length;
            if (tagNum >= 5) break;
        }
        if (recentUseTagsFromVideoInfo.size() == 0) {
            mNoHistoryTagTip.setVisibility(View.VISIBLE);
        }
        for (i = 0; i < recentUseTagsFromVideoInfo.size(); i++) {
                String tag = recentUseTagsFromVideoInfo.get(i);
                // Ids run 0, -1, -2, ... by position; addTagToCurrentTagList copies the id onto
                // the selected copy and initIntentParam writes it out.
                TextView recentUseTag = createTag(mContext, tag, 0 - i, true);
                // Tapping toggles: the text is already "#name#", so it is compared directly; a
                // selected name is removed, otherwise it is added subject to the cap.
                recentUseTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      boolean isSameTag = isSameTag(mCurrentAddTagList, ((TextView)v).getText().toString());
                      if(!isSameTag) {
                          mNoTagTip.setVisibility(View.GONE);
                          addTagToCurrentTagList(mRecentTagList, ((TextView)v));
                      }else {
                          removeTag(mCurrentAddTagList, ((TextView)v).getText().toString());
                      }
                     }
               });
                mRecentTagList.addView(recentUseTag);
           }
           mRecentTagList.setLayoutParams(recentUselp);
    }

    /**
     * Adds a copy of a hot or recent tag to the front of the current selection when fewer than
     * five are there, otherwise shows the limit toast. The copy keeps the source view's text and
     * id, and tapping it removes it from the selection. The source view stays in its list and,
     * tapped again, removes the copy by name.
     */
    public void addTagToCurrentTagList(FlowLayout flowLayout, TextView textView) {
        //判断当前标签组已有标签数量
        int num = getCurrentTagNum(mCurrentAddTagList);
        if (num < currentTagNumLimit) {
            mNoTagTip.setVisibility(View.GONE);
            // With ADD_TAG neither branch of tagSelectedChange runs, so the source view keeps its
            // look.
            tagSelectedChange(flowLayout, textView, ADD_TAG);
            TextView tagAdd = createTag(mContext, textView.getText().toString(),
                    textView.getId(), false);
            tagAdd.setOnClickListener(removeClickListener(flowLayout));
            tagAdd.setBackgroundResource(ThemeUtils.getDrawable(new int[]{
                    R.drawable.tag_current_selector,R.drawable.tag_current_black_selector}));
            int paddingLeft = (int)getResources().getDimension(R.dimen.tag_padding);
            int paddingRight = (int)getResources().getDimension(R.dimen.tag_padding);
            tagAdd.setPadding(paddingLeft, 0, paddingRight, 0);
            tagAdd.setTextColor(mContext.getResources().getColor(R.color.current_tag_text_color));
            mCurrentAddTagList.addView(tagAdd, 0);
            mCurrentAddTagList.setLayoutParams(recentTagLp);

        } else {
            ToastUtil.showMessage(mContext, R.string.tag_num_limit);
        }
    }

    /**
     * Removes the first child whose text equals tagName exactly, untrimmed unlike isSameTag, and
     * shows the no-tag tip once the layout is empty. The loop stops right after the removal, so
     * the index shift from removeView does not matter.
     */
    private void removeTag(FlowLayout flowLayout, String tagName) {
        int num = getCurrentTagNum(flowLayout);
        for (int i = 0; i < num; i++) {
            TextView tag = (TextView) flowLayout.getChildAt(i);
            if (tag != null && tagName.equals(tag.getText().toString())) {
                flowLayout.removeView(tag);
                if (flowLayout.getChildCount() == 0) { 
                    mNoTagTip.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Reports whether any child's trimmed text equals tagName; callers pass the "#"-wrapped form
     * that createTag produces. A null layout counts as empty.
     */
    private boolean isSameTag(FlowLayout flowLayout, String tagName) {
        int num = getCurrentTagNum(flowLayout);
        for (int i = 0; i < num; i++) {
            TextView tag = (TextView) flowLayout.getChildAt(i);
            if (tag != null && tagName.equals(tag.getText().toString().trim()))
                return true;
        }
        return false;
    }

    /**
     * Does nothing for a null layout or for ADD_TAG, which matches neither branch.
     */
    private void tagSelectedChange(FlowLayout flowLayout, View view, int state) {
        if (flowLayout != null) {
            if (state == BE_SAVE) {
                //数据保存
                for (int i = 0; i < mHotTagList.getChildCount(); i++) {
                    if (((TextView)view).getText().toString().equals((((TextView)mHotTagList.getChildAt(i)).
                            getText().toString()))) {
                        TextView hotTag = (TextView)flowLayout.getChildAt(i);
                        hotTag.setPadding(10, 0, 10, 0);
                        hotTag.setTextColor(mContext.getResources().getColor(R.color.add_tag_bab1ae));
                        break;
                    }
                }
                for (int i = 0; i < mRecentTagList.getChildCount(); i++) {
                    if (((TextView)view).getText().toString().equals((((TextView)mRecentTagList.getChildAt(i)).
                            getText().toString()))) {
                        TextView recentUse = (TextView)flowLayout.getChildAt(i);
                        recentUse.setClickable(false);
                        recentUse.setPadding(10, 0, 10, 0);
                        recentUse.setTextColor(mContext.getResources().getColor(R.color.add_tag_bab1ae));
                        break;
                    }
                }
            }
            if (state == REMOVE_TAG) {
                //移除标签
                for (int i = 0;i < flowLayout.getChildCount(); i++) {
                    if (((TextView)view).getText().toString().equals((((TextView)flowLayout.getChildAt(i)).
                            getText().toString()))) {
                        TextView childAt = (TextView)flowLayout.getChildAt(i);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Builds one tag view. isCurrentUseTag true gives the look used in the hot and recent lists,
     * false the look used in the current selection; ThemeUtils picks one of each pair of drawables
     * and colours. tagId becomes the view id, which later carries the tag's id into the result.
     */
    public static TextView createTag(Context context, String tagName, int tagId, boolean isCurrentUseTag) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tag = new TextView(context);
        tag.setTextColor(context.getResources().getColor(R.color.cancel_tv_color_888888));
        if (!isCurrentUseTag) {
            tag.setBackgroundResource(ThemeUtils.getDrawable(new int[]{
                    R.drawable.tag_current_selector,R.drawable.tag_current_black_selector}));
            tag.setTextColor(context.getResources().getColor(R.color.current_tag_text_color));
        } else {
            tag.setBackgroundResource(ThemeUtils.getDrawable(new int[]{
                    R.drawable.tag_add_selector,R.drawable.tag_add_black_selector}));
            tag.setTextColor(ThemeUtils.getColor(new int[]{Color.parseColor("#888888"),Color.parseColor("#8990a2")}));
        }
        // Text is wrapped in "#" unless it already contains one: "cat" becomes "#cat#", while "
        // #cat# " is only trimmed.
        if (!tagName.contains("#")) {
            tag.setText("#" + tagName.trim() + "#");
        }else {
            tag.setText(tagName.trim());
        }
        // setTextSize with a plain float uses scaled pixels, so 14 follows the user's font scale.
        tag.setTextSize(14);
        tag.setId(tagId);
        int paddingLeft = (int)context.getResources().getDimension(R.dimen.tag_padding);
        int paddingRight = (int)context.getResources().getDimension(R.dimen.tag_padding);
        tag.setPadding(paddingLeft, 0, paddingRight, 0);
        tag.setGravity(Gravity.CENTER_VERTICAL);
        tag.setLayoutParams(lp);
        return tag;
    }

    /**
     * The returned listener plays the zoom-out animation, removes the tapped view from the current
     * selection whatever layout is passed, shows the no-tag tip when the selection empties, then
     * hands the layout to tagSelectedChange as REMOVE_TAG; a null layout, as getCurrentAddTags
     * passes, makes that last step do nothing.
     */
    private OnClickListener removeClickListener(FlowLayout flowLayout) {
        OnClickListener removeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(mAnimation);
                mCurrentAddTagList.removeView(v);
                if (mCurrentAddTagList.getChildCount() == 0) {
                    mNoTagTip.setVisibility(View.VISIBLE);
                }
                tagSelectedChange(flowLayout, v, REMOVE_TAG);
            }

        };
        return removeListener;
    }

    /**
     * A null layout counts as zero tags.
     */
    private int getCurrentTagNum(FlowLayout flowLayout) {
        return flowLayout == null ? 0 : flowLayout.getChildCount();
    }

    /**
     * Filters edits to the search field and drives the suggestion list. beforeTextChanged saves
     * the trimmed text before each change; onTextChanged checks the edit and, when it breaks a
     * rule, puts the saved text back with setText, which re-enters these callbacks. resetText
     * marks that re-entry so it is not checked again.
     */
    public class TextWatchListener implements TextWatcher {

        int cursorPos;
        Editable editable;
        int len;
        /**
         * Maximum total length of the field.
         */
        int textMaxLength = 10;
        /**
         * One or more letters, digits or CJK ideographs from U+4E00 to U+9FA5; spaces and
         * punctuation fail.
         */
        final String reg = "^([a-zA-Z0-9\\u4e00-\\u9fa5]+)$";
        boolean resetText = false;
        /**
         * Set when the saved text is empty: restoring it is then a deletion with count 0, and this
         * flag still lets onTextChanged enter its block and clear resetText.
         */
        boolean clearText = false;
        String editContent ="";

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i(TAG, "afterTextChangeed editable is:" + editable.toString());
            Editable mEditable = mEditText.getText();
            // Non-empty text switches to the suggestion view, shows the typed text as the first
            // row and asks the server for matches. The text is read from mEditText rather than the
            // callback argument.
            if (mEditable.length() > 0) {
                isDeleteAllInput = false;
                mCover.setVisibility(View.INVISIBLE);
                mBackContainer.setVisibility(View.GONE);
                changePageContent(SEARCH_GET_SUGGEST);
                mTagClose.setVisibility(View.VISIBLE);
                mTagSearchAdapter.clear();
                inputTag.setId("");
                inputTag.setTagName(mEditable.toString());
                mTagList.add(0, inputTag);
                mTagSearchAdapter.setData(mTagList);
                mTagSearchAdapter.notifyDataSetChanged();
                // The callback compares the query with the field's text when the response arrives,
                // so results are appended only while that query is still current.
                getSuggestList(mEditable.toString());
            }
            else {
                // Empty text hides the close button and empties the list; the flag makes any
                // pending suggestion response be ignored.
                isDeleteAllInput = true;
                DebugLog.log(TAG, "delete all input");
                mTagClose.setVisibility(View.INVISIBLE);
                mTagSearchAdapter.clear();
                mTagSearchAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                int count, int after) {
            Log.i(TAG, "beforeTextChanged charSequence is:" + charSequence.toString()
                    + "start is:" + start + "count is:" + count + "after is:" + after);
            // During a restore the saved text is kept, so it still holds the last accepted value.
            if (!resetText) {
                cursorPos = mEditText.getSelectionEnd();
                editContent = charSequence.toString().trim();
            }
            if ("".equals(editContent)) {
                mTagClose.setVisibility(View.INVISIBLE);   
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                int before, int count) {
            Log.i(TAG, "onTextChanged charSequence is:" + charSequence.toString()
                    + "start is:" + start + "count is:" + before + "count is:" + count);

            // Pure deletions (count 0) are not checked unless clearText is set.
            if (count != 0 || clearText) {
                clearText = false;
                if (!resetText) {
                    editable = mEditText.getText();
                    len = editable.length();
                    int startSubIndex = editContent.length();
                    if(charSequence.toString().length() < startSubIndex){
                        startSubIndex -= 1;
                    } 
                    // The checked part runs from the edit start to the end of the text, so it
                    // covers the inserted characters and everything after them: typing "!" after
                    // "abc" checks "!", which fails.
                    String input = charSequence.toString().substring(start);
                    // A lone newline returns before the pattern check.
                    if(input.equals("\n")) return;
                    Pattern mPattern = Pattern.compile(reg);
                    Matcher matcher = mPattern.matcher(input.toString());
                    if(!matcher.matches()) {
                        ToastUtil.showMessage(mContext, R.string.tag_type_limit);
                        resetText = true;
                        if(editContent.length() == 0) {
                            clearText = true;
                        } else {
                            clearText = false;
                        }
                        // setText re-enters the callbacks with resetText set, and that nested
                        // onTextChanged clears the flag; the cursor is then moved to the end.
                        mEditText.setText(editContent);
                        mEditText.setSelection(editContent.length());
                    }
                    
                    // Uses the length read before any restore: typing an eleventh character brings
                    // back the saved ten.
                    if (len > textMaxLength) {
                        ToastUtil.showMessage(mContext, R.string.input_text_limit);
                        resetText = true;
                        if(editContent.length() == 0) {
                            clearText = true;
                        } else {
                            clearText = false;
                        }
                        mEditText.setText(editContent);
                        mEditText.setSelection(editContent.length());
                    }
                } else {
                    // This is the nested call caused by a restore; clearing the flag lets the next
                    // user edit be checked.
                    resetText = false;
                }
            }
        }
    }

    /**
     * Switches the page between the tag view and the suggestion view. The reset states (default,
     * focus lost, suggestion picked) and the cancel state empty the field and drop its focus;
     * emptying runs afterTextChanged's empty branch, and dropping focus runs the focus listener's
     * lost-focus branch.
     */
    private void changePageContent(String state) {
        if (state.equals(ADD_TAG_DEFAULT) || state.equals(EDITTEXT_OFF_FOCUS) 
                 || state.equals(SUGGEST_ITEM_CLICK)) {
           mTagListView.setVisibility(View.GONE);
           mEditText.setText("");
           mEditText.clearFocus();
           mTagContaner.setVisibility(View.VISIBLE);
           mBackContainer.setVisibility(View.VISIBLE);
        } else if (state.equals(EDITTEXT_ON_FOCUS)) {
            mTagContaner.setVisibility(View.GONE);
            mTagListView.setVisibility(View.GONE);
        } else if (state.equals(SEARCH_GET_SUGGEST)) {
            mTagContaner.setVisibility(View.GONE);
            mTagListView.setVisibility(View.VISIBLE);
        } else if (state.equals(CLOSE_BTN_CLICK)) {
            mTagClose.setVisibility(View.INVISIBLE);
            mTagListView.setVisibility(View.GONE); 
            mEditText.setText("");
            mTagContaner.setVisibility(View.VISIBLE);
            mCover.setVisibility(View.VISIBLE);
        } else if (state.equals(CANCEL_BTN_CLICK)) {
            mTagClose.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mTagListView.setVisibility(View.GONE);
            mEditText.setText("");
            mEditText.clearFocus();
            mTagContaner.setVisibility(View.VISIBLE);
            mBackContainer.setVisibility(View.VISIBLE);
 
        }
    }

    /**
     * Requests hot tags with the argument "6" and, on a successful non-null result, adds one tag
     * per label using the server's name and id. getCurrentAddTags runs once on every code.
     */
    private void getRemoteTag() {
        HttpHomeSquareLabelRequest request = new HttpHomeSquareLabelRequest(
                mContext, new TaskCallBack() {

                    @Override
                    public void callback(int code, String msg, Object object) {
                        if (code == 0) {
                            if (object!=null) {
                                // The result is cast to LabelList and kept in mHotTagLists.
                                mHotTagLists = (LabelList)object;
                                for(int i = 0; i < mHotTagLists.size(); i++){
                                    final String tagName = mHotTagLists.get(i).name;
                                    final int tagId = mHotTagLists.get(i).id;
                                    TextView hotTag = createTag(mContext, tagName, tagId, true);
                                    // Tapping toggles the tag: unselected tags are added subject
                                    // to the cap, selected ones are removed by their "#"-wrapped
                                    // text.
                                    hotTag.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean isSameTag = isSameTag(mCurrentAddTagList, ((TextView)v).getText().toString());
                                            if(!isSameTag) {
                                                addTagToCurrentTagList(mHotTagList, (TextView)v);
                                            }else {
                                                removeTag(mCurrentAddTagList, ((TextView)v).getText().toString());
                                            }
                                         }
                                   });
                                   mHotTagList.addView(hotTag);
                                   mHotTagList.setLayoutParams(hotTaglp);
                                }
                                mHotTagList.setLayoutParams(hotTaglp);
                           }
                           // Tags passed in through the intent are laid out once the response
                           // arrives, whatever its code.
                           getCurrentAddTags();
                           return ;
                        } else if (code == 2) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (code == 1) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (code == 3){
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                        }
                        getCurrentAddTags();
                    }
                });

        request.execute("6");
    }

    /**
     * Sends the query text to the tag search service and, on a non-empty result, appends it after
     * the typed-text row in mTagList. Failure codes show the same toasts as getRemoteTag; an empty
     * or null success result is ignored.
     */
    private void getSuggestList(final String string) {

        HttpTagSearchRequest request = new HttpTagSearchRequest(mContext,
                new TaskCallBack() {

                    @Override
                    public void callback(int code, String msg, Object object) {
                        if (code == 0) {
                            TagSearchInfo dataList = (TagSearchInfo)object;
                            if (null != dataList && dataList.size() != 0) {
                                // A response that arrives after the field was emptied or changed
                                // is dropped, so old suggestions do not reappear.
                                if (!isDeleteAllInput && string.equals(mEditText.getText().toString())) {
                                    mTagList.addAll(dataList);
                                    mTagSearchAdapter.setData(mTagList);
                                    mTagSearchAdapter.notifyDataSetChanged();
                                }
                                Log.i(TAG, "back from server is: " + object
                                        + "code is:" + code + "msg is:" + msg);
                                return;
                            }
                        } else if (code == 2) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (code == 1) {
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_net_connect);
                        } else if (code == 3){
                            ToastUtil.showMessage(mContext, R.string.error_toast_message_no_net);
                        }
                    }
                });
        request.execute(string);
    }

    /**
     * Writes the result extras: each current tag becomes "id_label_name", the form
     * getCurrentAddTags reads back, with every "#" removed; a view with id 12 and text "#cat#"
     * gives "12_label_cat".
     */
    private void initIntentParam(Intent intent) {
        ArrayList<String> tagList = new ArrayList<String>();
        int len = mCurrentAddTagList.getChildCount();
        String inputContent = mEditText.getText().toString();
        String idAndText;
        // Children are read in layout order, newest picks first since taps add at index 0.
        for(int i =0; i < len; i++){
            TextView tag = (TextView)mCurrentAddTagList.getChildAt(i);
            idAndText = tag.getId() + "_label_" + tag.getText().toString().replaceAll("#", "").trim();
            tagList.add(idAndText);
        }

        // Text left in the search field becomes a tag with id 1 when not already selected; when
        // the selection holds exactly five, the limit toast is shown and the text is dropped.
        if (!inputContent.equals("")) {
            if (len==5) {
                ToastUtil.showMessage(mContext, R.string.tag_num_limit);
            }else {
                idAndText = "1" + "_label_" + inputContent;
                // 已加标签的文字带有"#"前后缀
                boolean isSameTag = isSameTag(mCurrentAddTagList, "#" + inputContent.trim() + "#");
                if (!isSameTag) {
                    tagList.add(idAndText);
                }
            }
        }
        // A fixed "from_where" marker travels with the tag list.
        intent.putExtra("from_where", "from_add_tag");
        intent.putStringArrayListExtra(ADD_TAG_ACTIVITY_INTENT_PARAM, tagList);
    }

    /**
     * Routes clicks by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intentToVideoInfoEditActivity;
        switch (v.getId()) {
        case R.id.editText_search_btn:
            changePageContent(CANCEL_BTN_CLICK);
            break;
        case R.id.tag_close:
            changePageContent(CLOSE_BTN_CLICK);
            break;
        case R.id.conver:
            mCover.setVisibility(View.GONE);
            break;
        // Back leaves without setting a result, so the caller receives RESULT_CANCELED.
        case R.id.commonLeftBtn:
            finish();
            break;
        // Finish logs completion to statistics with the same login fields as onCreate, then
        // returns the tags with result code TAG_DELIVERY_SUCCESS.
        case R.id.commonRightImageBtn:
            LetvDatastatisticsManager.getInstance().sendAddLableComplete(this,
                    LoginUtil.getLoginUserInfo(this) != null?LoginUtil.getLoginUserInfo(this).uid : null,
                    LoginUtil.getLoginUserInfo(this) == null ? 1 : 0);
            intentToVideoInfoEditActivity = new Intent();
            initIntentParam(intentToVideoInfoEditActivity);
            setResult(TAG_DELIVERY_SUCCESS, intentToVideoInfoEditActivity);
            finish();
            break;
        default:
            break;
        }
    }

}
