package com.letv.kaka.view.gif;

import android.graphics.Bitmap;

/**
 * one frame of gif
 *
 */
class GifFrame {
    //decoded gif frames
    public Bitmap image;
    //gif delay time
    public int delay;
    //the next frame
    public GifFrame nextFrame;

    /**
     * The delay is stored as given, and nextFrame starts null until it is set.
     */
    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
}
