package com.branonex.lib.branonexEvent;

/**
 * Told on the main thread how a posted StartProgramEvent ended.
 */
public interface StarProgramEventListener {
    void onStartProgramSuccess(BranoNexReply branoNexReply);

    void onStartProgramError(StartProgramErrorState startProgramErrorState);
}
