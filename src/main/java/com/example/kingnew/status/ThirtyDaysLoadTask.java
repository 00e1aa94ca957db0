/*
 * Loads thirty-day sales off the main thread through requestSaleData, which leaves responseBody or
 * errorMessage set. On completion it toasts the error or draws responseBody via bindSaleData.
 */
package com.example.kingnew.status;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class ThirtyDaysLoadTask extends DelayedProgressTask {
    final ThirtyDaysStatusFragment fragment;

    ThirtyDaysLoadTask(ThirtyDaysStatusFragment thirtyDaysStatusFragment, Context context) {
        super(context);
        this.fragment = thirtyDaysStatusFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.fragment.requestSaleData();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.fragment.errorMessage != null) {
            // The isAdded checks skip toasting and drawing once the fragment is detached, since
            // its activity and views may be gone. The error is still cleared so the next load
            // starts clean.
            if (this.fragment.isAdded()) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.errorMessage, Toast.LENGTH_LONG).show();
            }
            this.fragment.errorMessage = null;
        } else if (this.fragment.isAdded()) {
            this.fragment.bindSaleData(this.fragment.responseBody);
        }
    }
}
