/*
 * Dialog-like screen for entering the return price and quantity of one line of a sales order. The
 * line arrives as a "goodsmes" JSON string in the launching intent and pre-fills the fields. Its
 * quantity becomes the upper limit that SaveClickListener checks. Saving returns the edited line
 * with its list position. Any other exit goes through finish(), which reports "backnull" unless a
 * save already set the result.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.text.InputType;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsoutreturnaddActivity extends Activity {
    //添加活动
    String itemId;
    TextView outUnitView;
    private TextView outUnitYuanView;
    TextView countPriceView;
    EditText priceEdit;
    EditText quantityEdit;
    private Button backButton;
    private Button submitButton;
    String goodsName;
    String buttonText;
    int position;
    private String bagSale;
    double saleQuantity;
    /**
     * Stays true until SaveClickListener has set a real result. finish() reads it to decide
     * whether to send the "backnull" result.
     */
    boolean nullResult = true;
    private View.OnClickListener saveListener=new SaveClickListener(this);
    private View.OnClickListener cancelListener=new CancelClickListener(this);
    /**
     * One watcher serves both the price and quantity fields, so editing either one recalculates
     * the same total.
     */
    private TextWatcher amountWatcher = new TotalAmountWatcher(this);


    private void bindViews() {
        priceEdit=(EditText) findViewById(R.id.price);
        quantityEdit=(EditText)findViewById(R.id.quantity);
        outUnitView=(TextView)findViewById(R.id.outUnit);
        outUnitYuanView =(TextView)findViewById(R.id.outUnitandyuan);
        submitButton = (Button) findViewById(R.id.goodsoutreturnbtn);
        countPriceView = (TextView) findViewById(R.id.countprice);
        backButton=(Button)findViewById(R.id.btnback);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(saveListener);
        backButton.setOnClickListener(cancelListener);
        priceEdit.addTextChangedListener(amountWatcher);
        quantityEdit.addTextChangedListener(amountWatcher);
        // Replacing the filters array drops any filters set in the layout and keeps only the
        // decimal filter.
        priceEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
        quantityEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
    }

    /**
     * Must run after bindViews, because it writes into the views. bindListeners has already
     * attached amountWatcher, so the setText calls here fire it and fill the total from the start.
     */
    private void loadIntentData() {
        try {
            Intent receiveIntent = this.getIntent();//接收
            JSONObject goodsmes = new JSONObject(receiveIntent.getStringExtra("goodsmes").toString());
            // The sold quantity is kept as a double so that SaveClickListener can compare the
            // typed quantity against it.
            saleQuantity = Double.parseDouble(goodsmes.get("quantity").toString());
            position = receiveIntent.getIntExtra("position", 0);
            buttonText = receiveIntent.getStringExtra("buttontext");
            bagSale = goodsmes.get("bagSale").toString();
            priceEdit.setText(ImageUtils.formatPrice(goodsmes.get("price").toString()));
            // A non-empty packingQuantity allows a fractional quantity. Otherwise only whole
            // numbers are allowed.
            if (!goodsmes.get("packingQuantity").equals("")) {
                outUnitView.setText(goodsmes.get("outUnit").toString());
                outUnitYuanView.setText("元/" + goodsmes.get("outUnit").toString());
                // itemId and the unit label are only set in this branch. For whole-number goods
                // itemId stays null and outUnitView keeps its layout text.
                itemId = goodsmes.get("itemId").toString();
                quantityEdit.setText(ImageUtils.formatPrice(goodsmes.get("quantity").toString()));
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                quantityEdit.setText(ImageUtils.formatInteger(goodsmes.get("quantity").toString()));
                outUnitYuanView.setText("元");
            }
            goodsName = goodsmes.get("goodsName").toString();
        } catch (JSONException e) {
            Toast.makeText(this, "错误信息", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void finish() {
        // The result set here replaces nothing when a save ran first, because SaveClickListener
        // clears nullResult before calling finish.
        if (nullResult) {
            Intent backIntent = new Intent();
            backIntent.putExtra("backnull", true);
            setResult(RESULT_OK, backIntent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through finish() so it also returns the "backnull" result.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window closes the screen. That path also ends in finish(), so it
        // reports "backnull".
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_goodsoutreturnadd);
        bindViews();
        bindListeners();
        loadIntentData();
    }
}
