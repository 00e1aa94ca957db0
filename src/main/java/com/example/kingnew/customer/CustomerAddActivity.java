/*
 * Collects a customer's name, phone, optional region, street, note and active flag, checks them in
 * saveCustomer and sends them to the remote API as an add, or as an update when the launching
 * intent carries a customerId. The region comes back from a picker started with request code 1.
 * onActivityResult then reads the towns under the picked county from a local SQLite table, or
 * under the city when the county id is 0, into townNames and townIdMap. The town picker (request
 * code 2) and the save check both rely on those two fields. saveCustomer reports failure by
 * setting errorMessage rather than throwing.
 */
package com.example.kingnew.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddActivity extends StatusBarActivity {

	 EditText username;
	 EditText telphone;
	 
	 ToggleButton togglebtn;
	 private Button customersavebtn;
	 private Button customersaveandaddbtn;
	 private Button addbytongxunbtn;
	 private Button addbygroupbtn;
	 private TextView id_title;
	 EditText cityselect;
	 EditText districtselect;
	 private LinearLayout streetll;
	 private LinearLayout districtselectll;
	 private LinearLayout cityselectll;
	 /**
	  * Taken from the intent when editing; after an add in the select flow it is replaced by the
	  * id the server returns.
	  */
	 String customerId;
	 /**
	  * True exactly when the launching intent has a customerId extra; it picks update over add and
	  * hides the save-and-add button.
	  */
	 boolean isEdit;
	 boolean isFromList;
	 boolean isFromSelect;
	 String user_id;
	 String addressId;
	 /**
	  * User-facing message of the last failed check or request, set by saveCustomer and
	  * CostomerInfo.
	  */
	 String errorMessage;
	 AlertDialog townMissingDialog;
	 AlertDialog cityMissingDialog;
	 /**
	  * The picked region, level by level. CostomerInfo sends the ids as provinceCode, cityCode,
	  * countyCode and townCode.
	  */
	 protected String provinceName = "";
	 protected int provinceId = 0;
	 protected String cityName = "";
	 protected int cityId = 0;
	 protected String countyName = "";
	 protected int countyId = 0;
	 protected String townName = "";
	 protected int townId = 0;
	 /**
	  * Null until a region is picked; otherwise the town names in query order, or {""} when the
	  * region has none.
	  */
	 protected String[] townNames;
	 /**
	  * Maps a list position (0..n-1, same order as townNames) to a town id. Each lookup
	  * overwrites keys from 0 upward.
	  */
	 protected Map townIdMap = new HashMap();
	 /**
	  * Sent as the addresses value whenever no province is picked (provinceId is 0).
	  */
	 private String cusaddresslist = "[]";
	 private JSONArray user_city_string2 = new JSONArray();
	 private JSONObject user_city_string = new JSONObject();
	 /**
	  * Rebuilt on each region pick and copied into townNames.
	  */
	 ArrayList townList = new ArrayList();
	 EditText street1;
	 EditText comments;
	
	// 通讯录导入客户
	public void addbytongxun(View view) {
		Intent intent = new Intent(this, CustomerTongXunListActivity.class);
		intent.putExtra("isgroup", false);
		// Request code 3: onActivityResult copies the returned username and telphone extras into
		// the form.
		startActivityForResult(intent, 3);
	}
	
	// 通讯录批量导入客户
	public void addbytongxungroup(View view) {
		Intent intent = new Intent(this, CustomerTongXunListActivity.class);
		intent.putExtra("isgroup", true);
		// The batch import starts without awaiting a result and closes this screen, so nothing
		// comes back here.
		startActivity(intent);
		finish();
	}
	
	public void customeraddbtnback(View view) {
		Intent intent = new Intent();

		// The caller gets issuccess true even when the screen is left without saving, on both the
		// back button and this handler.
		intent.putExtra("issuccess", true);

		setResult(RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * The focus and click listeners are separate objects that receive this activity, so they can
	 * reach its fields and package-level methods.
	 */
	private View.OnFocusChangeListener cityFocusListener = new CityInputFocusListener(this);
	
	private View.OnFocusChangeListener streetFocusListener = new StreetInputFocusListener(this);
	
	private View.OnFocusChangeListener districtFocusListener = new DistrictInputFocusListener(this);

	// 保存客户
	private View.OnClickListener customersave = new CustomerSaveClickListener(this);
	 
	//保存并添加客户
	private View.OnClickListener onCustomerSubmitClickListener = new CustomerAddSubmitClickListener(this);
	
		// 校验输入并提交客户信息，错误信息写入 errorMessage
		final void saveCustomer() {
			 try{	 
				 // Checks run in a fixed order and stop at the first failure, so errorMessage
				 // holds only one message.
				 if (this.username.getText().toString().equals("")) {
		            	errorMessage="请输入客户姓名";
		            	return;
		            }
		            // A blank phone is rejected before the format check.
		            if (this.telphone.getText().toString().equals("") || !ImageUtils.isPhoneNumber(this.telphone.getText().toString())) {
		            	errorMessage="请输入正确的手机号";
		            	return;
		            }
	            	// The address is optional as a whole, but once any of city, town or street is
	            	// filled, the city and street are required, and so is the town when towns
	            	// exist.
	            	if(!this.cityselect.getText().toString().equals("")||!this.districtselect.getText().toString().equals("")||
	                		!this.street1.getText().toString().equals("")){
	            		if(this.cityselect.getText().toString().equals("")){
		            		errorMessage="请选择城市";
	            			return;
			            }else{
			            	// A town is demanded only when the last lookup found towns.
			            	// townNames[0] is "" when the region has none.
			            	if(this.districtselect.getText().toString().equals("")&&this.townNames!=null&&!this.townNames[0].toString().equals("")){
			            		errorMessage="请选择乡镇";
				            	return;
			            	}else if(this.street1.getText().toString().trim().equals("")){
			            		errorMessage="请输入详细地址";
			            		return;
			            	}else if(this.street1.getText().toString().length()>50){
			            		errorMessage="详细地址不能超过50字";
			            		return;
			            	}
			            }
	            	}
		            
		            if(this.comments.getText().toString().length()>50){
		            	 errorMessage="备注不能超过50字";
	            		 return;
		            }else
		            {
		            	 // CostomerInfo has to run before the payload is built, because it
		            	 // rebuilds user_city_string2, which is sent below.
		            	 CostomerInfo();
		            } 
		            JSONObject user_arry = new JSONObject();
				    user_arry.put("companyId", HomeMenuConfig.companyId);     
				    user_arry.put("storeId", HomeMenuConfig.storeId);
				    user_arry.put("screenName", this.telphone.getText().toString());
				    user_arry.put("name", this.username.getText().toString());
				    user_arry.put("remark", "");
				    user_arry.put("membershipNumber", "");
				    // With no province (provinceId 0) the address is the string "[]"; otherwise it is
				    // the one-element JSONArray.
				    if(this.provinceId==0)
				    user_arry.put("addresses", this.cusaddresslist);
				    else
					user_arry.put("addresses", this.user_city_string2);
				    user_arry.put("comments", this.comments.getText().toString());
				    // Status is 1 when the toggle is checked and 0 otherwise; clearForm leaves it
				    // checked.
				    user_arry.put("status", this.togglebtn.isChecked() == false ? 0 : 1);
				    user_arry.put("appId", HomeMenuConfig.appId);
				    if(isEdit){
				    	user_arry.put("userId", user_id);
				    	user_arry.put("customerId", customerId);
				    	// The update call's return value is not used.
				    	HomeMenuConfig.apiClient.invoke("user", "update-customer-with-app", user_arry);
			    	}else{
			    		user_arry.put("serviceContext", "{}");
			    		// The add call returns a JSON object; its customerId is read only in the
			    		// select flow.
			    		Object orderObject = HomeMenuConfig.apiClient.invoke("user", "add-customer-with-app", user_arry);
			    		if(isFromSelect)
						{
			    			JSONObject customerObject = new JSONObject(orderObject.toString());
							customerId = customerObject.getString("customerId");
						}
			    		
			    	}
			 }catch(Exception ex)
			 {		 
					 // Failures are told apart by the exception's text, so a cause nested in
					 // another exception still matches when it appears in that text.
					 if (ex.toString().contains("java.net.ConnectException"))
	                 {
	                     errorMessage="网络异常";
	                 }
	                 else if (ex.toString().contains("me.kingnew.portal.CustomerScreenNameException"))
	                 {
	                	 errorMessage="该客户已添加";
	                 }
	                 else if (ex.toString().contains("me.kingnew.portal.OrganizationNameDoubleException"))
	                 {
	                	 errorMessage="该客户已存在";
	                 }
	                 else
	                 {
	                	 errorMessage="添加失败";
	                 }	 
			 }		
		}

		/**
		 * Builds a new one-element address array on each call, so repeated saves never add more
		 * entries. addressId is included only when editing and an id is known.
		 */
		private void CostomerInfo() {
			try {
				user_city_string2 = new JSONArray();
				user_city_string = new JSONObject();
				
				if(isEdit&&addressId!=null)
					user_city_string.put("addressId", addressId);
				
				user_city_string.put("provinceCode", provinceId);
				user_city_string.put("province", provinceName);
				user_city_string.put("cityCode", cityId);
				user_city_string.put("city", cityName);
				user_city_string.put("countyCode", countyId);
				user_city_string.put("county", countyName);
				user_city_string.put("townCode", townId);
				// An empty town is stored as "无" in both the field and the payload, so the field
				// itself changes too.
				if(townName.equals(""))
					townName="无";
				user_city_string.put("town", townName);
				user_city_string.put("street1", street1.getText().toString());
				user_city_string2.put(user_city_string);
			} catch (JSONException e) {
				errorMessage ="城市转JSON串失败";
			}
			
		}

		/**
		 * Resets the visible fields, the toggle and the region names and ids. The town list keeps
		 * its last value.
		 */
		final void clearForm()
		 {
			 username.setText("");
	            telphone.setText("");
	            cityselect.setText("");
	            districtselect.setText("");
	            street1.setText("");
	            comments.setText("");
	            togglebtn.setChecked(true);
	            provinceName = ""; provinceId = 0; cityName = ""; cityId = 0;
	            countyName = ""; countyId = 0; townName = ""; townId = 0;
		 }
		 
		// 界面加载时
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_customeradd);
				
				 id_title=(TextView) findViewById(R.id.id_title);
				 username = (EditText) findViewById(R.id.username);
		    	 telphone = (EditText) findViewById(R.id.telphone);
		    	
		    	 
		    	 street1=(EditText) findViewById(R.id.street1);
		    	 comments=(EditText) findViewById(R.id.comments);
		    	 customersavebtn=(Button) findViewById(R.id.customersave);
		    	 customersaveandaddbtn=(Button) findViewById(R.id.customersaveandadd);
		    	 addbytongxunbtn=(Button) findViewById(R.id.addbytongxun);
		    	 addbygroupbtn=(Button) findViewById(R.id.id_addbygroup);
		    	 
		    	 cityselect = (EditText) findViewById(R.id.cityselect);
		    	 districtselect = (EditText) findViewById(R.id.districtselect);
		    	 
		    	 streetll=(LinearLayout) findViewById(R.id.streetll);
		    	 districtselectll=(LinearLayout) findViewById(R.id.districtselectll);
		    	 cityselectll=(LinearLayout) findViewById(R.id.cityselectll);
		    	 
		    	 // TYPE_NULL keeps the soft keyboard closed; these fields are filled only through
		    	 // their click listeners and pickers.
		    	 cityselect.setInputType(InputType.TYPE_NULL); 
		    	 districtselect.setInputType(InputType.TYPE_NULL); 
		    	 
		    	 Intent intent = getIntent();
		    	 isEdit=intent.hasExtra("customerId");
				isFromList = intent.getBooleanExtra("comeFromList", false);
				isFromSelect=intent.getBooleanExtra("isFromSelect", false);
				if(isEdit){
					customersaveandaddbtn.setVisibility(View.GONE);
					id_title.setText("编辑客户");
		            // INVISIBLE keeps the button's layout space, unlike GONE.
		            addbygroupbtn.setVisibility(View.INVISIBLE);
		            customersavebtn.setTextColor(-1);
		            customersavebtn.setBackgroundColor(0xffe52b33);		            
		            customerId = intent.getStringExtra("customerId");
		            // Starts LoadCustomerTask, which receives this activity.
		            loadCustomer();	
				}
				// The select flow gets the same single-button layout as edit, but still performs
				// an add.
				if(isFromSelect)
				{
					customersaveandaddbtn.setVisibility(View.GONE);
					addbygroupbtn.setVisibility(View.INVISIBLE);
		            customersavebtn.setTextColor(-1);
		            customersavebtn.setBackgroundColor(0xffe52b33);	
				}
				
		    	 // 保存客户
		    	 customersavebtn.setOnClickListener(this.customersave);
		    	//保存并添加
		    	 customersaveandaddbtn.setOnClickListener(this.onCustomerSubmitClickListener);
		    	 
		    	 //焦点
		    	 cityselect.setOnFocusChangeListener(cityFocusListener);
		    	 districtselect.setOnFocusChangeListener(districtFocusListener);
		    	 //点击事件
		    	 cityselect.setOnClickListener(cityClickListener);
		    	 districtselect.setOnClickListener(townClickListener);
		    	 
		    	 street1.setOnFocusChangeListener(streetFocusListener);
		    	 street1.setOnClickListener(streetClickListener);
		    	 
		    	//状态设置
		    	 togglebtn = (ToggleButton) findViewById(R.id.toggleButton1);		    			 
		    	 togglebtn.setOnCheckedChangeListener(toggleListener);
		    	 streetll.setOnClickListener(this.streetClickListener);
		    	 cityselectll.setOnClickListener(this.cityClickListener);
		    	 districtselectll.setOnClickListener(this.townClickListener);
		    	 
		    	 Drawable drawableImg2 = getResources().getDrawable(R.drawable.tongxunludaoru);
		    	 // The icon is a square 48/750 of the screen width; at 1080 px that is 51840/750,
		    	 // which truncates to 69 px.
		    	 drawableImg2.setBounds(0, 0, HomeMenuConfig.screenWidth*48/750, HomeMenuConfig.screenWidth*48/750);
		    	 LinearLayout layout1 =(LinearLayout)addbytongxunbtn.getParent();
		    	 // The import button and its parent each take a quarter of the screen width, 270
		    	 // px at 1080.
		    	 layout1.setLayoutParams(new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	 layout1.setGravity(android.view.Gravity.CENTER_VERTICAL);
		    	 addbytongxunbtn.setLayoutParams(new LinearLayout.LayoutParams(
		    			 HomeMenuConfig.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	 addbytongxunbtn.setCompoundDrawablePadding(20);
		    	 addbytongxunbtn.setCompoundDrawables(null, drawableImg2, null, null);
			}
				
			@Override  
			public void onBackPressed() {
				Intent intent = new Intent();

	            intent.putExtra("issuccess", true);

	            setResult(RESULT_OK, intent);
				finish(); 
			}
	
		private CompoundButton.OnCheckedChangeListener toggleListener = new CustomerAddCheckedListener(this);
			
		private void loadCustomer(){
			new LoadCustomerTask(this, this).execute();
		}
		
	 private View.OnClickListener cityClickListener = new CityPickerClickListener(this);
		 
	 private View.OnClickListener townClickListener = new ZhenPickerClickListener(this);
	 
	 private View.OnClickListener streetClickListener = new EmptyFieldClickListener(this);
	 
	 
	  @Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
				 // A cancelled picker that returns no data leaves the form unchanged.
				 if (data != null) {
					 if (requestCode==1) {
						 street1.setHint("");
						String result = data.getExtras().getString("result");
						boolean isLocation=false;
						
						// This must be compared before the ids below are overwritten: it records
						// whether the picked county is the one already held.
						if(data.getExtras().getInt("CurrentProviceNameId")==provinceId&&
								data.getExtras().getInt("CurrentCityNameId")==cityId&&
								data.getExtras().getInt("CurrentDistrictId")==countyId)
							isLocation=true;
						else
							isLocation=false;
						
						
							cityselect.setText(result);
							provinceName = data.getExtras().getString("CurrentProviceName");
							provinceId = data.getExtras().getInt("CurrentProviceNameId");
							cityName = data.getExtras().getString("CurrentCityName");
							cityId = data.getExtras().getInt("CurrentCityNameId");
							countyName = data.getExtras().getString("CurrentDistrictName");
							countyId = data.getExtras().getInt("CurrentDistrictId");
							townList=new ArrayList();							
							
							SQLiteDatabase city_db = this.openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
							
							Cursor city3 = null;
							 
							// In LIKE, each underscore matches exactly one character. For a county
							// id of 123 the pattern '123___' matches six-character region ids
							// starting with 123, and a city id takes five extra characters. Column
							// 0 holds the id and column 2 the name.
							if(countyId ==0){
								// 无区县时按城市查询乡镇
						        city3 = city_db.rawQuery("select * from wheelcity where regionid like '"+cityId+"_____'", null);									
								int i = 0;
								while (city3.moveToNext()) {
									townList.add(city3.getString(2));
									// Keys run from 0 upward in step with townList. Keys left over
									// from a longer earlier list stay in the map.
									townIdMap.put(i,city3.getInt(0));
									i++;
								} 				
							}
							else{
								city3 = city_db.rawQuery("select * from wheelcity where regionid like '"+countyId +"___'", null);
								int i = 0;
								while (city3.moveToNext()) {
									townList.add(city3.getString(2));
									townIdMap.put(i,city3.getInt(0));
									i++;
								} 
							}
							city3.close();
							city_db.close();
							townNames = new String[townList.size()];		
							for (int i = 0; i < townList.size(); i++) {
								townNames[i] = (String)townList.get(i);
							}   
						    // With no towns, the {""} list lets the save check skip the town, the
						    // notice dialog is shown, and the town is set to "无". townId is
						    // reset to 0.
						    if (townList.size()==0) {
						    	townNames=new String[]{""};
						    	showTownMissingDialog();	
						    	districtselect.setText("无");
						    	townName = "无";
						    	townId = 0;
							}else {
							
							 // The returned town is kept only when the county did not change;
							 // otherwise the first town is chosen, with its id from key 0.
							 if(data.hasExtra("CurrentZhenName") && isLocation){
								 townName = data.getExtras().getString("CurrentZhenName");
								 districtselect.setText(data.getExtras().getString("CurrentZhenName"));
								 townId  = data.getExtras().getInt("CurrentZhenNameId");										 
							 }else {
								 townName = townNames[0];
								 districtselect.setText(townNames[0]);
								 townId = (Integer) townIdMap.get(0); 
							 }
							}							
									
                    }else if(requestCode==2){
                    	townName = data.getExtras().getString("result");
						districtselect.setText(townName);
						// The picker returns a list position, which townIdMap turns into an id. A
						// position with no entry gives null, which fails when unboxed.
						townId = (Integer) townIdMap.get(data.getExtras().getInt("CurrentZhenNamenum"));
						
                    }else if(requestCode==3){
                    	username.setText(data.getExtras().getString("username"));
						telphone.setText(data.getExtras().getString("telphone"));
                    }
				}
				
			}
			 
			 /**
			  * The dialog is built once and reused. The content view is set after show(), so the
			  * custom layout replaces the default one, and the lookups below find views in that
			  * layout.
			  */
			 final void showTownMissingDialog() {					
					if (townMissingDialog == null) {
						townMissingDialog = new AlertDialog.Builder(CustomerAddActivity.this, R.style.CustomDialog).create();
						townMissingDialog.show();
						townMissingDialog.setCanceledOnTouchOutside(false);
						Window window = townMissingDialog.getWindow();
						window.setContentView(R.layout.dialog_exit_layout);
						android.view.WindowManager.LayoutParams params = window.getAttributes();
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						// Width is 80% of the display, 864 px at 1080; the height wraps the
						// content.
						params.width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.8);
						window.setAttributes(params);  
						Button btn_OK = (Button) townMissingDialog.findViewById(R.id.positiveButton);
		                Button btn_Cancle = (Button) townMissingDialog.findViewById(R.id.negativeButton);
		                TextView gonggao_neirong = (TextView)townMissingDialog.findViewById(R.id.content_text);
		                View v1 = townMissingDialog.findViewById(R.id.divider_id);
		                v1.setVisibility(View.GONE);		                
		                btn_Cancle.setVisibility(View.GONE);
		                gonggao_neirong.setText("此地区无乡镇,请填写详细地址");
		                // Only the OK button stays, since the cancel button and the divider are
		                // hidden.
		                btn_OK.setOnClickListener(new TownMissingDialogDismissListener(CustomerAddActivity.this));
					}else {
						townMissingDialog.show();
					}
				}				
			 
			 /**
			  * Same construction as showTownMissingDialog, at 70% width (756 px at 1080), asking for
			  * province and city before the street.
			  */
			 final void showCityMissingDialog() {					
					if (cityMissingDialog == null) {
						cityMissingDialog = new AlertDialog.Builder(CustomerAddActivity.this, R.style.CustomDialog).create();
						cityMissingDialog.show();
						cityMissingDialog.setCanceledOnTouchOutside(false);
						Window window = cityMissingDialog.getWindow();
						window.setContentView(R.layout.dialog_exit_layout);
						android.view.WindowManager.LayoutParams params = window.getAttributes();
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						params.width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.7);
						window.setAttributes(params);  
						Button btn_OK = (Button) cityMissingDialog.findViewById(R.id.positiveButton);
		                Button btn_Cancle = (Button) cityMissingDialog.findViewById(R.id.negativeButton);
		                TextView gonggao_neirong = (TextView)cityMissingDialog.findViewById(R.id.content_text);
		                View v1 = cityMissingDialog.findViewById(R.id.divider_id);
		                v1.setVisibility(View.GONE);		                
		                btn_Cancle.setVisibility(View.GONE);
		                gonggao_neirong.setText("请先选择省市，再填写详细地址");
		                btn_OK.setOnClickListener(new CityMissingDialogDismissListener(CustomerAddActivity.this));
					}else {
						cityMissingDialog.show();
					}
				}																
}
