package com.renrero.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import java.util.UUID;

/**
 * Stable device ids, kept in the "device_id" preferences once made.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private final Context context;

	public DeviceUuidFactory(Context context) {
		this.context = context;
	}

	/**
	 * A random id made on first use and kept.
	 */
	public UUID getDeviceUuid() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		return UUID.fromString(id);
	}

	/**
	 * The id sent with token requests: made from ANDROID_ID when the device has one, otherwise
	 * the kept random id.
	 */
	public UUID getJpushUUid() {
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (androidId == null) {
			return getDeviceUuid();
		}
		return UUID.nameUUIDFromBytes(androidId.getBytes());
	}
}
