/*
 * Edits one goods line for an order. It reads the item from the itemsmess extra, sets the unit
 * labels and the quantity input type, then pre-fills price, quantity and total in one of three
 * ways: from a previously entered line, from the sales guidance price, or with hints only in the
 * goods-in flow. Price and quantity share one ItemAmountWatcher, the bag toggle has a
 * UnitToggleListener, and the submit button has an AddGoodsItemClickListener. Each listener is
 * built with this activity.
 */
package com.example.kingnew.goodsoutorder;

import android.text.InputType;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.util.ClearableEditText;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsoutitemaddActivity extends Activity {
    private Button submitButton;
    String primaryUnit;
    String accessoryUnit;
    TextView outUnitText;
    TextView outUnitYuanText;
    TextView countPriceText;
    ClearableEditText priceEdit;
    ClearableEditText quantityEdit;
    ToggleButton bagSaleToggle;
    String goodsName;
    String goodsId;
    String packingQuantity;
    /**
     * The split row and its divider line, hidden in the goods-in flow and for items without a
     * packing quantity.
     */
    private RelativeLayout splitLayout;
    private View splitLine;
    private boolean comeFromGoodsIn = false;

    private View.OnClickListener submitClickListener = new AddGoodsItemClickListener(this);
    private TextWatcher priceTextWatcher = new ItemAmountWatcher(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new UnitToggleListener(this);

    private void bindViews() {
        bagSaleToggle = (ToggleButton) findViewById(R.id.bagSale);
        priceEdit = (ClearableEditText) findViewById(R.id.price);
        quantityEdit = (ClearableEditText) findViewById(R.id.quantity);
        outUnitText = (TextView) findViewById(R.id.outUnit);
        outUnitYuanText = (TextView) findViewById(R.id.outUnitandyuan);
        submitButton = (Button) findViewById(R.id.goodsoutitemaddbtn);
        countPriceText = (TextView) findViewById(R.id.countprice);
        splitLayout = (RelativeLayout) findViewById(R.id.chaidairl);
        splitLine = findViewById(R.id.chaidairline);
    }

    /**
     * This runs after initData, so the text and toggle state set there reach neither the watcher
     * nor the toggle listener. Likewise, the decimal filters apply only to later edits, not to the
     * text already placed.
     */
    private void bindListeners() {
        submitButton.setOnClickListener(submitClickListener);
        priceEdit.addTextChangedListener(priceTextWatcher);
        quantityEdit.addTextChangedListener(priceTextWatcher);
        bagSaleToggle.setOnCheckedChangeListener(checkedChangeListener);
        priceEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
        quantityEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
    }

    private void initData() {
        try {
            final Intent intent = getIntent();
            if (intent.hasExtra("comefromgoodsin")) {
                comeFromGoodsIn = intent.getBooleanExtra("comefromgoodsin", false);
                if (comeFromGoodsIn) {
                    splitLayout.setVisibility(View.GONE);
                    splitLine.setVisibility(View.GONE);
                }
            }
            // Malformed JSON here or below jumps to the catch, leaving the remaining fields as
            // laid out.
            final JSONObject itemsmess = new JSONObject(intent.getStringExtra("itemsmess").toString());
            primaryUnit = itemsmess.get("primaryUnit").toString();
            accessoryUnit = itemsmess.get("accessoryUnit").toString();
            // A non-empty packingQuantity means the item has a second unit: prices start per
            // primary unit and fractional quantities are allowed. An empty one hides the split row
            // and restricts quantity to whole numbers.
            if (!itemsmess.get("packingQuantity").equals("")) {
                outUnitText.setText(primaryUnit);
                this.outUnitYuanText.setText("元/" + primaryUnit);
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                this.outUnitYuanText.setText("元");
                splitLayout.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            goodsId = itemsmess.get("itemId").toString();
            goodsName = itemsmess.get("name").toString();
            packingQuantity = itemsmess.get("packingQuantity").toString();
            // goodsshuliang holds a line entered earlier. Its price and quantity are restored and
            // the total is recomputed, e.g. 12.50 × 3 = 37.50 before formatPrice. The restored
            // toggle then decides whether the labels use that line's accessory unit or its primary
            // unit.
            if (intent.hasExtra("goodsshuliang")) {
                final JSONObject prevItem = new JSONObject(intent.getStringExtra("goodsshuliang").toString());
                priceEdit.setText(prevItem.get("price").toString());
                quantityEdit.setText(prevItem.get("quantity").toString());
                countPriceText.setText(ImageUtils.formatPrice(
                        new BigDecimal(priceEdit.getText().toString())
                                .multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
                bagSaleToggle.setChecked(prevItem.getBoolean("bagSale"));
                if (bagSaleToggle.isChecked()) {
                    this.outUnitYuanText.setText("元/" + prevItem.getString("accessoryUnit"));
                    outUnitText.setText(prevItem.getString("accessoryUnit"));
                } else {
                    this.outUnitYuanText.setText("元/" + prevItem.getString("primaryUnit"));
                    outUnitText.setText(prevItem.getString("primaryUnit"));
                }
            } else if (comeFromGoodsIn) {
                priceEdit.setHint("进货单价");
                quantityEdit.setHint("进货数量");
                countPriceText.setHint("0.00");
            } else {
                // New sale lines default to the guidance price with a quantity of 1, so the total
                // equals the price. The cursor is placed after the price text.
                priceEdit.setText(ImageUtils.formatPrice(itemsmess.get("salesGuidancePrice").toString()));
                priceEdit.setSelection(priceEdit.getText().length());
                quantityEdit.setText("1");
                countPriceText.setText(ImageUtils.formatPrice(
                        new BigDecimal(priceEdit.getText().toString())
                                .multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
            }
        } catch (JSONException ex) {
            Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void goodsoutitemaddbackbtn(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the window closes this screen.
        this.setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_goodsoutitemadd);
        bindViews();
        initData();
        bindListeners();
    }
}
