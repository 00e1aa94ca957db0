/*
 * Converts between density-independent pixels and physical pixels using the display density of an
 * Activity's or Fragment's resources, rounding to an int.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.app.Fragment;

/**
 * 
         * 类描述：dp和px的转换工具类 
 * 
 */

public class DensityUtil {

	public static int dpToPx(Activity pActivity,float dp) {
		 // 获取屏幕密度  
		final float scale =pActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds instead of truncating for positive values: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5, where truncation would give 4.
		int px = (int) (dp * scale + 0.5f); 
		return px;  
	}
	
	/**
	 * px（像素）转换为dp（度量单位）
	 */
	public static int pxToDp(Activity pActivity, float px) {
		final float scale = pActivity.getResources().getDisplayMetrics().density;
		// Inverse direction: 5px at density 1.5 is 3.33, plus 0.5 is 3.83, cast to 3.
		int dp = (int) (px / scale + 0.5f);
		return dp;
	}
	
	public static int dpToPx(Fragment fragment,float dp) {
		 // 获取屏幕密度  
		final float scale =  fragment.getResources().getDisplayMetrics().density;    
        return (int) (dp * scale + 0.5f);   
	}
	
	/**
	 * px（像素）转换为dp（度量单位）
	 */
	public static int pxToDp(Fragment fragment, float px) {
		final float scale = fragment.getResources().getDisplayMetrics().density;
		int dp = (int) (px / scale + 0.5f);
		return dp;
	}
}
