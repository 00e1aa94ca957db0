/*
 * Lets the user pick and save a store address: a region (province, city, county) chosen on another
 * screen, a town read from a local SQLite table, and a free-text street line. onCreate binds the
 * views and attaches click and focus handlers, which are held in fields. When the screen is opened
 * with an addressId extra other than "0", it also prefills the fields and codes from the intent.
 * onActivityResult takes region choices (request 1) and town choices (request 2), and fills the
 * parallel townNames and townCodes so that a later town pick can be mapped to its code by
 * position. saveAddress checks the input and reports problems through errorMessage instead of
 * throwing; on valid input it sends a one-element address array under the current storeId.
 */
package com.example.kingnew.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNongZiPlaceActivity extends StatusBarActivity {

	private Button saveButton;
	private LinearLayout selectPlaceLayout, selectDistrictLayout;
	EditText cityEdit, districtEdit, streetEdit;

	protected String province = "";
	protected int provinceCode = 0;
	protected String city = "";
	protected int cityCode = 0;
	protected String county = "";
	protected int countyCode = 0;
	protected String town = "";
	protected int townCode = 0;
	/**
	 * Maps a list position (0, 1, 2, …) to the region id of the town at that position in
	 * townNames. It is raw, so reads cast values back to Integer.
	 */
	protected Map townCodes = new HashMap();
	private String addressId;
	// 要上传的地址数据
	private JSONArray addresses = new JSONArray();
	private JSONObject address = new JSONObject();
	ArrayList<String> townList = new ArrayList<String>();
	/**
	 * Runs parallel to townCodes. When the chosen region has no towns it is set to {""}, which
	 * saveAddress takes to mean that no town is required.
	 */
	protected String[] townNames;
	/**
	 * Holds the message of the last failed check or request; saveAddress and buildAddressJson set
	 * it rather than throwing.
	 */
	String errorMessage;// 错误信息
	/**
	 * Built on the first showTownAlert call and reused afterwards.
	 */
	AlertDialog dialog;

	/**
	 * 用传入的已有地址填充输入框
	 */
	private void applyStatusBarStyle() {
		// Prefills only when addressId is present and not "0". With "0" the field addressId stays
		// null, so buildAddressJson leaves it out. This reads the edit boxes, so it must run after
		// bindViews.
		Intent intent = getIntent();
		if (intent.hasExtra("addressId")) {
			if (!intent.getStringExtra("addressId").equals("0")) {
				addressId = intent.getStringExtra("addressId");
				province = intent.getStringExtra("province");
				// Integer.parseInt throws if a code extra is missing or not numeric.
				provinceCode = Integer.parseInt(intent.getStringExtra("provinceCode"));
				city = intent.getStringExtra("city");
				cityCode = Integer.parseInt(intent.getStringExtra("cityCode"));
				county = intent.getStringExtra("county");
				countyCode = Integer.parseInt(intent.getStringExtra("countyCode"));
				town = intent.getStringExtra("town");
				townCode = Integer.parseInt(intent.getStringExtra("townCode"));
				// The region box shows the three names joined with no separator.
				cityEdit.setText(province + city + county);
				districtEdit.setText(town);
				streetEdit.setText(intent.getStringExtra("street1"));
				// Puts the cursor after the last character of the prefilled street text.
				streetEdit.setSelection(intent.getStringExtra("street1").length());
			}
		}
	}

	private void bindViews() {
		saveButton = (Button) findViewById(R.id.savenongziplace);
		cityEdit = (EditText) findViewById(R.id.cityselect);
		districtEdit = (EditText) findViewById(R.id.districtselect);
		streetEdit = (EditText) findViewById(R.id.street1);
		selectDistrictLayout = (LinearLayout) findViewById(R.id.selectdistrictll);
		selectPlaceLayout = (LinearLayout) findViewById(R.id.selectplacell);
	}

	private void setListeners() {
		saveButton.setOnClickListener(saveClickListener);
		cityEdit.setOnFocusChangeListener(cityFocusListener);
		districtEdit.setOnFocusChangeListener(districtFocusListener);
		cityEdit.setOnClickListener(cityClickListener);
		selectPlaceLayout.setOnClickListener(cityClickListener);
		districtEdit.setOnClickListener(districtClickListener);
		selectDistrictLayout.setOnClickListener(districtClickListener);
	}

	/**
	 * 地区输入焦点监听器
	 */
	private View.OnFocusChangeListener cityFocusListener = new PlaceProvinceFocusListener(this);

	/**
	 * 乡镇输入焦点监听器
	 */
	private View.OnFocusChangeListener districtFocusListener = new PlaceCityFocusListener(this);

	/**
	 * 城市选择点击事件监听器
	 */
	private android.view.View.OnClickListener cityClickListener = new ProvinceSelectClickListener(this);

	/**
	 * 没有乡镇提示框
	 */
	final void showTownAlert() {
		// The first call builds the dialog; later calls only show it again. show() comes before
		// setContentView so that the dialog exists before its window content is replaced with the
		// custom layout.
		if (dialog == null) {
			dialog = new android.app.AlertDialog.Builder(this, R.style.CustomDialog).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_exit_layout);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The dialog is 70% of the display width, for example 1080 px gives 756 px.
			lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7); // 宽度
			window.setAttributes(lp);
			Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
			Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
			TextView titleText = (TextView) dialog.findViewById(R.id.content_text);
			View div = dialog.findViewById(R.id.divider_id);
			// Hides the divider and the negative button, leaving a single confirm button.
			div.setVisibility(View.GONE);
			negativeButton.setVisibility(View.GONE);
			titleText.setText("此地区无乡镇,请填写详细地址");
			positiveButton.setOnClickListener(new DialogDismissClickListener(this));
		} else {
			dialog.show();
		}
	}

	/**
	 * 乡镇选择点击事件监听器
	 */
	private android.view.View.OnClickListener districtClickListener = new DistrictLoadClickListener(this);

	private android.view.View.OnClickListener saveClickListener = new MyNongZiPlaceSaveClickListener(this);

	/**
	 * 保存地址
	 */
	final void saveAddress() {
		try {
			// All fields valid skips straight to building the JSON. Otherwise the checks run in
			// order: region, town, empty street, street longer than 50 characters. An empty town
			// is accepted when townNames is null or its first entry is "". For example, a region
			// with no towns has townNames {""}, so the code goes on to the street checks.
			if (cityEdit.getText().toString().equals("") || districtEdit.getText().toString().equals("")
					|| streetEdit.getText().toString().trim().equals("")
					|| streetEdit.getText().toString().length() > 50) {
				if (cityEdit.getText().toString().equals("")) {
					errorMessage = "请先选择地区";
					return;
				}
				if (districtEdit.getText().toString().equals("")) {
					if (townNames != null) {
						if (!townNames[0].toString().equals("")) {
							errorMessage = "请选择乡镇";
							return;
						}
					}
				}
				if (streetEdit.getText().toString().trim().equals("")) {
					errorMessage = "请输入详细地址";
					return;
				} else if (streetEdit.getText().toString().length() > 50) {
					errorMessage = "详细地址不能超过50字";
					return;
				}
			}
			// Rebuilds addresses from the current fields and codes.
			buildAddressJson();

			// 向服务器传递数据。
			JSONObject input = new JSONObject();
			input.put("storeId", HomeMenuConfig.storeId);
			input.put("addresses", addresses);
			// The server result is not read; on success errorMessage is left unchanged.
			HomeMenuConfig.apiClient.invoke("organization", "update-store-address", input);
		} catch (Exception e) {
			// Sorts failures by exception text: any ConnectException gives the network message,
			// and everything else gives the general failure message.
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "更新失败";
			}

		}
	}

	/**
	 * 构建要上传的地址Json
	 */
	private void buildAddressJson() {
		try {
			// Fresh objects on each call, so repeated saves never add a second entry to the array.
			addresses = new JSONArray();
			address = new JSONObject();
			// addressId is set only when editing an existing address.
			if (addressId != null) {
				address.put("addressId", addressId);
			}
			address.put("provinceCode", provinceCode);
			address.put("province", province);
			address.put("cityCode", cityCode);
			address.put("city", city);
			address.put("countyCode", countyCode);
			address.put("county", county);
			address.put("townCode", townCode);
			// An empty town is replaced with "无", and the field itself is updated too.
			if (town.equals("")) {
				town = "无";
			}
			address.put("town", town);
			address.put("street1", streetEdit.getText().toString());
			addresses.put(address);
		} catch (JSONException e) {
			errorMessage = "城市转JSON串失败";
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnback(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data means the picker returned no result, so nothing changes.
		if (data != null) {
			if (requestCode == 1) {
				String result = data.getExtras().getString("result");
				cityEdit.setText(result);
				// isSameSave is true only when the province, city and county codes all match the
				// current ones. It must be computed before those codes are overwritten below. Only
				// then is a town passed back in the intent kept.
				boolean isSameSave = false;
				if (data.getExtras().getInt("CurrentProviceNameId") == provinceCode) {
					if (data.getExtras().getInt("CurrentCityNameId") == cityCode) {
						if (data.getExtras().getInt("CurrentDistrictId") == countyCode) {
							isSameSave = true;
						}
					}
				}
				province = data.getExtras().getString("CurrentProviceName");
				provinceCode = data.getExtras().getInt("CurrentProviceNameId");
				city = data.getExtras().getString("CurrentCityName");
				cityCode = data.getExtras().getInt("CurrentCityNameId");
				county = data.getExtras().getString("CurrentDistrictName");
				countyCode = data.getExtras().getInt("CurrentDistrictId");
				townList = new ArrayList();
				Cursor cursor = null;
				SQLiteDatabase db = openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
				// Towns are found by a regionid LIKE pattern in which each _ matches one
				// character. With countyCode 0 the pattern is cityCode followed by five
				// characters; otherwise it is countyCode followed by three characters. For
				// example, countyCode 123456 matches ids such as 123456001. Column 0 holds the id
				// and column 2 the name.
				if (countyCode == 0) {
					// 查询并获得游标
					cursor = db.rawQuery("select * from wheelcity where regionid like '" + cityCode + "_____'", null);
					int i = 0;
					while (cursor.moveToNext()) {
						townList.add(cursor.getString(2));
						// townCodes is not cleared first; only keys 0 to n-1 are overwritten.
						townCodes.put(i, cursor.getInt(0));
						i++;
					}
				} else {
					// 查询并获得游标
					cursor = db.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
					int i = 0;
					while (cursor.moveToNext()) {
						townList.add(cursor.getString(2));
						townCodes.put(i, cursor.getInt(0));
						i++;
					}
				}
				cursor.close();// 关闭游标
				db.close();// 关闭数据库

				townNames = new String[townList.size()];

				for (int i = 0; i < townList.size(); i++) {
					townNames[i] = (String) townList.get(i);
				}

				// No towns: the {""} marker is stored, the alert is shown, and the town becomes
				// "无" with code 0.
				if (townList.size() == 0) {
					townNames = new String[] { "" };
					showTownAlert();
					districtEdit.setText("无");
					town = "无";
					townCode = 0;
				} else {
					if (data.hasExtra("CurrentZhenName")) {
						if (isSameSave) {
							town = data.getExtras().getString("CurrentZhenName");
							districtEdit.setText(data.getExtras().getString("CurrentZhenName"));
							townCode = data.getExtras().getInt("CurrentZhenNameId");
						} else {
							// A changed region, or no town passed back, defaults to the first town
							// in the list.
							town = townNames[0];
							districtEdit.setText(townNames[0]);
							townCode = (Integer) townCodes.get(0);
						}
					} else {
						town = townNames[0];
						districtEdit.setText(townNames[0]);
						townCode = (Integer) townCodes.get(0);
					}
				}
			} else if (requestCode == 2) {
				// CurrentZhenNamenum is a position in the list built by the last request-1 result,
				// and it is used to look up the town code.
				town = data.getExtras().getString("result");
				districtEdit.setText(town);
				townCode = (Integer) townCodes.get(data.getExtras().getInt("CurrentZhenNamenum"));
			}
		}
	}

	/**
	 * 修改运行时返回键的行为
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before the listeners are attached and before the prefill writes to
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynongziplace);
		bindViews();
		setListeners();
		applyStatusBarStyle();
	}
}
