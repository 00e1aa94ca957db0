/*
 * Fills the customer details screen from JSON text already held in activity.customerInfo. Before
 * that, a background step runs activity.applyStatusBarStyle and returns nothing. If
 * activity.errorMessage is pending, it is shown once and cleared instead of filling the views.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerMessageLoadTask extends DelayedProgressTask
{

    final CustomerMessageActivity activity;

    protected Object doInBackground(Object aobj[])
    {
        activity.applyStatusBarStyle();
        return null;
    }

    protected void onPostExecute(Object obj)
    {
        super.onPostExecute(obj);
        // Clearing the message after the toast keeps a later run from showing it again.
        if(activity.errorMessage != null)
        {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else
        {
            try
            {
                JSONObject jsonobject = new JSONObject(activity.customerInfo.toString());
                activity.nameText.setText(jsonobject.getString("customerName"));
                activity.phoneText.setText(jsonobject.getString("screenName"));
                // Address views are set only when province is present; otherwise they keep
                // whatever text they already had.
                if(!jsonobject.isNull("province"))
                {
                    activity.cityText.setText(jsonobject.getString("province") + jsonobject.getString("city") + jsonobject.getString("county"));
                    activity.districtText.setText(jsonobject.getString("town"));
                    activity.streetText.setText(jsonobject.getString("street1"));
                }
                activity.commentsText.setText(jsonobject.getString("note"));
                // The balance comes from activity.customerAccount, not from the JSON.
                activity.accountButton.setText("\u5BA2\u6237\u6B20\u6B3E\uFF1A" + ImageUtils.formatPrice(activity.customerAccount) + " \u5143");
                activity.statusToggle.setChecked(jsonobject.getString("status").equals("1"));
            }
            catch(JSONException jsonexception)
            {
                // Any missing key or malformed JSON lands here, leaving the views filled up to the
                // key that failed.
                Toast.makeText(activity, "\u52A0\u8F7D\u7528\u6237\u4FE1\u606F\u9519\u8BEF", Toast.LENGTH_LONG).show();
            }
        }
    }

    CustomerMessageLoadTask(CustomerMessageActivity customermessageactivity, Context context)
    {
        super(context);
        activity = customermessageactivity;
    }
}
