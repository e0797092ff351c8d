/*
 * Stand-in for the analytics SDK's EasyTracker: hands out the logging tracker stand-in.
 */
package com.google.android.apps.analytics.easytracking;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class EasyTracker {
	public static GoogleAnalyticsTracker getTracker() {
		return GoogleAnalyticsTracker.getInstance();
	}
}
