/*
 * Converts emoji to and from a text escape. For well-formed input, emojiText and demojizedText
 * undo each other, and both return null for null.
 */
package com.letv.kaka.emoji;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情与文字互转: 发给服务器和保存的文字里, 每个表情 (BMP 以外的字符) 写成 [e]十六进制码点[/e],
 * 显示前再换回表情
 */
public class EmojiParser {

	private static final Pattern CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{4,6})\\[/e\\]");

	/**
	 * 表情换成 [e]码点[/e], 其余文字不变
	 */
	public static String emojiText(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code points so that a surrogate pair is read as one character. For example,
		// U+1F600 becomes [e]1f600[/e] in lowercase hex.
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			int codePoint = text.codePointAt(i);
			// Only characters outside the BMP are escaped, so emojiText always writes 5 or 6 hex
			// digits, though the pattern also accepts 4.
			if (Character.isSupplementaryCodePoint(codePoint)) {
				sb.append("[e]").append(Integer.toHexString(codePoint)).append("[/e]");
			} else {
				sb.appendCodePoint(codePoint);
			}
		}
		return sb.toString();
	}

	/**
	 * [e]码点[/e] 换回表情, 其余文字不变
	 */
	public static String demojizedText(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CODE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// Six hex digits always parse within int range, but values above 10FFFF are not valid
			// code points. Such a match is put back as its own text, and quoteReplacement stops
			// appendReplacement from reading it as group references.
			int codePoint = Integer.parseInt(matcher.group(1), 16);
			matcher.appendReplacement(sb, Character.isValidCodePoint(codePoint)
					? new String(Character.toChars(codePoint)) : Matcher.quoteReplacement(matcher.group()));
		}
		// Copies the text after the last match. With no match, the input is returned unchanged.
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 分享出去的文字: [e]码点[/e] 换回表情, 第三方应用显示的是表情本身
	 */
	public static String emojiToShareString(String text) {
		// Sharing needs the real characters, so this is the same conversion as demojizedText.
		return demojizedText(text);
	}
}
