/*
 * Loads the store's suppliers for the supplier picker and then shows them. doInBackground stores
 * the result as both the visible list and the full list used by the search watcher. onPostExecute
 * then either shows a pending error or binds the list to the view together with the item click
 * listener.
 */
package com.example.kingnew.purchase;

import android.view.View;
import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;

class LoadSuppliersTask extends DelayedProgressTask {

    @Override
    protected Object doInBackground(Object... params)
    {
        activity.supplierList = activity.loadSuppliers();
        // Both fields point at the same list. SupplierSearchWatcher later resets supplierList to
        // allSuppliers before filtering, so this list is the unfiltered baseline.
        activity.allSuppliers = activity.supplierList;
        return activity.supplierList;
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        super.onPostExecute(obj);
        // A pending error is shown once and then cleared, and in that case the list is left
        // unbound.
        if(activity.errorMessage != null)
        {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else
        {
            // The empty-state image appears when nothing was loaded.
            if(activity.supplierList.size() == 0)
                activity.emptyImageView.setVisibility(View.VISIBLE);
            // Each row shows the store name and the formatted debt label built in loadSuppliers.
            activity.supplierAdapter = new SimpleAdapter(activity, activity.supplierList, R.layout.activity_customerliststyle, new String[] {
                "storeUserName", "account"
            }, new int[] {
                R.id.username, R.id.account
            });
            activity.supplierListView.setAdapter(activity.supplierAdapter);
            activity.supplierListView.setOnItemClickListener(activity.itemClickListener);
        }
    }

    final SelectSupplierListActivity activity;
LoadSuppliersTask(SelectSupplierListActivity selectsupplierlistactivity, Context context)
    {
        super(context);
        activity = selectsupplierlistactivity;
    }
}
