/*
 * Keeps one SQLite table of video rows in "videos.db", filled by insertMap and read or removed by
 * file hash, video id or file path. Rows get an autoincrement _id and nothing is unique, so one
 * file or video id can hold several rows, and both queries list the newest first. The filehash
 * column holds VideoEntry.md5 of the stored path, so a hash lookup only matches when the caller
 * hashes that exact path.
 */
package com.pelterel.kik.video.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** The videos that were uploaded or downloaded, by file and by video id. */
public class VideoDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "videos.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "videos";

	public VideoDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table is created on first open; active holds 0 or 1, since SQLite has no boolean
		// column type.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, "
				+ "file TEXT, filehash TEXT, vidid TEXT, thumb TEXT, sender TEXT, date TEXT, "
				+ "viewurl TEXT, active INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with every stored row and then creates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public long insertMap(VideoEntry entry) {
		ContentValues values = new ContentValues();
		values.put("url", entry.url);
		values.put("file", entry.file);
		values.put("filehash", entry.fileHash);
		values.put("vidid", entry.vidid);
		values.put("thumb", entry.thumb);
		values.put("sender", entry.sender);
		values.put("date", entry.date);
		values.put("viewurl", entry.viewUrl);
		values.put("active", entry.active ? 1 : 0);
		// Returns the new row's _id, or -1 if SQLiteDatabase.insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public Cursor getByFileHash(String fileHash) {
		// Takes the hash itself, not the path; the caller must close the returned cursor.
		return getReadableDatabase().query(TABLE, null, "filehash = ?", new String[] { fileHash },
				null, null, "_id DESC");
	}

	/** Removes the rows of a file, given by its path. */
	public int deleteByFileHash(String filePath) {
		// Unlike getByFileHash, this takes the path and hashes it here; it returns how many rows
		// were removed.
		return getWritableDatabase().delete(TABLE, "filehash = ?",
				new String[] { VideoEntry.md5(filePath) });
	}

	public Cursor getByVideoId(String videoId) {
		return getReadableDatabase().query(TABLE, null, "vidid = ?", new String[] { videoId },
				null, null, "_id DESC");
	}

	/** Removes the rows of a file, given by its path or by its name in the video folder. */
	public int deleteItem(String file) {
		// A bare name such as "a.mp4" is also joined onto the video folder, so rows stored with
		// either the name or the full path are removed.
		String path = new File(FileUtils.getOutputMediaFilePath(), file).getAbsolutePath();
		return getWritableDatabase().delete(TABLE, "file = ? OR file = ?", new String[] { file, path });
	}
}
