/*
 * Deletes a single regular file by path and reports whether it was removed.
 */
package com.letv.common.upload.util;

import java.io.File;

public class FileUtil {


	/**
	 * 删除单个文件
	 * @param   filePath    被删除文件的文件名
	 * @return 文件删除成功返回true，否则返回false
	 */
	public static boolean delFile(String filePath) {
		// Stays false for a directory, a missing path or a failed delete; any exception is printed
		// and also yields false.
		boolean flag = false;
		try {
		    File file = new File(filePath);
		    // 路径为文件且不为空则进行删除
		    if (file.isDirectory()) {
		    	return flag;
		    }
		    if (!file.exists()) {
		    	return flag;
		    }
		    flag = file.delete();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
