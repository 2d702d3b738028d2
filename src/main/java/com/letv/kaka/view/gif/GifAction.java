package com.letv.kaka.view.gif;

/**
 * interface to monitor gif status
 *
 */
interface GifAction {
    /**
     * callback function
     * @param parseStatus    whether parsing succeeded
     * @param frameIndex     index of drawing frame
     */
    public void parseOk(boolean parseStatus, int frameIndex);
}
