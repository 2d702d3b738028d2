/*
 * Storage contract for upload jobs: callers save, change and delete FileJobInfo records through
 * it, and initUploadQueue rebuilds stored jobs as lists grouped under string keys.
 */
package com.letv.common.upload.db;

import com.letv.common.upload.FileJobInfo;
import com.letv.common.upload.UploadJob;

import java.util.ArrayList;
import java.util.HashMap;

public interface IUploadProvider {
    // file job info
    int insertOrUpdateInfo(FileJobInfo info);

    int updateFileJobAtt(String updateAtt, String updateValue);

    int updateFileJobState(String url, int state);

    int delFileJobByID(String id);

    int delFileJobByID(String url, String uid);

    int delFileJob(FileJobInfo info);

    HashMap<String, ArrayList<UploadJob>> initUploadQueue();
}
