/*
 * Computes a SHA-1 identifier for a local file and carries it with the file's name and size. Files
 * up to CHIPLINE bytes are hashed whole. Larger files are sampled at BLOCK_COUNTER evenly spaced
 * offsets, about EACH_CHIP_SIZE bytes from each, and the file length is then added to the hash.
 * Instances can only be built by calc.
 */
package com.letv.kaka.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileID {

	private String name = null;
	private String id = null;
	private long size = -1;
	private static String encoding;
	/**
	 * 将二进制转换成16进制
	 * @param b
	 * @return
	 */
	public static String byte2hex(byte[] b) {
		// Each byte is masked to 0..255 and written as two lowercase hex digits, zero-padded, so
		// 0x0A gives "0a" and a 20-byte SHA-1 digest gives 40 characters.
		StringBuilder sb = new StringBuilder("");  
		String stmp = "";  
		for (int n = 0; n < b.length; n++) {  
		stmp = Integer.toHexString(b[n] & 0xFF);  
		sb.append((stmp .length() == 1) ? "0" + stmp : stmp);  
		}  
		return sb.toString().trim(); 	
	}
	/**
	 * @throws NoSuchAlgorithmException 
	 * @throws IOException 
	 * @Title: calc 
	 * @Description: 文件的唯一id计算 
	 * @param sourcePath
	 * @return FileID
	 */
	public static FileID calc(String sourcePath) throws IOException, FileNotFoundException, NoSuchAlgorithmException{
		FileID fileid = null;
		encoding = System.getProperty("file.encoding");
		FileInputStream in = null;
		// The path's UTF-8 bytes are decoded again with the platform default encoding before the
		// file is opened.
		File file = new File(new String(sourcePath.getBytes("UTF-8"), encoding));
		RandomAccessFile raf = null;		
		// A missing file or an empty path gives a null result instead of an exception.
		if (!file.exists() || sourcePath == null || sourcePath.equals(""))
			return fileid;				
		
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			if (file.length() > Configuration.CHIPLINE) {
				raf = new RandomAccessFile(file, "r");
				byte[] buf = new byte[Configuration.EACH_CHIP_SIZE];				
				long len = 0;
				int readLength = 0;
				long seek = 0;
				// The block length is rounded up; for a file of 1,000,001 bytes, len is 125,001
				// and the eighth sample starts at 875,007.
				if (file.length() % 8 == 0){
					len = file.length() / Configuration.BLOCK_COUNTER;
				}
				else{
					len = file.length() / Configuration.BLOCK_COUNTER + 1;
				}
				
				for (int i = 0; i < Configuration.BLOCK_COUNTER; i++){	
					seek = i * len;
					raf.seek(seek);					
					readLength = 0;
					// Keeps reading until at least EACH_CHIP_SIZE bytes from this offset are
					// hashed or the end of the file is reached, so the last samples can be
					// shorter.
					while (readLength < Configuration.EACH_CHIP_SIZE) {
						int iRet = raf.read(buf);
						if (iRet > 0) {
							digest.update(buf, 0, iRet);
						} else {
							break;
						}
						readLength += iRet;
					}
				}
				// The length is hashed as decimal ASCII digits, so two large files with the same
				// sampled bytes but different sizes get different ids.
				digest.update(String.valueOf(file.length()).getBytes());
				
			} else {
				in = new FileInputStream(file);			
				byte[] buf = new byte[Configuration.BUFFER_SIZE];
				int readLength = 0;
				while (readLength < file.length()) {
					int iRet = in.read(buf);
					if (iRet > 0) {
						digest.update(buf, 0, iRet);
					} else {
						break;
					}
					readLength += iRet;
				}
			}			

			String id = byte2hex(digest.digest());
			fileid = new FileID();
			fileid.setName(file.getName());
			fileid.setSize(file.length());
			fileid.setId(id);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (raf != null) {
				raf.close();
			}
		}
		return fileid;
	}

	private FileID() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
