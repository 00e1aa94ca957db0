/*
 * Background step of the banner slideshow: doInBackground fills the owning SlideShowView's
 * imageUrls with a fixed two-entry array, and onPostExecute, back on the UI thread, builds the
 * views through setupViews only when that step returned true. The raw AsyncTask overrides just
 * cast and forward to the typed methods.
 */
package com.example.kingnew.util;

import android.os.AsyncTask;

class BannerLoadTask extends AsyncTask {
    final SlideShowView slideShow;

    BannerLoadTask(SlideShowView slideShowView) {
        super();
        this.slideShow = slideShowView;
    }

    protected Boolean loadImageUrls(String... params) {
        try {
            this.slideShow.imageUrls = new String[] {
                    "http://image.zcool.com.cn/56/35/1303967876491.jpg",
                    "http://image.zcool.com.cn/59/54/m_1303967870670.jpg"
            };
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    protected void onUrlsLoaded(Boolean loaded) {
        super.onPostExecute(loaded);
        if (loaded.booleanValue()) {
            this.slideShow.setupViews(this.slideShow.context);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // SlideShowView passes a String[] to execute, so the varargs array is itself a String[]
        // and this cast holds.
        return this.loadImageUrls((String[])params);
    }

    @Override
    protected void onPostExecute(Object object) {
        this.onUrlsLoaded((Boolean)object);
    }
}
