/*
 * Dialog that shows the custom_progress_dialog layout centered on screen with a caller-supplied
 * message, using the CustomProgressDialog style unless another theme is given.
 */
package com.example.kingnew.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.kingnew.R;

public class LoadingDialog extends Dialog {
 
    public LoadingDialog(Context context,int theme,String strLoading){
        super(context,theme);
        this.setContentView(R.layout.custom_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
 
        TextView tvLoadingMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // The message is set only when the layout contains the id_tv_loadingmsg view.
        if(tvLoadingMsg != null){
            tvLoadingMsg.setText(strLoading);
        }
    }
 
    public LoadingDialog(Context context,String strLoading){
        this(context,R.style.CustomProgressDialog,strLoading);
 
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // intentionally does nothing
    }
}
