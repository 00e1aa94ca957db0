/*
 * Runs the add-goods save as a DelayedProgressTask started by SaveAndAddClickListener.
 * doInBackground delegates to save, which uploads pending images and then calls saveItem.
 * onPostExecute reads the activity's errorMessage to choose between an error toast and a success
 * reset of the form. All state lives on the activity reached through listener.activity, and the
 * task returns nothing of its own.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;

/**
 * Saves the add-goods form in the background, then reports the result on the UI thread.
 */
class SaveAndAddGoodsTask extends DelayedProgressTask {

    final SaveAndAddClickListener listener;

    SaveAndAddGoodsTask(SaveAndAddClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * Always returns null; the outcome travels only through the activity's errorMessage.
     */
    protected String save(Object... params) {
        // Pending images are uploaded before saveItem runs, and both steps happen off the UI
        // thread.
        listener.activity.uploadPendingImages();
        listener.activity.saveItem();
        return null;
    }

    /**
     * The background result is always save's null, so onPostExecute ignores it.
     */
    protected Object doInBackground(Object[] p0) {
        return save(p0);
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A non-null errorMessage means the save failed. It is cleared after it is shown, so the
        // next save does not repeat an old error.
        if (listener.activity.errorMessage != null) {
            Toast.makeText(listener.activity, listener.activity.errorMessage, Toast.LENGTH_LONG).show();
            listener.activity.errorMessage = null;
        } else {
            Toast.makeText(listener.activity, "保存成功", Toast.LENGTH_SHORT).show();
            // After a successful save, spec, price, description and all three image slots are
            // reset, while name, category and units stay filled. Image IDs go back to "0", which
            // ImageClickListener reads as an empty slot.
            listener.activity.packingQuantityEdit.setText("");
            listener.activity.salesPriceEdit.setText("");
            listener.activity.descriptionEdit.setText("");
            listener.activity.firstImageView.setImageBitmap(BitmapFactory.decodeResource(listener.activity.getResources(), R.drawable.tianjai));
            listener.activity.hasFirstImage = false;
            listener.activity.secondImageView.setImageBitmap(BitmapFactory.decodeResource(listener.activity.getResources(), R.drawable.tianjai));
            // The second and third slots are hidden again, leaving only the first slot visible for
            // a new pick.
            listener.activity.secondImageView.setVisibility(View.INVISIBLE);
            listener.activity.hasSecondImage = false;
            listener.activity.thirdImageView.setImageBitmap(BitmapFactory.decodeResource(listener.activity.getResources(), R.drawable.tianjai));
            listener.activity.thirdImageView.setVisibility(View.INVISIBLE);
            // The image flags are assigned more than once; after the last three lines all three
            // are false.
            listener.activity.hasFirstImage = false;
            listener.activity.firstImageId = "0";
            listener.activity.secondImageId = "0";
            listener.activity.thirdImageId = "0";
            listener.activity.hasFirstImage = false;
            listener.activity.hasSecondImage = false;
            listener.activity.hasThirdImage = false;


        }
    }

}
