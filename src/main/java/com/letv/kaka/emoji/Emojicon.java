/*
 * Holds one emoji's text. Instances come only from fromCodePoint, because the constructor is
 * private.
 */
package com.letv.kaka.emoji;

import java.io.Serializable;

/**
 * 一个表情：它的文字(一个码点，BMP 以外的占两个 char)
 */
public class Emojicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String emoji;

	private Emojicon() {
	}

	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon emojicon = new Emojicon();
		// Character.toChars throws IllegalArgumentException for an invalid code point and returns
		// two chars for any above FFFF.
		emojicon.emoji = new String(Character.toChars(codePoint));
		return emojicon;
	}

	public String getEmoji() {
		return emoji;
	}
}
