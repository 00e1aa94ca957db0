/*
 * Adds colored views behind an activity's translucent status and navigation bars. The constructor
 * decides from theme attributes and window flags which bars are translucent. It asks
 * SystemBarConfig for their sizes and placement and inserts one hidden view per translucent bar
 * into the decor view. Callers then style the status view with setStatusBarResource and show it
 * with setTintVisible; both do nothing unless the status bar is translucent. The static
 * initializer reads a system property once so SystemBarConfig can override the framework's
 * navigation bar setting.
 */
package com.example.kingnew.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTintHelper {
  private final SystemBarConfig config;
  /**
   * These two flags decide which views exist; statusBarView and navBarView stay null when their
   * flag is false.
   */
  private boolean translucentStatus;
  private boolean translucentNavigation;
  private View statusBarView;
  private View navBarView;
  private boolean tintVisible;

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public StatusBarTintHelper(Activity activity) {
    Window win = activity.getWindow();
    ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

    // check theme attrs
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int[] attrs = { android.R.attr.windowTranslucentStatus,
          android.R.attr.windowTranslucentNavigation };
      TypedArray a = activity.obtainStyledAttributes(attrs);
      try {
        translucentStatus = a.getBoolean(0, false);
        translucentNavigation = a.getBoolean(1, false);
      } finally {
        a.recycle();
      }

      // check window flags
      WindowManager.LayoutParams winParams = win.getAttributes();
      int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      // A window flag turns translucency on even when the theme left it off; it never turns it
      // off.
      if ((winParams.flags & bits) != 0) {
        translucentStatus = true;
      }
      bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      if ((winParams.flags & bits) != 0) {
        translucentNavigation = true;
      }
    }

    config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
    // no navigation bar, ignore
    if (!config.hasNavigationBar()) {
      // Without a navigation bar there is nothing to tint there, and addStatusBarView then
      // reserves no space for one.
      translucentNavigation = false; 
    }
    if (translucentStatus) {
      addStatusBarView(activity, decorViewGroup);
    }
    if (translucentNavigation) {
      addNavBarView(activity, decorViewGroup);
    }
  }

  private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
    statusBarView = new View(context);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        config.getStatusBarHeight());
    params.gravity = Gravity.TOP;
    // With a side navigation bar the status view gets a right margin of the bar's width so the two
    // views don't overlap.
    if (translucentNavigation && !config.isNavigationAtBottom()) {
      // don't cover navbar with statusbar tint on the right
      params.rightMargin = config.getNavigationBarWidth();
    }
    statusBarView.setLayoutParams(params);
    statusBarView.setBackgroundColor(0x99000000);
    // Starts GONE; setTintVisible(true) makes it appear.
    statusBarView.setVisibility(View.GONE);
    decorViewGroup.addView(statusBarView);
  }

  private void addNavBarView(Context context, ViewGroup decorViewGroup) {
    navBarView = new View(context);
    FrameLayout.LayoutParams params;
    // Portrait puts the bar at the bottom with its height; otherwise it is a full-height strip on
    // the right with the bar's width.
    if (config.isNavigationAtBottom()) {
      // navigation bar at the bottom
      params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
      params.gravity = Gravity.BOTTOM;
    } else {
      // navigation bar on the right
      params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.RIGHT;
    }
    navBarView.setLayoutParams(params);
    navBarView.setBackgroundColor(0x99000000);
    navBarView.setVisibility(View.GONE);
    decorViewGroup.addView(navBarView);
  }

  public void setStatusBarResource(int resid) {
    // The guard keeps the call off statusBarView, which is null when the status bar isn't
    // translucent.
    if (translucentStatus) {
      statusBarView.setBackgroundResource(resid);
    }
  }

  public void setTintVisible(boolean show) {
    tintVisible = show;
    if (translucentStatus) {
      statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
  
  static String navBarProperty = null;

	static {
		// android.os.SystemProperties is reached through reflection because it isn't public API;
		// any failure leaves the property null, meaning no override.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> clazz = Class.forName("android.os.SystemProperties");
		        Method get = clazz.getDeclaredMethod("get", String.class);
		        get.setAccessible(true);
		        navBarProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable t) {
		        navBarProperty = null;
		    }
		}
	}

  /** The system bars' sizes and places, read from the framework's resources. */
  static class SystemBarConfig {
    private final Resources res;
    private final boolean navigationAtBottom;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
      res = activity.getResources();
      // Portrait counts as navigation at the bottom and any other orientation as a right-side bar.
      navigationAtBottom = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private int dimen(String name) {
      // Framework dimensions are looked up by name; a missing resource yields 0, so sizes fall
      // back to zero instead of failing.
      int id = res.getIdentifier(name, "dimen", "android");
      return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    boolean hasNavigationBar() {
      int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
      boolean show = id > 0 && res.getBoolean(id);
      // The property overrides the framework flag: "1" means no navigation bar, "0" forces one,
      // and any other value or null keeps the flag.
      if ("1".equals(navBarProperty)) {
        show = false;
      } else if ("0".equals(navBarProperty)) {
        show = true;
      }
      return show;
    }

    int getStatusBarHeight() {
      return dimen("status_bar_height");
    }

    boolean isNavigationAtBottom() {
      return navigationAtBottom;
    }

    int getNavigationBarHeight() {
      // The landscape name is chosen when the bar isn't at the bottom, though the constructor only
      // uses this height for a bottom bar.
      return hasNavigationBar() ? dimen(navigationAtBottom ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
    }

    int getNavigationBarWidth() {
      return hasNavigationBar() ? dimen("navigation_bar_width") : 0;
    }
  }
}
