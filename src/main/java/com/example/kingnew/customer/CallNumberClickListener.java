/*
 * Shows a confirmation dialog for calling the activity's current phone number. The dialog is built
 * on the first click and only reshown after that. It is stored on the activity so that both button
 * listeners can reach and dismiss it, since each holds this listener.
 */
package com.example.kingnew.customer;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.R;

class CallNumberClickListener implements View.OnClickListener {
    final CustomerMessageActivity activity;

    CallNumberClickListener(CustomerMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alertDialog == null) {

            activity.alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
            activity.alertDialog.show();
            Window mywindow = activity.alertDialog.getWindow();
            mywindow.setContentView(R.layout.dialog_bohaolist_layout);


            WindowManager.LayoutParams params = mywindow.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is 70% of the display width, so a 1080 px wide display gives a 756 px
            // wide dialog; the height wraps its content.
            params.width = (int) (((activity.getWindowManager().getDefaultDisplay().getWidth()) * 0.7));
            mywindow.setAttributes(params);

            Button negativeBtn = (Button) activity.alertDialog.findViewById(R.id.negativeButton);
            Button positiveBtn = (Button) activity.alertDialog.findViewById(R.id.positiveButton);

            TextView mText = (TextView) activity.alertDialog.findViewById(R.id.content_text);
            // The prompt text is set only when the dialog is built; the else branch reshows the
            // dialog unchanged.
            mText.setText("确定拨打 : " + activity.phoneText.getText().toString());
            // The positive button only dismisses the dialog; the negative button carries the
            // permission check and the call.
            positiveBtn.setOnClickListener(new CallDialogDismissListener(CallNumberClickListener.this));


            negativeBtn.setOnClickListener(new CallPermissionClickListener(CallNumberClickListener.this));



        } else {
            activity.alertDialog.show();
        }

    }
}
