/*
 * Builds a sales order on one form. A customer, a bill date and a goods list come back from picker
 * screens through onActivityResult, and the watcher and spinner listeners bound in bindListeners
 * keep the amount fields in step. applyStatusBarStyle checks the form and returns true, after a
 * toast, when a check fails. submitOrder turns the form into a JSON request for the goodsoutorder
 * service; SubmitOrderTask runs it off the main thread, reads errorMsg afterwards and calls
 * resetForm on success. OrderMessageHandler, reached through the worker handler, starts
 * AddOrderTask or SubmitOrderTask.
 */
package com.example.kingnew.goodsoutorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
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

/**
 * 添加销售订货单
 */
public class GoodsoutorderActivity extends StatusBarActivity {
    private Spinner billTypeSpinner;
    private LinearLayout customerLayout;
    private LinearLayout goodsSelectLayout;
    private TextView customerNameView;
    TextView billDateView;
    private TextView goodsSelectView;
    private LinearLayout goodsItemLayout;
    private ListView goodsListView;
    private TextView totalAmountView;
    TextView billAmountView;
    EditText discountEdit;
    TextView creditAmountView;
    LinearLayout creditAmountLayout;
    private TextView offsetAmountView;
    EditText actualAmountEdit;
    TextView giveChangeView;
    Button saveButton;
    Button saveAndAddButton;
    LinearLayout actualAmountLayout;
    LinearLayout giveChangeLayout;
    private EditText descriptionEdit;
    /**
     * Bill date in epoch milliseconds, taken from Calendar or from the date picker's timelong
     * extra; submitOrder sends it in seconds.
     */
    private long billTime;
    /**
     * Set from the customer picker result; resetForm puts "0" back.
     */
    private String customerId;
    /**
     * The customer's current arrears as returned by the customer picker, shown by
     * showArrearsDialog.
     */
    String accountVal = "0";
    String offsetValue = "0";
    /**
     * Row maps for goodsListView, each with name, outUnit and price keys that match the
     * SimpleAdapter's from-array.
     */
    List goodsList = new ArrayList();
    /**
     * Sum of price × quantity over the picked goods, before any discount.
     */
    BigDecimal totalAmount = new BigDecimal("0");
    /**
     * Request rows built in onActivityResult; they are sent as text under goods, and an empty
     * array blocks saving in applyStatusBarStyle.
     */
    private JSONArray goodsArray = new JSONArray();
    private SimpleAdapter goodsAdapter;
    /**
     * Raw JSON text of the goods picker's result.
     */
    String goodsData;
    /**
     * Error text left by submitOrder for SubmitOrderTask to show; null means the last call raised
     * nothing.
     */
    String errorMsg;
    private ArrayAdapter paymentAdapter;
    /**
     * Payment type labels in spinner order; the position drives billType and the checks in
     * applyStatusBarStyle.
     */
    List paymentTypes;
    /**
     * Arrears dialog, built once by showArrearsDialog and dismissed by OrderMessageHandler for
     * messages 0 and 2.
     */
    AlertDialog dialog;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private boolean submitting = false;
    /**
     * One worker thread shared by every instance; the static block starts it at class load, before
     * any instance asks for its looper.
     */
    private static HandlerThread workerThread = new HandlerThread("greenThread");
    private Handler.Callback callback = new OrderMessageHandler(this);
    /**
     * Messages sent here run OrderMessageHandler on the worker thread, not on the main thread.
     */
    Handler handler = new Handler(workerThread.getLooper(), callback);

    static {
        workerThread.start();
    }

    private void bindViews() {
        // Must run after setContentView, as onCreate does, or findViewById finds nothing.
        billTypeSpinner = (Spinner) findViewById(R.id.spinnerbillType);
        customerLayout = (LinearLayout) findViewById(R.id.customeruser_ll);
        customerNameView = (TextView) findViewById(R.id.customeruser);
        billDateView = (TextView) findViewById(R.id.outorderbilldate);
        goodsSelectLayout = (LinearLayout) findViewById(R.id.goodsitemselect_ll);
        goodsSelectView = (TextView) findViewById(R.id.goodsitemselect);
        goodsItemLayout = (LinearLayout) findViewById(R.id.goodsitemll);
        goodsListView = (ListView) findViewById(R.id.goodsitemlistview);
        totalAmountView = (TextView) findViewById(R.id.totalAmount);
        billAmountView = (TextView) findViewById(R.id.billAmount);
        creditAmountView = (TextView) findViewById(R.id.creditAmount);
        discountEdit = (EditText) findViewById(R.id.discountAmount);
        actualAmountEdit = (EditText) findViewById(R.id.actualAmount);
        giveChangeView = (TextView) findViewById(R.id.giveChangeAmount);
        saveButton = (Button) findViewById(R.id.goodsitemsave);
        saveAndAddButton = (Button) findViewById(R.id.goodsitemsaveandadd);
        actualAmountLayout = (LinearLayout) findViewById(R.id.actualAmountll);
        giveChangeLayout = (LinearLayout) findViewById(R.id.giveChangeAmountll);
        offsetAmountView = (TextView) findViewById(R.id.offsetAmount);
        creditAmountLayout = (LinearLayout) findViewById(R.id.creditAmountll);
        descriptionEdit = (EditText) findViewById(R.id.description);
        spinnerDivider = findViewById(R.id.spinner_divider);
    }

    private void bindListeners() {
        // The listener fields are set during construction, so they already exist when onCreate
        // calls this.
        customerLayout.setOnClickListener(customerClickListener);
        goodsSelectLayout.setOnClickListener(goodsSelectClickListener);
        // The date view gets the DateSelectClickListener stored in cancelClickListener.
        billDateView.setOnClickListener(cancelClickListener);
        billDateView.setOnFocusChangeListener(focusChangeListener);
        saveButton.setOnClickListener(saveClickListener);
        saveAndAddButton.setOnClickListener(saveAndAddClickListener);
        discountEdit.addTextChangedListener(discountWatcher);
        actualAmountEdit.addTextChangedListener(actualAmountWatcher);
        billTypeSpinner.setOnItemSelectedListener(billTypeListener);
        totalAmountView.addTextChangedListener(totalAmountWatcher);
        billAmountView.addTextChangedListener(billAmountWatcher);
        discountEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
    }

    final void showArrearsDialog() {
        // The dialog is built on the first call only and its texts are filled then, so later calls
        // show the customer name and arrears captured at that time.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_outorder_layout);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 70% of the display width; for example, 1080 px gives 756.
            layoutParams.width = (int) ((getWindowManager().getDefaultDisplay().getWidth()) * 0.7);
            window.setAttributes(layoutParams);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            TextView accountvalNote = (TextView) dialog.findViewById(R.id.accountvalNote);
            TextView accountvalNum = (TextView) dialog.findViewById(R.id.accountvalNum);
            accountvalNote.setText(customerNameView.getText() + "当前欠款总额");
            accountvalNum.setText(ImageUtils.formatPrice(accountVal) + "元");
        } else {
            dialog.show();
        }
    }

    final void submitOrder() {
        // Runs on SubmitOrderTask's background thread and reads the views directly. Any exception,
        // including a number that fails to parse, ends up in errorMsg instead of propagating. The
        // service's return value is not read, so success means only that no exception was raised.
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", HomeMenuConfig.groupId);
            params.put("customerId", customerId);
            params.put("customerName", customerNameView.getText().toString());
            params.put("totalAmount", totalAmount);
            // BigDecimal cannot parse an empty text or a lone ".", so both are sent as 0; the
            // discount, credit and actual amounts use the same guard.
            if (!billAmountView.getText().toString().equals("") && !billAmountView.getText().toString().equals(".")) {
                params.put("billAmount", new BigDecimal(billAmountView.getText().toString()));
            }
            else {
                params.put("billAmount", new BigDecimal("0"));
            }
            // Spinner positions 0, 1 and 2 are sent as bill types 1, 2 and 3.
            params.put("billType", billTypeSpinner.getSelectedItemPosition() + 1);
            // Milliseconds become seconds by integer division; for example, 1700000000123 becomes
            // 1700000000.
            params.put("billDate", billTime / 1000);
            if (!discountEdit.getText().toString().equals("") && !discountEdit.getText().toString().equals(".")) {
                params.put("discountAmount", new BigDecimal(discountEdit.getText().toString()));
            }
            else {
                params.put("discountAmount", new BigDecimal("0"));
            }
            // Offset, arrearage and receivable amounts are always sent as 0.
            params.put("offsetAmount", new BigDecimal("0"));
            params.put("arrearageAmount", new BigDecimal("0"));
            if (!creditAmountView.getText().toString().equals("") && !creditAmountView.getText().toString().equals(".")) {
                params.put("creditAmount", new BigDecimal(creditAmountView.getText().toString()));
            }
            else {
                params.put("creditAmount", new BigDecimal("0"));
            }
            params.put("receivableAmount", new BigDecimal("0"));
            if (!actualAmountEdit.getText().toString().equals("") && !actualAmountEdit.getText().toString().equals(".")) {
                params.put("actualAmount", new BigDecimal(actualAmountEdit.getText().toString()));
            }
            else {
                params.put("actualAmount", new BigDecimal("0"));
            }
            params.put("giveChangeAmount", new BigDecimal(giveChangeView.getText().toString()));
            params.put("orderStatus", 1);
            params.put("description", descriptionEdit.getText().toString());
            // The goods rows go as JSON text, not as a nested array.
            params.put("goods", goodsArray.toString());
            params.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("goodsoutorder", "add-goods-out-order-with-app", params);
        }
        catch (Exception ex) {
            // Only the exception's text is checked: a ConnectException gives the network-error
            // message, and anything else gives the generic failure message.
            if (ex.toString().contains("java.net.ConnectException")) {
                errorMsg = "网络异常";
            }
            else {
                errorMsg = "操作失败";
            }
        }
    }

    final void resetForm() {
        // Clears the form after a successful save so the next order can start: customer, goods,
        // amounts and description are emptied, the bill type returns to the first entry and the
        // date returns to now.
        customerId = "0";
        customerNameView.setText("");
        goodsData = null;
        // A new array, list and adapter replace the old ones instead of clearing them, so the list
        // view is handed the new adapter.
        goodsArray = new JSONArray();
        goodsList = new ArrayList();
        goodsAdapter = new SimpleAdapter(this, goodsList, R.layout.activity_goodsoutaddliststyle, new String[]{"name", "outUnit", "price"}, new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});
        goodsListView.setAdapter(goodsAdapter);
        goodsItemLayout.setVisibility(View.GONE);
        fitListViewHeight(goodsListView);
        totalAmount = new BigDecimal("0.00");
        billAmountView.setText("");
        billTypeSpinner.setSelection(0);
        discountEdit.setText("");
        creditAmountView.setText("");
        actualAmountEdit.setText("");
        giveChangeView.setText("0.00");
        descriptionEdit.setText("");
        totalAmountView.setText(ImageUtils.formatPrice(totalAmount.toString()));
        Calendar calendar = Calendar.getInstance();
        billDateView.setText(dateFormat.format(calendar.getTime()));
        billTime = calendar.getTimeInMillis();
    }

    // Sizes the list so that all rows show without scrolling.
    public void fitListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            // Each row is inflated and measured with unspecified size, and the heights are summed
            // with one divider between each pair of rows: three rows of 60 px with a 2 px divider
            // give 184.
            int count = adapter.getCount();
            int height = 0;
            for (int i = 0; i < count; i++) {
                View item = adapter.getView(i, null, list);
                item.measure(0, 0);
                height += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) list.getLayoutParams();
            params.height = height + list.getDividerHeight() * (adapter.getCount() - 1);
            list.setLayoutParams(params);
        }
    }

    public boolean applyStatusBarStyle() {
        // Checks run in this order: customer, goods, discount, actual amount present, actual
        // amount against the settlement type, then description length. The first failure shows a
        // toast and returns true; only a form that passes every check returns false.
        if (customerNameView.getText().toString().equals("")) {
            Toast.makeText(this, "请先选择客户", Toast.LENGTH_LONG).show();
        }
        else {
            if (goodsArray.length() == 0) {
                Toast.makeText(this, "请先选择商品", Toast.LENGTH_LONG).show();
            }
            else {
                // The discount may equal the total but not exceed it: a total of 100 with a
                // discount of 120 gives -20 and is refused.
                if (!discountEdit.getText().toString().equals("") && !discountEdit.getText().toString().equals(".") && (new BigDecimal(totalAmountView.getText().toString()).subtract(new BigDecimal(discountEdit.getText().toString())).compareTo(new BigDecimal(0)) < 0)) {
                    Toast.makeText(this, "优惠金额应小于等于总金额", Toast.LENGTH_LONG).show();
                }
                else {
                    // An actual amount is required for every payment type except position 2, the
                    // third entry.
                    if (actualAmountEdit.getText().toString().equals("") && billTypeSpinner.getSelectedItemPosition() != 2) {
                        Toast.makeText(this, "请输入实收金额", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // For position 1 the actual amount may not exceed the bill amount, and
                        // equal amounts pass.
                        if (billTypeSpinner.getSelectedItemPosition() == 1 && (new BigDecimal(billAmountView.getText().toString()).subtract(new BigDecimal(actualAmountEdit.getText().toString())).compareTo(new BigDecimal(0)) < 0)) {
                            Toast.makeText(this, "部分赊账时实收金额应小于结算总额", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // For position 0 the actual amount may not be below the bill amount;
                            // for example, a bill of 50 with 40 paid is refused.
                            if (billTypeSpinner.getSelectedItemPosition() == 0 && (new BigDecimal(actualAmountEdit.getText().toString()).subtract(new BigDecimal(billAmountView.getText().toString())).compareTo(new BigDecimal(0)) < 0)) {
                                Toast.makeText(this, "现金结算时实收金额应大于结算总额", Toast.LENGTH_LONG).show();
                            }
                            else {
                                // length() counts the UTF-16 chars of the description.
                                if (descriptionEdit.length() > 50) {
                                    Toast.makeText(this, "备注信息不能超过50个字", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public void loadData() {
        // Reached from OrderMessageHandler for messages 0 and 1.
        AddOrderTask task = new AddOrderTask(this, this);
        task.execute();
    }

    public void btnback(View view) {
        finish();
    }

    private View.OnClickListener customerClickListener = new CustomerPickClickListener(this);

    private View.OnClickListener cancelClickListener = new DateSelectClickListener(this);

    private View.OnClickListener goodsSelectClickListener = new GoodsPickClickListener(this);

    private View.OnFocusChangeListener focusChangeListener = new FocusPerformClickListener(this);

    private View.OnClickListener saveClickListener = new SaveClickListener(this);

    public void submitAsync() {
        // Reached from OrderMessageHandler for messages 2 and 3; the task calls submitOrder in the
        // background.
        SubmitOrderTask task = new SubmitOrderTask(this, this);
        task.execute();
    }

    private View.OnClickListener saveAndAddClickListener = new SecondSaveClickListener(this);

    private TextWatcher discountWatcher = new NegativeClampWatcher(this);

    private TextWatcher actualAmountWatcher = new PaidAmountWatcher(this);

    View spinnerDivider;
    private AdapterView.OnItemSelectedListener billTypeListener = new OrderTypeSelectedListener(this);

    private TextWatcher totalAmountWatcher = new AmountChangeWatcher(this);

    private TextWatcher billAmountWatcher = new PayableWatcher(this);

    /**
     * Results are told apart only by requestCode: 1 is the customer picker, 2 the date picker and
     * 3 the goods picker. resultCode is not checked, and a null data intent leaves the form as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                customerNameView.setText(data.getExtras().getString("storeUserName"));
                customerId = data.getExtras().getString("customerId");
                accountVal = data.getExtras().getString("accountval");
                // Choosing a customer resets offsetValue to 0.
                offsetValue = "0";
            }
            else {
                if (requestCode == 2) {
                    // The shown text and billTime come from separate extras, resultymd and
                    // timelong.
                    billDateView.setText(data.getExtras().getString("resultymd"));
                    billTime = data.getExtras().getLong("timelong");
                }
                else {
                    if (requestCode == 3) {
                        try {
                            // goodsArray and totalAmount start over from this result.
                            goodsArray = new JSONArray();
                            totalAmount = new BigDecimal("0");
                            goodsData = data.getExtras().getString("goods");
                            JSONArray jsonGoodsArray = new JSONArray(goodsData);
                            JSONObject jsonGoods;
                            Map itemMap;
                            String quantity;
                            String price;
                            for (int i = 0; i < jsonGoodsArray.length(); i++) {
                                jsonGoods = new JSONObject(jsonGoodsArray.get(i).toString());
                                JSONObject obj = new JSONObject();
                                // Payload fields are copied as strings, except price, which goes
                                // as a BigDecimal.
                                obj.put("bagSale", jsonGoods.get("bagSale").toString());
                                obj.put("itemId", jsonGoods.get("itemId").toString());
                                obj.put("outUnit", jsonGoods.get("outUnit").toString());
                                obj.put("price", new BigDecimal(jsonGoods.get("price").toString()));
                                obj.put("quantity", jsonGoods.get("quantity").toString());
                                obj.put("type", jsonGoods.get("type").toString());
                                goodsArray.put(obj);
                                itemMap = new HashMap();
                                quantity = jsonGoods.get("quantity").toString();
                                price = jsonGoods.get("price").toString();
                                // An empty packingQuantity marks a single-unit item: the row reads
                                // price元×quantity, and the name gets the primary unit in
                                // parentheses when one is set.
                                if (jsonGoods.get("packingQuantity").toString().equals("")) {
                                    itemMap.put("outUnit", price + "元×" + quantity);
                                    itemMap.put("price", "小计: " + ImageUtils.formatPrice(new BigDecimal(jsonGoods.get("price").toString()).multiply(new BigDecimal(quantity)).toString()) + " 元");
                                    if (jsonGoods.get("primaryUnit").toString().equals("")) {
                                        itemMap.put("name", jsonGoods.get("goodsname").toString());
                                    }
                                    else {
                                        itemMap.put("name", jsonGoods.get("goodsname").toString() + "(" + jsonGoods.get("primaryUnit").toString() + ")");
                                    }
                                }
                                else {
                                    // Packed items show the price per outUnit and the quantity in
                                    // outUnit, and the name spells out the packing as
                                    // packingQuantity accessoryUnit/primaryUnit. The shown
                                    // subtotal multiplies the formatted price, while totalAmount
                                    // below uses the raw price.
                                    itemMap.put("outUnit", ImageUtils.formatPrice(jsonGoods.get("price").toString()) + "元/" + jsonGoods.get("outUnit").toString() + "×" + quantity + jsonGoods.get("outUnit").toString());
                                    itemMap.put("price", "小计: " + ImageUtils.formatPrice(new BigDecimal(ImageUtils.formatPrice(jsonGoods.get("price").toString())).multiply(new BigDecimal(quantity)).toString()) + " 元");
                                    itemMap.put("name", jsonGoods.get("goodsname").toString() + "(" + jsonGoods.get("packingQuantity").toString() + " " + jsonGoods.get("accessoryUnit").toString() + "/" + jsonGoods.get("primaryUnit").toString() + ")");
                                }
                                // For example, a price of 2.5 and a quantity of 4 add 10.0 to the
                                // total.
                                totalAmount = totalAmount.add(new BigDecimal(jsonGoods.get("price").toString()).multiply(new BigDecimal(jsonGoods.get("quantity").toString())));
                                goodsList.add(itemMap);
                            }
                            if (goodsList.size() > 0) {
                                goodsItemLayout.setVisibility(View.VISIBLE);
                                goodsAdapter = new SimpleAdapter(this, goodsList, R.layout.activity_goodsoutaddliststyle, new String[]{"name", "outUnit", "price"}, new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});
                                goodsListView.setAdapter(goodsAdapter);
                                fitListViewHeight(goodsListView);
                                totalAmountView.setText(ImageUtils.formatPrice(totalAmount.toString()));
                            }
                            else {
                                goodsItemLayout.setVisibility(View.GONE);
                            }
                            // Bill and actual amounts both start at total minus discount, so a
                            // total of 100 and a discount of 30 set both to 70; an empty or "."
                            // discount counts as 0.
                            if (!discountEdit.getText().toString().equals("") && !discountEdit.getText().toString().equals(".")) {
                                billAmountView.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal(discountEdit.getText().toString())).toString()));
                                actualAmountEdit.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal(discountEdit.getText().toString())).toString()));
                            }
                            else {
                                billAmountView.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal("0")).toString()));
                                actualAmountEdit.setText(ImageUtils.formatPrice(totalAmount.subtract(new BigDecimal("0")).toString()));
                            }
                            // A discount larger than the total would leave a negative bill amount,
                            // so it is shown as 0.
                            if (new BigDecimal(billAmountView.getText().toString()).compareTo(new BigDecimal(0)) < 0) {
                                billAmountView.setText("0");
                            }
                        }
                        catch (JSONException e) {
                            // A malformed goods result is only logged; fields updated before the
                            // bad entry keep their values.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsoutorder);
        bindViews();
        bindListeners();
        // The labels are added in the order the rest of the class relies on: 0 is cash settlement,
        // 1 is partial credit and 2 is full credit.
        paymentTypes = new ArrayList();
        paymentTypes.add("现金结算");
        paymentTypes.add("部分赊账");
        paymentTypes.add("全部赊账");
        paymentAdapter = new LabelDropDownAdapter(this, this, R.layout.spinner_item, paymentTypes);
        paymentAdapter.setDropDownViewResource(R.layout.drop_down_item);
        billTypeSpinner.setAdapter(paymentAdapter);
        // The bill date defaults to now until the date picker returns a date.
        Calendar calendar = Calendar.getInstance();
        billDateView.setText(dateFormat.format(calendar.getTime()));
        billTime = calendar.getTimeInMillis();
    }
}
