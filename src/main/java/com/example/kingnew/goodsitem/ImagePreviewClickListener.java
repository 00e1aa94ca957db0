/*
 * Opens the full-size image screen for whichever of the three thumbnails was tapped. The view id
 * picks the image bytes and the image number, 1 to 3. These are sent to GoodsImageActivity
 * together with the item's JSON text and edit set to false.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.example.kingnew.R;

class ImagePreviewClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    ImagePreviewClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        String itemMessage = activity.getIntent().getStringExtra("goodsitemmessage").toString();
        Intent intent = new Intent(activity, GoodsImageActivity.class);
        intent.putExtra("goodsItemMessage", itemMessage);
        Bitmap imageBitmap = null;
        byte[] imageBytes = null;
        int imageNumber = 0;

        // A view with none of the three ids falls through with imageNumber 0 and null bytes.
        switch (view.getId()) {
            case R.id.oneImage:
                imageBitmap = activity.oneImageBitmap;
                imageBytes = activity.oneimg;
                imageNumber = 1;
                break;
            case R.id.twoImage:
                imageBitmap = activity.twoImageBitmap;
                imageBytes = activity.twoimg;
                imageNumber = 2;
                break;
            case R.id.threeImage:
                imageBitmap = activity.threeImageBitmap;
                imageBytes = activity.threeimg;
                imageNumber = 3;
                break;
        }

        intent.putExtra("imageNum", imageNumber);
        intent.putExtra("edit", false);
        // The image is sent as the raw byte array the activity holds, under the key imageBitmap.
        intent.putExtra("imageBitmap", imageBytes);
        activity.startActivity(intent);
    }
}
