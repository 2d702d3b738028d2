/*
 * Thin wrapper over one Gson instance per object; conversion follows Gson's default field-based
 * mapping.
 */
package com.letv.kaka.utils;

import com.google.gson.Gson;

/**
 * JSON 字符串与对象互转 (字段名即 JSON 的键)
 */
public class JSONUtil<K, V> {

	private final Gson gson = new Gson();

	public V JsonStrToObject(String json, Class<V> clazz) {
		return gson.fromJson(json, clazz);
	}

	public String ObjectToJsonStr(V object) {
		return gson.toJson(object);
	}
}
