/*
 * Shared names for the upload database: the file name and version used by UploadDBHelper, the
 * content URI authority, and the table and column names of the job table. DATABASE_NAME is not
 * final because UploadDBHelper's static block may prefix it with a directory before the helper is
 * built.
 */
package com.letv.common.upload.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class UploadProviderMetaData {
    /**
     * Mutable, and read by the UploadDBHelper constructor, so any change must happen before the
     * first getInstance call.
     */
    public static String DATABASE_NAME = "letv.upload.db";
    /**
     * Passed to UploadDBHelper; raising it triggers that helper's empty onUpgrade.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String AUTHORIY = "com.letv.common.upload";

    /**
     * Also inherits the BaseColumns constants for _id and _count, but the table created by
     * UploadDBHelper uses its own id column as the key.
     */
    public static final class UploadJobTBMetaData implements BaseColumns {
        public static final String TABLE_NAME = "file_job_info_tb";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORIY + "/" + TABLE_NAME);

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.letv.common.fileJobInfo";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/com.letv.common.fileJobInfo";
        /**
         * BaseDao maps columns to fields by exact name, so each of these strings must equal a
         * bean's field name for reads to fill that field.
         */
        public static final String ID = "id";
        public static final String LOCAL_URL = "localUrl";
        public static final String STATE = "state";
        public static final String LOGIN_ID = "loginId";
        public static final String PIC_URL = "picUrl";
        public static final String UID = "uid";
        public static final String FNAME = "fname";
        public static final String FSIZE = "fsize";
        public static final String MD5 = "md5";
        public static final String MD5L = "md5L";
        public static final String COMPLETE = "complete";
        public static final String DUPLICATE = "duplicate";
        public static final String NODE_ID = "nodeId";
        public static final String PROGRESS_URL = "progressUrl";
        public static final String TOKEN = "token";
        public static final String UPLOAD_SERVER = "uploadServer";
        public static final String UPLOAD_SIZE = "uploadSize";
        public static final String UPLOAD_ID = "uploadId";
        public static final String UPLOAD_URL = "uploadUrl";
        public static final String TAG = "tag";
        public static final String SHARE = "share";
        public static final String WEIGHT = "weight";
    }// end UploadJobTBMetaData

}
