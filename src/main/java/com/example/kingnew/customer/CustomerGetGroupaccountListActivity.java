/*
 * Lists a customer's account entries within the current group. onResume takes the customerId from
 * the intent and starts GroupAccountListLoadTask. MuneAdapterList fetches the entries, turns each
 * into a row map, and adds the amounts of entries not marked cancelled into totalAmount.
 * loadOrderDetail fetches the sales order behind itemMap's billId. Both methods report failure
 * through errorMessage instead of throwing.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.HomeMenuConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerGetGroupaccountListActivity extends StatusBarActivity {

	String errorMessage;
	/**
	 * A row map as built by MuneAdapterList; loadOrderDetail reads its billId key.
	 */
	Map itemMap ;
	Object orderDetail;
	Intent intent1;
	ImageView customergetgroupaccountlistwushuju;
	ListView  accountlistview;
	TextView customername;
	TextView customeraccount;
	GroupAccountAdapter MenuAdapter;	
	 private String customerId;
	 /**
	  * Formats dates as year/month/day, without a time.
	  */
	 private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
	 List accountlist;
	
	 /**
	  * Running total kept as a decimal string so BigDecimal can add it exactly: "0.1" plus "0.2"
	  * gives "0.3".
	  */
	 String totalAmount = "0";
	 
	 private void loadList(){
			new GroupAccountListLoadTask(this,this).execute();
		}
	 
		private AdapterView.OnItemClickListener itemRemoteClickListener = new GroupAccountItemClickListener(this);
		
		@Override
		public void onBackPressed() {
			finish();
		}
		
		// 获取选中账目对应的开单详情
		final void loadOrderDetail() {
			JSONObject order_ys = new JSONObject();
			try {
				// itemMap must be set first; if it is null, the exception is caught and
				// errorMessage becomes the generic detail error.
				order_ys.put("orderId", itemMap.get("billId").toString());
				orderDetail = HomeMenuConfig.apiClient.invoke("goodsoutorder", "get-out-orders-by-order-id", order_ys);
			} catch (Exception ex) {
				if (ex.toString().contains("java.net.ConnectException"))
				{
					errorMessage="网络异常";
				}
				else
				{
					errorMessage="获取开单详情错误";
				}
			}
		}
	 
		// 获取客户账目列表并累计未撤销金额
		 final List MuneAdapterList() {
		
			List customer_list = new ArrayList();
			 try
             {
				 JSONObject customer_ys = new JSONObject();
				 customer_ys.put("storeId", HomeMenuConfig.storeId);
				 customer_ys.put("groupId",HomeMenuConfig.groupId);
				 customer_ys.put("customerId", customerId);

                 Object obpersonList = HomeMenuConfig.apiClient.invoke("goodsoutaccount", "get-group-account-with-app", customer_ys);
                 JSONArray temperol = new JSONArray(obpersonList.toString());
                 // Reset before summing, so a reload does not add the amounts twice.
                 this.totalAmount = "0";
                 
                 for (int i = 0; i < temperol.length(); i++) {
                	 JSONObject jsonobject = temperol.getJSONObject(i);
                     Map<String, Object> map2 = new HashMap<String, Object>(); 
                     Date orderDate = new Date(); 
                     // 10 位时间戳为秒，需转为毫秒
                     if(jsonobject.get("accountDate").toString().length()==10)
                    	 orderDate=  new Date(jsonobject.getLong("accountDate")*1000L);
                     else 
                     	 orderDate = new Date(jsonobject.getLong("accountDate")); 
                     map2.put("accountDate", dateFormat1.format(orderDate));
                     
                     // Status "0" marks a cancelled entry: it gets the cancelled image and is left
                     // out of the total.
                     if(jsonobject.get("status").toString().equals("0")){
                     	map2.put("show_pic", R.drawable.yichexiao);
                     }else{
                     	BigDecimal amount1 =  new BigDecimal(this.totalAmount);
                     	BigDecimal amount2 = new BigDecimal(jsonobject.get("accountAmount").toString());
                     	amount1 = amount1.add(amount2);
                     	this.totalAmount  = amount1.toString();                    	
                     	map2.put("show_pic", R.drawable.kongbai);
                     }
                     
                     map2.put("accountAmount", ImageUtils.formatPrice(jsonobject.get("accountAmount").toString())+"元");
                     
                     map2.put("type", jsonobject.get("type").toString());
                     
                     String type = "";
                     String jsonval = "";     
                     // Only the label is chosen here; a type other than 1 to 5 leaves it empty.
                     for (int j = 1; j <=6; j++) 
                     {
                         jsonval = jsonobject.get("type").toString();
                         if (jsonval.equals("1"))
                         {
                             type = "销售欠款";
                             break;
                         }
                         if (jsonval.equals("2"))
                         {
                             type = "客户还款";
                             break;
                         }
                         if (jsonval.equals("3"))
                         {
                             type = "客户预存";
                             break;
                         }
                         if (jsonval.equals("4"))
                         {
                             type = "冲抵预付";
                             break;
                         }
                         if (jsonval.equals("5"))
                         {
                             type = "退货欠款冲抵";
                             break;
                         }
                     }  
   
                     map2.put("accounttype", type);
                     
                     map2.put("billId", jsonobject.get("billId").toString());
                     // The whole entry is kept as JSON under goodsoutmes, the key
                     // CustomerGoodsoutCountActivity reads from its intent.
                     map2.put("goodsoutmes", jsonobject.toString());
                  
                     customer_list.add(map2);                     
                 }
                
             }
             catch (Exception ex)
             {
            	 if (ex.toString().contains("java.net.ConnectException"))
                 {
                     errorMessage="网络异常";
                 }
                 else 
                 {
                	 errorMessage="获取列表失败";
                 }
             }
			
			// After a failure, the rows built before the failing entry are still returned,
			// possibly none.
			return customer_list;
        }

		
		@Override
		protected void onResume() {
			super.onResume();
			Intent intent=getIntent();
			// An intent without the extra keeps the customerId from earlier.
			if (intent.hasExtra("customerId")) {
				customerId = intent.getStringExtra("customerId");
			}
			loadList();
			if (intent.hasExtra("customeraccountval")) {
				// Shows totalAmount as it stands when onResume runs.
				customeraccount.setText("欠款总金额："+ImageUtils.formatPrice(totalAmount)+"元");
			}

			if (intent.hasExtra("customername")) {
				customername.setText(intent.getStringExtra("customername"));
			}
		}
		
		// 界面加载时
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_customergetgroupaccountlist);
			
			customergetgroupaccountlistwushuju= (ImageView)findViewById(R.id.customergetgroupaccountlistwushuju);
			accountlistview= (ListView)findViewById(R.id.customergetgroupaccountlistview);
			customername = (TextView)findViewById(R.id.customername);
    		customeraccount = (TextView)findViewById(R.id.customeraccount);
    		accountlistview.setOnItemClickListener(this.itemRemoteClickListener);
		}
		
		public void btnback(View btn)
		{
			this.finish();
		}
		 
}
