/*
 * Submits an order revocation in the background through the activity reached via the owning
 * RevokeClickListener. doInBackground calls revokeOrder(), and onPostExecute checks errorMessage.
 * On failure the message is shown and cleared. On success the activity's result is set and the
 * revoked mark is shown, but the screen stays open.
 */
package com.example.kingnew.goodsinorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

// 提交撤销订单
class RevokeOrderTask extends DelayedProgressTask {

    final RevokeClickListener owner;

    RevokeOrderTask(RevokeClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    protected String revokeOrder(Object... params) {

        owner.activity.revokeOrder();

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return revokeOrder(params);
    }

    @Override
    protected void onPostExecute(Object o) {

        super.onPostExecute(o);

        if (owner.activity.errorMessage != null) {

            Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
            owner.activity.errorMessage = null;
        } else {

            Toast.makeText(owner.activity, "撤销成功", Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.putExtra("issuccess", true);
            // The result carries RESULT_OK and "issuccess", so the calling screen learns the order
            // changed when this screen later closes.
            owner.activity.setResult(Activity.RESULT_OK, intent);

            owner.activity.cancelImage.setVisibility(View.VISIBLE);
            owner.activity.cancelButton.setVisibility(View.GONE);
        }

        // The dialog is dismissed on both branches, so it closes even when the revoke failed.
        owner.activity.dialog.dismiss();

    }
}
