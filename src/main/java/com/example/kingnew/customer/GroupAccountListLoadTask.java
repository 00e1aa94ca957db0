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
        // The list is also kept on the activity, because onPostExecute reads it from there and not
        // from result.
        activity.accountList = activity.fetchAccounts();
        return activity.accountList;
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // errorMessage is checked first and cleared after it is shown, so accountList is only
        // sized when no error was set.
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {
            if (activity.accountList.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                // The adapter is built once; later loads swap its items and notify it.
                if (activity.adapter == null) {
                    activity.adapter = new GroupAccountAdapter(activity, activity);
                    activity.adapter.setItems(activity.accountList);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.setItems(activity.accountList);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        //刷新总欠款
        activity.accountView.setText("欠款总金额：" + ImageUtils.formatPrice(activity.totalAmount) + "元");
    }
}
