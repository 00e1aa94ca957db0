/*
 * Loads the account list for CustomerGetGroupaccountListActivity off the UI thread and then binds
 * it. doInBackground stores the result of MuneAdapterList in accountlist. onPostExecute shows and
 * clears errorMessage if it is set. Otherwise it shows customergetgroupaccountlistwushuju for an
 * empty list, or creates or refreshes the GroupAccountAdapter.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

class GroupAccountListLoadTask extends DelayedProgressTask {
    final CustomerGetGroupaccountListActivity activity;
    GroupAccountListLoadTask(CustomerGetGroupaccountListActivity activity,Context context){
        super(context);
        this.activity=activity;
    }
    @Override
    protected Object doInBackground(Object... params) {
        activity.accountlist = activity.MuneAdapterList();
        return activity.accountlist;
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {
            // An empty list only shows the empty view; the adapter is neither created nor given
            // the new list.
            if (activity.accountlist.size() == 0) {
                activity.customergetgroupaccountlistwushuju.setVisibility(View.VISIBLE);
            } else {
                activity.customergetgroupaccountlistwushuju.setVisibility(View.GONE);
                if (activity.MenuAdapter == null) {
                    activity.MenuAdapter = new GroupAccountAdapter(activity, activity);
                    activity.MenuAdapter.setItems(activity.accountlist);
                    activity.accountlistview.setAdapter(activity.MenuAdapter);
                } else {
                    activity.MenuAdapter.setItems(activity.accountlist);
                    activity.MenuAdapter.notifyDataSetChanged();
                }
            }
        }
        //刷新总欠款
        activity.customeraccount.setText("欠款总金额：" + ImageUtils.formatPrice(activity.totalAmount) + "元");
    }
}
