package com.branonex.lib.branonexEvent;

import java.io.Serializable;

/**
 * The programme paused: the sound code stops and the pause listener gets the last reply.
 */
public class ProgramPauseEvent implements Serializable {
    private static final long serialVersionUID = -2651808123744307261L;
}
