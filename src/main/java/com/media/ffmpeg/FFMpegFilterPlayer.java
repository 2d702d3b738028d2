package com.media.ffmpeg;

/**
 * The player a MediaDecoderFilter hands its decoded frames to. Nothing in the tree builds one yet.
 */
public class FFMpegFilterPlayer {
}
