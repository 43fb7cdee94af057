/*
 * Robolectric tests that install fake launchable apps through the shadow package manager, toggle
 * settings checkboxes, start MainActivity, and inspect or click the resulting rows. Each test
 * begins with ALPHA installed, and any app meant to be listed must be installed before start(),
 * because MainActivity queries packages only when it resumes. Started intents are read back from
 * the shadow application.
 */
package com.evlavan.listlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static final String ALPHA = "com.example.alpha";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

	@Before
	public void installAlpha() throws Exception {
		install(ALPHA, 0, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
	}

	/**
	 * Registers name/name.Main with the label "Label name", the given theme and one intent filter;
	 * only a MAIN plus LAUNCHER filter makes the app appear in the list.
	 */
	private void install(String name, int theme, String action, String category) throws Exception {
		ComponentName cn = new ComponentName(name, name + ".Main");
		ActivityInfo info = pm.addActivityIfNotPresent(cn);
		info.nonLocalizedLabel = "Label " + name;
		info.applicationInfo.theme = theme;
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(category);
		pm.addIntentFilterForActivity(cn, filter);
	}

	/**
	 * Checking a preference here writes it to the default shared preferences before MainActivity
	 * is created, so its onResume sees the flag; the RecyclerView is the single child MainActivity
	 * put in the content frame.
	 */
	private RecyclerView start(String... keys) {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		for (String key : keys) {
			((CheckBoxPreference) settings.findPreference(key)).setChecked(true);
		}
		Activity main = Robolectric.setupActivity(MainActivity.class);
		return (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Finds the row whose package text equals name, since the package view holds the text even
	 * when hidden; returns null if no laid-out row matches.
	 */
	private LauncherAdapter.ViewHolder row(RecyclerView list, String name) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			LauncherAdapter.ViewHolder h = (LauncherAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
			if (((TextView) h.pack).getText().toString().equals(name)) {
				return h;
			}
		}
		return null;
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void listsLaunchableAppsWithPackageNames() {
		RecyclerView list = start("pkg");
		LauncherAdapter.ViewHolder h = row(list, ALPHA);
		assertEquals("Label " + ALPHA, ((TextView) h.name).getText().toString());
		assertEquals(View.VISIBLE, h.pack.getVisibility());
		// The test app itself has a launcher entry, so its own row is listed too.
		assertEquals(View.VISIBLE, row(list, app.getPackageName()).pack.getVisibility());
	}

	@Test
	public void packageNamesHiddenByDefault() {
		assertEquals(View.GONE, row(start(), ALPHA).pack.getVisibility());
	}

	@Test
	public void tapLaunchesTheAppAndOwnRowOpensSettings() {
		RecyclerView list = start();
		row(list, ALPHA).all.performClick();
		assertEquals(ALPHA + ".Main", started().getComponent().getClassName());
		row(list, app.getPackageName()).all.performClick();
		assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
		pm.clearIntentFilterForActivity(new ComponentName(ALPHA, ALPHA + ".Main"));
		// No assertion follows: the click only has to not throw once ALPHA no longer resolves.
		row(list, ALPHA).all.performClick();
	}

	@Test
	public void longPressOpensDetailsOrFallsBackToAppList() throws Exception {
		RecyclerView list = start();
		assertTrue(row(list, ALPHA).all.performLongClick());
		Intent details = started();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:" + ALPHA, details.getDataString());

		// checkActivities(true) makes startActivity throw for intents that nothing resolves, so
		// the details intent fails and the long press falls back to the app-list settings action
		// registered here.
		install("com.example.settings", 0, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, Intent.CATEGORY_DEFAULT);
		shadowOf(app).checkActivities(true);
		row(list, ALPHA).all.performLongClick();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, started().getAction());
	}

	@Test
	public void horizontalListUsesItsOwnItems() {
		RecyclerView list = start("horizontal");
		assertTrue(list.getLayoutManager().canScrollHorizontally());
		assertTrue(row(list, ALPHA).all instanceof LinearLayout);
	}

	@Test
	public void adaptiveColourTakesAppThemeAndLightText() throws Exception {
		install("com.example.dark", android.R.style.Theme_Material, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		// Lets the adapter load the dark package's resources, and thus its Material theme, through
		// the app's own resources.
		ShadowPackageManager.resources.put("com.example.dark", app.getResources());
		RecyclerView list = start("adapt");
		LauncherAdapter.ViewHolder h = row(list, "com.example.dark");
		assertTrue(((LauncherAdapter) list.getAdapter()).isColorDark(((ColorDrawable) h.card.getBackground()).getColor()));
		assertEquals(app.getColor(R.color.txtlight), ((TextView) h.name).getCurrentTextColor());
	}

	@Test
	public void dominantColorIsTheAverage() {
		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(0, 0, Color.RED);
		b.setPixel(1, 0, Color.BLUE);
		// Averaging red (255,0,0) and blue (0,0,255) per channel gives (127,0,127), with the half
		// of 127.5 dropped; a null bitmap gives 0.
		assertEquals(Color.rgb(127, 0, 127), LauncherAdapter.getDominantColor(b));
		assertEquals(0, LauncherAdapter.getDominantColor(null));
	}
}
