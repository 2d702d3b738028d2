package com.branonex.lib.branonexEvent;

import java.io.Serializable;

/**
 * The apply code the server gave a programme, and the wave played for it (a 44-byte WAV header
 * then 16-bit mono samples at 44100 Hz).
 */
public class BranoNexReply implements Serializable {
    private static final long serialVersionUID = 3391582093451880174L;
    private int renreroCode;
    private short[] buffer;

    public int getRenreroCode() {
        return this.renreroCode;
    }

    public void setRenreroCode(int renreroCode) {
        this.renreroCode = renreroCode;
    }

    public short[] getBuffer() {
        return this.buffer;
    }

    public void setBuffer(short[] buffer) {
        this.buffer = buffer;
    }
}
