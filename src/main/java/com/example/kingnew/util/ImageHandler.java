/*
 * Handler that passes a downloaded Drawable to the ImageCallback on the thread whose Looper it was
 * created on, together with the URL it was built for.
 */
package com.example.kingnew.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	ImageHandler(AsyncImageLoader asyncImageLoader, ImageCallback callback, String url) {
		this.outer = asyncImageLoader;
		this.callback = callback;
		this.url = url;
	}
	
	public void handleMessage(Message msg) {
		// msg.what is ignored; obj is cast to Drawable.
		this.callback.onImageLoaded((Drawable) msg.obj, this.url);
	}
	
	final AsyncImageLoader outer;
	final ImageCallback callback;
	final String url;

}
