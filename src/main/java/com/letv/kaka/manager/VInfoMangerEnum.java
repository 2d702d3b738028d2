/*
 * Declares six enum constants with no fields or methods, so callers can tell them apart only by
 * identity or ordinal.
 */
package com.letv.kaka.manager;

public enum VInfoMangerEnum {

	FROM_HOME,FROM_DRAFT,ACT_DEL_VIDEO,ACT_DEL_HOME_VIDEO_OBSERVER,ACT_DEL_SHARE_OBSERVER,ACT_RE_UPLOAD;
	
	
}
