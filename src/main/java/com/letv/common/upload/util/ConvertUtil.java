/*
 * Builds Android ContentValues from any object by reflection. Each declared field holding a
 * String, Integer or Long is copied under the field's own name, and each copied value is logged.
 */
package com.letv.common.upload.util;

import android.content.ContentValues;

import java.lang.reflect.Field;

public class ConvertUtil {

	/**
	 * ContentValues convert from Object
	 * @param obj
	 * @return
	 */
	public static ContentValues convertBean2CV(Object obj) {
		ContentValues cv = new ContentValues();
		// getDeclaredFields returns only the object's own class fields, so inherited fields are
		// never copied.
		Field fields[] = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			String name = field.getName();
			if("serialVersionUID".equals(name))
				continue;
			//主键不处理
			if("_id".equals(name)){
				// Skipping _id means the returned values never carry a primary key column.
				continue;
			}
			try {
				// A null value is left out, so its key is absent rather than stored as null; other
				// types, such as Boolean, are only logged and then dropped.
				Object objValue = field.get(obj);
				// We don't handle with the blob
				if (objValue == null)
					continue;
				else if (objValue instanceof String) {
					String value = (String) objValue;
					cv.put(name, value);
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,"convertBean2CV value is String; name==" + name+ "/value==" + value);
				} else if (objValue instanceof Integer) {
					int value = ((Integer) objValue).intValue();
					cv.put(name, value);
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,"convertBean2CV value is int; name==" + name+ "/value==" + value);
				}
				else if (objValue instanceof Long) {
					long value = ((Long) objValue).longValue();
					cv.put(name, value);
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,"convertBean2CV value is long; name==" + name+ "/value==" + value);
				} else
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,"convertBean2CV case is not enough; name==" + name
							+ "/value==" + objValue);
			} catch (Exception e) {
				// A field that cannot be read is logged and skipped, and the loop goes on with the
				// remaining fields.
				e.printStackTrace();
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,"ContentValues exception:" + e.getMessage());
			}
		}
		return cv;
	}
}
