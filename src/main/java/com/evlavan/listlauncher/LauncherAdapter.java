/*
 * Feeds a RecyclerView with one row per AppDetail, showing its icon, its label and, if pkg is set,
 * its package name. When adapt is set on Lollipop or later, the constructor reads each app's
 * primary theme color once into colors, which is kept parallel to apps by index so binding can
 * look it up by position. Tapping a row launches the app, and a long press opens its system
 * details screen, falling back to the general apps list. The two static-style helpers average a
 * bitmap's pixels and pick light or dark text for a tinted row.
 */
package com.evlavan.listlauncher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LauncherAdapter extends RecyclerView.Adapter<LauncherAdapter.ViewHolder> {
	private ArrayList<AppDetail> apps;
	/**
	 * Holds one entry per app at the same index, filled only when adapt is on and SDK is Lollipop
	 * or later; 0 means no color was found.
	 */
	private ArrayList<Integer> colors;
	boolean pkg;
	boolean adapt;
	Context context;
	int orientation;

    // Provide a suitable constructor (depends on the kind of dataset)
    public LauncherAdapter(int orientation, ArrayList<AppDetail> apps, boolean pkg, boolean adapt, Context context) {
    	this.apps = apps;
    	this.pkg = pkg;
    	this.adapt = adapt;
    	this.context = context;
    	this.orientation = orientation;
    	this.colors = new ArrayList<>();
    	
    	// Read each app's colorPrimary from the theme of its launcher activity
    	if (adapt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		for (AppDetail app : apps) {
				// Stays 0 when the package lookup fails, so binding leaves that row untinted.
				int color = 0;
    			try {
			      PackageManager pm = context.getPackageManager();
			      Resources res = pm.getResourcesForApplication(app.name.toString());
			      Resources.Theme theme;
			      
			      // Looks up an attribute named colorPrimary declared in the app's own package;
			      // getIdentifier returns 0 when none exists.
			      int colorPrimaryId = res.getIdentifier("colorPrimary",   "attr",                  app.name.toString());
			      int androidId      = android.R.attr.colorPrimary;
			      int[] attrs = new int[] {colorPrimaryId, androidId};
			      theme = res.newTheme();
			      Intent launcher = pm.getLaunchIntentForPackage(app.name.toString());
			      ComponentName cn = launcher.getComponent();
			      ActivityInfo activityInfo = pm.getActivityInfo(cn, 0);
			      // Applies the launcher activity's theme so the attributes resolve as that screen
			      // would see them.
			      theme.applyStyle(activityInfo.getThemeResource(), false);
			      TypedArray appearance = theme.obtainStyledAttributes(attrs);
			      // Index 0 is the app-declared attribute and index 1 the platform one, so the
			      // platform value, then white, is used when the app's own attribute has no value.
			      color = appearance.getColor(0, appearance.getColor(1, Color.WHITE));
			      appearance.recycle();
		      } catch (PackageManager.NameNotFoundException e) {
			      e.printStackTrace();
		      }
    			// Added even after a failed lookup so colors stays aligned with apps by index.
    			this.colors.add(color);
    		}
    	}
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
    	
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.list_item, parent, false);
        // Horizontal lists replace the default row with list_item_or, and the first inflated view
        // is discarded.
        if (orientation == RecyclerView.HORIZONTAL) {
        	v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_or, parent, false);
        }
        
        ViewHolder vh = new ViewHolder(v.findViewById(R.id.icon), v.findViewById(R.id.name), v.findViewById(R.id.pack), v.findViewById(R.id.card), v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
    	ImageView imageView = (ImageView) holder.icon;
    	TextView tv = (TextView)holder.name;
    	// Text colors are reset on every bind because a recycled holder may still carry light
    	// colors from a dark-tinted row.
    	tv.setTextColor(context.getResources().getColor(R.color.txtdark));
    	TextView tvp = (TextView) holder.pack;
    	tvp.setTextColor(context.getResources().getColor(R.color.txtdarklight));
    	if (!pkg) {
    		tvp.setVisibility(View.GONE);
    	}
    	
    	AppDetail ad = apps.get(position);
    	imageView.setImageDrawable(ad.icon);
    	if (adapt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		int val = colors.get(position);
    		// 0 marks a failed lookup, so no tint or text change is applied.
    		if (val != 0) {
    			holder.card.setBackgroundColor(val);
    			if (isColorDark(val)) {
    				tv.setTextColor(context.getResources().getColor(R.color.txtlight));
    		    	tvp.setTextColor(context.getResources().getColor(R.color.txtlightdark));
    	    	}
    		}
    	}
    	
    	tv.setText(ad.label);
    	tvp.setText(ad.name);
    	// The row view's id stores its position so the listeners below find the app through
    	// v.getId().
    	holder.all.setId(position);
    	
    	holder.all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PackageManager manager = v.getContext().getPackageManager();
				Intent i = manager.getLaunchIntentForPackage(apps.get(v.getId()).name.toString());
				// getLaunchIntentForPackage returns null for packages without a launcher entry,
				// and then the tap does nothing.
				if (i != null) v.getContext().startActivity(i);
			}
		});
    	
    	holder.all.setOnLongClickListener(new View.OnLongClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				try {
					Intent intent = new Intent(
							Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The package: URI tells the details screen which app to show.
					intent.setData(Uri.parse("package:" + apps.get(v.getId()).name.toString()));
					v.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Used when no activity handles the per-app details screen.
					Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					v.getContext().startActivity(intent);
				}
				// Returning true consumes the long press so no click is delivered after it.
				return true;
			}
		});
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return apps.size();
    }
    
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View icon;
        public View name;
        public View pack;
        public View card;
        public View all;
        
        
        public ViewHolder(View icon, View name, View pack, View card, View all) {
            super(all);
            this.icon = icon;
            this.name = name;
            this.pack = pack;
            this.card = card;
            this.all = all;
        }
    }
    
    /**
     * Averages every pixel's red, green and blue; alpha is averaged only when the bitmap has an
     * alpha channel, otherwise it is 255. Returns 0 for a null bitmap. Example: one opaque red
     * (255,0,0) and one blue (0,0,255) pixel give (127,0,127).
     */
    public static int getDominantColor(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		int R = 0; int G = 0; int B = 0;
		int A =  0;
		boolean alpha = bitmap.hasAlpha();
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int n = 0;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
		    int color = pixels[i];
		    R += Color.red(color);
		    G += Color.green(color);
		    B += Color.blue(color);
		    if (alpha) {
		        A += (color >>> 24);
		    }
		    n++;
		}
		int a = 255; // default
		if (alpha) {
			a = A/n;
		}
		return Color.argb(a, R/n, G/n, B/n);
	}
    
    public boolean isColorDark(int color){
    	// Darkness is one minus the weighted luminance scaled to 0..1. Example: pure blue gives 1
    	// - 0.114 = 0.886, dark; pure yellow gives 1 - (0.299 + 0.587) = 0.114, light.
    	double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;
    	if(darkness<0.5){
    	return false; // It's a light color
    	}else{
    	return true; // It's a dark color
    	}
    }
}
