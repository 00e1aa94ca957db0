package com.example.kingnew.status;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

/**
 * Loads the Other tab's report for start and end times chosen by the caller.
 */
class OtherStatusLoadTask extends DelayedProgressTask {
    final OtherStatusFragment fragment;
    final long startMillis;
    final long endMillis;
    String result = "";

    OtherStatusLoadTask(OtherStatusFragment fragment, Context context, long begin, long end) {
        super(context);
        this.fragment = fragment;
        this.startMillis = begin;
        this.endMillis = end;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.result = this.fragment.fetchSaleJson(this.startMillis, this.endMillis);
        return this.result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An error is toasted once, if the fragment is still added, and cleared so the next load
        // starts clean. The report is drawn only while the fragment is still added, because
        // otherwise its views may be gone.
        if (this.fragment.errorMessage != null) {
            if (this.fragment.isAdded()) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.errorMessage, Toast.LENGTH_LONG).show();
            }
            this.fragment.errorMessage = null;
        } else if (this.fragment.isAdded()) {
            this.fragment.showSaleReport(this.result);
        }
    }
}
