/*
 * Form for recording one stock count of a chosen item. The constructor creates every listener.
 * onCreate binds the views and listeners and stamps the date field with the current time. The item
 * pick and date pick come back through onActivityResult, which sets itemId, the packing and unit
 * texts, the price row's visibility, the quantity input mode and billDate. saveStocktake checks
 * the form and sends add-goods-stocktake, reporting problems only through errorMessage. clearForm
 * resets the entry fields for another count.
 */
package com.example.kingnew.goodsstocktake;

import android.text.InputType;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsstocktakeAddActivity extends StatusBarActivity {
    private TextView itemNameView;
    EditText dateView;
    private EditText descriptionView;
    EditText quantityView;
    EditText priceView;
    private ImageView itemImage;
    Button saveButton;
    Button saveAndAddButton;
    private LinearLayout priceLayout;
    private String itemId;
    /**
     * Bill time in milliseconds, kept in step with the text in dateView by onCreate, clearForm and
     * the date result.
     */
    private long billDate;
    private TextView quantityUnitView;
    private TextView packingView;
    private LinearLayout itemNameLayout;
    /**
     * saveStocktake sets this on every failing path but never on success. A value from an earlier
     * attempt therefore survives a later successful save.
     */
    String errorMessage;
    private SimpleDateFormat dateFormat;
    private View.OnClickListener itemPickListener;
    View.OnFocusChangeListener priceFocusListener;
    View.OnFocusChangeListener quantityFocusListener;
    private View.OnFocusChangeListener dateFocusListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener dateSelectClickListener;
    private View.OnClickListener saveClickListener;
    private View.OnClickListener saveAndAddClickListener;

    public GoodsstocktakeAddActivity() {
        super();
        this.dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        this.itemPickListener = new GoodsstocktakeAddSelectClickListener(this);
        this.priceFocusListener = new GoodsstocktakeAddFormatFocusListener(this);
        this.quantityFocusListener = new GoodsstocktakeAddQuantityFocusListener(this);
        this.dateFocusListener = new GoodsstocktakeAddClickFocusListener(this);
        this.itemClickListener = new GoodsstocktakeAddDateClickListener(this);
        this.dateSelectClickListener = new GoodsstocktakeAddDateSelectClickListener(this);
        this.saveClickListener = new GoodsstocktakeAddSaveClickListener(this);
        this.saveAndAddClickListener = new GoodsstocktakeAddSubmitClickListener(this);
    }

    /**
     * Only looks up views. It has to run after setContentView and before bindListeners, which
     * dereferences every view found here.
     */
    private void applyStatusBarStyle() {
        this.itemNameView = this.findViewById(R.id.itemname);
        this.itemImage = this.findViewById(R.id.itemIdimg);
        this.dateView = this.findViewById(R.id.datatimeselect);
        this.priceView = this.findViewById(R.id.inprice);
        this.descriptionView = this.findViewById(R.id.description);
        this.quantityView = this.findViewById(R.id.checkquantity);
        this.saveButton = this.findViewById(R.id.goodsstocktakesave);
        this.saveAndAddButton = this.findViewById(R.id.goodsstocktakesaveandadd);
        this.priceLayout = this.findViewById(R.id.inpricell);
        this.quantityUnitView = this.findViewById(R.id.checkquantityunit);
        this.packingView = this.findViewById(R.id.packingQuantity);
        this.itemNameLayout = this.findViewById(R.id.itemnamell);
    }

    private void bindListeners() {
        this.itemNameView.setOnClickListener(this.itemPickListener);
        this.itemImage.setOnClickListener(this.itemPickListener);
        this.itemNameLayout.setOnClickListener(this.itemPickListener);
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.saveAndAddButton.setOnClickListener(this.saveAndAddClickListener);
        // dateView takes both a click listener and a focus listener.
        this.dateView.setOnClickListener(this.itemClickListener);
        this.dateView.setOnFocusChangeListener(this.dateFocusListener);
        this.quantityView.setOnFocusChangeListener(this.quantityFocusListener);
        this.priceView.setOnFocusChangeListener(this.priceFocusListener);
        // setFilters replaces any filters from the layout, so ImageUtils.decimalFilter is the only
        // filter on both number fields.
        this.quantityView.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
        this.priceView.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
    }

    /**
     * The checks run in a fixed order: item name, then quantity, then price, then description
     * length. The first failure sets errorMessage, and nothing is sent. Example: quantity "."
     * fails the inner check, skips the send block and reaches the 请输入盘点数量 line below.
     */
    final void saveStocktake() {
        try {
            if(this.itemNameView.getText().toString().equals("")) {
                this.errorMessage = "请选择商品";
                return;
            }

            if(!this.quantityView.getText().toString().equals("")) {
                if(!this.quantityView.getText().toString().equals(".")) {
                    // Price is required only while the price row shows, which is when the picked
                    // item is not flagged beginningOfPeriod.
                    if((this.priceLayout.getVisibility() == View.VISIBLE) && ((this.priceView.getText().toString().equals("")) || (this.priceView.getText().toString().equals(".")))) {
                        this.errorMessage = "请输入进货价格";
                    }
                    else if(this.descriptionView.length() > 50) {
                        this.errorMessage = "备注信息不能超过50个字";
                    }
                    else {
                        JSONObject params = new JSONObject();
                        params.put("groupId", HomeMenuConfig.groupId);
                        // billDate is sent in whole seconds; for example 12345 ms becomes 12.
                        params.put("billDate", this.billDate / 1000);
                        params.put("checkQuantity", this.quantityView.getText().toString());
                        // Validation above rejects an empty or "." price while the row is visible.
                        // So this "0" branch is reached only when the price row is hidden.
                        if((this.priceView.getText().toString().equals("")) || (this.priceView.getText().toString().equals("."))) {
                            params.put("inPrice", "0");
                        }
                        else {
                            params.put("inPrice", this.priceView.getText().toString());
                        }

                        params.put("description", this.descriptionView.getText().toString());
                        params.put("itemId", this.itemId);
                        // serviceContext is sent as the two-character string "{}", not as a nested
                        // JSON object.
                        params.put("serviceContext", "{}");
                        // The response is ignored. An exception from the call goes to the catch
                        // and yields 网络异常 or 盘点失败.
                        HomeMenuConfig.apiClient.invoke("goodsstocktake", "add-goods-stocktake", params);
                    }

                    // Returns after the validate-or-send chain. The line below is reached only
                    // when the quantity is empty or ".".
                    return;
                }
            }

            this.errorMessage = "请输入盘点数量";
        }
        catch(Exception e) {
            if(e.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            }
            else {
                this.errorMessage = "盘点失败";
            }
        }
    }

    /**
     * Resets the date text and billDate together from one Date, so the two stay in step. itemId,
     * the price row's visibility, quantityUnitView and the quantity input type are not touched and
     * keep the last item's settings.
     */
    final void clearForm() {
        this.itemNameView.setText("");
        this.packingView.setText("");
        Date now = new Date();
        this.dateView.setText(this.dateFormat.format(now));
        this.billDate = now.getTime();
        this.descriptionView.setText("");
        this.quantityView.setText("");
        this.priceView.setText("");
    }

    /**
     * requestCode 1 is the item pick, carried in extra "goodmes". Code 2 is the date pick, with
     * display text "resultymd" and milliseconds "timelong". resultCode is not checked, so any
     * non-null data is applied.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {
            if(requestCode == 1) {
                try {
                    // The unit label is cleared first, so an item without an accessoryUnit leaves
                    // it empty. Only the accessoryUnit branch below fills it.
                    this.quantityUnitView.setText("");
                    JSONObject goods = new JSONObject(data.getExtras().getString("goodmes").toString());
                    // The flag is compared as text, so a JSON boolean true and the string "true"
                    // both hide the price row.
                    if(!goods.get("beginningOfPeriod").toString().equals("true")) {
                        this.priceLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        this.priceLayout.setVisibility(View.GONE);
                    }

                    // If a key is missing, a JSONException stops the work partway. Steps already
                    // done stay applied, and only the toast reports the failure.
                    this.itemId = goods.get("itemId").toString();
                    this.itemNameView.setText(goods.get("name").toString());
                    if(goods.get("accessoryUnit").toString().equals("")) {
                        this.packingView.setText(goods.get("packingQuantity").toString() + goods.get("primaryUnit").toString());
                        // Digits only here, decimals below. Text already entered is reformatted
                        // to the new mode, and the cursor moves to the end.
                        this.quantityView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if(!this.quantityView.getText().toString().equals("")) {
                            this.quantityView.setText(ImageUtils.formatInteger(this.quantityView.getText().toString()));
                            this.quantityView.setSelection(this.quantityView.getText().toString().length());
                        }
                    }
                    else {
                        // Example: packing quantity 12, accessoryUnit 瓶 and primaryUnit 箱 give
                        // "12瓶/箱", with no spaces.
                        this.packingView.setText(goods.get("packingQuantity").toString() + goods.get("accessoryUnit").toString() + "/" + goods.get("primaryUnit").toString());
                        this.quantityUnitView.setText(goods.get("primaryUnit").toString());
                        this.quantityView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        if(!this.quantityView.getText().toString().equals("")) {
                            this.quantityView.setText(ImageUtils.formatPrice(this.quantityView.getText().toString()));
                            this.quantityView.setSelection(this.quantityView.getText().toString().length());
                        }
                    }
                }
                catch(JSONException e) {
                    Toast.makeText(this, "获取商品失败", Toast.LENGTH_LONG).show();
                }
            }
            else if(requestCode == 2) {
                // Bundle.getLong returns 0 when "timelong" is absent, so billDate would become 0
                // while the text still changes.
                this.dateView.setText(data.getExtras().getString("resultymd"));
                this.billDate = data.getExtras().getLong("timelong");
            }
        }
    }

    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("issuccess", true);
        // Leaving always reports issuccess=true, whether or not anything was saved.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * The views must be found before listeners are bound. The date stamp needs dateView, so it
     * comes last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_goodsstocktakeadd);
        this.applyStatusBarStyle();
        this.bindListeners();
        Date now = new Date();
        this.dateView.setText(this.dateFormat.format(now));
        this.billDate = now.getTime();
    }

    /**
     * Same result as onBackPressed: RESULT_OK with issuccess=true, then finish.
     */
    public void salescountaddbtnback(View view) {
        Intent intent = new Intent();
        intent.putExtra("issuccess", true);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
