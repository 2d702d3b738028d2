/*
 * Buffers upload-state records as comma-terminated JSON objects in result.txt under the external
 * storage upload folder, then sends them to the server as one JSON array. writeInFile appends one
 * record per call until the file passes 5 KB. The next call instead reads the whole file, wraps it
 * in brackets and hands it, with the current state, to an upload request. uploadRecordNow does the
 * same wrapping on demand, with no state attached. Both methods are static synchronized, so they
 * lock on the class and never interleave their file access.
 */
package com.letv.kaka.utils;

import android.os.Environment;
import android.util.Log;

import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.UploadState;
import com.letv.kaka.http.request.HttpUploadStatusRequest;

import java.io.File;
import java.io.FileOutputStream;

public class UploadResultUtil {
	
	/**
	 * Shared serializer that turns each UploadState into the JSON text written to the file.
	 */
	static private JSONUtil<String, UploadState> jsonUtil = new JSONUtil<String, UploadState>();
	
	static public String dPath = Environment.getExternalStorageDirectory() + "/upload/" ;
	static public synchronized void  writeInFile(UploadState us) {
		// 1）如果result文件不存在，则新创一个
		// 2）判断result文件的size是否超过5kb，如果超过，则上报统计数据
		UploadState uploadState = us;
		String title = uploadState.title;
		String param = uploadState.params;
		// Swaps title and params in place on the caller's own object before it is written or sent.
		uploadState.title = param;
		uploadState.params = title;
		uploadState.networkType = HttpUtils.getNetTypeInString(LepaiApplication.getContext());
		File dFile = new File(dPath);
		if (!dFile.exists()) {
			dFile.mkdirs();
		}
        File file = new File(dPath + "result.txt");
		try { 
			// Past 5*1024 = 5120 bytes the current record is sent along with the file contents
			// instead of being appended.
			if ( file.exists() && file.length() > 5*1024 ) {
				String result = FileUtil.readFileContent(file.getAbsolutePath());
				Log.i("needupload", "true" + result);
				int index = result.lastIndexOf(",");
				char ch = result.charAt(0);
				Log.i("needupload", "--------------" + ch);
				// Each record ends with a comma, so cutting at the last comma drops the trailing
				// separator. For example, "{a},{b}," becomes "{a},{b}" and then "[{a},{b}]". An
				// empty file makes charAt(0) throw, and the catch below only prints that.
				result = result.substring(0, index);
				result.trim();
				result = new String(("[").getBytes(),"UTF-8")+result+new String(("]").getBytes(),"UTF-8");
				Log.i("needupload", "--->" + result);
				new HttpUploadStatusRequest(LepaiApplication.getContext(), null, result, uploadState).execute();
			} else {
				FileOutputStream out = new FileOutputStream(file, true);
				try {
					String result = jsonUtil.ObjectToJsonStr(uploadState);
					// The trailing comma is what lets the send path join the stored records into
					// an array.
					result = result+",";
					String newresult = new String(result.getBytes(),"UTF-8");
					out.write(newresult.getBytes());
					out.flush();
				} finally {
					out.close();
				}
			}
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	static public synchronized void uploadRecordNow() {
		try { 
			String dPath = Environment.getExternalStorageDirectory() + "/upload/" ;
			File dFile = new File(dPath);
			if (!dFile.exists()) {
				dFile.mkdirs();
			}
	        File file = new File(dPath + "result.txt");
			String result = FileUtil.readFileContent(file.getAbsolutePath());
			int index = result.lastIndexOf(",");
            char ch = result.charAt(0);
			Log.i("needupload", "--------------" + ch);
			result = result.substring(0, index);
			result.trim(); 
			result = new String(("[").getBytes(),"UTF-8")+result+new String(("]").getBytes(),"UTF-8");
			new HttpUploadStatusRequest(LepaiApplication.getContext(), null, result,null).execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
