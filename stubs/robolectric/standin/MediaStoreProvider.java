package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the device's media store (authority "media"), which the host does not have.
 * Each video query scans external storage as the media scanner would: every .mp4, .3gp and
 * .3gpp file becomes a row (_id, _data, duration read with MediaMetadataRetriever, mime_type,
 * date_modified in seconds), and the caller's columns, selection, arguments and order are run
 * over those rows with SQLite. No thumbnails have been made, so thumbnail queries find none.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!uri.getPath().endsWith("/video/media")) {
			return new MatrixCursor(projection != null ? projection : new String[] { MediaStore.MediaColumns._ID });
		}
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, duration INTEGER, mime_type TEXT, date_modified INTEGER)");
		scan(db, Environment.getExternalStorageDirectory());
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void scan(SQLiteDatabase db, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				scan(db, f);
				continue;
			}
			String name = f.getName().toLowerCase();
			String mime = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".3gp") ? "video/3gp" : name.endsWith(".3gpp") ? "video/3gpp" : null;
			if (mime == null) {
				continue;
			}
			ContentValues row = new ContentValues();
			row.put("_data", f.getAbsolutePath());
			row.put("duration", duration(f));
			row.put("mime_type", mime);
			row.put("date_modified", f.lastModified() / 1000);
			db.insert("video", null, row);
		}
	}

	private long duration(File f) {
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		try {
			r.setDataSource(f.getAbsolutePath());
			String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return d == null ? 0 : Long.parseLong(d);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				r.release();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
