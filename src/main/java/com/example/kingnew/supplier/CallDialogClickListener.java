/*
 * Builds the call confirmation dialog on the first click and stores it on the message activity, so
 * later clicks only show it again. The number in the dialog text is the one read from the
 * telephone view when the dialog was built.
 */
package com.example.kingnew.supplier;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.R;

class CallDialogClickListener implements View.OnClickListener {
    final SupplierMessageActivity activity;

    CallDialogClickListener(SupplierMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.dialog == null) {
            this.activity.dialog = new AlertDialog.Builder(this.activity, R.style.CustomDialog).create();
            // The custom layout is set after show() so that it replaces the content the
            // AlertDialog installs when first shown.
            this.activity.dialog.show();
            Window window = this.activity.dialog.getWindow();
            window.setContentView(R.layout.dialog_bohaolist_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 70% of the default display width; for example, a 1080 px wide display
            // gives (int) 756.0 = 756 px.
            lp.width = (int) (this.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7d);
            window.setAttributes(lp);
            Button negativeButton = (Button) this.activity.dialog
                    .findViewById(R.id.negativeButton);
            Button positiveButton = (Button) this.activity.dialog
                    .findViewById(R.id.positiveButton);
            ((TextView) this.activity.dialog.findViewById(R.id.content_text))
                    .setText("确定拨打 : " + this.activity.telephone.getText().toString());
            // The positive button only dismisses the dialog, while the negative button runs the
            // permission check and places the call.
            positiveButton.setOnClickListener(new CallDialogConfirmListener(this));
            negativeButton.setOnClickListener(new CallPermissionClickListener(this));
            return;
        }
        this.activity.dialog.show();
    }
}
