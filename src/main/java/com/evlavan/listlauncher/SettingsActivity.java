/*
 * Shows the preference screen from R.xml.settings, whose checkboxes store the boolean keys that
 * MainActivity reads on resume.
 */
package com.evlavan.listlauncher;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
