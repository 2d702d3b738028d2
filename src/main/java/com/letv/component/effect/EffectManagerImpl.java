/*
 * Queues video effect jobs and runs them one at a time through the native VideoDealFilter.
 * addEffectBean saves a job through the provider, then starts it if the running list is below
 * MAX_EFFECT_NUM or parks it in the wait list. startEffect prepares the output path and hands the
 * job and a new filter to ThreadEffectAsycTask; the filter reports to EffectDealListerImpl, which
 * sets state and progress through setNativeProgress. notifyChange posts each update to
 * EffectHandler, which retires finished or failed jobs, starts the next waiting one and informs
 * observers keyed by source. vdf, mEffectDealListerImpl and hasFinishStep track only the latest
 * started job.
 */
package com.letv.component.effect;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.inf.IEffectDealListener;
import com.letv.component.effect.inf.IEffectManager;
import com.letv.component.effect.inf.IEffectProvider;
import com.letv.component.effect.inf.IEffectStateObserver;
import com.letv.component.effect.util.EffectConstants;
import com.letv.component.effect.util.EffectDebugLog;
import com.letv.kaka.jni.VideoDealFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EffectManagerImpl implements IEffectManager {

    private static final String TAG = EffectManagerImpl.class.getSimpleName();

    private static EffectManagerImpl mEffectManager;

    /**
     * Size of the running slot; with 1, addEffectBean starts a job only when nothing else runs,
     * and every other job waits for startNextEffect.
     */
    private int MAX_EFFECT_NUM = 1;

    /**
     * Jobs handed to the native filter; a job leaves through removeRunningEffectBean, going to
     * mCompleteList if its state is 3 and to mEffectWaitList otherwise.
     */
    private ArrayList<EffectInfoBean> mEffectRunningList;
    /**
     * Holds queued jobs in state 1 and also failed or stopped jobs put back by
     * removeRunningEffectBean; startNextEffect picks only state 1 and reStartEffect only state 5.
     */
    private ArrayList<EffectInfoBean> mEffectWaitList;

    /**
     * Observers keyed by source, such as from_recorder and from_effect read by observerCall;
     * created on first registration and set to null by clearStateObserver, so every reader checks
     * for null.
     */
    private Map<String, IEffectStateObserver> mStateObserverMap;

    private Context mContext;

    private String mClazzName = this.getClass().getName();

    /**
     * Filter of the most recently started job, which stopEffect targets.
     */
    private VideoDealFilter vdf;

    private IEffectProvider mEffectProvider;

    /**
     * Jobs that left the running list with state 3; only delEffectById removes from it.
     */
    private ArrayList<EffectInfoBean> mCompleteList;

    /**
     * Listener of the latest started job; each startEffect replaces it, and the cancel methods
     * create one around an empty bean if none exists yet.
     */
    private EffectDealListerImpl mEffectDealListerImpl;

    /**
     * Message code for a progress or state update built by notifyChange.
     */
    private static final int TAG_OBSERVER = 1;

    /**
     * Message code that EffectHandler accepts but takes no action on.
     */
    private static final int TAG_START_NEW_EFFECT = 2;

    public boolean isEffectBegin;

    private Handler mHandler;

    private EffectManagerImpl(Context context) {
        mContext = context;
        mEffectRunningList = new ArrayList<EffectInfoBean>();
        mEffectWaitList = new ArrayList<EffectInfoBean>();
        mCompleteList = new ArrayList<EffectInfoBean>();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the first getInstance call must come from a thread with a Looper, and every update is
        // handled on that thread.
        mHandler = new EffectHandler();
    }

    /**
     * Returns the shared manager, creating it on the first call; the Context passed to later calls
     * is ignored.
     */
    public static EffectManagerImpl getInstance(Context context) {
        if (mEffectManager == null) {
            mEffectManager = new EffectManagerImpl(context);
        }
        return mEffectManager;
    }

    /**
     * 注册EffectProvider
     * 
     * @hide
     * @param effectProvider
     */
    public void setEffectProvider(IEffectProvider effectProvider) {
        mEffectProvider = effectProvider;
    }

    /**
     * Drops every observer; observerCall and removeObserver then do nothing until
     * addIEffectStateObserver creates a new map.
     */
    public void clearStateObserver() {
        if (mStateObserverMap != null) {
            mStateObserverMap.clear();
            mStateObserverMap = null;
        }

    }

    @Override
    public void addEffectBean(EffectInfoBean effectInfoBean) {

        // The job is saved through the provider before queuing, and again on each reStartEffect,
        // since that also comes through here.
        if (mEffectProvider != null) {
            mEffectProvider.insertEffectInfo(effectInfoBean);// 将信息保存到effect库
        }

        // With room, the job becomes state 2 and starts at once; no observer call is made on this
        // path, so observers first hear of the job on its first progress update.
        if (mEffectRunningList.size() < MAX_EFFECT_NUM) {
            mEffectRunningList.add(effectInfoBean);
            effectInfoBean.setEffectState(2);
            EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " addEffectBean to running...." + effectInfoBean.getFileName());
            EffectDebugLog.log(
                    EffectConstants.TAG_EFFECT,
                    mClazzName + " addEffectBean mStateObserver...." + "TYPE_EFFECT," + effectInfoBean.getEffectState() + ",nativeProgress:"
                            + effectInfoBean.getNativeProgress() + ",DealProgress:" + effectInfoBean.getDealProgress());
            startEffect(effectInfoBean);
        } else {
            // No room: the job waits in state 1 and observers are told right away, so
            // startNextEffect can pick it when the running job ends.
            mEffectWaitList.add(effectInfoBean);
            effectInfoBean.setEffectState(1);
            EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " addEffectBean to wait...." + effectInfoBean.getFileName());
            observerCall(effectInfoBean);
            EffectDebugLog.log(
                    EffectConstants.TAG_EFFECT,
                    mClazzName + " addEffectBean mStateObserver...." + "TYPE_EFFECT," + effectInfoBean.getEffectState() + ",nativeProgress:"
                            + effectInfoBean.getNativeProgress() + ",DealProgress:" + effectInfoBean.getDealProgress());
        }
    }

    /**
     * Calls native_backward_stop on a new VideoDealFilter; the filter takes a listener, so one
     * around an empty bean is made when no job has started yet.
     */
    public void cancelBackWard() {
        if (mEffectDealListerImpl == null) {
            mEffectDealListerImpl = new EffectDealListerImpl(new EffectInfoBean());
        }
        VideoDealFilter vdf = new VideoDealFilter(mEffectDealListerImpl);
        vdf.native_backward_stop();
    }

    /**
     * Same pattern as cancelBackWard but calls native_ffmpeg_cmd_set_runover, the call stopEffect
     * makes on the current filter.
     */
    public void cancelOriginalTask() {
        if (mEffectDealListerImpl == null) {
            mEffectDealListerImpl = new EffectDealListerImpl(new EffectInfoBean());
        }
        VideoDealFilter vdf = new VideoDealFilter(mEffectDealListerImpl);
        vdf.native_ffmpeg_cmd_set_runover();
    }

    /**
     * Same pattern, calling native_effect_compound_stop.
     */
    public void cancelMultiCombile() {
        if (mEffectDealListerImpl == null) {
            mEffectDealListerImpl = new EffectDealListerImpl(new EffectInfoBean());
        }
        VideoDealFilter vdf = new VideoDealFilter(mEffectDealListerImpl);
        vdf.native_effect_compound_stop();
    }

    /**
     * Routes a job's state to one observer: type 1 jobs go to from_recorder with action 2, other
     * types to from_effect. Nothing is sent when the bean is null or no observer is registered.
     */
    private void observerCall(EffectInfoBean effectInfoBean) {
        if (effectInfoBean != null && mStateObserverMap != null && mStateObserverMap.size() > 0) {
            if (effectInfoBean.getEffectTypeInfoBean().getmCombileMvSceActKalaType() == 1) {
                IEffectStateObserver stateObserver = mStateObserverMap.get("from_recorder");
                if (stateObserver != null) {
                    stateObserver.onEffectStateChange(effectInfoBean.getId(), 2,
                            effectInfoBean.getEffectState(), effectInfoBean.getNativeProgress(), effectInfoBean.getDealProgress());
                }
            } else {
                IEffectStateObserver stateObserver = mStateObserverMap.get("from_effect");
                if (stateObserver != null) {

                    int combileMvSceActType = effectInfoBean.getEffectTypeInfoBean().getmCombileMvSceActKalaType();
                    effectInfoBean.getEffectTypeInfoBean().getmVoiceType();
                    effectInfoBean.getEffectTypeInfoBean().getmMusicType();

                    // Type 4 jobs report their own actionType; every other type besides 1 reports
                    // action 101.
                    if (combileMvSceActType == 4) {
                        if (effectInfoBean.actionType == 101) {
                            stateObserver.onEffectStateChange(effectInfoBean.getId(), 101,
                                    effectInfoBean.getEffectState(), effectInfoBean.getNativeProgress(), effectInfoBean.getDealProgress());
                        } else {
                            stateObserver.onEffectStateChange(effectInfoBean.getId(), effectInfoBean.actionType, effectInfoBean.getEffectState(),
                                    effectInfoBean.getNativeProgress(), effectInfoBean.getDealProgress());
                        }

                    } else {
                        stateObserver.onEffectStateChange(effectInfoBean.getId(), 101,
                                effectInfoBean.getEffectState(), effectInfoBean.getNativeProgress(), effectInfoBean.getDealProgress());
                    }
                }
            }
        }
    }

    /**
     * execute effect queue
     */
    public void startEffect(final EffectInfoBean effectInfo) {
        // isEffectBegin makes sure a bean starts at most once, even if it is queued again later.
        // reStartEffect clears it so a failed bean can run again.
        if (!effectInfo.isEffectBegin) {
            effectInfo.isEffectBegin = true;
            // hasFinishStep is shared across jobs, so the step count restarts for each new job.
            hasFinishStep = 0;
            // With no result path, one is made under the external storage root in
            // /LePaiCommon/lepai/, named by the current milliseconds plus .mp4, and the folder is
            // created if missing.
            if (TextUtils.isEmpty(effectInfo.getEffectResultPath())) {// 创建result文件
                StringBuilder folderBuilder = new StringBuilder();
                folderBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                folderBuilder.append("/LePaiCommon/lepai/");
                final String generalVideoFolder = folderBuilder.toString();
                final File out = new File(generalVideoFolder);
                if (!out.exists()) {
                    out.mkdirs();
                }

                final String videoResName = System.currentTimeMillis() + ".mp4";
                String resultPath = generalVideoFolder.concat(videoResName);

                // Both the bare file name and the full path are stored on the bean.
                effectInfo.setEffectResultPath(videoResName, resultPath);

            } else {// 创建path指定目录
                // A given path keeps its name; only its parent directory is created when missing.
                String effectResultPath = effectInfo.getEffectResultPath();
                File file = new File(effectResultPath);
                String dirPath = file.getParentFile().getAbsolutePath();
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }

            // The begin time also serves as the last accepted progress time for the 300 ms
            // throttle in onEffectDealChange.
            long beginTime = System.currentTimeMillis();
            effectInfo.setBeginTime(beginTime);
            EffectDebugLog.log(EffectConstants.TAG_EFFECT, " effect result path==" + effectInfo.resultPath);

            // Each job gets its own listener bound to its bean, so its callbacks update that bean;
            // the fields are overwritten so stopEffect and delEffectById act on this job.
            mEffectDealListerImpl = new EffectDealListerImpl(effectInfo);
            vdf = new VideoDealFilter(mEffectDealListerImpl);
            ThreadEffectAsycTask effectTask = new ThreadEffectAsycTask(effectInfo, vdf);
            effectTask.execute();
        }
    }

    /**
     * Asks the latest filter to stop and does nothing before any job has started; the lists are
     * left unchanged here.
     */
    public void stopEffect() {
        if (vdf != null) {
            vdf.native_ffmpeg_cmd_set_runover();
        }
    }

    @Override
    public void reStartEffect(String id) {
        EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " reStartEffect id=" + id);

        // Only a failed job, state 5 in the wait list where removeRunningEffectBean put it, can be
        // restarted; isEffectBegin is cleared so startEffect runs it again.
        EffectInfoBean effectBean = null;
        if (mEffectWaitList.size() > 0) {
            for (EffectInfoBean mEffectBean : mEffectWaitList) {
                if (mEffectBean.getId().equals(id) && mEffectBean.getEffectState() == 5) {
                    effectBean = mEffectBean;
                    break;
                }
            }
        }

        if (effectBean != null) {
            mEffectWaitList.remove(effectBean);
            effectBean.isEffectBegin = false;
            addEffectBean(effectBean);
            EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " reStartEffect find effectBean..." + effectBean.getFileName());
        } else {
            EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " reStartEffect not find effectBean...");
            // No matching failed job: the user sees a short failure toast.
            Toast.makeText(mContext, "重新合成失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the first state 1 job in wait order, moves it to running as state 2, tells observers
     * and starts it; jobs in state 5 or 6 are skipped, and an empty wait list does nothing.
     */
    @Override
    public void startNextEffect() {
        EffectInfoBean effectBean = null;
        if (mEffectWaitList.size() > 0) {
            for (EffectInfoBean mEffectBean : mEffectWaitList) {
                if (mEffectBean.getEffectState() == 1) {
                    effectBean = mEffectBean;
                    break;
                }
            }

            if (effectBean != null) {
                mEffectWaitList.remove(effectBean);
                mEffectRunningList.add(effectBean);
                effectBean.setEffectState(2);
                EffectDebugLog.log(EffectConstants.TAG_EFFECT,
                        mClazzName + " startNextEffect id=" + effectBean.getId() + ",name=" + effectBean.getFileName());
                observerCall(effectBean);
                EffectDebugLog.log(
                        EffectConstants.TAG_EFFECT,
                        mClazzName + " startNextEffect mStateObserver...." + "TYPE_EFFECT," + effectBean.getEffectState() + ",nativeProgress:"
                                + effectBean.getNativeProgress() + ",DealProgress:" + effectBean.getDealProgress());
                startEffect(effectBean);
            } else {
                EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " startNextEffect no next....");
            }
        }
    }

    /**
     * Counts the finished native steps of the current type 1 job. The field is shared by every
     * bean, which is safe only because one effect runs at a time. It is reset when a job starts, when
     * the last step finishes or on callback 400.
     */
    private int hasFinishStep;

    /**
     * @param nativePrgress 处理进度
     */
    public void setNativeProgress(EffectInfoBean eInfoBean, float nativePrgress) {
        // Turns raw native progress into overall progress. For type 1 jobs each native 100 counts
        // one finished step: with stepNum 3 and one step done, native 50 gives (0.5 + 1) / 3 * 100
        // = 50; the third 100 gives 3/3, resets the count and yields 100. Other types use native
        // progress as is.
        eInfoBean.setNativeProgress(nativePrgress);

        float dealProgress = nativePrgress;
        if (eInfoBean.getEffectTypeInfoBean().getmCombileMvSceActKalaType() == 1) {
            if (nativePrgress == 100.0f) {
                hasFinishStep++;
                dealProgress = ((float) hasFinishStep) / (eInfoBean.stepNum) * 100f;
            } else {
                dealProgress = (nativePrgress / 100f + hasFinishStep) / (eInfoBean.stepNum) * 100f;
            }

            if (hasFinishStep == eInfoBean.stepNum) {
                hasFinishStep = 0;
                dealProgress = 100.0f;
            }
        }

        eInfoBean.setDealProgress(dealProgress);
        // Reaching 100 sets state 3 even if the caller just set 5 or 6, so EffectHandler then
        // takes its completion branch.
        if (dealProgress == 100.0f) {
            eInfoBean.effectState = 3;
        }
        EffectDebugLog.log(EffectConstants.TAG_EFFECT, "setNativeProgress nativePrgress:" + nativePrgress + " dealProgress:" + dealProgress);

        // Both values are truncated to int, so 99.9 is sent as 99 and only an exact 100 counts as
        // complete.
        notifyChange(eInfoBean, (int) nativePrgress, (int) dealProgress);
    }

    @Override
    public void removeRunningEffectBean(EffectInfoBean effectBean) {
        if (mEffectRunningList == null || effectBean == null) {
            return;
        }

        // Beans are matched by id rather than by reference.
        EffectInfoBean tagBean = null;
        for (EffectInfoBean mEffectBean : mEffectRunningList) {
            if (mEffectBean.getId().equals(effectBean.getId())) {
                tagBean = mEffectBean;
                break;
            }
        }

        if (tagBean != null) {
            mEffectRunningList.remove(tagBean);
            // State 3 goes to the completed list; any other state goes back to the wait list,
            // where reStartEffect or startNextEffect can find it by state.
            if (tagBean.getEffectState() == 3) {
                mCompleteList.add(tagBean);
            } else {
                mEffectWaitList.add(tagBean);
            }
        }
    }

    /**
     * 根据主键删除作品
     * 
     * @param id
     * @return 删除job个数
     */
    public int delEffectById(String id) {
        // Removes the job from each list where it appears, at most once per list, so the result is
        // 0 to 3; id must not be null.
        int delNum = 0;

        // Each removal inside a for-each is followed by break, so the iterator never advances
        // after the list changes.
        for (EffectInfoBean eBean : mEffectRunningList) {
            if (id.equals(eBean.id)) {
                mEffectRunningList.remove(eBean);
                // Deleting the running job stops it and frees the single slot, so the next
                // waiting job is started at once.
                stopEffect();
                if (mEffectDealListerImpl != null) {
                    // Detaching the bean makes the stopped job's listener ignore further native
                    // callbacks, since each case checks for null.
                    mEffectDealListerImpl.effectInfoBean = null;
                }
                startNextEffect();
                delNum++;
                break;
            }
        }

        for (EffectInfoBean eBean : mEffectWaitList) {
            if (id.equals(eBean.id)) {
                mEffectWaitList.remove(eBean);
                delNum++;
                break;
            }
        }

        for (EffectInfoBean eBean : mCompleteList) {
            if (id.equals(eBean.id)) {
                mCompleteList.remove(eBean);
                delNum++;
                break;
            }
        }

        EffectDebugLog.log(EffectConstants.TAG_EFFECT, "delJobById::delNum" + delNum + " id:" + id);

        return delNum;
    }

    @Override
    public synchronized void notifyChange(EffectInfoBean effectBean, int nativePrgress, int dealProgress) {
        // Hands the update to EffectHandler so list changes and observer calls happen on the
        // handler's thread rather than the caller's; the bean travels in obj and the two progress
        // values in arg1 and arg2.
        Message msg = new Message();
        msg.what = TAG_OBSERVER;
        msg.obj = effectBean;
        msg.arg1 = nativePrgress;
        msg.arg2 = dealProgress;
        mHandler.sendMessage(msg);
    }

    /**
     * Applies updates in order: state 6 only leaves the running list, state 5 goes through
     * doneError, and a deal progress of 100 marks the job complete, stores state 3 through the
     * provider and starts the next job. Observers hear every update afterwards.
     */
    private class EffectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            int nativePrgress = msg.arg1;
            int dealProgress = msg.arg2;

            EffectDebugLog.log(EffectConstants.TAG_EFFECT, "effectHandler receiver param nativePrgress:" + nativePrgress + " dealProgress:"
                    + dealProgress);

            switch (what) {
                case TAG_OBSERVER:
                    EffectInfoBean effectInfoBean = (EffectInfoBean) msg.obj;
                    if (effectInfoBean.getEffectState() == 6) {
                        removeRunningEffectBean(effectInfoBean);
                    } else if (effectInfoBean.getEffectState() == 5) { // 失败
                        doneError(effectInfoBean);
                    } else if (dealProgress == 100) {// 合成100%
                        EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " effectHandler effect 100% " + "name:"
                                + effectInfoBean.getFileName());
                        effectInfoBean.setEffectState(3);
                        removeRunningEffectBean(effectInfoBean);
                        if (mEffectProvider != null) {
                            mEffectProvider.updateEffectStte(effectInfoBean.id, 3);// 修改状态
                        }

                        // Removal comes first so the running list then holds only the next job.
                        startNextEffect();
                    }

                    observerCall(effectInfoBean);
                    EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " EffectHandler mStateObserver...." + "TYPE_EFFECT,"
                            + effectInfoBean.getEffectState() + ",nativeProgress:" + effectInfoBean.getNativeProgress() + ",DealProgress:"
                            + effectInfoBean.getDealProgress());
                    break;
                case TAG_START_NEW_EFFECT:
                    break;
            }
        }
    }

    @Override
    public void doneError(EffectInfoBean effectInforBean) {
        // The failed job is not in state 3, so it moves back to the wait list before the next
        // waiting job starts.
        removeRunningEffectBean(effectInforBean);// 移除
        EffectDebugLog.log(EffectConstants.TAG_EFFECT, mClazzName + " effectHandler failure" + "name:" + effectInforBean.getFileName());
        startNextEffect();
    }

    @Override
    public Map<String, IEffectStateObserver> getStateObserverMap() {
        return mStateObserverMap;
    }

    /**
     * 注册监听处理状态回调
     * 
     * @hide
     * @param mStateObserver
     * @param observerFrom 注册方的来源
     */
    @Override
    public void addIEffectStateObserver(String observerFrom, IEffectStateObserver mStateObserver) {
        // Registering again under the same source replaces the old observer; passing null just
        // removes it.
        if (mStateObserverMap == null) {
            mStateObserverMap = new HashMap<String, IEffectStateObserver>();
        }
        IEffectStateObserver remove = mStateObserverMap.remove(observerFrom);
        if (mStateObserver != null) {
            mStateObserver.setFromWhere(observerFrom);
            mStateObserverMap.put(observerFrom, mStateObserver);
        }
    }

    @Override
    public void removeObserver(String observerFrom) {
        if (mStateObserverMap != null) {
            mStateObserverMap.remove(observerFrom);
        }
    }

    /**
     * Receives native callbacks for one job and turns codes into states; with a null bean every
     * code does nothing.
     */
    class EffectDealListerImpl implements IEffectDealListener {

        private EffectInfoBean effectInfoBean;

        public EffectDealListerImpl(EffectInfoBean effectInfoBean) {
            this.effectInfoBean = effectInfoBean;
        }

        @Override
        public void onEffectDealChange(Object recoder_ref, int what, int arg1, int arg2, Object arg3) {
            // Codes other than 400, 100, 9 and 6 are ignored.
            switch (what) {
                case 400:// 合成完成
                    EffectDebugLog.log(TAG, "---->>" + what + " and " + arg1 + " and " + arg2);
                    if (effectInfoBean != null) {
                        // 400 resets the step count and marks state 6 before passing arg1 on as
                        // progress.
                        hasFinishStep = 0;
                        effectInfoBean.setEffectState(6);
                        setNativeProgress(effectInfoBean, arg1);
                    }
                    break;

                case 100:// 合成失败 fail
                    EffectDebugLog.log(TAG, "---->>" + what + " and " + arg1 + " and " + arg2);
                    if (effectInfoBean != null) {
                        effectInfoBean.setEffectState(5);
                        setNativeProgress(effectInfoBean, arg1);
                    }
                    break;
                // 9 is handled like 400 but keeps the step count.
                case 9:
                    EffectDebugLog.log(TAG, "---->>" + what + " and " + arg1 + " and " + arg2);
                    if (effectInfoBean != null) {
                        effectInfoBean.setEffectState(6);
                        setNativeProgress(effectInfoBean, arg1);
                    }
                    break;
                case 6: // 0 - 100
                    EffectDebugLog.log(TAG, "Percent " + arg1);
                    // 进度改变通知，间隔不足300ms且未完成时忽略
                    if (effectInfoBean != null) {
                        long nowTime = System.currentTimeMillis();
                        // Example: with the last accepted update at 0 ms, one at 200 ms is dropped
                        // and one at 350 ms is applied and becomes the new reference; a value of
                        // 100 always passes.
                        if (nowTime - effectInfoBean.getBeginTime() > 300 || arg1 == 100) {
                            effectInfoBean.setBeginTime(nowTime);
                            setNativeProgress(effectInfoBean, arg1);
                        }
                    }
                    break;
            }
        }

    }
}
