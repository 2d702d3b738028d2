/*
 * Declares a decoder that renders to a Surface, takes input buffers, can be flushed and stopped,
 * and is tied to an FFMpegFilterPlayer. Each TS constant is a single bit, with -1 meaning no
 * support.
 */
package com.media.ffmpeg;

import android.view.Surface;

public interface MediaDecoderFilter	{
	public static final String VERSION = "2013022601";	
	public static final int NOT_SUPPORT_TS  = -1;	
	public static final int TS_1_1_MTS  = 0x10;
	public static final int TS_180_KTS  = 0x80;
	public static final int TS_300KTS   = 0x04;
	public static final int TS_600KTS   = 0x08;
	
	public int createDecoder(int width, int height, Surface output);
	public int fillInputBuffer(byte[] data, long offset, int length);
	public int getCapbility();
	public int flushCodec();
	public void stopCodec();
	public void setPlayer(FFMpegFilterPlayer player);
}
