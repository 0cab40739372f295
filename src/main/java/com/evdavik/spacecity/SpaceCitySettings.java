/*
 * Shows the settings from R.xml.wallpaper_settings, naming the preferences file first so the
 * values are read and saved under SpaceCity.SHARED_PREFS_NAME.
 */
package com.evdavik.spacecity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SpaceCitySettings extends PreferenceActivity {
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(SpaceCity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
