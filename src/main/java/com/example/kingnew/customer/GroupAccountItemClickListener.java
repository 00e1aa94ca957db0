/*
 * Routes a tap on an account-list row by the value of the row map's type key. Type 1 fetches order
 * details through GoodsoutMessageTask. Type 2 opens CustomerGoodsoutCountActivity with goodsoutmes
 * and the customer name, and type 5 opens GoodsoutorderreturnmesActivity with billId. Any other
 * type does nothing. The tapped map is stored in the activity's itemMap.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.kingnew.goodsoutorderreturn.GoodsoutorderreturnmesActivity;

import java.util.Map;

class GroupAccountItemClickListener implements AdapterView.OnItemClickListener{
    final CustomerGetGroupaccountListActivity activity;
    GroupAccountItemClickListener(CustomerGetGroupaccountListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.itemMap = (Map) activity.accountlist.get(position);//传回的实体对象
        // The type is compared as text after toString, so the number 1 and the string "1" both
        // match case "1".
        switch (activity.itemMap.get("type").toString()){
            case "1":
                new GoodsoutMessageTask(this,activity).execute();
                break;
            case "2"://开单
                activity.intent1=new Intent(activity,CustomerGoodsoutCountActivity.class);
                activity.intent1.putExtra("goodsoutmes",activity.itemMap.get("goodsoutmes").toString());
                activity.intent1.putExtra("customername",activity.customername.getText().toString());
                activity.startActivity(activity.intent1);
                break;
            case "5"://开单退货订单
                try {
                    activity.intent1=new Intent(activity, GoodsoutorderreturnmesActivity.class);
                    activity.intent1.putExtra("goodsOutOrderReturnId",activity.itemMap.get("billId").toString());
                    activity.startActivity(activity.intent1);
                }
                catch (Exception e){
                    // Exceptions are told apart by their text: one whose text contains
                    // java.net.ConnectException gets the network message, and any other gets the
                    // generic one.
                    if(e.toString().contains("java.net.ConnectException")){//判断网络异常
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(activity,"获取开单详情错误",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
