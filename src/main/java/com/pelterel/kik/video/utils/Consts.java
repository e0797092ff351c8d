package com.pelterel.kik.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * App-wide settings and the state that the next card link carries: the username of a
 * v4k://new link and the conversation the messenger opened the app in.
 */
public class Consts {

	public static final int THUMB_QUALITY = 70;
	public static final int THUMB_QUALITY_LOW = 30;

	/** The video server's base URL; the system property v4k.server points it elsewhere. */
	private static final String DEFAULT_SERVER = "http://video-app.example";
	/** The messenger opens card links of this form. */
	public static final String CARD_LINK = "kik-card://v4k/?";

	/**
	 * Static, so the values last until they are set again and apply to every later card link.
	 */
	private static String sConvoId;
	private static String sSendToUsername;

	public static boolean isKindle() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static void setConvoId(String convoId) {
		sConvoId = convoId;
	}

	public static void setSendToUsername(String username) {
		sSendToUsername = username;
	}

	private static String getServer() {
		// Read on each call, so a property set at any time before a request takes effect.
		return System.getProperty("v4k.server", DEFAULT_SERVER);
	}

	public static String getUploadURL() {
		return getServer() + "/upload";
	}

	public static String getViewURL(String videoId) {
		return getServer() + "/view/" + videoId;
	}

	/** Adds the kept username and conversation id to a card URL. */
	public static String checkForMetaParam(String cardURL) {
		// Null or empty values add nothing. Values are encoded: "a b" adds "&to=a%20b". The URL
		// must already have a query, since '&' is always used.
		if (sSendToUsername != null && sSendToUsername.length() > 0) {
			cardURL += "&to=" + Uri.encode(sSendToUsername);
		}
		if (sConvoId != null && sConvoId.length() > 0) {
			cardURL += "&convo=" + Uri.encode(sConvoId);
		}
		return cardURL;
	}

	/** Hands a card URL to the messenger. */
	public static void launchCardLink(Context ctx, String cardURL) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CARD_LINK + cardURL));
		// Needed when ctx is not an activity, which otherwise cannot start one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
