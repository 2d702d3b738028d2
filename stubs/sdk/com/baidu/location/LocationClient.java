/*
 * Stand-in for Baidu's location SDK's LocationClient. start() and requestLocation() answer each
 * registered listener on the main thread with one fix taken from the system property
 * "sdk.location" ("latitude,longitude,address"; default a point in Beijing). Set to "none", the
 * fix has no address and lies at 0,0, as a failed fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String[] fix = System.getProperty("sdk.location", "39.9087,116.3975,北京市东城区东长安街").split(",", 3);
		final BDLocation location = fix.length < 3 ? new BDLocation(0, 0, null)
				: new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix[2]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
		return 0;
	}
}
