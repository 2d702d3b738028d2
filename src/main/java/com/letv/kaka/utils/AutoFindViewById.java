package com.letv.kaka.utils;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 为带 @FindViewByID 的字段找到对应的 View
 */
public class AutoFindViewById {

	/**
	 * Only the activity's own class is scanned, after setContentView; an id missing from the
	 * layout leaves its field null.
	 */
	public static void autoFindViewByID(Activity activity) throws IllegalArgumentException, IllegalAccessException {
		for (Field field : activity.getClass().getDeclaredFields()) {
			FindViewByID annotation = field.getAnnotation(FindViewByID.class);
			if (annotation != null) {
				field.setAccessible(true);
				field.set(activity, activity.findViewById(annotation.id()));
			}
		}
	}
}
