/*
 * Checks the store-name field on click. A non-empty name disables the confirm button and queues
 * message 3, which MainMessageHandler turns into uploadStore; an empty name only shows a toast.
 */
package com.example.kingnew;

import android.view.View;
import android.widget.Toast;

class ShopNameSubmitListener implements View.OnClickListener {
    final MainActivity activity;

    ShopNameSubmitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.storeNameInput.getText().length() > 0) {
            // Making the button unclickable stops repeated taps from queuing more uploads.
            activity.storeConfirmButton.setClickable(false);
            activity.uiHandler.obtainMessage();
            // Removing pending code-3 messages first leaves a single upload queued from this path.
            activity.uiHandler.removeMessages(3);
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            Toast.makeText(activity, "请输入店铺名称", Toast.LENGTH_SHORT).show();
        }
    }
}
