/*
 * Shows one stored outgoing order read from the goodsoutmes extra: header amounts, payment type,
 * bill date, note and a read-only goods list, with an option to revoke the order. loadOrder fills
 * everything once during onCreate. The revoke button opens showRevokeDialog, whose confirm
 * listener is handed this activity, and revokeOrder sends the request using the orderId kept by
 * loadOrder. The button is hidden when the order already has status "2" or when comefromcustomer
 * is true.
 */
package com.example.kingnew.goodsoutorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsoutmessageActivity extends StatusBarActivity {

    Button revokeButton;
    private TextView customerUserText;
    private TextView totalAmountText;
    private TextView discountAmountText;
    private TextView billAmountText;
    private TextView billTypeText;
    private TextView actualAmountText;
    private TextView giveChangeAmountText;
    private TextView creditAmountText;
    private TextView billDateText;
    ImageView revokeImage;
    private LinearLayout actualAmountLayout;
    private LinearLayout giveChangeLayout;
    private LinearLayout creditLayout;
    private TextView descriptionText;
    private String orderId;
    /**
     * Kept from the loaded order. revokeOrder reads orderId, so it holds a value only after
     * loadOrder has parsed it.
     */
    private String orderStatus;
    AlertDialog revokeDialog;
    /**
     * Set by revokeOrder only when the request throws. A successful call leaves any earlier text
     * in place.
     */
    String errorMessage;
    private ListView goodsListView;
    private SimpleAdapter goodsAdapter;
    private List goodsList = new ArrayList();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private View.OnClickListener revokeClickListener = new RefreshClickListener(this);

    private void applyStatusBarStyle() {
        customerUserText = (TextView) findViewById(R.id.customeruser);
        totalAmountText = (TextView) findViewById(R.id.totalAmount);
        discountAmountText = (TextView) findViewById(R.id.discountAmount);
        billAmountText = (TextView) findViewById(R.id.billAmount);
        billTypeText = (TextView) findViewById(R.id.spinnerbillType);
        actualAmountText = (TextView) findViewById(R.id.actualAmount);
        giveChangeAmountText = (TextView) findViewById(R.id.giveChangeAmount);
        creditAmountText = (TextView) findViewById(R.id.creditAmount);
        billDateText = (TextView) findViewById(R.id.outorderbilldate);
        revokeImage = (ImageView) findViewById(R.id.testchexiaoimg);
        revokeButton = (Button) findViewById(R.id.goodsitemchexiao);
        goodsListView = (ListView) findViewById(R.id.goodsitemlistview);
        actualAmountLayout = (LinearLayout) findViewById(R.id.actualAmountll);
        giveChangeLayout = (LinearLayout) findViewById(R.id.giveChangeAmountll);
        creditLayout = (LinearLayout) findViewById(R.id.creditAmountll);
        descriptionText = (TextView) findViewById(R.id.description);
    }

    private void bindListeners() {
        revokeButton.setOnClickListener(revokeClickListener);
    }

    /**
     * Parses the order JSON and fills the screen. A JSONException at any point shows a toast and
     * leaves the later fields and the goods list unfilled.
     */
    private void loadOrder() {
        final Intent intent = getIntent();
        if (intent.hasExtra("comefromcustomer")) {
            if (intent.getBooleanExtra("comefromcustomer", false)) {
                revokeButton.setVisibility(View.GONE);
            }
        }
        try {
            final JSONObject orderData = new JSONObject(intent.getExtras().getString("goodsoutmes").toString());
            orderStatus = orderData.get("orderStatus").toString();
            orderId = orderData.get("orderId").toString();
            // "2" is the status revokeOrder sends, so a revoked order shows the stamp image and
            // offers no revoke button.
            if (orderData.get("orderStatus").toString().equals("2")) {
                revokeImage.setVisibility(View.VISIBLE);
                revokeButton.setVisibility(View.GONE);
            }
            customerUserText.setText(orderData.get("customerName").toString());
            totalAmountText.setText(ImageUtils.formatPrice(orderData.get("totalAmount").toString()));
            discountAmountText.setText(ImageUtils.formatPrice(orderData.get("discountAmount").toString()));
            billAmountText.setText(ImageUtils.formatPrice(orderData.get("billAmount").toString()));
            // Each bill type hides the rows that do not apply: "1" hides credit, "2" hides change
            // given, and "3" hides both. Any other value keeps all rows and leaves the type text
            // as laid out.
            switch (orderData.get("billType").toString()) {
                case "1":
                    billTypeText.setText("现金结算");
                    creditLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    billTypeText.setText("部分赊账");
                    giveChangeLayout.setVisibility(View.GONE);
                    break;
                case "3":
                    billTypeText.setText("全部赊账");
                    creditLayout.setVisibility(View.GONE);
                    giveChangeLayout.setVisibility(View.GONE);
                    break;
            }
            actualAmountText.setText(ImageUtils.formatPrice(orderData.get("actualAmount").toString()));
            giveChangeAmountText.setText(ImageUtils.formatPrice(orderData.get("giveChangeAmount").toString()));
            creditAmountText.setText(ImageUtils.formatPrice(orderData.get("creditAmount").toString()));
            // billDate is read as epoch milliseconds.
            billDateText.setText(dateFormat.format(new Date(orderData.getLong("billDate"))));
            descriptionText.setText(orderData.get("description").toString());
            final JSONArray goodsArray = new JSONArray(orderData.get("goods").toString());
            for (int idx = 0; idx < goodsArray.length(); idx++) {
                final JSONObject goodItem = goodsArray.getJSONObject(idx);
                Map row = new HashMap();
                // An empty outUnit marks a single-unit item: its quantity goes through
                // formatInteger and the row reads price元×qty. Otherwise the quantity keeps its
                // decimals, the unit follows both price and quantity, and the name shows the
                // packing ratio. In both branches the subtotal multiplies the already formatted
                // strings, so price 3.00 and quantity 5 give 15.00 before the final formatPrice.
                if (goodItem.get("outUnit").toString().equals("")) {
                    String qty = ImageUtils.formatInteger(goodItem.get("quantity").toString());
                    String price = ImageUtils.formatPrice(goodItem.get("price").toString());
                    row.put("outUnit", price + "元×" + qty);
                    row.put("price", "小计: "
                            + ImageUtils.formatPrice(new BigDecimal(price).multiply(new BigDecimal(qty)).toString())
                            + " 元");
                    // Without a primary unit, the name is shown alone rather than with empty
                    // parentheses.
                    if (goodItem.get("primaryUnit").toString().equals("")) {
                        row.put("name", goodItem.get("goodsName").toString());
                    } else {
                        row.put("name", goodItem.get("goodsName").toString()
                                + "(" + goodItem.get("primaryUnit").toString() + ")");
                    }
                } else {
                    String qty = ImageUtils.formatPrice(goodItem.get("quantity").toString());
                    String price = ImageUtils.formatPrice(goodItem.get("price").toString());
                    row.put("outUnit", ImageUtils.formatPrice(price) + "元/"
                            + goodItem.get("outUnit").toString() + "×" + qty
                            + goodItem.get("outUnit").toString());
                    row.put("price", "小计: "
                            + ImageUtils.formatPrice(new BigDecimal(price).multiply(new BigDecimal(qty)).toString())
                            + " 元");
                    row.put("name", goodItem.get("goodsName").toString()
                            + "(" + ImageUtils.formatInteger(goodItem.get("packingQuantity").toString())
                            + goodItem.get("accessoryUnit").toString() + "/"
                            + goodItem.get("primaryUnit").toString() + ")");
                }
                goodsList.add(row);
            }
            // Each map key fills the TextView at the same array position.
            goodsAdapter = new SimpleAdapter(this, goodsList, R.layout.activity_goodsoutaddliststyle,
                    new String[]{"name", "outUnit", "price"},
                    new int[]{R.id.goodsoutname, R.id.goodsoutUnit, R.id.goodsoutPrice});
            goodsListView.setAdapter(goodsAdapter);
            // Called after setAdapter, because it measures the rows through the adapter.
            setListViewHeight(goodsListView);
        } catch (JSONException ex) {
            Toast.makeText(this, "获取列表失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the confirmation dialog on first use. It is shown first, then its window content is
     * replaced with dialog_exit_layout and sized to 70% of the display width. The positive button
     * gets a CancelClickListener and the negative one a DismissClickListener, both given this
     * activity. Later calls re-show the same instance with its listeners.
     */
    final void showRevokeDialog() {
        if (revokeDialog == null) {
            revokeDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            revokeDialog.show();
            Window window = revokeDialog.getWindow();
            window.setContentView(R.layout.dialog_exit_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(lp);
            Button confirmButton = (Button) revokeDialog.findViewById(R.id.positiveButton);
            Button cancelButton = (Button) revokeDialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView) revokeDialog.findViewById(R.id.content_text);
            contentText.setText("你确定撤销该单？");
            confirmButton.setOnClickListener(new CancelClickListener(this));
            cancelButton.setOnClickListener(new DismissClickListener(this));
        } else {
            revokeDialog.show();
        }
    }

    /**
     * Sends a revoke request for orderId, with status 2 and an empty service context, through the
     * shared apiClient under goodsoutorder. Failures are sorted by the exception text: a
     * ConnectException gives the network message, the server's message about goods already sold
     * gives the cannot-revoke message, and anything else gives a general failure message.
     */
    final void revokeOrder() {
        final JSONObject payload = new JSONObject();
        try {
            payload.put("groupId", HomeMenuConfig.groupId);
            payload.put("orderId", orderId);
            payload.put("orderStatus", 2);
            payload.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("goodsoutorder", "revoke-out-order", payload);
        } catch (Exception ex) {
            if (ex.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else if (ex.toString().contains("you can't revoke the order if the goods of this order has been saled")) {
                errorMessage = "此单已有退货，不能撤销";
            } else {
                errorMessage = "撤销失败";
            }
        }
    }

    /**
     * Sets the list's height to fit every row. Each row view is built through the adapter,
     * measured with unspecified width and height, and the heights are summed; one divider is then
     * added between each pair of rows. Three 120-pixel rows with 2-pixel dividers give 360 + 2×2 =
     * 364.
     */
    public void setListViewHeight(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, lv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams lp = lv.getLayoutParams();
            lp.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
            lv.setLayoutParams(lp);
        }
    }

    public void btnback(View view) {
        GoodsoutmessageActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        GoodsoutmessageActivity.this.finish();
    }

    /**
     * Views first, then the listener, then loadOrder, which may hide the revoke button that
     * bindListeners has just wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsoutmessage);
        applyStatusBarStyle();
        bindListeners();
        loadOrder();
    }
}
