package com.letv.android.client.appdownload.utils;

/**
 * 与 com.letv.component.utils.StringUtils 相同
 */
public class StringUtils extends com.letv.component.utils.StringUtils {
}
