/*
 * Runs the add activity's save in the background, then on the main thread picks a follow-up from
 * the activity's flags. An error leaves the screen open with a toast. Otherwise, edit mode returns
 * an OK result, a start from outside the list opens the supplier list, and a start from the list
 * for an order returns the supplier's name and id. Each path that is not an error finishes the
 * activity.
 */
package com.example.kingnew.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SaveSupplierTask extends DelayedProgressTask {
    final SaveClickListener saveListener;

    SaveSupplierTask(SaveClickListener saveListener, Context context) {
        super(context);
        this.saveListener = saveListener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.saveListener.activity.save();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.saveListener.activity.errorMessage != null) {
            Toast.makeText(this.saveListener.activity,
                    this.saveListener.activity.errorMessage, Toast.LENGTH_LONG).show();
            // Cleared so that later null checks of errorMessage start from nothing.
            this.saveListener.activity.errorMessage = null;
            return;
        }
        if (this.saveListener.activity.isEditMode) {
            Intent data = new Intent();
            data.putExtra("issuccess", true);
            this.saveListener.activity.setResult(Activity.RESULT_OK, data);
            Toast.makeText(this.saveListener.activity, "保存成功", Toast.LENGTH_LONG).show();
        } else if (!this.saveListener.activity.comeFromList) {
            Intent intent = new Intent(this.saveListener.activity, SupplierListActivity.class);
            this.saveListener.activity.startActivity(intent);
            Toast.makeText(this.saveListener.activity, "添加成功", Toast.LENGTH_LONG).show();
        } else if (this.saveListener.activity.comeFromGoodsInOrder) {
            Intent data = new Intent();
            data.putExtra("storeUserName",
                    this.saveListener.activity.nameEdit.getText().toString());
            // supplierId is read after save has run, so it carries whatever save left on the
            // activity.
            data.putExtra("supplierId", this.saveListener.activity.supplierId);
            this.saveListener.activity.setResult(Activity.RESULT_OK, data);
        }
        this.saveListener.activity.finish();
    }
}
