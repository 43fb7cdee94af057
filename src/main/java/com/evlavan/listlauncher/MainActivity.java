/*
 * Builds the launcher's app list each time the activity resumes, so preference changes and newly
 * installed apps show up on return. It reads three boolean preferences, collects every activity
 * that answers the main launcher intent, and hands the rows to LauncherAdapter inside a
 * RecyclerView that becomes the whole content view.
 */
package com.evlavan.listlauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class MainActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The orientation goes both to the layout manager and to the adapter, so the rows and the
		// scrolling direction agree.
		int orientation = prefs.getBoolean("horizontal", false) ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
		PackageManager pm = getPackageManager();
		ArrayList<AppDetail> apps = new ArrayList<>();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			AppDetail app = new AppDetail();
			app.label = ri.loadLabel(pm);
			app.name = ri.activityInfo.packageName;
			app.icon = ri.loadIcon(pm);
			apps.add(app);
		}
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
		list.setAdapter(new LauncherAdapter(orientation, apps, prefs.getBoolean("pkg", false), prefs.getBoolean("adapt", false), this));
		setContentView(list);
	}
}
