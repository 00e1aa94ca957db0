/*
 * Builds and shows the confirmation dialog for cancelling the order in
 * CustomerGoodsoutCountActivity. The first click creates the dialog and stores it in the
 * activity's cancelDialog field, and later clicks show that same dialog again. Its negative button
 * closes it through DismissCancelDialogListener. Its positive button starts the cancel through
 * ConfirmCancelClickListener. Both button listeners reach the activity through this listener.
 */
package com.example.kingnew.customer;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.R;

class CancelOrderDialogClickListener implements View.OnClickListener{
    final CustomerGoodsoutCountActivity activity;
    CancelOrderDialogClickListener(CustomerGoodsoutCountActivity activity){
        this.activity=activity;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (activity.cancelDialog == null) {
            activity.cancelDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // only its two buttons dismiss it.
            activity.cancelDialog.setCancelable(false);
            // The dialog is shown before its window content is replaced, so the button and text
            // lookups below run against dialog_exit_layout.
            activity.cancelDialog.show();
            Window alertDialogWindow = activity.cancelDialog.getWindow();
            alertDialogWindow.setContentView(R.layout.dialog_exit_layout);
            WindowManager.LayoutParams layoutParams = alertDialogWindow
                    .getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 70% of the default display width, so a 1080 px display gives 756 px,
            // while the height wraps the content.
            layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            alertDialogWindow.setAttributes(layoutParams);
            Button positiveButton = ((Button) activity.cancelDialog
                    .findViewById(R.id.positiveButton));
            Button negativeButton = ((Button) activity.cancelDialog
                    .findViewById(R.id.negativeButton));
            TextView text = (TextView) activity.cancelDialog
                    .findViewById(R.id.content_text);
            text.setText("你确定撤销该单？");
            negativeButton.setOnClickListener(new DismissCancelDialogListener(this));
            positiveButton.setOnClickListener(new ConfirmCancelClickListener(this));
        } else {
            activity.cancelDialog.show();
        }
    }
}
