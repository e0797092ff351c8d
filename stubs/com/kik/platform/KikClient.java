/*
 * Stand-in for the messenger's platform SDK (com.kik.platform), which no registry serves.
 * It reads what the messenger puts into an intent that opens this app. An intent that the
 * messenger did not send gives a KikData of type 0.
 */
package com.kik.platform;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class KikClient {

	/** Extras that the messenger puts into its intent. */
	public static final String EXTRA_TYPE = "com.kik.platform.TYPE";
	public static final String EXTRA_CONVO_ID = "com.kik.platform.CONVO_ID";
	public static final String EXTRA_SENDER_NAME = "com.kik.platform.SENDER_NAME";
	public static final String EXTRA_FILE_URL = "com.kik.platform.FILE_URL";
	/** The message's preview image, as encoded image bytes (PNG or JPEG). */
	public static final String EXTRA_PREVIEW = "com.kik.platform.PREVIEW";

	public static KikData getDataFromIntent(Intent intent) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
			return new KikData(0, null, null, null);
		}
		KikMessage message = null;
		String fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
		if (fileUrl != null) {
			Drawable preview = null;
			byte[] image = intent.getByteArrayExtra(EXTRA_PREVIEW);
			if (image != null) {
				preview = new BitmapDrawable(null, BitmapFactory.decodeByteArray(image, 0, image.length));
			}
			message = new KikMessage(fileUrl, preview);
		}
		return new KikData(intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_CONVO_ID),
				intent.getStringExtra(EXTRA_SENDER_NAME), message);
	}
}
