/*
 * Loads one customer's stored data into CustomerAddActivity. doInBackground posts storeId and
 * customerId to the "get-store-customer-with-app" call and returns its raw result. On failure it
 * records a network or general message in activity.errorMessage instead. onPostExecute shows and
 * clears that message, or else parses the result into the screen's text views, status toggle, and
 * address names and codes.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONException;
import org.json.JSONObject;

class LoadCustomerTask extends DelayedProgressTask {

	final CustomerAddActivity activity;
	LoadCustomerTask(CustomerAddActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object resultObj = null;
				
		try{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("storeId", HomeMenuConfig.storeId);
		// customerId must already be set on the activity when the task runs.
		jsonObject.put("customerId", this.activity.customerId);
		
		resultObj = HomeMenuConfig.apiClient.invoke("user", "get-store-customer-with-app", jsonObject);
		}catch(Exception ex)
		{
			if(ex.toString().contains("java.net.ConnectException"))
			{
				activity.errorMessage = "网络异常";
			}
			else
			{
				activity.errorMessage = "获取用户信息失败";
			}
		}
		return resultObj;
	}
	
	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		if (activity.errorMessage!= null) {
			
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			activity.errorMessage=null;
		} else {
			
				try {
		
				
					// response is null when the call failed, but that case set errorMessage and
					// was handled by the branch above.
					JSONObject result =new JSONObject(response.toString());
					activity.user_id=result.getString("userId");
					activity.username.setText(result.getString("customerName"));
					activity.telphone.setText(result.getString("screenName"));
					// Address text and the province, city, county and town codes are set only when
					// province is present; otherwise the activity's previous address values stay
					// as they were.
					if(!result.isNull("province"))
					{
						activity.cityselect.setText(result.getString("province") + result.getString("city") + result.getString("county"));
						activity.addressId=result.getString("addressId");
						activity.districtselect.setText(result.getString("town"));
						activity.street1.setText(result.getString("street1"));
						activity.provinceName=result.getString("province");
						activity.provinceId=result.getInt("provinceCode");
						activity.cityName=result.getString("city");
						activity.cityId=result.getInt("cityCode");
						activity.countyName=result.getString("county");
						activity.countyId=result.getInt("countyCode");
						activity.townName=result.getString("town");
						activity.townId=result.getInt("townCode");
						
						
					}
					activity.comments.setText(result.getString("note"));
					activity.togglebtn.setChecked(result.getString("status").equals("1") );
					
				} catch (JSONException e) {
					
					// A missing key or malformed JSON only prints the stack trace; fields set
					// before the failure keep their new values.
					e.printStackTrace();
					
					
				}
			
		}
		
	}
}
