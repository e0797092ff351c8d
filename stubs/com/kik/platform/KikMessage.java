/*
 * Stand-in for the messenger SDK's KikMessage: an incoming message's file URL and preview.
 */
package com.kik.platform;

import android.graphics.drawable.Drawable;

public class KikMessage {
	private final String mFileUrl;
	private final Drawable mPreviewImage;

	KikMessage(String fileUrl, Drawable previewImage) {
		mFileUrl = fileUrl;
		mPreviewImage = previewImage;
	}

	public String getFileUrl() {
		return mFileUrl;
	}

	public Drawable getPreviewImage() {
		return mPreviewImage;
	}
}
