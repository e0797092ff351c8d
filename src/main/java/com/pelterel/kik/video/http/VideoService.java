package com.pelterel.kik.video.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/** Calls to the video server. */
public class VideoService {

	/**
	 * One client is shared by every call.
	 */
	private static final OkHttpClient sClient = new OkHttpClient();

	/** Asks, without downloading it, whether the server still hosts the video at the URL. */
	public static void checkVideo(String url, Callback callback) throws IOException {
		// Returns at once; OkHttp runs the callback on its own thread, not the main thread.
		sClient.newCall(new Request.Builder().url(url).head().build()).enqueue(callback);
	}
}
