/*
 * Puts a loaded image, unchanged, into the list row whose ImageView is tagged with the image
 * title. If no such row is on screen, the image is dropped.
 */
package com.example.kingnew.goodsitem;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.example.kingnew.util.ImageCallback;

class DrawableTagCallback implements ImageCallback {

    final GoodsitemListAdapter owner;

    DrawableTagCallback(GoodsitemListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageTitle) {
        ImageView imageView = owner.activity.goodsitemlistview.findViewWithTag(imageTitle);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }
}
