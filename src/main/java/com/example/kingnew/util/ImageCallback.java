/*
 * Receives an image fetched by AsyncImageLoader together with the URL it was requested for.
 */
package com.example.kingnew.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {  
    public void onImageLoaded(Drawable imageDrawable,String imageUrl);  
}
