package com.evlavan.listlauncher;

import android.graphics.drawable.Drawable;

/**
 * One launchable app; name is passed to PackageManager as its package.
 */
public class AppDetail {
	/**
     * The application name.
     */
    CharSequence label;

    /**
     * The package name.
     */
    CharSequence name;
    
    Drawable icon;
}
