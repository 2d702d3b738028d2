/* Stand-in for AMap's location SDK's AMapLocation: a fix; its extras carry the address as "desc". */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(String provider) {
		super(provider);
	}
}
