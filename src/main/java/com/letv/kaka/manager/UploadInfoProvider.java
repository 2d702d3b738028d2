/*
 * Storage provider for the upload framework: it hands out empty queues, saves job info through
 * FileJobInfoBusiness, and its update and delete operations return 0 without touching storage.
 */
package com.letv.kaka.manager;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.UploadConstant;
import com.letv.common.upload.UploadJob;
import com.letv.common.upload.db.IUploadProvider;
import com.letv.kaka.db.business.FileJobInfoBusiness;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadInfoProvider implements IUploadProvider {


	/**
	 * Builds a fresh map on every call, holding three empty lists under the uploading, waiting and
	 * complete keys; no saved jobs are loaded into it.
	 */
	@Override
	public HashMap<String, ArrayList<UploadJob>> initUploadQueue() {
		HashMap<String, ArrayList<UploadJob>> uploadQueue = new HashMap<String, ArrayList<UploadJob>>();
		uploadQueue.put(UploadConstant.UPLOADING_QUEUE_KEY,
				new ArrayList<UploadJob>());
		uploadQueue.put(UploadConstant.WAIT_QUEUE_KEY,
				new ArrayList<UploadJob>());
		uploadQueue.put(UploadConstant.COMPLETE_QUEUE_KEY,
                new ArrayList<UploadJob>());
		return uploadQueue;
	}

	@Override
	public int insertOrUpdateInfo(FileJobInfo latest) {
		// Returns whatever count FileJobInfoBusiness.insertOrUpdate reports.
		int size = FileJobInfoBusiness.insertOrUpdate(latest);
		return size;
	}

	/**
	 * It and the other overrides below return 0 without reading or changing any job.
	 */
	@Override
	public int updateFileJobAtt(String fieldName, String column) {
		return 0;
	}

	@Override
	public int updateFileJobState(String sid, int newState) {
		return 0;
	}

	@Override
	public int delFileJobByID(String key, String sid) {
		return 0;
	}

	@Override
	public int delFileJobByID(String sid) {
		return 0;
	}

	@Override
	public int delFileJob(FileJobInfo job) {
		return 0;
	}
	

}
