/*
 * Runs one resumable file upload off the main thread and reports its state to the owning
 * UploadJob. doInBackground makes sure the FileJobInfo has an upload id and URL through
 * IUploadInfoObtain, then takes one of two paths. If the file is already on the server, it only
 * submits the video info. Otherwise it streams the rest of the local file as a multipart POST,
 * starting at uploadSize, and submits after a 200 response. Progress moves through
 * publishProgress, onProgressUpdate and uploadInfoChange, and onPostExecute writes the final code
 * into the job info. stopTask clears the run flag that the copy loop checks.
 */
package com.letv.common.upload;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.letv.common.upload.inf.IUploadInfoObtain;
import com.letv.common.upload.util.UploadAppConfigure;
import com.letv.common.upload.util.UploadDebugLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadTask extends AsyncTask<Void, Integer, Integer>  {
	
	public String TAG=getClass().getName();
	
	/**
	 * Set in the constructor and cleared only by stopTask; the copy loop sends no further chunks
	 * once it is false.
	 */
	private boolean mIsAllowRun;
	private UploadJob mUploadJob;
	private FileJobInfo mFileJobInfo;
	private IUploadInfoObtain mUploadInfoObtain;
	/**
	 * mFileJobInfo stays null here and is read from the job only when doInBackground starts.
	 */
	public UploadTask(UploadJob uploadJob) {
		mUploadJob=uploadJob;
		mUploadInfoObtain=uploadJob.mUploadInfoObtain;
		mIsAllowRun=true;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Integer stateResult = null;
		if (mUploadJob != null) {
			mFileJobInfo = mUploadJob.getmFileJobInfo();
			// A missing job info or a zero file size skips all work and ends in the FILE_NOT_FOUND
			// branch further down.
			if (mFileJobInfo != null&&mFileJobInfo.getFsize()!=0) {

				Log.i("upload","1.如果uploadId和uploadUrl为空，则认为是第一次上传，调用初始化接口");
				// A zero uploadId or an empty uploadUrl means no session exists yet.
				// initFileJobInfo fills the same object in place, and complete == 1 then means the
				// server already holds the whole file.
				if (mFileJobInfo.uploadId == 0|| TextUtils.isEmpty(mFileJobInfo.uploadUrl)) {
					if (mUploadInfoObtain != null) {
						Log.i("upload", "initFileJobInfo");
						mUploadInfoObtain.initFileJobInfo(mFileJobInfo);
						if (mFileJobInfo.complete == 1) {
							Log.i("upload", "11111111111");
							mFileJobInfo.setState(UploadState.ALREADY_UPLOAD);
							// Forcing uploadSize to fsize makes the reported progress read as
							// full.
							mFileJobInfo.uploadSize = mFileJobInfo.fsize;
						} else {
							Log.i("upload", "22222222222");
							mFileJobInfo.setState(403);
						}
						Log.i("upload", "33333333333--"+mUploadJob.mFileJobInfo.getProgress());
						mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
					}
				}else if(mFileJobInfo.state<UploadState.ALREADY_UPLOAD){
					if(mFileJobInfo.uploadSize==mFileJobInfo.fsize||mFileJobInfo.complete==1){
						mFileJobInfo.setState(UploadState.ALREADY_UPLOAD);
						mFileJobInfo.uploadSize = mFileJobInfo.fsize;
						mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
					}else{
							mFileJobInfo.setState(403);
							mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo.getProgress());
					}
				}
				// Already-uploaded files skip the transfer. Here any nonzero submit result counts
				// as success.
				if(mFileJobInfo.state==UploadState.ALREADY_UPLOAD){
					int submitResult=0;
					// 提交
					if (mUploadInfoObtain != null) {
						submitResult=mUploadInfoObtain
								.sumbitVideoInfo(mFileJobInfo.id);
					}
					if (submitResult == 0) {
						stateResult = UploadState.SUBMIT_FAIL;
					} else {
						stateResult = UploadState.SUBMIT_SUCCESS;
					}

				}else if(mFileJobInfo.uploadSize<mFileJobInfo.fsize){
					long uploadSize = mFileJobInfo.getUploadSize();
					final long fileSize = mFileJobInfo.getFsize();
					
					UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload begin," +
							"FileJobInfo.UploadSize==" + uploadSize);
					// These pieces frame the multipart body, and the boundary must match the one
					// sent in the Content-Type header.
					final String end = "\r\n";
					final String twoHyphens = "--";
					final String boundary = "*****";
					String filePath = mFileJobInfo.getLocalUrl();
					String url=mFileJobInfo.getUploadUrl();
					FileInputStream fileInputStream = null;
					DataOutputStream dataOutputStream = null;
					HttpURLConnection conn = null;
					try {
						fileInputStream = new FileInputStream(filePath);
						URL myURL = new URL(url);
						conn = (HttpURLConnection) myURL.openConnection();
						conn.setConnectTimeout(UploadAppConfigure.HTTP_TIME_OUT);
						conn.setReadTimeout(UploadAppConfigure.HTTP_TIME_OUT);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setUseCaches(false);
						// Chunked mode sends the body without knowing its length and without
						// buffering it whole. The chunk size equals the read buffer below.
						conn.setChunkedStreamingMode(163840);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setRequestProperty("Content-Type",
								"multipart/form-data" + ";boundary="
										+ boundary);
						conn.connect();
						dataOutputStream = new DataOutputStream(
								conn.getOutputStream());

						dataOutputStream.writeBytes(twoHyphens + boundary
								+ end);
						// The part's filename is the full local path.
						dataOutputStream
								.writeBytes("Content-Disposition: form-data; "
										+ "name=\"uploadedfile\";filename=\""
										+ filePath + "\"" + end);
						dataOutputStream.writeBytes(end);

						/**
						 * 已上传的长度，继续上传
						 */
						fileInputStream.skip(uploadSize);
						// The skip above resumes the stream at uploadSize. For example, with fsize
						// 1,000,000 and uploadSize 327,680, the remaining 672,320 bytes go out as
						// four full 163,840-byte reads plus one read of 16,960 bytes.
						byte[] buffer = new byte[163840];
						long curTimestamp = System.currentTimeMillis();
						int length;
						// The flag is checked again inside the block because stopTask can clear it
						// between the read and the write.
						while ((length = fileInputStream.read(buffer)) != -1&&mIsAllowRun) {
							synchronized (this) {
								if(mIsAllowRun){
									dataOutputStream.write(buffer, 0, length);
									dataOutputStream.flush();
									uploadSize += length;
									mFileJobInfo.setUploadSize(uploadSize);
									// The percentage uses long arithmetic. For example, 327,680 *
									// 100 / 1,000,000 gives 32.
									UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "has upload size=" + uploadSize + "&& progress="+mFileJobInfo.uploadSize*100/mFileJobInfo.fsize);
									long newTimestamp = System.currentTimeMillis();
									// Progress is published at most once per 100 ms. A value of
									// 100 is never published here; the full state is published
									// after the server answers.
									if (newTimestamp - curTimestamp>=100L) {
										UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "publishProgress.....");
										if(mFileJobInfo.getProgress()!=100){
											publishProgress(mFileJobInfo.getProgress());
											curTimestamp = newTimestamp;
										}
									}
								}
							}
						}

						UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload end," +
								"upload size=" + uploadSize + "&& fileSize="+mFileJobInfo.fsize);

						// The closing boundary is written even when the loop was stopped early.
						dataOutputStream.writeBytes(end);
						dataOutputStream.writeBytes(twoHyphens + boundary
								+ twoHyphens + end);
						// Only a complete transfer waits for a response code. A stopped or short
						// transfer reads the response body and ends as SERVER_EXCEPTION.
						if(uploadSize==fileSize){
							int responseCode;
							long start=System.currentTimeMillis();
							Log.i("share", "upload end begin::"+start);
							// getResponseCode finishes the request, so the timing logs around it
							// measure how long the server takes to answer.
							responseCode=conn.getResponseCode();
							if (responseCode == 200) {
								long endThing=System.currentTimeMillis();
								Log.i("share", "upload end end::"+endThing+",end-begin:"+(endThing-start));
								InputStream inputStream = conn.getInputStream();
								String str = streamToString(inputStream);
								long strEnd=System.currentTimeMillis();
								Log.i("share", "upload end strEnd::"+strEnd+",strEnd-begin:"+(strEnd-start)
										+",strEnd-end:"+(strEnd-endThing));
								UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload success....." + "response=" + str);
								// The file is marked uploaded and its progress published before
								// submitting, so the UI shows completion even if the submit then
								// fails.
								mFileJobInfo.setState(UploadState.ALREADY_UPLOAD);
								publishProgress(mFileJobInfo.getProgress());
								int submitResult=0;
								// 提交
								if (mUploadInfoObtain != null) {
									submitResult=mUploadInfoObtain
											.sumbitVideoInfo(mFileJobInfo.id);
								}
								// Unlike the already-uploaded path, only a result of exactly 1
								// counts as success here.
								if (submitResult == 1) {
									UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload submit info ok.....");
									stateResult = UploadState.SUBMIT_SUCCESS;
								} else {
									UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload submit info fail....");
									stateResult = UploadState.SUBMIT_FAIL;
								}

							} else {
								stateResult = UploadState.SERVER_OPEN_FAIL;
							}
						}else{
							UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload fail..." + "response=" + streamToString(conn.getInputStream()));
							stateResult = UploadState.SERVER_EXCEPTION;
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload FileNotFoundException");
						// FileNotFoundException is caught before IOException because it is a
						// subclass; otherwise it would be reported as FILE_IO_EXCEPTION.
						stateResult = UploadState.FILE_NOT_FOUND;
					} catch (MalformedURLException e) {
						e.printStackTrace();
						UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload MalformedURLException");
						// A bad URL is reported the same way as a non-200 response.
						stateResult = UploadState.SERVER_OPEN_FAIL;
					} catch (IOException e) {
						e.printStackTrace();
						UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload IOException");
						stateResult = UploadState.FILE_IO_EXCEPTION;
					} catch (Exception e) {
						e.printStackTrace();
						UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload Exception");
						stateResult = UploadState.SERVER_EXCEPTION;
					} finally {
						// A failure while closing is logged and does not change the earlier result.
						try {
							if (dataOutputStream != null) {
								dataOutputStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
							UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload finally Exception");
						}
						try {
							if (fileInputStream != null) {
								fileInputStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
							UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload finally Exception");
						}
						// The connection is dropped only after both streams are closed.
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			} else {
				stateResult = UploadState.FILE_NOT_FOUND;
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "FileJobInfo is Null or FileJobInfo.Fsize ==0");
			}

		} else {
			stateResult = UploadState.FILE_NOT_FOUND;
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "mUploadJob is null....");
		}

		// This is null when a session exists but the state is not ALREADY_UPLOAD and uploadSize is
		// not below fsize. onPostExecute then only logs.
		return stateResult;
	}

	/**
	 * Reads the whole stream into memory 512 bytes at a time and decodes it with the platform
	 * default charset. A null or empty stream gives "", and an IOException gives a fixed message
	 * instead.
	 */
	private String streamToString(InputStream inputStream) {
		String str = "";
		try {
			if (inputStream != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] bys = new byte[512];
				int len = 0;
				while ((len = inputStream.read(bys)) != -1) {
					baos.write(bys, 0, len);
				}
				byte[] byByteArray = baos.toByteArray();
				baos.close();
				if (byByteArray.length > 0) {
					str = new String(byByteArray);
				}
			}
		} catch (IOException e) {
			str = "upload response stream to string string exception...";
			e.printStackTrace();
		}
		return str;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Runs on the main thread, and values[0] is the progress percentage from publishProgress.
		mUploadJob.uploadInfoChange(values[0]);
		UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "onProgressUpdate progress values::"
				+ values[0]);
	}
	
	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result != null) {
			switch (result) {
			case UploadState.SUBMIT_SUCCESS:
				mFileJobInfo.setState(result);
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
								.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG,
						"upload submit info end....:" +
						mUploadJob.mFileJobInfo.fname);
				break;
			case UploadState.ALREADY_UPLOAD:
				mFileJobInfo.setState(result);
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
								.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload end....:"+
						mUploadJob.mFileJobInfo.fname);
				break;
			case UploadState.FILE_NOT_FOUND:
			case UploadState.SERVER_OPEN_FAIL:
			case UploadState.FILE_IO_EXCEPTION:
			case UploadState.SERVER_EXCEPTION:
			case UploadState.SUBMIT_FAIL:
				mFileJobInfo.setState(result);
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload onpostExeute error..." + result);
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
								.getProgress());
				break;
			case UploadState.UPLOAD_PAUSE:
				mFileJobInfo.setState(result);
				mUploadJob.uploadInfoChange(mUploadJob.mFileJobInfo
						.getProgress());
				UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload pause....:"+
						mUploadJob.mFileJobInfo.fname);
				break;
			// Codes not listed, such as SUBMIT_FAIL's neighbours defined elsewhere, leave the
			// state unchanged.
			default:
				break;
			}
		} else {
			UploadDebugLog.log(UploadAppConfigure.UPLOAD_LOG_TAG, "upload onpostExeute return null.....");
		}

	}
	 /**
	  * cancel(true) may interrupt the worker thread. The cleared flag stops the copy loop after
	  * the chunk it is currently writing.
	  */
	 public void stopTask(){
		 cancel(true);
		 mIsAllowRun=false;
	 }
}
