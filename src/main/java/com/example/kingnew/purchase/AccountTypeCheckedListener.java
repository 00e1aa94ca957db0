/*
 * Switches the purchase account list between four account types when a radio button is checked. It
 * records the chosen type on the activity, reloads that type's records and binds a fresh adapter
 * to the list view.
 */
package com.example.kingnew.purchase;

import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.example.kingnew.R;

class AccountTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PurchaseCountListActivity activity;
    
    AccountTypeCheckedListener(PurchaseCountListActivity purchasecountlistactivity)
    {
        activity = purchasecountlistactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // Each radio id maps to a type code from 1 to 4; checking rbhuankuanP, for example, sets
        // type 2 and loads loadRecords(2).
        switch(i)
        {
        case R.id.rbyingfuP: 
            activity.accountType = 1;
            activity.records = activity.loadRecords(1);
            break;

        case R.id.rbhuankuanP: 
            activity.accountType = 2;
            activity.records = activity.loadRecords(2);
            break;

        case R.id.rbyushouP: 
            activity.accountType = 3;
            activity.records = activity.loadRecords(3);
            break;

        case R.id.rbchongdiP: 
            activity.accountType = 4;
            activity.records = activity.loadRecords(4);
            break;

        // An unrecognised id returns early, leaving type, records and adapter as they were.
        default:
            return;
        }
        // A new adapter is needed because records now points to a different list; every record map
        // must hold the four keys bound here.
        activity.adapter = new SimpleAdapter(activity, activity.records, R.layout.activity_salescountliststyle, new String[] {
            "supplierName", "account", "datatime", "show_pic"
        }, new int[] {
            R.id.username, R.id.account, R.id.datatime, R.id.show_pic
        });
        activity.listView.setAdapter(activity.adapter);
    }
}
