/*
 * Enumerates the filter types, from TP_NORMAL through FILTER_TYPE_ZUHE_MV.
 */
package com.letv.component.effect;

public enum FilterType {
	TP_NORMAL,
	TP_BLACK_WHITE,
	TP_FILL_LIGHT,
	TP_WARMMER,
	TP_OLD_MOVIE,
	TP_CLASSIC,
	TP_VIGNETTE,
	TP_DEEP,
	TP_UFO,
	TP_LOOKUP_AMATORKA,
	TP_LOOKUP_MISS_ETIKATE,
	FILTER_TYPE_ZUHE_MV
}
