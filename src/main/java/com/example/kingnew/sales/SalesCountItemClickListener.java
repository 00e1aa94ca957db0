package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the details screen for the tapped row. arg2 indexes activity.items directly, which is
 * valid because the current adapter was built from that same list. Each of the seven row values is
 * turned into a String extra with toString, so a row missing any of these keys would fail here.
 * Request code 1 makes a successful cancel reload the list.
 */
class SalesCountItemClickListener implements  AdapterView.OnItemClickListener{
	final  SalesCountListActivity  activity;
	SalesCountItemClickListener(SalesCountListActivity self) {
		activity=self;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 Map<String, Object> temp=(Map<String, Object>)activity.items.get(arg2);
		Intent intent=new Intent(activity,SalesCountActivity.class);

		intent.putExtra("accountId",temp.get("accountId").toString());
		intent.putExtra("accountTypename",temp.get("accountTypename").toString());
		intent.putExtra("customerName",temp.get("customerName").toString());
		intent.putExtra("accountAmount",temp.get("accountAmount").toString());
		intent.putExtra("note",temp.get("note").toString());
		intent.putExtra("datatime",temp.get("datatime").toString());
		intent.putExtra("status",temp.get("status").toString());
	
		activity.startActivityForResult(intent,1);
	}
}
