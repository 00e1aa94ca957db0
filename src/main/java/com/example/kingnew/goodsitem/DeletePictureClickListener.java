/*
 * Asks the caller to delete the shown picture by returning RESULT_OK with deletePicture set to
 * true, then finishes. The removal itself is left to whoever started this activity.
 */
package com.example.kingnew.goodsitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeletePictureClickListener implements View.OnClickListener {

    final GoodsImageActivity activity;

    DeletePictureClickListener(GoodsImageActivity goodsImageActivity) {
        this.activity = goodsImageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("deletePicture", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
