/*
 * Stores and reads video records in the VideoInfo SQLite table. Records can be looked up by id, by
 * id with origin, or by vid, and lists can be built per origin or as a user's drafts. Every method
 * gets the shared database instance, runs one statement, and closes the instance in finally, so
 * combined operations open and close it several times. The two upsert paths differ: insertOrUpdate
 * checks id together with origin, saveOrUpdate checks id only, and both then update by id alone.
 * Errors are logged and turned into defaults such as false, null, 0 or an empty list.
 */
package com.letv.kaka.db.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.letv.component.core.database.LetvDatebase;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoBuiness {

	private static final String TAG = "VideoInfoBuiness";

	/**
	 * Unlike the share table's counter, this one returns 0 on failure as well as for an empty
	 * table, so callers cannot tell the two apart.
	 */
	public static int getCountInTable() {
		Cursor c = null;
		int count = 0;
		try {
			String sql = "select * from VideoInfo";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			c = db.rawQuery(sql, null);
			if (c != null) {
				count = c.getCount();
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "getCountInTable():Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return count;
	}

	/**
	 * 根据视频id和源判断视频是否存在
	 * @param id
	 * @param origin
	 */
	public static boolean isExists(String id, int origin) {
		VideoInfo video = query(id, origin);
		return video != null;
	}

	/**
	 * 根据视频id和源判断视频是否存在 若记录不存在,插入数据 若之前存在记录，则更新视频相关的字段
	 * @param video
	 */
	public static Boolean insertOrUpdate(VideoInfo video) {
		System.out.println("test insertOrUpdate:" + video.id + " state:"
				+ video.uploadState);
		// Existence uses id together with origin. When the id exists only under another origin,
		// this call takes the insert branch.
		return !isExists(video.id, video.origin) ? insert(video)
				: update(video);
	}

	/**
	 * 插入视频信息
	 * @param info
	 */
	public static Boolean insert(VideoInfo info) {
		Boolean b = false;
		if (info == null)
			return b;
		System.out.println("test insert:" + info.id + " state:"
				+ info.uploadState);
		ContentValues cValues = convertBean2CV(info);
		try {
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 when the row could not be written, so that case
			// gives false without needing an exception.
			return db.insert("VideoInfo", null, cValues) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(TAG, "insert():Excepiton=" + e.getMessage());
		} finally {
			close();
		}
		return b;
	}
	
	public static Boolean saveOrUpdate(VideoInfo info){
		Boolean b = false;
		if (info == null) return b;
		System.out.println("test save:" + info.id + " state:"
				+ info.uploadState);
		// The lookup ignores origin, so any row with this id sends the bean to update.
		VideoInfo video = queryByID(info.id);
		if(video != null){
			return update(info);
		}else{
			return  insert(info);
		}
	}

	/**
	 * 根据视频id，源删除视频
	 * @param id
	 * @param origin
	 */
	public static void delete(String id, int origin) {
		// The integer origin is written into the SQL as a quoted literal (origin 1 gives origin =
		// '1'), while id is passed as a bound argument.
		String sql = "delete from VideoInfo where origin = '" + origin + "' and id = ?";
		try {
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			db.execSQL(sql, new Object[]{String.valueOf(id)});
		} catch (Exception e) {
			DebugLog.log(TAG, "delete():Excepiton=" + e.getMessage());
			e.printStackTrace();
		} finally {
			close();
		}
	}
	/**
	 * 批量删除视频
	 * @param list
	 */
	public static void delete(List<VideoInfo> list) {
		// Returning early avoids running a statement with an empty "in ()" list.
		if(list == null || list.isEmpty()){
			return ;
		}
		StringBuilder ids = new StringBuilder();
		int count = list!= null ? list.size() : 0;
		String[] args = new String[count];
		// Builds one placeholder per item and adds the comma only between items. For example,
		// three videos give "?,?,?" with the three ids as arguments.
		for(int i =0 ; i< count; i++ ){
			ids.append("?");
			args[i] = String.valueOf(list.get(i).id);
			if( i != count -1 ){
				ids.append(",");
			}
		}
		// Deletion matches on id only, so rows with these ids are removed under every origin.
		String sql = "delete from VideoInfo where id in (" + ids.toString() + ") ";
		
		DebugLog.log(TAG, "------->delete list, sql="+sql);
		try {
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			db.execSQL(sql, args);
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 修改视频信息
	 * @param info
	 */
	public static boolean update(VideoInfo info) {
		boolean status = false;
		if (info == null)
			return status;
		System.out.println("test update:" + info.id + " state:"
				+ info.uploadState);
		ContentValues cValues = convertBean2CV(info);
		try {
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			// Matches on id alone, so every row sharing the id gets the same values. True means
			// only that no exception occurred.
			db.update("VideoInfo", cValues, "id=?",
					new String[]{String.valueOf(info.id)});
			return true;
		} catch (Exception e) {
			DebugLog.log(TAG, "update():Excepiton=" + e.getMessage());
		} finally {
			close();
		}
		return status;
	}
	
	/**
	 * Sets the single column attKey to attValue on the rows whose id equals key. An empty or null
	 * key returns false without touching the database.
	 */
	public static boolean updateAttr(String key, String attKey, String attValue){
		boolean status = false;
		if(TextUtils.isEmpty(key))
			return status;
		if(TextUtils.isEmpty(key))
			return status;

		if(TextUtils.isEmpty(key))
			return status;

		ContentValues cv = new ContentValues();
		cv.put(attKey, attValue);
		try {
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getWritableDatabase();
			db.update("VideoInfo", cv, "id=?", new String[]{key});
			return true;
		} catch (Exception e) {
			DebugLog.log(TAG, "updateAttr():Excepiton=" + e.getMessage());
		} finally {
			close();
		}
		return status;
	}

	/**
	 * 查询原视频
	 * @param id 视频id
	 * @param origin 视频源
	 */
	public static VideoInfo query(String id, int origin) {
		Cursor c = null;
		VideoInfo video = null;
		try {
			String sql = "select * from VideoInfo where id = ? and origin = '" + origin + "'";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, new String[]{String.valueOf(id)});
			// Only the first matching row is converted.
			if (c != null && c.moveToFirst()) {
				video = converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"query(String fname, int origin):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return video;
	}
	
	/**
	 * 根据视频id查询视频
	 * @param id 视频id
	 */
	public static VideoInfo queryByID(String id) {
		Cursor c = null;
		VideoInfo video = null;
		try {
			String sql = "select * from VideoInfo where id = ?";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, new String[]{String.valueOf(id)});
			if (c != null && c.moveToFirst()) {
				video = converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"queryByID(String id):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return video;
	}

	/**
	 * 查询视频 vid
	 * @param vid
	 */
	public static VideoInfo queryByVID(String vid) {
		Cursor c = null;
		VideoInfo video = null;
		try {
			String sql = "select * from VideoInfo where vid = ?";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, new String[]{String.valueOf(vid)});
			if (c != null && c.moveToFirst()) {
				video = converCursor2Bean(c);
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"queryByVID(String vid):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return video;
	}
	
	/**
	 * Lists the videos of one origin, newest createTime first. It returns null, not an empty list,
	 * when nothing matches or the query throws, so callers must check for null.
	 */
	public static List<VideoInfo> query(int origin) {
		Cursor c = null;
		VideoInfo video = null;
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			String sql = "select * from VideoInfo where origin  = '" + origin
					+ "' order by createTime desc";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					video = converCursor2Bean(c);
					list.add(video);
				} while (c.moveToNext());
			}else{
				 return null;
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"query(int origin):Excepiton=" + e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;
	}
	public static List<String> queryIdByVid(List<String> vidList) {
		Cursor c = null;
		VideoInfo video = null;
		List<String> list = new ArrayList<String>();
		// An empty vidList gives an empty list before any SQL is built.
		if(vidList.size()<=0){
			return list;
		}
		String vids = "";
		String[] args = new String[vidList.size()];
		// Each vid adds "?," to the placeholder list, and the trailing comma is removed below. For
		// example, two vids give "?,?," and then "?,?".
		for(int i = 0; i < vidList.size(); i++){
			vids += "?,";
			args[i] = String.valueOf(vidList.get(i));
		}
		if(vids.endsWith(",")){
			vids = vids.substring(0, vids.length() -1);
		}
		try {
			String sql = "select * from VideoInfo where vid  in (" + vids
					+ ") and uploadState = 1";
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, args);
			if (c != null && c.moveToFirst()) {
				do {
					video = converCursor2Bean(c);
					list.add(video.id);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"query(int origin):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;
	}
	
	/**
	 * 查询用户的草稿视频
	 * @param uid 用户id，为空串时只查询无用户的草稿
	 */
	public static List<VideoInfo> queryDraftByUserId(String uid) {
		Cursor c = null;
		VideoInfo video = null;
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			String sql = "";
			String[] args = null;
			// An empty uid lists only drafts with no user. Any other value also lists rows whose
			// userId equals it; a null uid takes that branch and binds the text "null".
			if("".equals(uid)){
				// A draft is a row with origin 1 and progress under 100 where saveBy is 0, or
				// saveBy is 1 with uploadState 0, or saveBy is 1 with videoType 1 and
				// previewProgress 100. Adding +0 makes SQLite compare these values as numbers, so
				// the text '100' equals 100.
				sql = "SELECT * from VideoInfo where origin='1' and (saveBy  = '0' or "
						+ "(saveBy  = '1' and uploadState = '0' )"
						+ " or (saveBy  = '1' and videoType+0=1 "
						+ "and previewProgress+0=100 ))"
						+ " and progress+0<100 and userId is null order by createTime desc";
			}else{
				sql = "SELECT * from VideoInfo where origin='1' and (saveBy  = '0' or "
						+ "(saveBy  = '1' and uploadState = '0' )"
						+ " or (saveBy  = '1' and videoType+0=1 "
						+ "and previewProgress+0=100 ))"
						+ " and progress+0<100 and (userId is null or userId =?)"
						+ " order by createTime desc";
				args = new String[]{String.valueOf(uid)};
			}
			SQLiteDatabase db = LetvDatebase.getInstance()
					.getReadableDatabase();
			c = db.rawQuery(sql, args);
			if (c != null && c.moveToFirst()) {
				do {
					video = converCursor2Bean(c);
					list.add(video);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			DebugLog.log(TAG,
					"query(int origin):Excepiton=" + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;
	}

	private static void close() {
		// Closed after every operation, so the next method obtains the database from the instance
		// again.
		LetvDatebase.getInstance().close();
	}

	/**
	 * Reads the current cursor row by column name. A column that is missing from the result gives
	 * index -1, and the read fails inside the caller's try.
	 */
	private static VideoInfo converCursor2Bean(Cursor c) {
		if (c == null)
			return null;
		VideoInfo info = new VideoInfo();
		info._id = c.getInt(c.getColumnIndex("_id"));
		info.cid = c.getLong(c.getColumnIndex("cid"));
		info.coordinate = c.getString(c
				.getColumnIndex("coordinate"));
		info.createtime = c.getLong(c
				.getColumnIndex("createTime"));
		info.createtime_ch = c.getString(c
				.getColumnIndex("createTime_ch"));
		
		info.desc = c.getString(c.getColumnIndex("desc"));
		info.duration = c.getLong(c
				.getColumnIndex("duration"));
		info.extend = c.getString(c
				.getColumnIndex("extend"));
		info.fname = c.getString(c.getColumnIndex("fname"));
		// fSize is read as text and parsed. A null or non-numeric value throws
		// NumberFormatException, which the calling query catches and logs, leaving its default
		// result.
		info.fSize = Long.valueOf(c.getString(c
				.getColumnIndex("fSize")));
		info.md5 = c.getString(c.getColumnIndex("md5"));
		info.md5L = c.getString(c
				.getColumnIndex("md5L"));
		info.fpath = c.getString(c.getColumnIndex("fpath"));
		
		// The column music_bg_name maps to the field musicBgName.
		info.musicBgName = c.getString(c.getColumnIndex("music_bg_name"));
		
		
		
		info.localpath = c.getString(c
				.getColumnIndex("localpath"));

		info.resType = c.getInt(c.getColumnIndex("restype"));
		info.resTypeId = c.getString(c
				.getColumnIndex("restypeid"));
		info.musicPath = c.getString(c
				.getColumnIndex("musicPath"));
		info.musicPosition = c.getInt(c.getColumnIndex("musicPosition"));
		info.originalMusic = c.getInt(c.getColumnIndex("originalMusic"));
		
		info.id = c.getString(c.getColumnIndex("id"));
		info.mmsid = c.getInt(c
				.getColumnIndex("mmsid"));
		info.origin = c.getInt(c
				.getColumnIndex("origin"));
		info.pic = c.getString(c.getColumnIndex("pic"));
		info.purl = c.getString(c.getColumnIndex("purl"));
		info.quality = c.getString(c
				.getColumnIndex("quality"));
		info.vid = c.getLong(c.getColumnIndex("vid"));
		info.vtype = c.getString(c.getColumnIndex("vtype"));
		info.videoType = c.getInt(c.getColumnIndex("videoType"));
		info.uploadState = c.getInt(c
				.getColumnIndex("uploadState"));
		info.thirds = c.getString(c
				.getColumnIndex("thirds"));
		info.lon = c.getFloat(c.getColumnIndex("lon"));
		info.lat = c.getFloat(c.getColumnIndex("lat"));
		info.secondShare = c.getInt(c.getColumnIndex("secondShare"));
		info.uploadId = c.getLong(c.getColumnIndex("uploadId"));
		info.sharePlatform = c.getString(c.getColumnIndex("sharePlatform"));
		info.isNeedUpload = c.getInt(c.getColumnIndex("isNeedUpload"));
		info.state = c.getInt(c.getColumnIndex("state"));
		info.width = c.getInt(c.getColumnIndex("width"));
		info.height = c.getInt(c.getColumnIndex("height"));
		info.serverDegree = c.getInt(c.getColumnIndex("serverDegree"));
		info.label = c.getString(c.getColumnIndex("label"));
		info.topic = c.getString(c.getColumnIndex("topic"));
		info.effectPath = c.getString(c.getColumnIndex("effectPath"));
		info.previewPath = c.getString(c.getColumnIndex("previewPath"));
		info.userId = c.getString(c.getColumnIndex("userId"));
		info.saveBy = c.getString(c.getColumnIndex("saveBy"));
		info.progress = c.getFloat(c.getColumnIndex("progress"));
		info.previewProgress = c.getFloat(c.getColumnIndex("previewProgress"));
		return info;
	}

	/**
	 * _id is never put, so insert leaves it to the table and update leaves the existing value
	 * unchanged.
	 */
	private static ContentValues convertBean2CV(VideoInfo info) {
		if (info == null)
			return null;
		ContentValues cv = new ContentValues();
		cv.put("cid", info.cid);
		cv.put("coordinate", info.coordinate);
		cv.put("createTime", info.createtime);
		// createTime_ch is always derived from createtime at write time, so the two stored columns
		// stay consistent. The bean's own createtime_ch field is not written.
		cv.put("createTime_ch",
				DataUtils.TimeStamp2Date(info.createtime));
		
		cv.put("desc", info.desc);
		cv.put("duration", info.duration);
		cv.put("extend", info.extend);
		cv.put("fname", info.fname);
		cv.put("fpath", info.fpath);
		cv.put("localpath", info.localpath);
		cv.put("restype", info.resType);
		cv.put("restypeid", info.resTypeId);
		cv.put("musicPath", info.musicPath);
		cv.put("musicPosition", info.musicPosition);
		cv.put("originalMusic", info.originalMusic);
		
		cv.put("fSize", info.fSize);
		cv.put("md5", info.md5);
		cv.put("md5L", info.md5L);
		
		cv.put("id", info.id);
		cv.put("mmsid", info.mmsid);
		cv.put("origin", info.origin);
		cv.put("pic", info.pic);
		cv.put("uploadId", info.uploadId);
		cv.put("purl", info.purl);
		cv.put("quality", info.quality);
		cv.put("vid", info.vid);
		cv.put("vtype", info.vtype);
		cv.put("videoType", info.videoType);
		cv.put("sharePlatform", info.sharePlatform);

		cv.put("thirds", info.thirds);
		cv.put("uploadState", info.uploadState);
		cv.put("lat", info.lat);
		cv.put("lon", info.lon);
		cv.put("secondShare", info.secondShare);
		cv.put("isNeedUpload", info.isNeedUpload);
		cv.put("state", info.state);
		cv.put("width", info.width);
		cv.put("height", info.height);
		cv.put("serverDegree", info.serverDegree);
		cv.put("label", info.label);
		cv.put("topic", info.topic);
		cv.put("effectPath", info.effectPath);
		cv.put("previewPath", info.previewPath);
		cv.put("userId", info.userId);
		cv.put("saveBy", info.saveBy);
		cv.put("progress", info.progress);
		cv.put("previewProgress", info.previewProgress);
		cv.put("music_bg_name", info.musicBgName);
		return cv;
	}
}
