/*
 * Stand-in for the analytics SDK's TrackedFragmentActivity: a plain support-v4 FragmentActivity.
 */
package com.google.android.apps.analytics.easytracking;

import android.support.v4.app.FragmentActivity;

public class TrackedFragmentActivity extends FragmentActivity {
}
