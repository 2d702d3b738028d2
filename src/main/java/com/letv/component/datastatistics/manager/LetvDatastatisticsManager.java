/*
 * Routes app telemetry to one shared LetvDatastatistics reporter through a lazily created
 * singleton manager. Callers get the manager from getInstance, may call Init to pass a display
 * name and key to the reporter, and then call one send method per event. Environment, login,
 * playback and error events go to their own reporter calls. Every other method calls
 * sendActionInfo with the same fixed leading arguments, a code string and a query string; all but
 * the two push methods build that query as "app=" plus the version code from Tools, followed by
 * pageid, fl, wz, tabid or name pairs. The only state is the singleton and the reporter reference
 * it captures when it is built.
 */
package com.letv.component.datastatistics.manager;

import android.content.Context;

import com.letv.component.datastatistics.utils.Tools;

public class LetvDatastatisticsManager {

    /**
     * Lock object that guards creation of the singleton. It is private and final, so no outside
     * code can synchronize on it and stall getInstance.
     */
    private static final Object mInstanceSync = new Object();

    /**
     * The one shared manager. It stays null until the first getInstance call and is only written
     * while mInstanceSync is held.
     */
    private static LetvDatastatisticsManager datastatisticsManager = null;

    /**
     * Reporter that every send method forwards to. It is set once in the constructor and never
     * reassigned, so all calls through the singleton reach the same reporter object.
     */
    private LetvDatastatistics dataReport = null;

    /**
     * Private, so instances come only from getInstance. It asks LetvDatastatistics.getInstance for
     * the reporter, and the manager keeps no reporting state of its own besides that reference.
     */
    private LetvDatastatisticsManager() {
        dataReport = LetvDatastatistics.getInstance();
    }

    /**
     * Returns the lazily created singleton. The null check and the construction both run under
     * mInstanceSync, so two threads calling at the same moment cannot build two managers. The
     * first caller constructs it, and later callers take the early return with the same object.
     * The return after the block runs only on the creating path, after the field was set under the
     * lock.
     */
    public static LetvDatastatisticsManager getInstance() {
        synchronized (mInstanceSync) {
            if (datastatisticsManager != null) {
                return datastatisticsManager;
            } else {
                datastatisticsManager = new LetvDatastatisticsManager();
            }
        }
        return datastatisticsManager;
    }

    /**
     * Passes the display name and key unchanged to the reporter's init. The manager keeps no copy
     * of either, so calling it again just forwards the new pair.
     */
    public void Init(String Desplayname, String appKey) {
        dataReport.init(Desplayname, appKey);
    }

    /**
     * Sends an environment report for ctx with the fixed arguments "0", "1" and "-". No caller
     * data besides the Context goes into it.
     */
    public void sendEnvirenment(Context ctx) {
        dataReport.sendEnvInfo(ctx, "0", "1", "-");
    }

    /**
     * Reports a login outcome. The timestamp is in whole seconds: System.currentTimeMillis() is
     * divided by 1000 with long integer division, which truncates, so 1,234,567 ms becomes "1234".
     * The int error code and the uid string pass straight through, next to the fixed "0", "1",
     * "-", "-" and "01" arguments.
     */
    public void sendLoginState(Context ctx, int error, String uid) {
        dataReport.sendLoginInfo(ctx, "0", "1", uid, "-", "-",
                String.valueOf(System.currentTimeMillis() / 1000), "01", error);
    }

    /**
     * Every play method calls sendPlayInfo with the same 18-argument layout and changes only the
     * event string and a few slots. Here the event is "launch". The three numeric slots after it
     * are 0, then come userid and username, then the fixed "0", 0 and 3. All five descriptive
     * slots are "-", ip passes through, and "0" sits in the slot just before uid.
     */
    public void sendPlayLaunch(Context ctx, String userid, String username,
            String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "launch", 0, 0, 0, userid, username, "0",
                0, 3, "-", "-", "-", "-", "-", ip, "0", uid);
    }
    
    /**
     * Same as sendPlayLaunch except that the event string is "init", so the two reports differ
     * only in that field.
     */
    public void sendPlayInit(Context ctx, String userid, String username,
            String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "init", 0, 0, 0, userid, username, "0",
                0, 3, "-", "-", "-", "-", "-", ip, "0", uid);
    }
    
    /**
     * Same layout as launch and init with the event "block". blockCount goes into the third
     * numeric slot, which those methods fill with 0; a count of 3 puts 3 there, and the other two
     * numeric slots stay 0.
     */
    public void sendPlayHuanChong(Context ctx, String userid, String username,
            String ip, String uid , int blockCount) {
        dataReport.sendPlayInfo(ctx, "block", 0, 0, blockCount, userid, username, "0",
                0, 3, "-", "-", "-", "-", "-", ip, "0", uid);
    }
    
    /**
     * Event "play". blocktime goes into the same numeric slot that sendPlayHuanChong uses for its
     * count. formatsize and cdnp fill the first two descriptive slots. The slot before uid carries
     * "-" here, where launch, init and block send "0".
     */
    public void sendPlayPlay(Context ctx, int blocktime, String userid, String username,
            String formatsize, String cdnp, String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "play", 0, 0, blocktime, userid, username, "0",
                0, 3, formatsize, cdnp, "-", "-", "-", ip, "-", uid);
    }

    /**
     * Event "pa". It has the play layout but with 0 in the numeric slot, and cdnp is the only
     * descriptive slot set; the "-" before uid matches play, replay and end.
     */
    public void sendPlayPause(Context ctx, String userid, String username,
            String cdnp, String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "pa", 0, 0, 0, userid, username, "0",
                0, 3, "-", cdnp, "-", "-", "-", ip, "-", uid);
    }
    
    /**
     * Same argument pattern as sendPlayPause; only the event string changes, to "cp".
     */
    public void sendPlayRePlay(Context ctx, String userid, String username,
            String cdnp, String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "cp", 0, 0, 0, userid, username, "0",
                0, 3, "-", cdnp, "-", "-", "-", ip, "-", uid);
    }
    
    /**
     * Same argument pattern as sendPlayPause and sendPlayRePlay with the event string "end", so
     * these three reports differ only in that one field.
     */
    public void sendPlayEnd(Context ctx, String userid, String username,
            String cdnp, String ip, String uid) {
        dataReport.sendPlayInfo(ctx, "end", 0, 0, 0, userid, username, "0",
                0, 3, "-", cdnp, "-", "-", "-", ip, "-", uid);
    }

    /**
     * Errors skip sendPlayInfo and go to sendErrorInfo with just userid, username and errcode, so
     * none of the ip, uid or cdnp data from the play calls is attached.
     */
    public void sendPlayError(Context ctx, String userid, String username,
            String errcode) {
        dataReport.sendErrorInfo(ctx, userid, username, errcode);
    }
    
    /**
     * From here on, each action method calls sendActionInfo with ctx, "0", "1", "01", a code
     * string, a query, null, name, "-" and the int uid. Tools.getVersionCode(ctx) is called again
     * on every send rather than cached, and string concatenation turns its result into text. If it
     * yields 12, the query here becomes "app=12&tabid=01&pageid=p001". In this class, no call that
     * passes code "19" carries a wz or name pair.
     */
    public void sendMainHotTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&tabid=01&pageid=p001", null, name, "-", uid);
    }

    /**
     * Same page and code "19" as sendMainHotTable; only the tabid changes, to 02, giving
     * "app=12&tabid=02&pageid=p001" for version 12.
     */
    public void sendMainRecommendTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&tabid=02&pageid=p001", null, name, "-", uid);
    }

    /**
     * Third tab report for page p001: tabid=03 with the same "19" code as the other two tab
     * methods.
     */
    public void sendMainPublicTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&tabid=03&pageid=p001", null, name, "-", uid);
    }

    /**
     * Keys the report by pageid p001 plus fl=hp01 instead of a tabid, with code "19". In this
     * query pageid comes right after app, unlike in the three tab methods.
     */
    public void sendMainReleaseFail(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp01", null, name, "-", uid);
    }

    /**
     * Same code and pageid as sendMainReleaseFail, but the fl value is hp02, the prefix that the
     * share methods below build on.
     */
    public void sendMainReleaseSuccess(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02", null, name, "-", uid);
    }

    /**
     * Switches the code to "0" and adds wz=0 under fl=hp02. For version 12 the query is
     * "app=12&pageid=p001&fl=hp02&wz=0".
     */
    public void sendMainShareClose(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02&wz=0", null, name, "-",
                        uid);
    }

    /**
     * Code "0" with wz=1 under the p001/hp02 prefix.
     */
    public void sendMainShareRetry(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02&wz=1", null, name, "-",
                        uid);
    }

    /**
     * Code "0" with wz=2 under the p001/hp02 prefix, one step on from the retry report's wz=1.
     */
    public void sendMainShareContinue(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02&wz=2", null, name, "-",
                        uid);
    }

    /**
     * Code "19" with pageid=p001 and fl=hp02 and no wz or name pair; the share-target methods
     * below add a name value to this same prefix.
     */
    public void sendMainShare(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02", null, name, "-", uid);
    }

    /**
     * Code "0" with wz=1 under the p001/hp02 prefix.
     */
    public void sendMainShareCancel(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p001&fl=hp02&wz=1", null, name, "-",
                        uid);
    }

    /**
     * Share targets use a name pair instead of wz. Every share-target block in this class uses the
     * same numbering: 1 Sina, 2 WeiXinFriend, 3 WeiXinMoment, 4 QQ, 5 QQZone, 6 Sound, 7 Copy.
     * Here it is name=1 under p001/hp02 with code "0".
     */
    public void sendMainShareSina(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=1", null, name, "-", uid);
    }

    /**
     * name=2 under p001/hp02, the WeiXinFriend number in the shared share-target numbering.
     */
    public void sendMainShareWeiXinFriend(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=2", null, name, "-", uid);
    }

    /**
     * name=3 under p001/hp02, the WeiXinMoment number.
     */
    public void sendMainShareWeiXinMoment(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=3", null, name, "-", uid);
    }

    /**
     * name=4 under p001/hp02, the QQ number; the binding page p016 reuses this value for its QQ
     * button.
     */
    public void sendMainShareQQ(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=4", null, name, "-", uid);
    }

    /**
     * name=5 under p001/hp02, the QQZone number.
     */
    public void sendMainShareQQZone(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=5", null, name, "-", uid);
    }

    /**
     * name=6 under p001/hp02, the Sound number.
     */
    public void sendMainShareSound(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=6", null, name, "-", uid);
    }

    /**
     * name=7 under p001/hp02, the last of the seven share-target numbers for page p001.
     */
    public void sendMainShareCopy(Context ctx, String name, int uid) {
        dataReport.sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx)
                        + "&pageid=p001&fl=hp02&name=7", null, name, "-", uid);

    }

    /**
     * Page p002 reported with code "19" and no fl or wz. The camera buttons below add wz values 1
     * to 5 to this page, and its dialogs use the fl values sh04 to sh07.
     */
    public void sendCameraTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002",
                        null, name, "-", uid);
    }

    /**
     * Code "0" with wz=1 on p002, giving "app=12&pageid=p002&wz=1" for version 12.
     */
    public void sendCameraMicroCamera(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002&wz=1",
                        null, name, "-", uid);
    }

    /**
     * Code "0" with wz=2 on p002.
     */
    public void sendCameraLongCamera(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002&wz=2",
                        null, name, "-", uid);
    }

    /**
     * Code "0" with wz=3 on p002.
     */
    public void sendCameraBackDel(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002&wz=3",
                        null, name, "-", uid);
    }

    /**
     * Code "0" with wz=4 on p002.
     */
    public void sendCameraEffects(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002&wz=4",
                        null, name, "-", uid);
    }

    /**
     * Code "0" with wz=5 on p002, the highest wz sent directly on this page.
     */
    public void sendCameraLocal(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p002&wz=5",
                        null, name, "-", uid);
    }

    /**
     * Opens the sh04 sub-context of p002 with code "19". The Drop, ReCamera and Cancle methods
     * report wz 1, 2 and 3 under it.
     */
    public void sendCameraBackDialog(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh04", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p002/sh04.
     */
    public void sendCameraBackDialogDrop(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh04&wz=1", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under fl=sh06 on p002. No other method in this class uses sh06.
     */
    public void sendSuperCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh06&wz=1", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p002/sh04.
     */
    public void sendCameraBackDialogReCamera(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh04&wz=2", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p002/sh04, the last of the three sh04 buttons.
     */
    public void sendCameraBackDialogCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh04&wz=3", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under fl=sh07 on p002. Like sh06, only this method sends sh07.
     */
    public void sendSuperBack(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh07&wz=1", null, name, "-", uid);
    }
    
    /**
     * Opens the sh05 sub-context of p002 with code "19"; the submit and cancel methods report wz 1
     * and 2 under it.
     */
    public void sendThreePause(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh05", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p002/sh05.
     */
    public void sendThreePauseSubmit(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh05&wz=1", null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p002/sh05.
     */
    public void sendThreePauseCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx)
                                + "&pageid=p002&fl=sh05&wz=2", null, name, "-", uid);
    }
    
    /**
     * Page p006 with code "19"; the submit and cancel methods add wz 1 and 2 to it.
     */
    public void sendEditLocalTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p006",
                        null, name, "-", uid);
    }
    /**
     * Code "0" with wz=1 on p006.
     */
    public void sendEditLocalSubmit(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p006&wz=1",
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p006.
     */
    public void sendEditLocalCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p006&wz=2",
                        null, name, "-", uid);
    }
    
    /**
     * Page p003 with code "19". Each of the fl values sp01 to sp05 below has one "19" method that
     * opens it and one method taking an id that reports a choice under it.
     */
    public void sendEffectEditTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003",
                        null, name, "-", uid);
    }
    
    /**
     * Opens fl=sp01 on p003 with code "19", giving "app=12&pageid=p003&fl=sp01" for version 12.
     */
    public void sendEffectEditMVTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp01",
                        null, name, "-", uid);
    }
    
    /**
     * Appends the caller's id as the name value by plain string concatenation, with no encoding.
     * An id of "7" gives "...&fl=sp01&name=7", and a null id gives "name=null". Any '&' or '='
     * inside the id goes into the query as is, so the id must already be query-safe text.
     */
    public void sendEffectEditMV(Context ctx, String name, int uid,String id) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp01&name="+id,
                        null, name, "-", uid);
    }
    
    /**
     * Opens fl=sp02 on p003 with code "19".
     */
    public void sendEffectEditTeXiaoLuanRuTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp02",
                        null, name, "-", uid);
    }
    
    /**
     * Same id handling as sendEffectEditMV, under fl=sp02 with code "0".
     */
    public void sendEffectEditTeXiaoLuanRu(Context ctx, String name, int uid,String id) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp02&name="+id,
                        null, name, "-", uid);
    }
    
    /**
     * Opens fl=sp03 on p003 with code "19".
     */
    public void sendEffectEditMengTaiQiTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp03",
                        null, name, "-", uid);
    }
    
    /**
     * Same id handling as sendEffectEditMV, under fl=sp03.
     */
    public void sendEffectEditMengTaiQi(Context ctx, String name, int uid,String id) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp03&name="+id,
                        null, name, "-", uid);
    }
    
    /**
     * Opens fl=sp04 on p003 with code "19".
     */
    public void sendEffectEditMeiYanTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp04",
                        null, name, "-", uid);
    }
    
    /**
     * Same id handling as sendEffectEditMV, under fl=sp04.
     */
    public void sendEffectEditMeiYan(Context ctx, String name, int uid,String id) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp04&name="+id,
                        null, name, "-", uid);
    }
    
    /**
     * Opens fl=sp05 on p003 with code "19".
     */
    public void sendEffectEditBackgroundMusicTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp05",
                        null, name, "-", uid);
    }
    
    /**
     * Same id handling as sendEffectEditMV, under fl=sp05, the last of the five fl groups on p003.
     */
    public void sendEffectEditBackgroundMusic(Context ctx, String name, int uid,String id) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&fl=sp05&name="+id,
                        null, name, "-", uid);
    }
    
    /**
     * Sends the bare p003 query, the same text as sendEffectEditTable, but with code "0" instead
     * of "19", so the code slot is the only field that tells the two reports apart.
     */
    public void sendEffectEditBack(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003"
                                ,
                        null, name, "-", uid);
    }
    /**
     * Code "0" with wz=2 on p003.
     */
    public void sendEffectEditNext(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p003; the Next and Complete methods use wz 2 and 3 on the same page.
     */
    public void sendEffectEditCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p003.
     */
    public void sendEffectEditComplete(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p003&wz=3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Page p004 with code "19". Its buttons use the numeric wz values 0 to 5 and also the text
     * values s1, s2 and s3, and its dialog is fl=s01.
     */
    public void sendVideoEditTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=0 on p004, the only wz=0 sent for this page.
     */
    public void sendVideoEditBack(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=0"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=s3 on p004 and no name pair; no other method sends s3.
     */
    public void sendSuperBackInRelease(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=s3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p004.
     */
    public void sendVideoEditRelease(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=s1 and name=1 on p004. sendVideoEditNoChooseWeiboFromIcon shares wz=s1 and
     * differs only by name=2.
     */
    public void sendSuperReleaseWithoutSina(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=s1&name=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=s1 and name=2 on p004.
     */
    public void sendVideoEditNoChooseWeiboFromIcon(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=s1&name=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=s2 and name=1 on p004. It pairs with sendVideoEditChooseWeiboFromIcon,
     * which sends name=2 under the same wz.
     */
    public void sendSuperReleaseWithSina(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=s2&name=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=s2 and name=2 on p004.
     */
    public void sendVideoEditChooseWeiboFromIcon(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=s2&name=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on the p004 page itself, with no fl pair.
     */
    public void sendVideoEditSaveDraft(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p004.
     */
    public void sendVideoEditAddLable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 on p004.
     */
    public void sendVideoEditServerSinaShare(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=4"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=5 on p004, the highest numeric wz on this page.
     */
    public void sendVideoEditContinue(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&wz=5"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Opens the s01 dialog sub-context of p004 with code "19"; the cancel, no-save and save-draft
     * methods report wz 1, 2 and 3 under it.
     */
    public void sendVideoEditDialogTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&fl=s01"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p004/s01. The fl pair keeps it apart from sendVideoEditSaveDraft,
     * which sends wz=2 on the page itself.
     */
    public void sendVideoEditDialogSaveDraft(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&fl=s01&wz=3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p004/s01. sendVideoEditSaveDraft sends the same wz without the fl
     * pair.
     */
    public void sendVideoEditDialogNoSave(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&fl=s01&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p004/s01.
     */
    public void sendVideoEditDialogCancle(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p004&fl=s01&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Page p005 with code "19".
     */
    public void sendAddLableTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p005"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p005, giving "app=12&pageid=p005&wz=2" for version 12.
     */
    public void sendAddLableComplete(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p005&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Page p007 with code "19"; the cover actions below report wz 1 to 5 on it.
     */
    public void sendSelectCoverTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p007.
     */
    public void sendSelectCoverCut(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p007.
     */
    public void sendSelectCoverPhoto(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p007.
     */
    public void sendSelectCoverRephotograph(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007&wz=3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 on p007.
     */
    public void sendSelectCoverComplete(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007&wz=4"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=5 on p007, the last of the cover actions.
     */
    public void sendChangePicByCamera(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p007&wz=5"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Page p008 with code "19". Its buttons use wz 1 to 4, and its two sub-contexts are the dl01
     * dialog and the sh08 share sheet.
     */
    public void sendSelfTable(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p008.
     */
    public void sendSelfSound(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p008.
     */
    public void sendSelfDraft(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p008.
     */
    public void sendSelfShareBtn(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&wz=3"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 on p008.
     */
    public void sendSelfSettingBtn(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&wz=4"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Opens the dl01 sub-context of p008 with code "19".
     */
    public void sendSelfDeleteDialog(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=dl01"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p008/dl01.
     */
    public void sendSelfDeleteDialogDelete(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=dl01&wz=2"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p008/dl01.
     */
    public void sendSelfDeleteDialogC(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=dl01&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Opens the sh08 sub-context of p008 with code "19". The cancel and share-target methods below
     * extend this same prefix.
     */
    public void sendSelfShare(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "19",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p008/sh08.
     */
    public void sendSelfShareCancel(Context ctx, String name, int uid) {
        dataReport
                .sendActionInfo(
                        ctx,
                        "0",
                        "1",
                        "01",
                        "0",
                        "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&wz=1"
                                ,
                        null, name, "-", uid);
    }
    
    /**
     * name=1 under p008/sh08, following the shared share-target numbering set out for page p001.
     */
    public void sendSelfShareSina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=2 under p008/sh08.
     */
    public void sendSelfShareWeiXinFriend(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=3 under p008/sh08.
     */
    public void sendSelfShareWeiXinMoment(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=4 under p008/sh08.
     */
    public void sendSelfShareQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=5 under p008/sh08.
     */
    public void sendSelfShareQQZone(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=5"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=6 under p008/sh08.
     */
    public void sendSelfShareSound(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=6"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=7 under p008/sh08, the last share target for this page.
     */
    public void sendSelfShareCopy(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p008&fl=sh08&name=7"
                        ,
                null, name, "-", uid);
    }

    /**
     * Page p009 with code "19". Its buttons report wz 1 to 3, and its sub-contexts are ed01, ed02
     * and ed03.
     */
    public void sendEditDatumTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p009.
     */
    public void sendEditHeadBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p009.
     */
    public void sendEditChangeNickNameBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p009.
     */
    public void sendEditGenderBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the ed01 sub-context of p009 with code "19"; the three methods below report wz 3, 2
     * and 1 under it.
     */
    public void sendHeadTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed01"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p009/ed01.
     */
    public void sendHeadPhotographBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed01&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p009/ed01.
     */
    public void sendHeadAlbumBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed01&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p009/ed01.
     */
    public void sendHeadCancle(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed01&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the ed02 sub-context of p009 with code "19".
     */
    public void sendNickTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed02"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p009/ed02.
     */
    public void sendNickSave(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed02&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p009/ed02.
     */
    public void sendNickCancle(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed02&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the ed03 sub-context of p009 with code "19".
     */
    public void sendGenderTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p009&fl=ed03"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p011 with code "19". Its buttons report wz 1 to 5, and its dialog is dl02.
     */
    public void sendDraftTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p011.
     */
    public void sendDraftSlideDel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the dl02 sub-context of p011 with code "19".
     */
    public void sendDraftSliderDelDialogTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&fl=dl02"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p011/dl02.
     */
    public void sendDraftSliderDelDialogAndCancle(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&fl=dl02&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p011/dl02.
     */
    public void sendDraftSliderDelDialogAndDel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&fl=dl02&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p011 itself. The lack of the fl pair keeps it apart from
     * sendDraftSliderDelDialogAndDel, which also uses wz=2.
     */
    public void sendDraftAndReleaseBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p011.
     */
    public void sendDraftAndPauseBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 on p011.
     */
    public void sendDraftAndUploadBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&wz=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=5 on p011.
     */
    public void sendDraftAndEditBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p011&wz=5"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p012 with code "19".
     */
    public void sendSettingTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p012"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p012.
     */
    public void sendSettingCleanCache(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p012&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p012.
     */
    public void sendSettingUpdate(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p012&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p010 with code "19"; its actions are reported under fl=de01 or fl=de02.
     */
    public void sendTopicDetailsTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010"
                        ,
                null, name, "-", uid);
    }

    /**
     * Code "0" with wz=1 under fl=de01 on p010. No other method in this class uses de01.
     */
    public void sendTopicDetailsJoin(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de01&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p010/de02.
     */
    public void sendTopicDetailsLove(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p010/de02.
     */
    public void sendTopicDetailsShareBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the de02 sub-context of p010 with code "19"; the share methods below extend this
     * prefix.
     */
    public void sendTopicDetailsShare(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p010/de02.
     */
    public void sendTopicDetailsShareCancel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=1 under p010/de02, in the shared share-target numbering.
     */
    public void sendTopicDetailsShareSina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=2 under p010/de02.
     */
    public void sendTopicDetailsShareWeiXinFriend(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=3 under p010/de02.
     */
    public void sendTopicDetailsShareWeiXinMoment(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=4 under p010/de02.
     */
    public void sendTopicDetailsShareQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=5 under p010/de02.
     */
    public void sendTopicDetailsShareQQZone(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=5"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=6 under p010/de02.
     */
    public void sendTopicDetailsShareSound(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=6"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=7 under p010/de02.
     */
    public void sendTopicDetailsShareCopy(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&name=7"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 under p010/de02, the highest wz in this group.
     */
    public void sendTopicDetailsComments(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p010&fl=de02&wz=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p013 with code "19"; its actions are all reported under fl=de04.
     */
    public void sendVideoDetailTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p013/de04.
     */
    public void sendVideoDetailLove(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p013/de04.
     */
    public void sendVideoDetailShareBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the de04 sub-context of p013 with code "19".
     */
    public void sendVideoDetailShare(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p013/de04.
     */
    public void sendVideoDetailShareCancel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=1 under p013/de04, in the shared share-target numbering.
     */
    public void sendVideoDetailShareSina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=2 under p013/de04.
     */
    public void sendVideoDetailShareWeiXinFriend(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=3 under p013/de04.
     */
    public void sendVideoDetailShareWeiXinMoment(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=4 under p013/de04.
     */
    public void sendVideoDetailShareQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=5 under p013/de04.
     */
    public void sendVideoDetailShareQQZone(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=5"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=6 under p013/de04.
     */
    public void sendVideoDetailShareSound(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=6"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=7 under p013/de04.
     */
    public void sendVideoDetailShareCopy(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p013&fl=de04&name=7"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p014 with code "19". Its buttons report wz 1 to 4, and its dialog is sc01.
     */
    public void sendSoundSendTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p014.
     */
    public void sendSoundSend(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p014.
     */
    public void sendSoundAdd(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 on p014.
     */
    public void sendSoundAddToSound(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 on p014.
     */
    public void sendSoundDelete(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&wz=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the sc01 sub-context of p014 with code "19".
     */
    public void sendSoundDeleteDialog(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&fl=sc01"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p014/sc01.
     */
    public void sendSoundDeleteDialogCancel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&fl=sc01&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p014/sc01.
     */
    public void sendSoundDeleteDialogSure(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p014&fl=sc01&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p016 with code "19". Each binding button below pairs its own wz with a name from the
     * share-target numbering.
     */
    public void sendSettingBindingTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p016"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 and name=1 on p016, the Sina number from the share-target numbering.
     */
    public void sendSettingShareSina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p016&wz=1&name=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 and name=4 on p016; 4 is the QQ number in the share-target numbering.
     */
    public void sendSettingShareQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p016&wz=2&name=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 and name=2 on p016; 2 is the WeiXinFriend number in the share-target
     * numbering.
     */
    public void sendSettingShareWeiXin(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p016&wz=3&name=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p015 with code "19"; its sub-contexts are re01 for login choices and re02 for
     * registration.
     */
    public void sendLoginAndRegisterTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Under p015/re01 the name values are text rather than the share-target numbers: "0" here,
     * then letv, qq, weixin and sina in the methods below.
     */
    public void sendLoginCancel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re01&name=0"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with name=letv under p015/re01.
     */
    public void sendLoginByLetv(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re01&name=letv"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with name=qq under p015/re01.
     */
    public void sendLoginByQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re01&name=qq"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with name=weixin under p015/re01.
     */
    public void sendLoginByWeiXin(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re01&name=weixin"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with name=sina under p015/re01.
     */
    public void sendLoginBySina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re01&name=sina"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the re02 sub-context of p015 with code "19".
     */
    public void sendRegisterTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re02"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p015/re02.
     */
    public void sendRegisterByPhone(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re02&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p015/re02.
     */
    public void sendRegisterByEmail(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re02&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p015/re02.
     */
    public void sendRegisterByMessage(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p015&fl=re02&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p018 with code "19".
     */
    public void sendLetvLoginAndRegisterTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p018"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p018.
     */
    public void sendLetvLoginAndForgetBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p018&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p018.
     */
    public void sendLetvLoginAndRegisterBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p018&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Page p019 with code "19".
     */
    public void sendLetvFindPasswordTable(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p019"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 on p019.
     */
    public void sendLetvFindPasswordBySMS(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p019&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 on p019.
     */
    public void sendLetvFindPasswordByEmail(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p019&wz=2"
                        ,
                null, name, "-", uid);
    }

    /**
     * Page p017 with code "19". Its actions sit under fl=de03 and use the same wz and name layout
     * as p010 uses under de02.
     */
    public void sendCategrory(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=2 under p017/de03.
     */
    public void sendCategroryLove(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&wz=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=3 under p017/de03.
     */
    public void sendCategroryShareBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&wz=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Opens the de03 sub-context of p017 with code "19".
     */
    public void sendCategroryShare(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "19",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=1 under p017/de03.
     */
    public void sendCategroryShareCancel(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&wz=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=1 under p017/de03, in the shared share-target numbering.
     */
    public void sendCategroryShareSina(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=1"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=2 under p017/de03.
     */
    public void sendCategroryShareWeiXinFriend(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=2"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=3 under p017/de03.
     */
    public void sendCategroryShareWeiXinMoment(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=3"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=4 under p017/de03.
     */
    public void sendCategroryShareQQ(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=5 under p017/de03.
     */
    public void sendCategroryShareQQZone(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=5"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=6 under p017/de03.
     */
    public void sendCategroryShareSound(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=6"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * name=7 under p017/de03.
     */
    public void sendCategroryShareCopy(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&name=7"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Code "0" with wz=4 under p017/de03, matching the wz=4 that p010 sends under de02.
     */
    public void sendCategroryComment(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "0",
                "app=" + Tools.getVersionCode(ctx) + "&pageid=p017&fl=de03&wz=4"
                        ,
                null, name, "-", uid);
    }
    
    /**
     * The push reports pass null in the query slot instead of an "app=" string, so
     * Tools.getVersionCode is not called and the null reaches sendActionInfo as is. This one uses
     * code "33".
     */
    public void sendPushArrive(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "33",
                 null
                        ,
                null, name, "-", uid);
    }
    
    /**
     * Same as sendPushArrive, with a null query, except that the code is "18".
     */
    public void sendPushBtn(Context ctx, String name, int uid) {
        dataReport
        .sendActionInfo(
                ctx,
                "0",
                "1",
                "01",
                "18",
                 null
                        ,
                null, name, "-", uid);
    }
}
