/*
 * Static HTTP helpers for chunked upload. doGet returns a response body as text. doPOST sends a
 * byte array as one chunk. doPOSTReal streams one chunk of a file straight from disk, reports
 * progress, and parses the JSON reply into the static code and json fields. While doPOSTReal
 * transfers, its connection is kept in hcMap under the source path, so other code can reach it.
 * All static state is shared across every call.
 */
package com.letv.kaka.upload;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpOpt {

	/**
	 * code and json hold the last response parsed by doPOSTReal (-1 and null after a failed call)
	 * and are shared by all callers.
	 */
	public static int code = -1;
	public static JSONObject json = null;
	/**
	 * Holds at most one connection per source path; a later doPOSTReal for the same path replaces
	 * the entry, and its finally block removes it.
	 */
	public static Map<String, HttpURLConnection> hcMap = new HashMap<String, HttpURLConnection>();
	
	/**
	 * Receives the bytes of the current chunk sent so far, called after each buffer is written.
	 */
	public interface UploadedData {
		public void uploadedData(long data);
	}
	
	/**
	 * @throws IOException 
	 * @Title: doGet 
	 * @Description: 通用Get方法 
	 * @param sUrl 需要访问的Url
	 * @return String 访问URL后得到的字符串
	 * @throw NullPointerException 如果果输入的URL为null或为空字符串，抛出此异常
	 */
	public static String doGet(String sUrl) throws NullPointerException, IOException{
		StringBuilder content = new StringBuilder();
		HttpURLConnection httpURLConn = null;
		URL u; 
		InputStream in = null;
		BufferedReader bd = null;		
		// An empty URL throws; any failure during the request itself makes the method return null
		// instead, though a failing close in finally can still throw.
		if (sUrl == null || sUrl.equals(""))
			throw new NullPointerException("url is not set");
		
		try {
			u = new URL(sUrl);
			httpURLConn = (HttpURLConnection) u.openConnection();
			httpURLConn.setDoOutput(false);
			httpURLConn.setRequestMethod("GET");
			httpURLConn.setRequestProperty("User-Agent", "Android Upload");
			httpURLConn.setConnectTimeout(Configuration.CONNECTTIMEOUT);
			httpURLConn.setReadTimeout(Configuration.RESPONSETIMEOUT);
			httpURLConn.connect();

			in = httpURLConn.getInputStream();
			bd = new BufferedReader(new InputStreamReader(in));
			String str = "";
			// readLine drops line breaks, so the returned body is all lines joined with no
			// separators.
			while ((str = bd.readLine()) != null) {
				content.append(str);
			}							
		} 
		catch (Exception e) {			
			e.printStackTrace();
			content = null;
		} 
		finally {
			if (bd != null) {
				bd.close();
			}
			if (in != null) {
				in.close();
			}
			if (httpURLConn != null){
				httpURLConn.disconnect();
			}
		}	
		
		
		return content == null ? null : content.toString();	
	}
	
	/**
	 * @throws IOException 
	 * @Title: doPOST 
	 * @Description: 上传文件
	 * @param sUrl 需要访问的Url
	 * @return String 访问URL后得到的字符串
	 * @throw NullPointerException 如果果输入的URL为null或为空字符串，抛出此异常
	 */	
	public static String doPOST(String sUrl, byte[] buf, long filechip, long nbegin, long nend) throws NullPointerException, IOException{
		StringBuilder content = new StringBuilder();
		HttpURLConnection httpURLConn = null;
		URL u; 
		InputStream in = null;
		BufferedReader bd = null;
		OutputStream outStrm = null;
		if (sUrl == null || sUrl.equals(""))
			throw new NullPointerException("url is not set");
		
		// The parameters are appended with '&', so sUrl must already contain a query part, for
		// example ending in Configuration.URI.
		StringBuilder furl = new StringBuilder(sUrl);		
		furl.append("&chip="+String.valueOf(filechip));
		furl.append("&fstart="+String.valueOf(nbegin));
		furl.append("&fstop="+String.valueOf(nend));
		
		try {
			u = new URL(furl.toString());
			httpURLConn = (HttpURLConnection) u.openConnection();
			httpURLConn.setDoOutput(true);
			httpURLConn.setRequestMethod("POST");
			httpURLConn.setRequestProperty("User-Agent", "Android Upload");
			httpURLConn.setConnectTimeout(Configuration.CONNECTTIMEOUT);
			httpURLConn.setReadTimeout(Configuration.RESPONSETIMEOUT);
			httpURLConn.setRequestProperty("Content-Type", "application/octet-stream");
			// The whole array is sent as the body, so its length is the declared content length.
			httpURLConn.setRequestProperty("Content-Length", String.valueOf(buf.length));
			httpURLConn.setRequestProperty("Accept", "*/*");
			httpURLConn.connect();			
			outStrm = httpURLConn.getOutputStream();
			outStrm.write(buf);
			outStrm.flush();
			outStrm.close();
			outStrm = null;					
			
			in = httpURLConn.getInputStream();
			bd = new BufferedReader(new InputStreamReader(in));
			String str = "";
			while ((str = bd.readLine()) != null) {
				content.append(str);
			}							
		} 
		catch (Exception e) {			
			e.printStackTrace();
			content = null;
		} 
		finally {
			if (bd != null) {
				bd.close();
			}
			if (in != null) {
				in.close();
			}
			if (outStrm != null){
				outStrm.close();
			}
			if (httpURLConn != null){
				httpURLConn.disconnect();
			}
		}	
		
		
		return content == null ? null : content.toString();	
	}	
	
	/**
	 * @throws IOException 
	 * @Title: doPOSTReal 
	 * @Description: 上传真实
	 * @param url
	 * @param sourcePath
	 * @param chip_num
	 * @param chip_size
	 * @param file_size
	 * @param mUploadedData
	 * @param uniqueIdentification
	 * @return String 
	 */
	public static String doPOSTReal(String url, String sourcePath, long chip_num, 
			                       long chip_size, long file_size, UploadedData mUploadedData, String uniqueIdentification) throws NullPointerException, IOException{		
		
		if (url == null || url.equals(""))
			throw new NullPointerException("url is not set");

		// The file is opened and the URL is built before the try block, so errors there reach the
		// caller instead of giving a null result.
		String encoding = System.getProperty("file.encoding");	
		final File f = new File(new String(sourcePath.getBytes("UTF-8"), encoding));
		RandomAccessFile raf = new RandomAccessFile(f, "r");		
		long nend,nbegin;
		// chip_num counts from 1. With chip_size 1,048,576, file_size 2,500,000 and chip_num 3,
		// nend is capped at 2,500,000 and nbegin is 2,097,152. That gives nsize 402,848, and fstop
		// becomes the inclusive 2,499,999.
		if (chip_num * chip_size > file_size){
			nend = file_size;
		}else{
			nend = chip_num * chip_size;
		}

		nbegin = chip_size * (chip_num - 1);
		// The cast assumes a chunk fits in an int.
		int nsize = (int) (nend - nbegin);
		nend = nend - 1;

		StringBuilder furl = new StringBuilder(url);		
		furl.append("&chip=" + String.valueOf(chip_num));
		furl.append("&fstart=" + String.valueOf(nbegin));
		furl.append("&fstop=" + String.valueOf(nend));

		HttpURLConnection httpURLConn = null;		
		StringBuilder content = new StringBuilder();
		InputStream in = null;
		BufferedReader bd = null;
		OutputStream outStrm = null;
		URL u; 
		u = new URL(furl.toString());
		Log.i("newLoad", "upload--->request:" + furl);
		httpURLConn = (HttpURLConnection) u.openConnection();			
		// keep the connection by file path
		if(hcMap.containsKey(sourcePath)){
			hcMap.remove(sourcePath);
		}
		hcMap.put(sourcePath,httpURLConn);
		Log.i("newLoad", "hcMap.put(" + sourcePath + ", httpURLConn)");

		try {
			httpURLConn.setDoOutput(true);
			httpURLConn.setRequestMethod("POST");
			httpURLConn.setRequestProperty("User-Agent", "Android Upload");
			httpURLConn.setConnectTimeout(Configuration.CONNECTTIMEOUT);
			httpURLConn.setReadTimeout(Configuration.RESPONSETIMEOUT);
			httpURLConn.setRequestProperty("Content-Type", "application/octet-stream");
			httpURLConn.setRequestProperty("Content-Length", String.valueOf(nsize));
			httpURLConn.setRequestProperty("Accept", "*/*");
			httpURLConn.connect();			
			outStrm = httpURLConn.getOutputStream();
			byte[] buf = new byte[1024];
			int counter = 0;
			raf.seek(nbegin);
			// Streams the range in 1 KB pieces from nbegin, stopping at nsize bytes or at the end
			// of the file.
			while (counter < nsize) {
				int iRet = raf.read(buf);
				if (iRet > 0) {
					outStrm.write(buf, 0, iRet);
				} else {
					break;
				}
				counter += iRet;
				mUploadedData.uploadedData(counter);
			}	
			outStrm.flush();
			outStrm.close();
			outStrm = null;	
			raf.close();
			
			in = httpURLConn.getInputStream();
			bd = new BufferedReader(new InputStreamReader(in));
			String str = "";
			while ((str = bd.readLine()) != null) {
				content.append(str);
			}		
			Log.i("newLoad", "upload--->response:" + content.toString());
			// The reply must be JSON; optInt gives 0 when "code" is absent, and a parse failure
			// falls into the catch below.
			json = new JSONObject(content.toString());
			code = json.optInt("code");
			if (in != null) {
				in.close();
			}
		} 
		catch (Throwable e) {			
			Log.e("newLoad", "upload--->failed", e);
			code = -1;
			json = null;
			content = null;
		}
		finally {
			raf.close();
			if (bd != null) {
				bd.close();
			}
			if (in != null) {
				in.close();
			}
			if (outStrm != null){
				outStrm.close();
			}
			if (httpURLConn != null){
				httpURLConn.disconnect();				
			}
			// Removing the entry here means hcMap holds the connection only while this transfer
			// runs.
			if(sourcePath !=null && hcMap.containsKey(sourcePath)){
				hcMap.remove(sourcePath);
				Log.i("newLoad", "hcMap.remove(" + sourcePath + ")");
			}
		}		
		
		return content == null ? null : content.toString();	
	}
}
