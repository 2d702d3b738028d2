/*
 * Builds share requests and share texts for videos. The two request methods send the video's
 * fields through an HTTP request object. When the request's TaskCallBack fires, they pass its
 * result code to the optional ShareCallBack and then log it. On code 0 the first-share path also
 * sets secondShare to 1 and writes the VideoInfo back through VideoInfoBuiness.update. The three
 * text methods switch on one of the SHARE_TO_* platform codes and return an empty string for any
 * other code, taking own-video and other-user text from different string resources filled in with
 * String.format.
 */
package com.letv.kaka.share;

import android.content.Context;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.sharedpreference.SettingManager;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.http.request.HttpVideoCreateRequest;
import com.letv.kaka.http.request.HttpVideoSharingRequest;

/**
 * handle second share and first share
 * 
 */
public class ShareUtil {

    /**
     * Platform codes accepted as shareType by the text builders below; shareTitle only handles
     * 102, 103 and 104, so 100 and 101 get an empty string from it.
     */
    public static final int SHARE_TO_SINA = 100;
    public static final int SHARE_TO_WEIXIN_MOMENT = 101;
    public static final int SHARE_TO_WEIXIN_FRIEND = 102;
    public static final int SHARE_TO_QQ = 103;
    public static final int SHARE_TO_ZONE = 104;

    /**
     * Second share: sends the login user ID with the video's fname, desc, sharePlatform and label.
     * A null videoInfo sends nothing and never calls shareCallBack, and the result is delivered
     * only through the TaskCallBack below.
     */
    @SuppressWarnings("deprecation")
    public static void shareVideoInfo(Context context, final VideoInfo videoInfo, final ShareCallBack shareCallBack) {
        if (videoInfo != null) {
            /*
             * send request for second share
             */
            HttpVideoSharingRequest httpVideoSharingRequest = new HttpVideoSharingRequest(context, new TaskCallBack() {

                @Override
                public void callback(int flag, String message, Object object) {
                    DebugLog.log("lepai", "second share return code is  " + flag);
                    // The caller's callback is optional and receives the raw flag, so it sees
                    // every failure code as well as success.
                    if (shareCallBack != null) {
                        shareCallBack.callBack(flag);
                    }
                    // Codes as logged: 0 success, 1 failure, 2 connection failure, any other value
                    // network error; logging is the only effect of this branch.
                    if (flag == 0) {
                        DebugLog.log("lepai", "second share success");
                    } else if (1 == flag) {
                        DebugLog.log("lepai", "second share fail");
                    } else if (2 == flag) {
                        DebugLog.log("lepai", "second share fail because connection fail ");
                    } else {
                        DebugLog.log("lepai", "second share fail because network error");
                    }

                }
            });
            // The user ID is read from SettingManager when the request is built, so the request
            // goes out as whoever is logged in at that moment.
            httpVideoSharingRequest.execute(SettingManager.getLoginUserID(context), videoInfo.fname, videoInfo.desc,
                    videoInfo.sharePlatform, 1, videoInfo.label);
        }
    }

    /**
     * First share (video create): sends the upload fields, the picture, the location fields and
     * serverDegree; a null videoInfo sends nothing and never calls shareCallBack.
     */
    @SuppressWarnings("deprecation")
    public static void shareVideoInfoFirst(Context context, final VideoInfo videoInfo, final ShareCallBack shareCallBack) {
        if (videoInfo != null) {
            /*
             * send request for first share (video create)
             */
            HttpVideoCreateRequest httpVideoSharingRequest = new HttpVideoCreateRequest(context, new TaskCallBack() {

                @Override
                public void callback(int flag, String message, Object object) {
                    DebugLog.log("lepai", "second share return code is  " + flag);
                    // The caller's callback runs before the code-0 branch below, so at that moment
                    // videoInfo.secondShare has not been set and the database record has not been
                    // updated.
                    if (shareCallBack != null) {
                        shareCallBack.callBack(flag);
                    }
                    if (flag == 0) {
                        // Only code 0 changes local state: secondShare becomes 1 and the record is
                        // persisted, while every failure code leaves videoInfo untouched.
                        videoInfo.secondShare = 1;
                        VideoInfoBuiness.update(videoInfo);
                        DebugLog.log("lepai", "creat(first share) success");
                    } else if (1 == flag) {
                        DebugLog.log("lepai", "creat(first share) fail");
                    } else if (2 == flag) {
                        DebugLog.log("lepai", "creat(first share) fail because connection fail ");
                    } else {
                        DebugLog.log("lepai", "creat(first share) fail because network error");
                    }

                }
            });
            // Besides the fields shareVideoInfo sends, this request carries uploadId, pic,
            // coordinate, lon, lat and serverDegree, with two empty strings in fixed positions
            // after desc.
            httpVideoSharingRequest.execute(SettingManager.getLoginUserID(context), videoInfo.fname, videoInfo.uploadId,
                    videoInfo.pic, videoInfo.sharePlatform, 1, videoInfo.desc, "", "", videoInfo.coordinate, videoInfo.lon,
                    videoInfo.lat, videoInfo.serverDegree);
        }
    }

    /**
     * 
     * @param context
     *            application context
     * @param uid
     *            loginned userId
     * @param videoauthername
     *            video creator's name
     * @param shareType
     *            video share to the type(100:SHARE_TO_SINA,101:SHARE_TO_WEIXIN_MOMENT,102:SHARE_TO_WEIXIN_FRIEND,103:SHARE_TO_QQ,104:SHARE_TO_ZONE)
     * @param tags
     *            video tags
     * @param title
     *            video title
     * @param shareUrl
     *            video share url
     */
    public static String shareDocument(Context context, String uid, String videoAuthorId, String videoauthername, int shareType,
            String tags, String title, String shareUrl) {
        // Builds the share body text by picking the platform's template and filling it with the
        // converted title and tags, adding the author name when the video is not the viewer's own;
        // an unknown shareType returns the empty initial value.
        String shareContent = "";
        // A null author name becomes empty, so String.format prints nothing for it instead of the
        // text null.
        if (videoauthername == null) {
            videoauthername = "";
        }
        String tempTags = "";
        // Tags are converted only when present; a null or empty tags value leaves tempTags empty,
        // so the templates still get a value for their tags slot.
        if (tags != null && !tags.equals("")) {
            tempTags = LetvShareUtil.getTags(tags);
        }

        String titleTemp = title;
        // The title goes through EmojiParser.emojiToShareString before formatting, and the
        // templates below use this converted title rather than the raw one.
        titleTemp = EmojiParser.emojiToShareString(titleTemp);

        switch (shareType) {
        case SHARE_TO_SINA:
            // Ownership test, repeated in every case: the own-video template is used when both IDs
            // are null or when uid equals videoAuthorId. For example, uid "7" with author "7"
            // picks the own template, while uid null with author "7", or uid "7" with author null,
            // picks the other template.
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_sina_my);
                // Own-video templates take title then tags, and other-user templates take author
                // name, title, tags, so each resource's placeholders must follow that order.
                shareContent = String.format(shareContent, titleTemp, tempTags);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_sina_other);
                shareContent = String.format(shareContent, videoauthername, titleTemp, tempTags);
            }

            break;
        case SHARE_TO_WEIXIN_MOMENT:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_moment_my);
                shareContent = String.format(shareContent, titleTemp, tempTags);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_moment_other);
                shareContent = String.format(shareContent, videoauthername, titleTemp, tempTags);
            }

            break;
        case SHARE_TO_WEIXIN_FRIEND:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_friend_my);
                shareContent = String.format(shareContent, titleTemp, tempTags);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_friend_other);
                shareContent = String.format(shareContent, videoauthername, titleTemp, tempTags);
            }


            break;

        case SHARE_TO_QQ:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_qq_my);
                shareContent = String.format(shareContent, titleTemp, tempTags);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_qq_other);
                shareContent = String.format(shareContent, videoauthername, titleTemp, tempTags);
            }

            break;
        case SHARE_TO_ZONE:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_qqzone_my);
                shareContent = String.format(shareContent, titleTemp, tempTags);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_qqzone_other);
                // This other-user QQ zone template is given only the author name and tags.
                shareContent = String.format(shareContent, videoauthername, tempTags);
            }
            break;
        default:
            break;
        }
        return shareContent;
    }

    /**
     * 
     * @param context
     *            application context
     * @param uid
     *            loginned userId
     * @param videoauthername
     *            video creator's name
     * @param shareType
     *            video share to the type(100:SHARE_TO_SINA,101:SHARE_TO_WEIXIN_MOMENT,102:SHARE_TO_WEIXIN_FRIEND,103:SHARE_TO_QQ,104:SHARE_TO_ZONE)
     * @param tags
     *            video tags
     * @param title
     *            video title
     * @param shareUrl
     *            video share url
     */
    @SuppressWarnings("deprecation")
    public static String shareTitle(Context context, String uid, String videoAuthorId, String videoauthername, int shareType,
            String tags, String title, String shareUrl) {
        // Builds the share title for the three platforms handled below; both the own and the other
        // template are filled with the author name alone, with null treated as empty.
        String shareContent = "";
        if (videoauthername == null) {
            videoauthername = "";
        }

        switch (shareType) {
        case SHARE_TO_WEIXIN_FRIEND:
            // Same ownership test as shareDocument: both IDs null, or uid equal to videoAuthorId,
            // selects the _my title template.
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_friend_title_my);
                shareContent = String.format(shareContent, videoauthername);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_wx_friend_title_other);
                shareContent = String.format(shareContent, videoauthername);
            }

            break;

        case SHARE_TO_QQ:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_qq_title_my);
                shareContent = String.format(shareContent, videoauthername);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_qq_title_other);
                shareContent = String.format(shareContent, videoauthername);
            }

            break;
        case SHARE_TO_ZONE:
            if (uid == null && videoAuthorId == null || uid != null && uid.equals(videoAuthorId)) {
                shareContent = context.getResources().getString(R.string.fx_share_to_qqzone_title_my);
                shareContent = String.format(shareContent, videoauthername);
            } else {
                shareContent = context.getResources().getString(R.string.fx_share_to_qqzone_title_other);
                shareContent = String.format(shareContent, videoauthername);
            }
            break;
        // SHARE_TO_SINA and SHARE_TO_WEIXIN_MOMENT land here and get an empty title.
        default:
            break;
        }
        return shareContent;
    }

    /**
     * 
     * share from material
     * 
     * @param uid
     *            loginned userId
     * @param videoauthername
     *            video creator's name
     * @param shareType
     *            video share to the type(100:SHARE_TO_SINA,101:SHARE_TO_WEIXIN_MOMENT,102:SHARE_TO_WEIXIN_FRIEND,103:SHARE_TO_QQ,104:SHARE_TO_ZONE)
     * @param tags
     *            video tags
     * @param title
     *            video title
     * @param shareUrl
     *            video share url
     */
    public static String shareDocumentInMeterial(String uid, String videoAuthorId, String videoauthername, int shareType,
            String tags, String title, String shareUrl) {
        // Material share text depends only on shareType and shareUrl: a platform-specific prefix,
        // the URL, then the share_sina_end suffix for every platform. Strings come from the
        // application context, so no Context parameter is needed.
        String shareContent = "";
        switch (shareType) {
        case SHARE_TO_SINA:
            // Plain concatenation means a null shareUrl appears as the word null in the text.
            shareContent = LepaiApplication.getContext().getString(R.string.share_sina_1) + shareUrl
                    + LepaiApplication.getContext().getString(R.string.share_sina_end);
            break;
        case SHARE_TO_WEIXIN_MOMENT:
            shareContent = LepaiApplication.getContext().getString(R.string.share_weixin) + shareUrl
                    + LepaiApplication.getContext().getString(R.string.share_sina_end);
            break;
        case SHARE_TO_WEIXIN_FRIEND:
            shareContent = LepaiApplication.getContext().getString(R.string.share_friend) + shareUrl
                    + LepaiApplication.getContext().getString(R.string.share_sina_end);
            break;

        case SHARE_TO_QQ:
            shareContent = LepaiApplication.getContext().getString(R.string.share_qq) + shareUrl
                    + LepaiApplication.getContext().getString(R.string.share_sina_end);
            break;
        case SHARE_TO_ZONE:
            shareContent = LepaiApplication.getContext().getString(R.string.share_zone) + shareUrl
                    + LepaiApplication.getContext().getString(R.string.share_sina_end);
            break;
        default:
            break;
        }
        return shareContent;
    }

}
