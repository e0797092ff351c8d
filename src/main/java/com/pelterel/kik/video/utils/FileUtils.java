package com.pelterel.kik.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.pelterel.kik.video.SendKikVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where videos and thumbnails live, and what the device offers to open them. */
public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();
	private static final String THUMB_DIR = "thumbs";

	/** Deletes everything the app keeps in its data folder but its native libraries. */
	public static void clearApplicationData(Context context) {
		// The cache folder's parent is the app's data folder.
		File appDir = context.getCacheDir().getParentFile();
		String[] children = appDir.list();
		if (children != null) {
			for (String child : children) {
				if (!child.equals("lib")) {
					deleteDir(new File(appDir, child));
				}
			}
		}
	}

	/**
	 * Depth first, because File.delete fails on a folder that still has entries.
	 */
	private static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}

	/** Whether some installed activity handles the intent. */
	public static boolean isCallable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities whose filters have the DEFAULT category.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Whether a player that plays QuickTime files handles the intent: LG's own video player, or
	 * MX Player, which the app recommends for them.
	 */
	public static boolean checkLgVideoPlayer(Context context, Intent intent) {
		for (ResolveInfo info : context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			String pkg = info.activityInfo.packageName;
			// Matched by package prefix, so any package under these names counts.
			if (pkg.startsWith("com.lge.") || pkg.startsWith("com.mxtech.videoplayer")) {
				return true;
			}
		}
		return false;
	}

	private static File getThumbFile(Context context, String name) {
		// For example, the name "clip" is cached at cache/thumbs/clip.png.
		return new File(new File(context.getCacheDir(), THUMB_DIR), name + ".png");
	}

	/** The thumbnail cached on disk under the name, or null. */
	public static Bitmap getBitmapFromCache(Context context, String name) {
		File file = getThumbFile(context, name);
		// Null when nothing is cached, or when the file does not decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void putBitmapInDiskCache(Context context, String name, Bitmap bitmap) {
		File file = getThumbFile(context, name);
		// Created on first use.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write only logs; the thumbnail is then rebuilt the next time.
			Log.e(TAG, "Could not cache " + name, e);
		}
	}

	public static void putBitmapInDiskCache(Context context, String name, Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable without an intrinsic size reports -1, so the bitmap is at least 1 by 1.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
					Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		putBitmapInDiskCache(context, name, bitmap);
	}

	public static String getFileWithoutExtension(String name) {
		int dot = name.lastIndexOf('.');
		// Only the last dot counts: "a.b.mp4" gives "a.b". A name without a dot is returned whole.
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf('.');
		// "clip.mp4" gives "mp4"; no dot gives "".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** The folder that holds the app's videos. */
	public static String getOutputMediaFilePath() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
				"KikVideo").getAbsolutePath();
	}

	/** Whether the path names a file inside the video folder, once links and ".." are resolved. */
	public static boolean isInOutputMediaFolder(String path) {
		try {
			// The trailing separator keeps a sibling such as "KikVideo2" from matching. The folder
			// itself is not inside it.
			String folder = new File(getOutputMediaFilePath()).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(folder);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	private static String timeStamp() {
		// Milliseconds keep files made in the same second apart. The fixed layout makes the names
		// sort by time, and Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/** A new video file name whose extension fits the MIME type. */
	public static String getOutputMediaFileName(String mimeType) {
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		// A type without a known extension gets ".mp4"; with the host's mappings, video/quicktime
		// gives ".mov".
		return "VID_" + timeStamp() + "." + (ext == null ? "mp4" : ext);
	}

	/** A new file in the video folder for an image or a video. */
	public static File getOutputMediaFile(int type) {
		File dir = new File(getOutputMediaFilePath());
		dir.mkdirs();
		// Only the image type gets a .jpg file; every other value gets a .mp4 file.
		if (type == SendKikVideo.MEDIA_TYPE_IMAGE) {
			return new File(dir, "IMG_" + timeStamp() + ".jpg");
		}
		return new File(dir, "VID_" + timeStamp() + ".mp4");
	}
}
