package com.letv.kaka.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件读写、拷贝。delFile 取自上传库的 FileUtil。
 */
public class FileUtil extends com.letv.common.upload.util.FileUtil {

	/**
	 * 上传出错记录所在文件
	 */
	private static final String ERROR_LOG = ResInfo2DBUtil.appFolder + "/exception/upload.log";

	/**
	 * 读出整个文本文件(UTF-8)，文件不存在或读失败时为 null
	 */
	public static String readFileContent(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 把内容写成 dir/name，已有文件被覆盖
	 */
	public static boolean newFile(String dir, String name, String content) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(to);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			copyStream(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 文件内容的 MD5(小写十六进制)，文件不存在或读失败时为 null
	 */
	public static String getFileMD5(File file) {
		return md5(file, 0);
	}

	/**
	 * 文件从 offset 起到末尾的内容的 MD5(小写十六进制)，读失败时为 null
	 */
	static String md5(File file, long offset) {
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			in.skip(offset);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 记一条上传错误：错误名与错误码
	 */
	public static void writeInFile(String name, int code) {
		appendLog(name + ":" + code);
	}

	/**
	 * 记一条上传错误：错误名与说明
	 */
	public static void writeInFile1(String name, String content) {
		appendLog(name + ":" + content);
	}

	private static synchronized void appendLog(String line) {
		File file = new File(ERROR_LOG);
		file.getParentFile().mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(writer);
		}
	}

	/**
	 * 把 assets/assetDir 下的文件(不含子目录)拷到 destDir
	 */
	public static void copyAssetsFile(Context context, String assetDir, String destDir) {
		AssetManager assets = context.getAssets();
		try {
			String[] names = assets.list(assetDir);
			if (names == null) {
				return;
			}
			new File(destDir).mkdirs();
			for (String name : names) {
				String path = assetDir + "/" + name;
				if (isAssetDir(assets, path)) {
					continue;
				}
				copyAsset(assets, path, new File(destDir, name));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把 assets/assetDir 整个目录拷到 destDir 下，保留目录名，如 resources 拷成 destDir/resources
	 */
	public static void copyAssetsDir(Context context, String assetDir, String destDir) {
		AssetManager assets = context.getAssets();
		String name = assetDir.substring(assetDir.lastIndexOf('/') + 1);
		File target = new File(destDir, name);
		try {
			if (isAssetDir(assets, assetDir)) {
				target.mkdirs();
				for (String child : assets.list(assetDir)) {
					copyAssetsDir(context, assetDir + "/" + child, target.getPath());
				}
			} else {
				copyAsset(assets, assetDir, target);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isAssetDir(AssetManager assets, String path) throws IOException {
		String[] children = assets.list(path);
		return children != null && children.length > 0;
	}

	private static void copyAsset(AssetManager assets, String path, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assets.open(path);
			out = new FileOutputStream(target);
			copyStream(in, out);
		} finally {
			close(in);
			close(out);
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
