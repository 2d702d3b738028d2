/*
 * Defines seven more Emojicon tables in the same form as Places, each exposed as a public static
 * final field. Each table is filled when the class initializes, by calling Emojicon.fromCodePoint
 * on a hex code point. DATA1 through DATA6 hold 21 entries apiece and DATA7 holds 4, for 130 in
 * total. The class has no methods and no fields other than these tables, so consumers depend only
 * on each array's contents and order.
 */
package com.letv.kaka.emoji;

/**
 * This class initializes separately from Places: touching a Symbols field runs only this class's
 * static initializer.
 */
public class Symbols {

	/**
	 * All values here lie between 0X1F170 and 0X1F6C5, above 0xFFFF. Any length or char-index
	 * arithmetic on their text must therefore count two chars per entry.
	 */
	public static final Emojicon[] DATA1 = {
			Emojicon.fromCodePoint(0X1F486),
			Emojicon.fromCodePoint(0X1F487),
			Emojicon.fromCodePoint(0X1F481),
			Emojicon.fromCodePoint(0X1F485),
			Emojicon.fromCodePoint(0X1F470),
			Emojicon.fromCodePoint(0X1F64E),
			Emojicon.fromCodePoint(0X1F64D),
			Emojicon.fromCodePoint(0X1F647),
			Emojicon.fromCodePoint(0X1F45E),
			Emojicon.fromCodePoint(0X1F451),
			Emojicon.fromCodePoint(0X1F452),
			Emojicon.fromCodePoint(0X1F45F),
			Emojicon.fromCodePoint(0X1F51F),
			Emojicon.fromCodePoint(0X1F522),
			Emojicon.fromCodePoint(0X1F523),
			Emojicon.fromCodePoint(0X1F517),
			Emojicon.fromCodePoint(0X1F4B9),
			Emojicon.fromCodePoint(0X1F553),
			Emojicon.fromCodePoint(0X1F520),
			Emojicon.fromCodePoint(0X1F521),
			Emojicon.fromCodePoint(0X1F524) };

	/**
	 * Order inside a table does not follow code point (0X1F382 comes before 0X1F370), so matching
	 * a code point against these tables takes a linear scan.
	 */
	public static final Emojicon[] DATA2 = {
			Emojicon.fromCodePoint(0X1F382),
			Emojicon.fromCodePoint(0X1F370),
			Emojicon.fromCodePoint(0X1F36A),
			Emojicon.fromCodePoint(0X1F36B),
			Emojicon.fromCodePoint(0X1F3BF),
			Emojicon.fromCodePoint(0X1F3A3),
			Emojicon.fromCodePoint(0X1F375),
			Emojicon.fromCodePoint(0X1F376),
			Emojicon.fromCodePoint(0X1F504),
			Emojicon.fromCodePoint(0X1F53C),
			Emojicon.fromCodePoint(0X1F53D),
			Emojicon.fromCodePoint(0X1F461),
			Emojicon.fromCodePoint(0X1F460),
			Emojicon.fromCodePoint(0X1F462),
			Emojicon.fromCodePoint(0X1F455),
			Emojicon.fromCodePoint(0X1F454),
			Emojicon.fromCodePoint(0X1F45A),
			Emojicon.fromCodePoint(0X1F457),
			Emojicon.fromCodePoint(0X1F3BD),
			Emojicon.fromCodePoint(0X1F45C),
			Emojicon.fromCodePoint(0X1F197) };

	/**
	 * Neighbouring values need not be consecutive: 0X1F500, 0X1F501 and 0X1F502 are followed by
	 * 0X1F195. No entry can therefore be computed from its index; each must be read from the
	 * array.
	 */
	public static final Emojicon[] DATA3 = {
			Emojicon.fromCodePoint(0X1F500),
			Emojicon.fromCodePoint(0X1F501),
			Emojicon.fromCodePoint(0X1F502),
			Emojicon.fromCodePoint(0X1F195),
			Emojicon.fromCodePoint(0X1F199),
			Emojicon.fromCodePoint(0X1F192),
			Emojicon.fromCodePoint(0X1F193),
			Emojicon.fromCodePoint(0X1F196),
			Emojicon.fromCodePoint(0X1F4F6),
			Emojicon.fromCodePoint(0X1F3A6),
			Emojicon.fromCodePoint(0X1F201),
			Emojicon.fromCodePoint(0X1F22F),
			Emojicon.fromCodePoint(0X1F233),
			Emojicon.fromCodePoint(0X1F235),
			Emojicon.fromCodePoint(0X1F234),
			Emojicon.fromCodePoint(0X1F232),
			Emojicon.fromCodePoint(0X1F250),
			Emojicon.fromCodePoint(0X1F239),
			Emojicon.fromCodePoint(0X1F23A),
			Emojicon.fromCodePoint(0X1F236),
			Emojicon.fromCodePoint(0X1F21A) };

	/**
	 * The contents are shared by reference: a write such as DATA4[i] = other changes the entry for
	 * every reader, because final protects only the field.
	 */
	public static final Emojicon[] DATA4 = {
			Emojicon.fromCodePoint(0X1F6BB),
			Emojicon.fromCodePoint(0X1F6B9),
			Emojicon.fromCodePoint(0X1F6BA),
			Emojicon.fromCodePoint(0X1F6BC),
			Emojicon.fromCodePoint(0X1F6BE),
			Emojicon.fromCodePoint(0X1F6B0),
			Emojicon.fromCodePoint(0X1F6AE),
			Emojicon.fromCodePoint(0X1F17F),
			Emojicon.fromCodePoint(0X1F566),
			Emojicon.fromCodePoint(0X1F6AD),
			Emojicon.fromCodePoint(0X1F237),
			Emojicon.fromCodePoint(0X1F238),
			Emojicon.fromCodePoint(0X1F202),
			Emojicon.fromCodePoint(0X1F565),
			Emojicon.fromCodePoint(0X1F6C2),
			Emojicon.fromCodePoint(0X1F6C4),
			Emojicon.fromCodePoint(0X1F6C5),
			Emojicon.fromCodePoint(0X1F6C3),
			Emojicon.fromCodePoint(0X1F251),
			Emojicon.fromCodePoint(0X1F55A),
			Emojicon.fromCodePoint(0X1F561) };

	/**
	 * This table has 21 entries, with valid indexes 0 to 20; moving a line changes which Emojicon
	 * sits at each later index.
	 */
	public static final Emojicon[] DATA5 = {
			Emojicon.fromCodePoint(0X1F191),
			Emojicon.fromCodePoint(0X1F198),
			Emojicon.fromCodePoint(0X1F194),
			Emojicon.fromCodePoint(0X1F6AB),
			Emojicon.fromCodePoint(0X1F51E),
			Emojicon.fromCodePoint(0X1F4F5),
			Emojicon.fromCodePoint(0X1F6AF),
			Emojicon.fromCodePoint(0X1F6B1),
			Emojicon.fromCodePoint(0X1F6B3),
			Emojicon.fromCodePoint(0X1F6B7),
			Emojicon.fromCodePoint(0X1F6B8),
			Emojicon.fromCodePoint(0X1F554),
			Emojicon.fromCodePoint(0X1F560),
			Emojicon.fromCodePoint(0X1F555),
			Emojicon.fromCodePoint(0X1F556),
			Emojicon.fromCodePoint(0X1F557),
			Emojicon.fromCodePoint(0X1F558),
			Emojicon.fromCodePoint(0X1F49F),
			Emojicon.fromCodePoint(0X1F19A),
			Emojicon.fromCodePoint(0X1F4F3),
			Emojicon.fromCodePoint(0X1F4F4) };

	/**
	 * One table can mix values from distant parts of the range, such as 0X1F170 and 0X1F52F here,
	 * so nothing in the code ties a table to a contiguous block of code points.
	 */
	public static final Emojicon[] DATA6 = {
			Emojicon.fromCodePoint(0X1F170),
			Emojicon.fromCodePoint(0X1F171),
			Emojicon.fromCodePoint(0X1F18E),
			Emojicon.fromCodePoint(0X1F17E),
			Emojicon.fromCodePoint(0X1F4A0),
			Emojicon.fromCodePoint(0X1F559),
			Emojicon.fromCodePoint(0X1F51D),
			Emojicon.fromCodePoint(0X1F564),
			Emojicon.fromCodePoint(0X1F562),
			Emojicon.fromCodePoint(0X1F563),
			Emojicon.fromCodePoint(0X1F4AE),
			Emojicon.fromCodePoint(0X1F4AF),
			Emojicon.fromCodePoint(0X1F55B),
			Emojicon.fromCodePoint(0X1F567),
			Emojicon.fromCodePoint(0X1F550),
			Emojicon.fromCodePoint(0X1F55C),
			Emojicon.fromCodePoint(0X1F551),
			Emojicon.fromCodePoint(0X1F55D),
			Emojicon.fromCodePoint(0X1F552),
			Emojicon.fromCodePoint(0X1F55E),
			Emojicon.fromCodePoint(0X1F52F) };

	/**
	 * This table has only 4 entries, spread over three lines, so code that steps through these
	 * tables must take this shorter last one's size from its length.
	 */
	public static final Emojicon[] DATA7 = { Emojicon.fromCodePoint(0X1F3E7),
			Emojicon.fromCodePoint(0X1F646), Emojicon.fromCodePoint(0X1F645),
			Emojicon.fromCodePoint(0X1F64B) };
}
