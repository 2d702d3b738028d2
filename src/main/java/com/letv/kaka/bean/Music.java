/*
 * Serializable record for one music file: id, md5, type, two names and file URL.
 */
package com.letv.kaka.bean;

import java.io.Serializable;

public class Music implements Serializable {
	public long id;
	public String md5;
	public String type;
	public String musicName;
	public String enName;
	public String fileUrl;
}
