/*
 * Builds and submits a goods-in order. The supplier, order date and goods are each picked on a
 * child screen, and their results come back to onActivityResult under request codes 1, 2 and 3.
 * The goods result is turned into two things: a JSON array for posting, and display rows with a
 * running total. TextWatchers and a bill-type listener, held in fields, link the amount views, and
 * helper classes read the package-visible fields. submitOrder validates the form and posts it
 * through HomeMenuConfig.apiClient, reporting failure only through errorMessage;
 * GoodsInorderSaveTask reads and clears that message, then calls resetForm after a success.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.goodsoutorder.GoodsitemSelectActivity;
import com.example.kingnew.supplier.SupplierListActivity;
import com.example.kingnew.util.DataTimeSelect;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInorderActivity extends StatusBarActivity implements View.OnClickListener {

    private LinearLayout supplierLayout, goodsSelectLayout;
    private Spinner billTypeSpinner;
    private TextView supplierNameView, goodsSelectView;
    TextView orderDateView;
    private LinearLayout goodsItemLayout;
    private ListView goodsListView;
    private TextView totalAmountView, offsetAmountView;
    /**
     * These views and amounts are package-visible so that helper listeners and tasks in this
     * package, such as GoodsInorderSaveTask, can read or change them.
     */
    TextView billAmountView, creditAmountView, giveChangeAmountView;
    LinearLayout actualAmountLayout, giveChangeAmountLayout, creditAmountLayout;
    EditText discountAmountEdit, actualAmountEdit;
    Button saveButton, saveAndAddButton;
    private EditText remarksEdit;
    private ImageView supplierGoImage, goodsSelectImage;
    /**
     * The order of the entries fixes the spinner positions, and submitOrder posts each position
     * plus one as billType.
     */
    private List billTypeList;
    private ArrayAdapter billTypeAdapter;
    private SimpleAdapter goodsAdapter;
    /**
     * Holds the raw goods JSON from the picker so it can be passed back to the picker when it is
     * reopened; resetForm sets it to null so the next order starts with no selection.
     */
    private String goodsJson;
    private static String TAG = "GoodsInorderActivity";
    /**
     * Sum of price × quantity over the chosen goods. It is rebuilt from zero on each goods result
     * and posted as totalAmount.
     */
    BigDecimal totalAmount = new BigDecimal("0");
    /**
     * Parsed with new BigDecimal when posting, so it must always hold a numeric string.
     */
    String offsetAmountText = "0";
    /**
     * Starts as the current time in onCreate and is replaced by the date picker's "timelong"
     * value; submitOrder posts it in whole seconds.
     */
    private long orderDateMillis;
    /**
     * Set from the supplier picker's "supplierId" extra and set back to "0" by resetForm.
     */
    private String supplierId;
    private List goodsData = new ArrayList();
    /**
     * Goods rows in the shape the server receives; an empty array blocks submission.
     */
    private JSONArray goodsArray = new JSONArray();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Stays null when submitOrder succeeds; otherwise it holds the message to show, and the task
     * that ran the submit clears it after showing it.
     */
    String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsinorder);
        initViews();
        bindListeners();
        // Three settlement choices; their positions 0, 1 and 2 are posted as billType 1, 2 and 3.
        billTypeList = new ArrayList();
        billTypeList.add("现金结算");
        billTypeList.add("部分赊账");
        billTypeList.add("全部赊账");
        billTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, billTypeList);
        billTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        billTypeSpinner.setAdapter(billTypeAdapter);
        // The order date defaults to now, so both the shown text and the posted millis stay valid
        // even if the picker is never opened.
        Calendar cal = Calendar.getInstance();
        orderDateView.setText(dateFormat.format(cal.getTime()));
        orderDateMillis = cal.getTimeInMillis();
    }

    private void initViews() {
        billTypeSpinner = (Spinner) findViewById(R.id.spinnerbillType);
        supplierNameView = (TextView) findViewById(R.id.supplier_name);
        orderDateView = (TextView) findViewById(R.id.outorderbilldate);
        goodsSelectView = (TextView) findViewById(R.id.goodsitemselect);
        goodsItemLayout = (LinearLayout) findViewById(R.id.goodsitemll);
        goodsListView = (ListView) findViewById(R.id.goodsitemlistview);
        totalAmountView = (TextView) findViewById(R.id.totalAmount);
        billAmountView = (TextView) findViewById(R.id.billAmount);
        creditAmountView = (TextView) findViewById(R.id.creditAmount);
        discountAmountEdit = (EditText) findViewById(R.id.discountAmount);
        actualAmountEdit = (EditText) findViewById(R.id.actualAmount);
        giveChangeAmountView = (TextView) findViewById(R.id.giveChangeAmount);
        saveButton = (Button) findViewById(R.id.goodsitemsave);
        saveAndAddButton = (Button) findViewById(R.id.goodsitemsaveandadd);
        actualAmountLayout = (LinearLayout) findViewById(R.id.actualAmountll);
        giveChangeAmountLayout = (LinearLayout) findViewById(R.id.giveChangeAmountll);
        offsetAmountView = (TextView) findViewById(R.id.offsetAmount);
        creditAmountLayout = (LinearLayout) findViewById(R.id.creditAmountll);
        supplierGoImage = (ImageView) findViewById(R.id.supplier_go);
        goodsSelectImage = (ImageView) findViewById(R.id.goodsitemselectview);
        remarksEdit = (EditText) findViewById(R.id.remarks_content);
        goodsSelectLayout = (LinearLayout) findViewById(R.id.goodsSelectll);
        supplierLayout = (LinearLayout) findViewById(R.id.supplierll);
    }

    private void bindListeners() {
        supplierLayout.setOnClickListener(this);
        orderDateView.setOnClickListener(this);
        goodsSelectLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveAndAddButton.setOnClickListener(this);
        // The amount views are linked through these watchers, so any setText on the watched views,
        // including those in onActivityResult and resetForm, also runs the watcher logic.
        discountAmountEdit.addTextChangedListener(discountWatcher);
        actualAmountEdit.addTextChangedListener(actualAmountWatcher);
        billTypeSpinner.setOnItemSelectedListener(billTypeSelectedListener);
        totalAmountView.addTextChangedListener(totalAmountWatcher);
        billAmountView.addTextChangedListener(billAmountWatcher);
    }

    /**
     * Runs on the background thread from GoodsInorderSaveTask.doInBackground. The checks run in
     * order (supplier name, goods, then remark length), and only the first failure is reported;
     * nothing is posted unless all three pass.
     */
    final void submitOrder() {
        try {
            if (supplierNameView.getText().toString().equals("")) {
                errorMessage = "请选择供应商";
            } else if (goodsArray.length() == 0) {
                errorMessage = "请选择商品";
            } else if (remarksEdit.length() > 50) {
                errorMessage = "备注信息不能超过50个字";
            } else {
                JSONObject postObject = new JSONObject();
                postObject.put("groupId", HomeMenuConfig.groupId);
                postObject.put("supplierId", supplierId);
                postObject.put("supplierName", supplierNameView.getText().toString());
                postObject.put("totalAmount", totalAmount);
                // Bill and payable amounts are parsed from the shown text. A non-numeric text
                // throws here, and the catch below turns that into the generic failure message.
                postObject.put("billAmount", new BigDecimal(billAmountView.getText().toString()));
                // Converts the zero-based spinner position into the billType code, so the third
                // entry is sent as 3.
                postObject.put("billType", billTypeSpinner.getSelectedItemPosition() + 1);
                // Integer division drops the milliseconds, so for example 90,500 ms becomes 90.
                postObject.put("orderDate", orderDateMillis / 1000);
                postObject.put("offsetAmount", new BigDecimal(offsetAmountText));
                // resetForm leaves the credit empty, which counts as 0.
                postObject.put("creditAmount", new BigDecimal(creditAmountView.getText().toString().equals("") ? "0" : creditAmountView.getText().toString()));
                postObject.put("payableAmount", new BigDecimal(billAmountView.getText().toString()));
                postObject.put("orderStatus", 1);
                postObject.put("description", remarksEdit.getText());
                // The goods are sent as a JSON string nested inside the object, not as a JSON
                // array value.
                postObject.put("goods", goodsArray.toString());
                postObject.put("serviceContext", "{}");
                HomeMenuConfig.apiClient.invoke("goodsinorder", "add-goods-in-order-with-app", postObject);
            }
        } catch (Exception e) {
            if (e.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "操作失败";
            }
        }
    }

    /**
     * Called on the UI thread after a successful save-and-add. It clears the supplier, remark,
     * goods, list and amounts, and sets the date back to now so the next order can be entered.
     */
    final void resetForm() {
        supplierId = "0";
        supplierNameView.setText("");
        remarksEdit.setText("");
        goodsJson = null;
        // New objects replace the old goods array and list rather than clearing them, and the
        // adapter is rebuilt over the new empty list.
        goodsArray = new JSONArray();
        goodsData = new ArrayList();
        goodsAdapter = new SimpleAdapter(GoodsInorderActivity.this, goodsData,
                R.layout.activity_goodsoutaddliststyle, new String[]{"name", "outUnit", "price"},
                new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});
        goodsListView.setAdapter(goodsAdapter);
        setListViewHeight(goodsListView);
        goodsItemLayout.setVisibility(View.GONE);
        // The shown total becomes "0.00"; setting it fires totalAmountWatcher like any other
        // change.
        totalAmount = new BigDecimal("0.00");
        billAmountView.setText("");
        discountAmountEdit.setText("");
        creditAmountView.setText("");
        totalAmountView.setText(totalAmount.toString());
        Calendar cal = Calendar.getInstance();
        orderDateView.setText(dateFormat.format(cal.getTime()));
        orderDateMillis = cal.getTimeInMillis();
    }

    // Sets the list height so that all of its rows are shown.
    public void setListViewHeight(ListView listView) {
        // Works only when the adapter is already set; with no adapter the height is left as it
        // was.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds the divider gaps between rows; for example, 3 rows of 40 px with a 2 px divider
            // give 120 + 2 × 2 = 124 px.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A child screen that returns no intent leaves the form as it was. The request codes match
        // the launches in onClick: 1 for supplier, 2 for date, 3 for goods.
        if (intent != null) {
            if (requestCode == 1) {
                supplierNameView.setText(intent.getExtras().getString("storeUserName"));
                supplierId = intent.getExtras().getString("supplierId");
            } else if (requestCode == 2) {
                orderDateView.setText(intent.getExtras().getString("resultymd"));
                // "resultymd" is the display text and "timelong" is the value stored for posting.
                orderDateMillis = intent.getExtras().getLong("timelong");
            } else if (requestCode == 3) {
                try {
                    // The picker returns the whole selection, so the payload array and the total
                    // are rebuilt from zero instead of being added to.
                    goodsArray = new JSONArray();
                    totalAmount = new BigDecimal("0");
                    goodsJson = intent.getExtras().getString("goods");
                    JSONArray jsonArray = new JSONArray(goodsJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                        JSONObject postObject = new JSONObject();
                        // Each posted row copies the picker's values, sends the picker's "outUnit"
                        // under "inUnit", and uses type 2.
                        postObject.put("bagSale", jsonObject.get("bagSale").toString());
                        postObject.put("itemId", jsonObject.get("itemId").toString());
                        postObject.put("inUnit", jsonObject.get("outUnit").toString());
                        postObject.put("price", ImageUtils.formatPrice(jsonObject.get("price").toString()));
                        postObject.put("quantity", jsonObject.get("quantity").toString());
                        postObject.put("type", 2);
                        goodsArray.put(postObject);
                        Map lineItem = new HashMap();
                        String quantityText = jsonObject.get("quantity").toString();
                        String priceText = jsonObject.get("price").toString();
                        // When there is no unit, the row shows price × quantity and the name with
                        // its primary unit in brackets, if it has one. Otherwise it shows price
                        // per unit × quantity with the unit, and the name with its packing
                        // quantity, accessory unit and primary unit.
                        if (jsonObject.get("outUnit").toString().equals("")) {
                            lineItem.put("inUnit", priceText + "元×" + quantityText);
                            lineItem.put("price", "小计" + ImageUtils.formatPrice(new BigDecimal(priceText).multiply(new BigDecimal(quantityText)).toString()) + " 元");
                            if (jsonObject.get("primaryUnit").toString().equals("")) {
                                lineItem.put("name", jsonObject.get("goodsname").toString());
                            } else {
                                lineItem.put("name", jsonObject.get("goodsname").toString() + "(" + jsonObject.get("primaryUnit").toString() + ")");
                            }
                        } else {
                            lineItem.put("inUnit", priceText + "元/" + jsonObject.get("outUnit").toString() + "×" + quantityText + jsonObject.get("outUnit").toString());
                            lineItem.put("price", "小计: " + ImageUtils.formatPrice(new BigDecimal(priceText).multiply(new BigDecimal(quantityText)).toString()) + " 元");
                            lineItem.put("name", jsonObject.get("goodsname").toString() + "(" + jsonObject.get("packingQuantity").toString() + " "
                                    + jsonObject.get("accessoryUnit").toString() + "/" + jsonObject.get("primaryUnit").toString() + ")");
                        }
                        // For example, lines of 12.5 × 4 and 10 × 3 give a total of 50 + 30 = 80.
                        totalAmount = totalAmount.add(new BigDecimal(priceText).multiply(new BigDecimal(quantityText)));
                        goodsData.add(lineItem);
                    }
                    // The goods block is shown only when at least one row was built; the list
                    // height is then set so every row appears.
                    if (goodsData.size() > 0) {
                        goodsItemLayout.setVisibility(View.VISIBLE);
                        goodsAdapter = new SimpleAdapter(GoodsInorderActivity.this, goodsData, R.layout.activity_goodsoutaddliststyle
                                , new String[]{"name", "inUnit", "price"}, new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});
                        goodsListView.setAdapter(goodsAdapter);
                        setListViewHeight(goodsListView);
                    } else {
                        goodsItemLayout.setVisibility(View.GONE);
                    }
                    totalAmountView.setText(ImageUtils.formatPrice(totalAmount.toString()));

                    // An empty or "." discount cannot be parsed by BigDecimal, so it is treated as
                    // zero. The bill amount and the actual amount both start at the total.
                    if (discountAmountEdit.getText().toString().equals("") || discountAmountEdit.getText().toString().equals(".")) {
                        billAmountView.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal("0")).toString()));
                        actualAmountEdit.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal("0")).toString()));
                    } else {
                        billAmountView.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal(discountAmountEdit
                                .getText().toString())).toString()));
                        actualAmountEdit.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal(discountAmountEdit
                                .getText().toString())).toString()));
                    }
                    // A discount larger than the total would give a negative bill, so it is shown
                    // as 0 instead; for example, total 80 with discount 100 gives −20, which
                    // becomes "0".
                    if (new BigDecimal(billAmountView.getText().toString()).compareTo(new BigDecimal(0)) < 0) {
                        billAmountView.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private FocusPerformClickListener focusListener = new FocusPerformClickListener(this);

    private TextWatcher discountWatcher = new AmountTextWatcher(this);

    private TextWatcher actualAmountWatcher = new DifferenceTextWatcher(this);

    private TextWatcher totalAmountWatcher = new NegativeAmountTextWatcher(this);

    private TextWatcher billAmountWatcher = new PaidAmountTextWatcher(this);

    private AdapterView.OnItemSelectedListener billTypeSelectedListener = new BillTypeSelectedListener(this);

    @Override
    public void onClick(View view) {
        // Each picker is started for a result under its own request code, so onActivityResult can
        // tell which one returned.
        switch (view.getId()) {
            case R.id.supplierll:
                Intent intent = new Intent(GoodsInorderActivity.this, SupplierListActivity.class);
                intent.putExtra("comefromgoodsinorder", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.outorderbilldate:
                startActivityForResult(new Intent(GoodsInorderActivity.this, DataTimeSelect.class), 2);
                break;
            case R.id.goodsSelectll:
                // Starts a new display list before opening the picker, so the goods result fills
                // it from empty.
                goodsData = new ArrayList();
                Intent intent2 = new Intent(GoodsInorderActivity.this, GoodsitemSelectActivity.class);
                if (null != goodsJson) {
                    intent2.putExtra("goods", goodsJson);
                }
                intent2.putExtra("comefromgoodsin", true);
                startActivityForResult(intent2, 3);
                break;
            case R.id.goodsitemsave:
                // The button is disabled so one tap submits once; for save-and-add,
                // GoodsInorderSaveTask enables it again when it finishes.
                saveButton.setEnabled(false);
                new AddOrderTask(this, this).execute();
                break;
            case R.id.goodsitemsaveandadd:
                saveAndAddButton.setEnabled(false);
                new GoodsInorderSaveTask(GoodsInorderActivity.this, GoodsInorderActivity.this).execute();
                break;
            default:

                break;
        }
    }
}
