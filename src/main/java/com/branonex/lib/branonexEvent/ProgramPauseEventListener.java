package com.branonex.lib.branonexEvent;

/**
 * Told after a posted ProgramPauseEvent stopped the sound.
 */
public interface ProgramPauseEventListener {
    void onProgramPauseEventFinish(BranoNexReply branoNexReply);
}
