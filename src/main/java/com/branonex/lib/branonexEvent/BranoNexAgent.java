/*
 * Exposes one shared entry point that turns initialization and log-priority requests into event
 * objects and hands each to BranoNexAgentHelper.disposeEvent, while listener setters pass straight
 * through to the helper. Overloads of postEvent are chosen by static type, and the public Object
 * overload routes only start and pause events.
 */
package com.branonex.lib.branonexEvent;

import android.content.Context;

import com.branonex.lib.BranoNexAgentHelper;

/**
 * Process-wide singleton; calls are forwarded to BranoNexAgentHelper.
 */
public final class BranoNexAgent {
    private static ProgramPauseEventListener mProgramPauseEventListener;
    private static StarProgramEventListener mStarProgramEventListener;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BranoNexAgent mBranoNexAgent = new BranoNexAgent();
    private Context mContext;

    /**
     * Values match the RenreRoTVSDKLog constants; a higher number lets more messages through, and
     * zero turns logging off.
     */
    public interface BranoNexLogPriority {
        int LOG_CLOSE = 0;
        int PRIORITY_HIGH = 3;
        int PRIORITY_LOW = 1;
        int PRIORITY_MIDDLE = 2;
    }

    private BranoNexAgent() {
    }

    public static BranoNexAgent getInstance() {
        return mBranoNexAgent;
    }

    public void init(Context context, String appKey) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold an Activity; a null context throws here.
        this.mContext = context.getApplicationContext();
        postEvent(new BranoNexInitEvent(appKey, this.mContext.getPackageName(), this.mContext));
    }

    /**
     * The static type here picks the private BranoNexLogEvent overload at compile time, not the
     * Object one.
     */
    public void setLogPriority(int logPriority) {
        postEvent(new BranoNexLogEvent(logPriority));
    }

    public void setStartProgramEventListener(StarProgramEventListener starProgramEventListener) {
        BranoNexAgentHelper.getInstance().setStartProgramEventListener(starProgramEventListener);
    }

    public void setProgramPauseEventListener(ProgramPauseEventListener programPauseEventListener) {
        BranoNexAgentHelper.getInstance().setProgramPauseEventListener(programPauseEventListener);
    }

    /**
     * Any other type, including null or a log or init event typed as Object, matches neither check
     * and is dropped.
     */
    public void postEvent(Object mObjectEvent) {
        if (mObjectEvent instanceof StartProgramEvent) {
            postEvent((StartProgramEvent) mObjectEvent);
        }
        if (mObjectEvent instanceof ProgramPauseEvent) {
            postEvent((ProgramPauseEvent) mObjectEvent);
        }
    }

    private void postEvent(StartProgramEvent mStartProgramEvent) {
        BranoNexAgentHelper.getInstance().disposeEvent(mStartProgramEvent);
    }

    private void postEvent(ProgramPauseEvent mProgramPause) {
        BranoNexAgentHelper.getInstance().disposeEvent(mProgramPause);
    }

    private void postEvent(BranoNexLogEvent mBranoNexLogEvent) {
        BranoNexAgentHelper.getInstance().disposeEvent(mBranoNexLogEvent);
    }

    private void postEvent(BranoNexInitEvent mBranoNexInitEvent) {
        BranoNexAgentHelper.getInstance().disposeEvent(mBranoNexInitEvent);
    }
}
