/*
 * Receives a loaded image and shows it in grey: the list row whose ImageView carries the image
 * title as its tag gets a grayscale copy of the bitmap.
 */
package com.example.kingnew.goodsitem;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.example.kingnew.util.ImageCallback;
import com.example.kingnew.util.ImageUtils;

class BitmapTagCallback implements ImageCallback {

    final GoodsitemListAdapter owner;

    BitmapTagCallback(GoodsitemListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageTitle) {
        ImageView imageView = owner.activity.goodsitemlistview.findViewWithTag(imageTitle);
        if (imageView != null) {
            // The drawable must be a BitmapDrawable for this cast to succeed; if no row on screen
            // holds the tag, nothing is drawn.
            imageView.setImageBitmap(ImageUtils
                    .toGrayscale(((BitmapDrawable) imageDrawable).getBitmap()));
        }
    }
}
