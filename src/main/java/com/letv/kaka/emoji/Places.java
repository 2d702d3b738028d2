/*
 * Holds seven fixed emoji tables as public static fields, which other code reads directly. Each
 * table is built once, when the class initializes, by passing a hex code point to
 * Emojicon.fromCodePoint. DATA1 to DATA6 hold 21 entries each and DATA7 holds 6, for 132 in all.
 * The class has no methods and no other state, so the only thing that matters is the order of
 * entries inside each array.
 */
package com.letv.kaka.emoji;

/**
 * Nothing here depends on an instance; the tables are reached as Places.DATA1 through
 * Places.DATA7.
 */
public class Places {
	/**
	 * Every code point in these tables is above 0xFFFF, so in Java's UTF-16 text each one needs a
	 * surrogate pair of two chars. For example, 0X1F3E0 minus 0x10000 is 0xF3E0; its top ten bits
	 * give the high char 0xD83C and its low ten bits give 0xDFE0.
	 */
	public static final Emojicon[] DATA1 = {
			Emojicon.fromCodePoint(0X1F3E0),
			Emojicon.fromCodePoint(0X1F3E1),
			Emojicon.fromCodePoint(0X1F3EB),
			Emojicon.fromCodePoint(0X1F3E2),
			Emojicon.fromCodePoint(0X1F3E3),
			Emojicon.fromCodePoint(0X1F3E5),
			Emojicon.fromCodePoint(0X1F3E6),
			Emojicon.fromCodePoint(0X1F3EA),
			Emojicon.fromCodePoint(0X1F3E9),
			Emojicon.fromCodePoint(0X1F3E8),
			Emojicon.fromCodePoint(0X1F492),
			Emojicon.fromCodePoint(0X1F35D),
			Emojicon.fromCodePoint(0X1F3EC),
			Emojicon.fromCodePoint(0X1F3E4),
			Emojicon.fromCodePoint(0X1F307),
			Emojicon.fromCodePoint(0X1F306),
			Emojicon.fromCodePoint(0X1F3EF),
			Emojicon.fromCodePoint(0X1F3F0),
			Emojicon.fromCodePoint(0X1F354),
			Emojicon.fromCodePoint(0X1F3ED),
			Emojicon.fromCodePoint(0X1F5FC) };

	/**
	 * Entries are not sorted by code point (0X1F5FE comes before 0X1F5FB), so code that looks up a
	 * value in these arrays has to scan them rather than binary-search.
	 */
	public static final Emojicon[] DATA2 = {
			Emojicon.fromCodePoint(0X1F5FE),
			Emojicon.fromCodePoint(0X1F5FB),
			Emojicon.fromCodePoint(0X1F304),
			Emojicon.fromCodePoint(0X1F305),
			Emojicon.fromCodePoint(0X1F303),
			Emojicon.fromCodePoint(0X1F5FD),
			Emojicon.fromCodePoint(0X1F309),
			Emojicon.fromCodePoint(0X1F3A0),
			Emojicon.fromCodePoint(0X1F3A1),
			Emojicon.fromCodePoint(0X1F355),
			Emojicon.fromCodePoint(0X1F3A2),
			Emojicon.fromCodePoint(0X1F6A2),
			Emojicon.fromCodePoint(0X1F374),
			Emojicon.fromCodePoint(0X1F6A4),
			Emojicon.fromCodePoint(0X1F6A3),
			Emojicon.fromCodePoint(0X1F377),
			Emojicon.fromCodePoint(0X1F680),
			Emojicon.fromCodePoint(0X1F379),
			Emojicon.fromCodePoint(0X1F356),
			Emojicon.fromCodePoint(0X1F681),
			Emojicon.fromCodePoint(0X1F682) };

	/**
	 * Adding or removing a line here changes DATA3.length from 21 and shifts the index of every
	 * later entry, so any stored index into this table moves with it.
	 */
	public static final Emojicon[] DATA3 = {
			Emojicon.fromCodePoint(0X1F3C2),
			Emojicon.fromCodePoint(0X1F3CA),
			Emojicon.fromCodePoint(0X1F689),
			Emojicon.fromCodePoint(0X1F69E),
			Emojicon.fromCodePoint(0X1F686),
			Emojicon.fromCodePoint(0X1F684),
			Emojicon.fromCodePoint(0X1F685),
			Emojicon.fromCodePoint(0X1F688),
			Emojicon.fromCodePoint(0X1F687),
			Emojicon.fromCodePoint(0X1F69D),
			Emojicon.fromCodePoint(0X1F68B),
			Emojicon.fromCodePoint(0X1F683),
			Emojicon.fromCodePoint(0X1F68E),
			Emojicon.fromCodePoint(0X1F68C),
			Emojicon.fromCodePoint(0X1F68D),
			Emojicon.fromCodePoint(0X1F699),
			Emojicon.fromCodePoint(0X1F698),
			Emojicon.fromCodePoint(0X1F697),
			Emojicon.fromCodePoint(0X1F695),
			Emojicon.fromCodePoint(0X1F696),
			Emojicon.fromCodePoint(0X1F69A) };

	/**
	 * final fixes only the array reference: an assignment such as DATA4[0] = x still compiles and
	 * changes that slot for every reader in the process, so treat the contents as read-only.
	 */
	public static final Emojicon[] DATA4 = {
			Emojicon.fromCodePoint(0X1F6A8),
			Emojicon.fromCodePoint(0X1F693),
			Emojicon.fromCodePoint(0X1F694),
			Emojicon.fromCodePoint(0X1F692),
			Emojicon.fromCodePoint(0X1F691),
			Emojicon.fromCodePoint(0X1F690),
			Emojicon.fromCodePoint(0X1F6B2),
			Emojicon.fromCodePoint(0X1F6A1),
			Emojicon.fromCodePoint(0X1F69F),
			Emojicon.fromCodePoint(0X1F6A0),
			Emojicon.fromCodePoint(0X1F69C),
            Emojicon.fromCodePoint(0X1F488),
			Emojicon.fromCodePoint(0X1F68F),
			Emojicon.fromCodePoint(0X1F3AB),
			Emojicon.fromCodePoint(0X1F6A6),
			Emojicon.fromCodePoint(0X1F6A5),
			Emojicon.fromCodePoint(0X1F37B),
			Emojicon.fromCodePoint(0X1F6A7),
			Emojicon.fromCodePoint(0X1F530),
			Emojicon.fromCodePoint(0X1F37A),
			Emojicon.fromCodePoint(0X1F357) };

	/**
	 * All static fields are set up in one class initialization, so the first access to any Places
	 * field builds all 132 Emojicon objects at once, not just this table's 21.
	 */
	public static final Emojicon[] DATA5 = {
            Emojicon.fromCodePoint(0X1F3B0),
			Emojicon.fromCodePoint(0X1F37C),
			Emojicon.fromCodePoint(0X1F5FF),
			Emojicon.fromCodePoint(0X1F3AA),
			Emojicon.fromCodePoint(0X1F3AD),
			Emojicon.fromCodePoint(0X1F4CD),
			Emojicon.fromCodePoint(0X1F6A9),
			Emojicon.fromCodePoint(0X1F372),
			Emojicon.fromCodePoint(0X1F362),
			Emojicon.fromCodePoint(0X1F361),
			Emojicon.fromCodePoint(0X1F373),
			Emojicon.fromCodePoint(0X1F35E),
			Emojicon.fromCodePoint(0X1F369),
			Emojicon.fromCodePoint(0X1F36E),
			Emojicon.fromCodePoint(0X1F366),
			Emojicon.fromCodePoint(0X1F368),
			Emojicon.fromCodePoint(0X1F367),
			Emojicon.fromCodePoint(0X1F48B),
			Emojicon.fromCodePoint(0X1F48D),
			Emojicon.fromCodePoint(0X1F48E),
			Emojicon.fromCodePoint(0X1F35F) };

	/**
	 * Valid indexes here run 0 to 20; reading DATA6[21] throws ArrayIndexOutOfBoundsException
	 * rather than moving on into DATA7.
	 */
	public static final Emojicon[] DATA6 = {
            Emojicon.fromCodePoint(0X1F3C4),
            Emojicon.fromCodePoint(0X1F4AC),
            Emojicon.fromCodePoint(0X1F463),
            Emojicon.fromCodePoint(0X1F4AD),
            Emojicon.fromCodePoint(0X1F49B),
			Emojicon.fromCodePoint(0X1F353),
			Emojicon.fromCodePoint(0X1F351),
			Emojicon.fromCodePoint(0X1F348),
			Emojicon.fromCodePoint(0X1F34C),
			Emojicon.fromCodePoint(0X1F350),
			Emojicon.fromCodePoint(0X1F34D),
			Emojicon.fromCodePoint(0X1F360),
			Emojicon.fromCodePoint(0X1F346),
			Emojicon.fromCodePoint(0X1F345),
			Emojicon.fromCodePoint(0X1F33D),
			Emojicon.fromCodePoint(0X1F36C),
			Emojicon.fromCodePoint(0X1F36D),
			Emojicon.fromCodePoint(0X1F36F),
			Emojicon.fromCodePoint(0X1F34E),
			Emojicon.fromCodePoint(0X1F34F),
			Emojicon.fromCodePoint(0X1F34A) };

	/**
	 * This last table has only 6 entries, so loops over DATA1 to DATA7 must use each array's own
	 * length rather than a fixed 21.
	 */
	public static final Emojicon[] DATA7 = {
			Emojicon.fromCodePoint(0X1F34B),
			Emojicon.fromCodePoint(0X1F352),
			Emojicon.fromCodePoint(0X1F347),
			Emojicon.fromCodePoint(0X1F349),
			Emojicon.fromCodePoint(0X1F35A),
			Emojicon.fromCodePoint(0X1F35C) };
}
