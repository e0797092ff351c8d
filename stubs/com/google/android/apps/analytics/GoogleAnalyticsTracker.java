/*
 * Stand-in for the analytics SDK's tracker, which no registry serves: it sends nothing and
 * writes each session and event to the log under the tag "GoogleAnalyticsTracker".
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "session " + accountId + " for " + context.getPackageName());
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
