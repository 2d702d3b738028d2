/*
 * Stand-in for AMap's location SDK's LocationManagerProxy (the older AMap API). A request is
 * answered once, on the main thread, with a fix taken from the system property "sdk.location"
 * ("latitude,longitude,address"; default a point in Beijing), the address in the extras as
 * "desc". Set to "none", no fix comes.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String[] fix = System.getProperty("sdk.location", "39.9087,116.3975,北京市东城区东长安街").split(",", 3);
		if (fix.length < 3) {
			return;
		}
		final AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(fix[0]));
		location.setLongitude(Double.parseDouble(fix[1]));
		Bundle extras = new Bundle();
		extras.putString("desc", fix[2]);
		location.setExtras(extras);
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
