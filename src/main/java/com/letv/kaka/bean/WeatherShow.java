/*
 * Holds three integers, real, min and max, plus a picture string named picn.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class WeatherShow implements LetvBaseBean {

	private static final long serialVersionUID = -3736178886347190931L;
	public int real;
	public int min;
	public int max;
	public String picn;

}
