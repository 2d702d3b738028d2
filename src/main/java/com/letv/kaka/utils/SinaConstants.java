/*
 * Holds one constant: the Weibo endpoint for a user's JSON profile.
 */
package com.letv.kaka.utils;

public interface SinaConstants {

	public static final String USER_INFO = "https://api.weibo.com/2/users/show.json";
}
