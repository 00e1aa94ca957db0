/*
 * Loads images from URLs off the UI thread and caches them per loader, keyed by URL. loadDrawable
 * returns a cached image at once. Otherwise it starts an ImageFetchThread, which downloads with
 * fetchDrawable, fills the cache and passes the result to an ImageHandler that calls the
 * ImageCallback.
 */
package com.example.kingnew.util;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {

	/**
	 * Maps URL strings to SoftReference wrappers around Drawables; ImageFetchThread writes it and
	 * loadDrawable reads it.
	 */
	HashMap cache = new HashMap();

	public static Drawable fetchDrawable(String url) {
		InputStream is = null;
		try {
			URL imgurl = new URL(url);
			is = (InputStream) imgurl.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(is, "src");
		return d;
	}

	/**
	 * A soft reference cleared by the garbage collector falls through to a new download; whenever
	 * a fetch starts the method returns null and the image arrives only through callback.
	 */
	public Drawable loadDrawable(String url, final ImageCallback callback) {
		if (cache.containsKey(url)) {
			SoftReference softReference = (SoftReference) cache.get(url);
			Drawable drawable = (Drawable) softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		final ImageHandler handler = new ImageHandler(this, callback, url);

		new ImageFetchThread(this, url, handler).start();

		return null;
	}
}
