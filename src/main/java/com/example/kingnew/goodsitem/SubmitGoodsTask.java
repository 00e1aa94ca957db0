/*
 * Saves the form in a background step: pending images are uploaded and then the item is saved, and
 * both steps report failure through errorMessage. Afterwards, with no error, the result leads to
 * one of three exits.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SubmitGoodsTask extends DelayedProgressTask {

    final SaveClickListener owner;

    SubmitGoodsTask(SaveClickListener saveClickListener, Context context) {
        super(context);
        this.owner = saveClickListener;
    }

    protected String submitGoodsInBackground(Object... params) {
        // Nothing here checks errorMessage between the upload and saveItem, so saveItem runs even
        // after an upload error.
        owner.activity.uploadPendingImages();
        owner.activity.saveItem();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitGoodsInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (owner.activity.errorMessage != null) {
            // 保存失败提示
            Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
            owner.activity.errorMessage = null;

        } else {
            // 保存成功
            if (!owner.activity.isEditMode && !owner.activity.comeFromList) {
                Toast.makeText(owner.activity, "保存成功", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(owner.activity, GoodsitemListActivity.class);
                owner.activity.startActivity(intent);
                owner.activity.finish();

            } else if (owner.activity.isEditMode) {
                Intent intent = new Intent(owner.activity, GoodsitemMessageActivity.class);
                intent.putExtra("goodsitemmessage", owner.activity.updateResult);
                intent.putExtra("itemId", owner.activity.itemId);
                Toast.makeText(owner.activity, "保存成功", Toast.LENGTH_SHORT).show();

                owner.activity.startActivity(intent);
                owner.activity.finish();

            } else {
                Toast.makeText(owner.activity, "保存成功", Toast.LENGTH_SHORT).show();
                owner.activity.finish();
            }
        }
    }
}
