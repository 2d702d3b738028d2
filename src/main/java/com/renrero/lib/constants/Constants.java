package com.renrero.lib.constants;

/**
 * Constants data for the sdk.
 */
public final class Constants {
	
	/**
	 * Toast Mode.
	 */
	public static final int TOAST = 0;
	/**
	 * Dialog Mode.
	 */
	public static final int DIALOG = 1;
	
	/**
	 * Version Code.
	 */
	private static final int VERSION_CODE = 100;
	/**
	 * Version Name.
	 */
	private static final String VERSION_NAME = "1.0";
	
	/**
	 * Debug enabled flag.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * enable http debug.
	 */
	public static boolean HTTP_DEBUG = false;
	
	/**
	 * Gets the current version code.
	 * @return the version code
	 */
	public static int getVersionCode() {
		// Private constant exposed only through this getter.
		return VERSION_CODE;
	}
	
	/**
	 * Gets the current version name.
	 * @return the version name
	 */
	public static String getVersionName() {
		return VERSION_NAME;
	}
	
}
