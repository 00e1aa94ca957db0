package com.example.kingnew.status;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

/**
 * Loads the seven-day report for SevenDaysStatusFragment.
 */
class SevenDaysLoadTask extends DelayedProgressTask {
    final SevenDaysStatusFragment fragment;
    String result = "";

    SevenDaysLoadTask(SevenDaysStatusFragment sevenDaysStatusFragment, Context context) {
        super(context);
        this.fragment = sevenDaysStatusFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.result = this.fragment.fetchSevenDaysJson();
        return this.result;
    }

    @Override
    protected void onPostExecute(Object param) {
        super.onPostExecute(param);
        // An error takes priority; it is shown once while the fragment is added and then reset,
        // and the fetched result is ignored. Drawing is skipped once the fragment is no longer
        // added.
        if (this.fragment.errorMessage != null) {
            if (this.fragment.isAdded()) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.errorMessage, Toast.LENGTH_LONG).show();
            }
            this.fragment.errorMessage = null;
        } else if (this.fragment.isAdded()) {
            this.fragment.showSevenDaysReport(this.result);
        }
    }
}
