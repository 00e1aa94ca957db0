/*
 * Fetches the details of an order chosen in the account list and opens GoodsoutmessageActivity
 * with them. The background step calls loadOrderDetail on the activity. On success onPostExecute
 * reads orderDetail. If errorMessage is set, it shows that message and clears it instead.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.goodsoutorder.GoodsoutmessageActivity;
import com.example.kingnew.util.DelayedProgressTask;

class GoodsoutMessageTask extends DelayedProgressTask{
    final GroupAccountItemClickListener parent;
    GoodsoutMessageTask(GroupAccountItemClickListener parent,Context context){
        super(context);
        this.parent=parent;
    }
    protected String runInBackground(Object... params) {
        parent.activity.loadOrderDetail();//单据详情
        return null;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(parent.activity.errorMessage!=null){
            Toast.makeText(parent.activity,parent.activity.errorMessage,Toast.LENGTH_LONG).show();
            parent.activity.errorMessage=null;
        }else {
            // The intent is kept in the activity's intent1 field, the same field
            // GroupAccountItemClickListener uses; orderDetail is passed as a string along with the
            // comefromcustomer flag.
            parent.activity.intent1=new Intent(parent.activity,GoodsoutmessageActivity.class);
            parent.activity.intent1.putExtra("goodsoutmes",parent.activity.orderDetail.toString());
            parent.activity.intent1.putExtra("comefromcustomer",true);
            parent.activity.startActivity(parent.activity.intent1);
        }
    }
}
