/*
 * Collects a supplier's name, contact, phone, status, comments and optional address, then creates
 * or updates that supplier through HomeMenuConfig.apiClient. The address comes from pickers
 * started for a result. CitySelect (request 1) sets the province, city and county, and
 * onActivityResult then reads that area's towns from a local SQLite table into townNames and
 * townCodeMap. City_ZhenSelect (request 2) picks a town by its index in that list, and a contact
 * list (request 3) fills the contact and phone. The save handlers run save() on a worker thread
 * and read errorMessage back on the UI thread, where an empty message means success. A
 * "supplierId" extra switches the screen to edit mode.
 */
package com.example.kingnew.supplier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.customer.CustomerTongXunListActivity;
import com.example.kingnew.util.CitySelect;
import com.example.kingnew.util.City_ZhenSelect;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierAddActivity extends StatusBarActivity{

    private TextView titleView;
    private Button saveButton;
    private Button saveAndAddButton;
    /**
     * Names of the towns in the chosen area, in query order. It is null before any city is picked
     * and {""} when the area has no towns. The district listeners and save() test that case
     * through townNames[0].
     */
    protected String[] townNames;

    private LinearLayout cityLayout;
    // 省名字
    protected String provinceName = "";
    // 省编码
    protected int provinceCode = 0;
    // 市名字
    protected String cityName = "";
    // 市编码
    protected int cityCode = 0;
    // 地区名字
    protected String countyName = "";
    // 地区编码
    protected int countyCode = 0;
    // 乡镇名字
    protected String townName = "";
    // 乡镇编码
    protected int townCode = 0;
    // 乡镇序号与乡镇编码的对应Map
    protected Map townCodeMap = new HashMap<>();
    /**
     * Sent as the "addresses" value when provinceCode is 0, that is, when no region has been
     * picked.
     */
    private String addressesJson = "[]";
    /**
     * Rebuilt by buildAddressJson on every save, holding one address object. It is sent when
     * provinceCode is non-zero.
     */
    private JSONArray addressesArray = new JSONArray();
    private JSONObject addressJson = new JSONObject();
    ArrayList townList = new ArrayList<>();
    /**
     * Sent as "userId" with update requests in edit mode.
     */
    String userId;
    private LinearLayout districtLayout;
    String errorMessage; // 提示信息
    AlertDialog townDialog;//没有乡镇的dialog
    AlertDialog addressDialog;//详细地址的dialog
    /**
     * True when the launching intent has a "supplierId" extra. It makes save() call the update
     * method and hides the save-and-add button.
     */
    boolean isEditMode;
    boolean comeFromList;
    /**
     * Set from the "comefromgoodsinorder" extra. When true, a successful save hands the new
     * supplier's id and name back to the caller instead of opening the list.
     */
    boolean comeFromGoodsInOrder;
    ToggleButton statusToggle;
    /**
     * Its text is sent as the "name" parameter. The contact import (request 3) also fills it.
     */
    EditText membershipNumberEdit; // 供应商联系人
    EditText telephoneEdit; // 手机号
    /**
     * Its text is sent as the "membershipNumber" parameter. In goods-in-order mode it is also
     * returned to the caller as "storeUserName".
     */
    EditText nameEdit; // 供应商名称
    EditText commentsEdit; // 备注
    EditText cityEdit; // 城市
    EditText districtEdit; // 乡镇
    EditText street1Edit; // 详细地址
    String supplierId;
    /**
     * Added as "addressId" to the address object only in edit mode and only when non-null, so an
     * update refers to the existing address.
     */
    String addressId;

    /**
     * Opens the region picker; its answer arrives in onActivityResult under request code 1.
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SupplierAddActivity.this, CitySelect.class);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Picks one of three paths. With no city yet, it shows the dialog asking for a city first.
     * With an area that has no towns (townNames null or the {""} sentinel), it shows the no-town
     * dialog and fills "无". Otherwise it opens the town picker with townNames, which answers on
     * request code 2.
     */
    private View.OnClickListener districtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cityEdit.getText().toString().equals("")) {
                showAddressDialog();//提示先选城市
            } else if (townNames == null || townNames[0].equals("")) {
                showTownDialog();
                districtEdit.setText("无");//弹出提示框
                townName="无";
            } else {
                Intent intent = new Intent(SupplierAddActivity.this, City_ZhenSelect.class);
                intent.putExtra("townNames", townNames);
                startActivityForResult(intent, 2);
            }
        }
    };

    /**
     * The street field becomes touch-focusable only once a city text is present; before that a tap
     * leaves it as it is.
     */
    private View.OnClickListener street1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cityEdit.getText().toString().length() > 0) {
                street1Edit.setHint("");
                street1Edit.setFocusableInTouchMode(true);
                street1Edit.requestFocus();
            }
        }
    };

    /**
     * The "门牌号" hint shows only while the field is unfocused and a city is set; gaining focus
     * clears it.
     */
    private View.OnFocusChangeListener street1FocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (cityEdit.getText().toString().length() > 0) {
                    street1Edit.setHint("");
                }
            } else {
                if (cityEdit.getText().toString().length() > 0) {
                    street1Edit.setHint("门牌号");
                }
            }
        }
    };

    /**
     * Focusing the city field opens the same picker as a tap does. Its TYPE_NULL input type (set
     * in readIntent) keeps the keyboard away.
     */
    private View.OnFocusChangeListener cityFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                Intent intent = new Intent(SupplierAddActivity.this, CitySelect.class);
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Makes the same three-way choice as districtClickListener, but answers with short toasts
     * instead of dialogs and does not fill "无".
     */
    private View.OnFocusChangeListener districtFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                if (cityEdit.getText().toString().equals("")) {
                    Toast.makeText(SupplierAddActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                } else if (townNames == null || townNames[0].equals("")) {
                    Toast.makeText(SupplierAddActivity.this, "无乡镇", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SupplierAddActivity.this, City_ZhenSelect.class);
                    intent.putExtra("townNames", townNames);//数据回传
                    startActivityForResult(intent, 2);
                }
            }
        }
    };

    /**
     * Keeps the toggle label in step with its state; save() sends checked as status 1 and
     * unchecked as 0.
     */
    private CompoundButton.OnCheckedChangeListener statusCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b) {
                compoundButton.setText("启用");
            } else {
                compoundButton.setText("停用");
            }
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared before save() runs, so that the UI callback can read an empty string as
            // success.
            errorMessage = "";
            // 在后台线程保存，完成后回到主线程处理结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // save() waits on a network call, so it runs off the main thread; only the
                    // follow-up posted through runOnUiThread touches the UI.
                    save();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(errorMessage.equals("")) {
                                // A plain add opens SupplierListActivity with "issuccess". Edit
                                // mode and goods-in-order mode instead return RESULT_OK to the
                                // caller, and the goods-in-order case also returns the id parsed
                                // in save() and the supplier name.
                                if(!isEditMode && !comeFromGoodsInOrder) {
                                    Toast.makeText(SupplierAddActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(SupplierAddActivity.this,SupplierListActivity.class);
                                    intent.putExtra("issuccess",true);
                                    startActivity(intent);
                                } else {
                                    Intent intent =new Intent();
                                    intent.putExtra("issuccess", true);
                                    if(comeFromGoodsInOrder) {
                                        intent.putExtra("supplierId",supplierId);
                                        intent.putExtra("storeUserName", nameEdit.getText().toString());
                                    }
                                    setResult(RESULT_OK, intent);
                                }
                                // The screen closes only on success; on failure the toast shows
                                // and the input stays for correction.
                                finish();
                            } else {
                                Toast.makeText(SupplierAddActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Runs the same background save, but on success it stays here for another entry.
     */
    private View.OnClickListener saveAndAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            errorMessage = "";
            // 在后台线程保存，完成后回到主线程处理结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    save();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(errorMessage.equals("")) {
                                // Stays on this screen for another entry; the text fields, the
                                // status toggle and the chosen address are reset.
                                resetForm();
                                Toast.makeText(SupplierAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                // Keeps the soft keyboard open for the next entry.
                                SupplierAddActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }else {
                                Toast.makeText(SupplierAddActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Looks up every view the other methods use. It must run after setContentView and before
     * bindListeners and readIntent, which dereference these fields.
     */
    private void applyStatusBarStyle() {
        titleView = (TextView)findViewById(R.id.id_title);
        statusToggle = (ToggleButton)findViewById(R.id.suppliertoggleButton);
        membershipNumberEdit = (EditText)findViewById(R.id.membershipNumber);
        commentsEdit = (EditText)findViewById(R.id.comments);
        nameEdit = (EditText)findViewById(R.id.name);
        telephoneEdit = (EditText)findViewById(R.id.telphone);
        cityEdit = (EditText)findViewById(R.id.cityselect);
        districtEdit = (EditText)findViewById(R.id.districtselect);
        street1Edit = (EditText)findViewById(R.id.street1);
        saveButton = (Button)findViewById(R.id.suppliersave);
        saveAndAddButton = (Button)findViewById(R.id.suppliersaveandadd);
        districtLayout = (LinearLayout)findViewById(R.id.districtselectll);
        cityLayout = (LinearLayout)findViewById(R.id.selectplace);
    }

    /**
     * The city field reacts to both focus and click. The district row and street field get
     * listener objects built with this activity.
     */
    private void bindListeners() {
        cityEdit.setOnFocusChangeListener(cityFocusListener);
        districtEdit.setOnFocusChangeListener(new ZhenFocusChangeListener(this));
        cityEdit.setOnClickListener(cityClickListener);
        cityLayout.setOnClickListener(cityClickListener);
        districtEdit.setOnClickListener(new ZhenSelectClickListener(this));
        districtLayout.setOnClickListener(new ZhenSelectClickListener(this));
        street1Edit.setOnFocusChangeListener(new CityFocusChangeListener(this));
        street1Edit.setOnClickListener(new AddressInputClickListener(this));
        statusToggle.setOnCheckedChangeListener(statusCheckListener);
        saveButton.setOnClickListener(new SaveClickListener(this));
        saveAndAddButton.setOnClickListener(new AddSupplierClickListener(this));
    }

    private void readIntent() {
        // TYPE_NULL keeps the keyboard away from the city and town fields, whose values come only
        // from the pickers.
        cityEdit.setInputType(InputType.TYPE_NULL);
        districtEdit.setInputType(InputType.TYPE_NULL);
        Intent intent = getIntent();
        // The presence of the extra, not its value, decides edit mode.
        isEditMode = intent.hasExtra("supplierId");
        comeFromList = intent.getBooleanExtra("comeFromList",false);
        comeFromGoodsInOrder = intent.getBooleanExtra("comefromgoodsinorder",false);
        if(isEditMode) {
            titleView.setText("编辑供应商");
            saveAndAddButton.setVisibility(View.GONE);
            saveButton.setTextColor(Color.WHITE);
            saveButton.setBackgroundColor(0xFFE52B33);
            supplierId = intent.getStringExtra("supplierId");
            // Called after supplierId is assigned, because the load is for that supplier.
            loadSupplier();
        }
        // Goods-in-order mode also hides save-and-add, so only a single save is offered.
        if(comeFromGoodsInOrder) {
            saveAndAddButton.setVisibility(View.GONE);
            saveButton.setTextColor(Color.WHITE);
            saveButton.setBackgroundColor(0xFFE52B33);
        }
    }

    private void loadSupplier() {
        // Passes this activity to SupplierInfoLoadTask and starts it.
        new SupplierInfoLoadTask(this, SupplierAddActivity.this).execute();
    }

    /**
     * 没有乡镇的dialog
     */
    final void showTownDialog() {
        // The dialog is built on first use and reused afterwards. show() comes before
        // setContentView so that the dialog's window exists when its content and size are set.
        if (townDialog == null) {
            townDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            townDialog.show();
            townDialog.setCanceledOnTouchOutside(false);
            Window window = townDialog.getWindow();
            window.setContentView(R.layout.dialog_exit_layout);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is 70% of the display width, e.g. 1080 px gives 756 px.
            localLayoutParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(localLayoutParams);
            Button positiveButton = (Button)townDialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button)townDialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView)townDialog.findViewById(R.id.content_text);
            townDialog.findViewById(R.id.divider_id).setVisibility(View.GONE);
            // Turns the layout into a single-button notice by hiding the negative button and the
            // divider.
            negativeButton.setVisibility(View.GONE);
            contentText.setText("此地区无乡镇,请填写详细地址");
            // Confirming moves focus into the street field so the user can type a detailed address
            // in place of a town.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    street1Edit.setFocusableInTouchMode(true);
                    street1Edit.requestFocus();
                    if (cityEdit.getText().toString().length() > 0) {
                        street1Edit.setHint("");
                    }
                    townDialog.dismiss();
                }
            });
        } else {
            townDialog.show();
        }
    }
    /**
     * 详细地址的dialog
     */
    final void showAddressDialog() {
        // Built on first use and reused afterwards, like showTownDialog.
        if (addressDialog == null) {
            addressDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            addressDialog.show();
            addressDialog.setCanceledOnTouchOutside(false);
            Window window = addressDialog.getWindow();
            window.setContentView(R.layout.dialog_exit_layout);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            localLayoutParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(localLayoutParams);
            Button positiveButton = (Button)addressDialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button)addressDialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView)addressDialog.findViewById(R.id.content_text);
            addressDialog.findViewById(R.id.divider_id).setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            contentText.setText("请先选择省市，再填写详细地址");
            // Confirming goes straight to the region picker under request code 1.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Intent intent = new Intent(SupplierAddActivity.this, CitySelect.class);
                    startActivityForResult(intent, 1);
                    addressDialog.dismiss();
                }
            });
        } else {
            addressDialog.show();
        }
    }

    /**
     * Checks the form in order and stops at the first failure, leaving its message in
     * errorMessage. It runs on the save listeners' worker thread and reads the EditTexts there.
     */
    final void save() {
        try {
            if (nameEdit.getText().toString().equals("")) {
                errorMessage = "请输入供应商名称";
                return;
            }
            if (membershipNumberEdit.getText().toString().equals("")) {
                errorMessage = "请填写或选择联系人";
                return;
            }
            if (telephoneEdit.getText().toString().equals("")) {
                errorMessage = "请输入手机号";
                return;
            }
            // The format check runs only after the empty check above, so an empty phone gets the
            // more specific message.
            if (!ImageUtils.isPhoneNumber(telephoneEdit.getText().toString())) {
                errorMessage = "请输入正确的手机号";
                return;
            }
            // The address is optional. Its checks apply only when the city, town or street field
            // has text, so a form with all three empty passes.
            if (!cityEdit.getText().toString().equals("") || !districtEdit.getText().toString().equals("") || !street1Edit.getText().toString().equals("")) {
                if (cityEdit.getText().toString().equals("")) {
                    errorMessage = "请选择城市";
                    return;
                }
                // A town is required only if the area has real towns; a null or {""} townNames
                // lets an empty town through.
                if (districtEdit.getText().toString().equals("") && townNames != null && !townNames[0].toString().equals("")) {
                    errorMessage = "请选择乡镇";
                    return;
                }
                // trim() rejects a street made only of spaces, while the 50-character limit below
                // counts the untrimmed length.
                if (street1Edit.getText().toString().trim().equals("")) {
                    errorMessage = "请输入详细地址";
                    return;
                }
                if (street1Edit.getText().toString().length() > 50) {
                    errorMessage = "详细地址不能超过50字";
                    return;
                }
            }
            // The comments limit applies whether or not an address is given.
            if (commentsEdit.getText().toString().length() > 50) {
                errorMessage = "备注不能超过50字";
                return;
            }
            buildAddressJson();
            JSONObject param = new JSONObject();
            param.put("companyId", com.example.kingnew.util.HomeMenuConfig.companyId);
            param.put("storeId", com.example.kingnew.util.HomeMenuConfig.storeId);
            param.put("screenName", telephoneEdit.getText().toString());//手机号
            param.put("name", membershipNumberEdit.getText().toString());//联系人
            // "remark" is always sent empty; the comments text travels under "comments".
            param.put("remark", "");//备注
            param.put("membershipNumber", nameEdit.getText().toString());//供应商名字
            // provinceCode 0 is the initial and reset state with no region chosen, so the literal
            // "[]" string is sent instead of the built array.
            if (provinceCode == 0) {
                param.put("addresses", addressesJson);
            } else {
                param.put("addresses", addressesArray);
            }
            param.put("comments", commentsEdit.getText().toString());//备注
            param.put("status", statusToggle.isChecked() ? 1 : 0); // 状态
            param.put("appId", com.example.kingnew.util.HomeMenuConfig.appId);
            if (isEditMode) {
                param.put("supplierId", supplierId);
                param.put("userId", userId);
                // The update response is not read.
                com.example.kingnew.util.HomeMenuConfig.apiClient.invoke("user", "update-supplier-with-app", param);
            } else {
                param.put("serviceContext", "{}");
                Object supplier = com.example.kingnew.util.HomeMenuConfig.apiClient.invoke("user", "add-supplier-with-app", param);
                // Only the goods-in-order flow needs the new id. The response text is parsed as a
                // JSON object, and its "supplierId" is handed to the caller by the save listener.
                if (comeFromGoodsInOrder) {
                    JSONObject sl = new JSONObject(supplier.toString());
                    supplierId = sl.getString("supplierId");
                }
            }
        } catch (Exception exception) {
            // Failures are sorted by the text of exception.toString(): a connection failure, a
            // duplicate supplier name, or anything else. Anything else is reported as a failed
            // add, even in edit mode.
            if (exception.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else if(exception.toString().contains("OrganizationNameDoubleException")){
                errorMessage = "供应商名已存在";
            } else {
                errorMessage = "添加失败";
            }
        }
    }

    /**
     * Builds the one-element address array from the region fields and the street text. Starting
     * from new objects each time keeps repeated saves from piling up entries. For example, after
     * picking an area with no towns, it holds one object with town "无" and townCode 0.
     */
    private void buildAddressJson() {
        try {
            addressesArray = new JSONArray();
            addressJson = new JSONObject();
            if (isEditMode && addressId != null) {
                addressJson.put("addressId", addressId);
            }
            addressJson.put("provinceCode", provinceCode);
            addressJson.put("province", provinceName);
            addressJson.put("cityCode", cityCode);
            addressJson.put("city", cityName);
            addressJson.put("countyCode", countyCode);
            addressJson.put("county", countyName);
            addressJson.put("townCode", townCode);
            // An empty town is stored as "无", and the field itself is changed too, so later saves
            // also see "无".
            if (townName.equals("")) {
                townName = "无";
            }
            addressJson.put("town", townName);
            addressJson.put("street1", street1Edit.getText().toString());
            addressesArray.put(addressJson);
        } catch (JSONException exception) {
            errorMessage = "城市转JSON串失败";
        }
    }

    /**
     * 重置表单
     */
    final void resetForm() {
        // Setting the toggle checked lets its listener relabel it "启用". townNames and townCodeMap
        // are kept, so the town checks still reflect the previous area until a new city is picked.
        statusToggle.setChecked(true);
        membershipNumberEdit.setText("");
        commentsEdit.setText("");
        nameEdit.setText("");
        telephoneEdit.setText("");
        cityEdit.setText("");
        districtEdit.setText("");
        street1Edit.setText("");
        provinceName = "";
        provinceCode = 0;
        cityName = "";
        cityCode = 0;
        countyName = "";
        countyCode = 0;
        townName = "";
        townCode = 0;
    }

    /**
     * Opens the contact list with isgroup false; the chosen contact's name and phone come back on
     * request code 3.
     */
    public void addbytongxun(View v) {
        Intent intent = new Intent(SupplierAddActivity.this, CustomerTongXunListActivity.class);
        intent.putExtra("isgroup",false);
        startActivityForResult(intent,3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result gives null data, and all state stays unchanged.
        if(data==null){
            return;
        }
        if(requestCode==1){
            street1Edit.setHint("");
            String result=data.getExtras().getString("result");
            // equal is true when the province, city and county codes match the previous ones. Only
            // then may a town sent back by the picker be kept.
            boolean equal=false;
            if(data.getExtras().getInt("CurrentProviceNameId")==provinceCode
                    &&data.getExtras().getInt("CurrentCityNameId")==cityCode
                    &&data.getExtras().getInt("CurrentDistrictId")==countyCode){
                equal=true;
            }
            cityEdit.setText(result);
            provinceName=data.getExtras().getString("CurrentProviceName");
            provinceCode=data.getExtras().getInt("CurrentProviceNameId");
            cityName=data.getExtras().getString("CurrentCityName");
            cityCode=data.getExtras().getInt("CurrentCityNameId");
            countyName=data.getExtras().getString("CurrentDistrictName");
            countyCode=data.getExtras().getInt("CurrentDistrictId");

            // A new list is made for each pick. townCodeMap is not cleared; it is overwritten
            // index by index from 0.
            townList=new ArrayList<>();

            // Towns come from table wheelcity in the local "kingnewTest" database, using column 0
            // as the code and column 2 as the name.
            SQLiteDatabase sqLiteDatabase = SupplierAddActivity.this.openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
            Cursor cursor = null;
            int townCodeIndex = 0;
            if(countyCode==0){
                // With no county, the query matches region ids made of the city code plus exactly
                // five more characters, since each _ matches one character. For example, city code
                // 12 matches a 7-character id starting with 12.
                cursor=sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '"+cityCode+"_____'",null);
                while (cursor.moveToNext()){
                    townList.add(cursor.getString(2));
                    townCodeMap.put(townCodeIndex,cursor.getInt(0));
                    townCodeIndex++;
                }
            }else {
                // With a county, the pattern is the county code plus three characters. For
                // example, county code 56 matches 5-character ids starting with 56.
                cursor = sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
                while (cursor.moveToNext()){
                    townList.add(cursor.getString(2));
                    townCodeMap.put(townCodeIndex,cursor.getInt(0));
                    townCodeIndex++;
                }
            }
            cursor.close();
            sqLiteDatabase.close();
            // Copied into a String array so it can travel as the "townNames" intent extra.
            townNames= new String[townList.size()];
            for(int i=0;i<townList.size();i++){
                townNames[i]=(String) townList.get(i);
            }
            // For an area with no towns, the {""} sentinel makes the listeners and save() treat it
            // as town-less, the town is set to "无" and its code to 0.
            if(townList.size()==0){
                townNames= new String[]{""};
                showTownDialog();
                districtEdit.setText("无");
                townName="无";
                townCode=0;
            }else if(!data.hasExtra("CurrentZhenName")||!equal) {
                townName=townNames[0];
                districtEdit.setText(townNames[0]);
                townCode=(int)townCodeMap.get(0);
            }else {
                // Same area and a town sent back by the picker: that town's name and id are kept.
                townName=data.getExtras().getString("CurrentZhenName");
                districtEdit.setText(data.getExtras().getString("CurrentZhenName"));
                townCode=data.getExtras().getInt("CurrentZhenNameId");
            }
        }else if(requestCode==2){
            // CurrentZhenNamenum is the chosen position in townNames, turned back into a town code
            // through townCodeMap.
            String result2=data.getExtras().getString("result");
            townName = result2;
            districtEdit.setText(result2);
            townCode=(int)townCodeMap.get(data.getExtras().getInt("CurrentZhenNamenum"));
        } else if(requestCode == 3){
            // The imported contact fills the contact and phone fields.
            membershipNumberEdit.setText(data.getExtras().getString("username"));
            telephoneEdit.setText(data.getExtras().getString("telphone"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with issuccess true, whether or not anything was saved.
        Intent intent = new Intent();
        intent.putExtra("issuccess", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplieradd);
        // Views are looked up first, then listeners are bound, then the intent is handled, because
        // each step uses the views found in the first.
        applyStatusBarStyle();
        bindListeners();
        readIntent();
        Button addbytongxun= (Button)findViewById(R.id.addbytongxun);
        Drawable drawable = getResources().getDrawable(R.drawable.tongxunludaoru);
        // The icon side is screenWidth * 48 / 750 in integer arithmetic, e.g. 1080 gives 69 px.
        drawable.setBounds(0, 0, HomeMenuConfig.screenWidth * 48 / 750, HomeMenuConfig.screenWidth * 48 / 750);
        LinearLayout params = (LinearLayout) addbytongxun.getParent();
        // The button and its parent each take a quarter of the screen width, e.g. 270 px at 1080.
        params.setLayoutParams(new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        params.setGravity(Gravity.CENTER_VERTICAL);
        addbytongxun.setLayoutParams(new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        addbytongxun.setCompoundDrawablePadding(20);
        addbytongxun.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Gives the same result as onBackPressed, for the layout's back button.
     */
    public void supplieraddbtnback(View v) {
        Intent intent = new Intent();
        intent.putExtra("issuccess", true);
        setResult(RESULT_OK, intent);
        finish();
    }

}
