/*
 * Upload constants: the query path, byte sizes used when sampling files for FileID and when
 * chunking uploads, the default thread count, and HTTP timeouts in milliseconds.
 */
package com.letv.kaka.upload;

public class Configuration {

	public static final String URI = "/uss/query?";
	public static final int EACH_CHIP_SIZE = 256 * 256; 
	public static final long CHIPLINE = 512 * 1024;
	public static final int BUFFER_SIZE = 1024 * 512;
	public static final long DEFAULT_CHIP_SIZE = 1 * 1024 * 1024;
	public static final int DEFAULT_THREAD_NUM = 1;
	public static final int BLOCK_COUNTER = 8;
	public static final int CONNECTTIMEOUT = 10000;
	public static final int RESPONSETIMEOUT = 10000;
}
