package com.example.kingnew.sales;

import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.example.kingnew.R;

/**
 * Reloads the list whenever a different account type tab is checked. Each case sets accountType
 * first and then calls loadAccounts with the same code, so a later reload in onActivityResult
 * stays on this tab. The tab ids map to codes as follows: rbqiankuanS 1, rbkhjizhangS 2, rbyushouS
 * 3, rbchongdiS 4. Every case builds a fresh SimpleAdapter over the new items, with the same
 * key-to-view mapping as onCreate, and sets it on the list. items and adapter are always replaced
 * together, so SalesCountItemClickListener's index into items keeps matching the rows shown. A
 * checked id not listed here matches no case and leaves the list as it was.
 */
class SalesCountTypeChangeListener implements RadioGroup.OnCheckedChangeListener{
	final SalesCountListActivity activity;
	SalesCountTypeChangeListener(SalesCountListActivity self) {
		activity=self;
	}
	 @Override
     public void onCheckedChanged(RadioGroup arg0, int arg1) {
         switch (arg1){
             case R.id.rbchongdiS:
            	 activity.accountType = 4;
            	 activity.items=activity.loadAccounts(4);
            		activity.adapter=new SimpleAdapter(activity,activity.items,
            				R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
            			, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
            		activity.listView.setAdapter(activity.adapter);
                 break;
             case R.id.rbqiankuanS:
            	 activity.accountType = 1;
            	 activity.items=activity.loadAccounts(1);
            		activity.adapter=new SimpleAdapter(activity,activity.items,
            				R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
            			, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
            		activity.listView.setAdapter(activity.adapter);
                 break;
             case R.id.rbkhjizhangS:
            	 activity.accountType = 2;
            	activity.items=activity.loadAccounts(2);
            		activity.adapter=new SimpleAdapter(activity,activity.items,
            				R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
            			, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
            		activity.listView.setAdapter(activity.adapter);
                 break;
             case R.id.rbyushouS:
            	 activity.accountType = 3;
            	 activity.items=activity.loadAccounts(3);
            		activity.adapter=new SimpleAdapter(activity,activity.items,
            				R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
            			, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
            		activity.listView.setAdapter(activity.adapter);
                 break;
         }        
     }
}
