package com.pelterel.kik.video;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The preferences screen; its values live in the KikVideo preferences that KikVideoMain reads. */
public class Settings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the resource is added, or the screen binds to the default
		// preferences instead of KikVideo.
		getPreferenceManager().setSharedPreferencesName("KikVideo");
		addPreferencesFromResource(R.xml.settings);
	}
}
