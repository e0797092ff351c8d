/*
 * Stand-in for the analytics SDK's TrackedActivity: a plain Activity.
 */
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

public class TrackedActivity extends Activity {
}
