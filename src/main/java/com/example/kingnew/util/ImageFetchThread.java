/*
 * Background thread that downloads one URL with AsyncImageLoader.fetchDrawable, caches the result
 * as a soft reference, then posts it to the handler as message 0 with the Drawable as obj.
 */
package com.example.kingnew.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageFetchThread extends Thread {
	ImageFetchThread(AsyncImageLoader asyncImageLoader, String url, Handler handler) {
		this.outer = asyncImageLoader;
		this.url = url;
		this.handler = handler;
	}

	
	public void run() {
		Drawable drawable = AsyncImageLoader.fetchDrawable(this.url);
		// The cache entry is written before the message is sent, so a loadDrawable call made from
		// the callback finds it.
		this.outer.cache.put(this.url, new SoftReference(drawable));
		Message message = this.handler.obtainMessage(0, drawable);
		this.handler.sendMessage(message);
	}
	
	final AsyncImageLoader outer;
	final String url;
	final Handler handler;

}
