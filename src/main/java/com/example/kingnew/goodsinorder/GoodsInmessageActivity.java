/*
 * Shows the details of one incoming order and lets the user revoke it. onCreate binds views and
 * listeners, then loadData saves the launching intent and starts LoadOrderDetailTask. fetchDetails
 * reads the "goodsinmes" extra as the order id, asks the API for that order and stores the reply
 * in orderDetail, or sets errorMessage. showCancelDialog asks for confirmation through
 * RevokeClickListener and DismissDialogClickListener. revokeOrder sends the revoke request and
 * records any failure in errorMessage, and setListViewHeight sizes a list to all of its rows.
 */
package com.example.kingnew.goodsinorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsInmessageActivity
        extends StatusBarActivity {

    private static String TAG = "GoodsInmessageActivity";
    private Intent intent;
    TextView customerText;
    TextView totalAmountText;
    private TextView discountText;
    TextView billAmountText;
    TextView billTypeText;
    private TextView actualAmountText;
    private TextView giveChangeText;
    TextView creditAmountText;
    TextView billDateText;
    private TextView addGoodsText;
    Button cancelButton;
    ImageView cancelImage;
    private LinearLayout actualAmountLayout;
    LinearLayout giveChangeLayout;
    LinearLayout creditAmountLayout;
    TextView remarksText;
    ListView goodsListView;
    SimpleAdapter goodsAdapter;
    AlertDialog dialog;
    /**
     * Non-null after a failed fetch or revoke; neither method resets it.
     */
    String errorMessage;
    /**
     * Parsed API reply for the order; it keeps its previous value (null at first) when the fetch
     * fails.
     */
    JSONObject orderDetail;
    /**
     * Id sent by revokeOrder; the details fetch takes its id from the intent extra instead.
     */
    String orderId;
    private View.OnClickListener addGoodsClickListener;
    private View.OnClickListener cancelClickListener;
    List goodsList;
    SimpleDateFormat dateFormat;
    String orderNumber;

    public GoodsInmessageActivity() {
        addGoodsClickListener = new OpenOrderClickListener(this);
        cancelClickListener = new InMessageClickListener(this);
        goodsList = new ArrayList();
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    private void applyStatusBarStyle() {
        customerText = (TextView) findViewById(R.id.customeruser);
        totalAmountText = (TextView) findViewById(R.id.totalAmount);
        discountText = (TextView) findViewById(R.id.discountAmount);
        billAmountText = (TextView) findViewById(R.id.billAmount);
        billTypeText = (TextView) findViewById(R.id.spinnerbillType);
        actualAmountText = (TextView) findViewById(R.id.actualAmount);
        giveChangeText = (TextView) findViewById(R.id.giveChangeAmount);
        creditAmountText = (TextView) findViewById(R.id.creditAmount);
        billDateText = (TextView) findViewById(R.id.outorderbilldate);
        cancelImage = (ImageView) findViewById(R.id.testchexiaoimg);
        addGoodsText = (TextView) findViewById(R.id.goodsitemaddbtn);
        cancelButton = (Button) findViewById(R.id.goodsitemchexiao);
        goodsListView = (ListView) findViewById(R.id.goodsitemlistview);
        actualAmountLayout = (LinearLayout) findViewById(R.id.actualAmountll);
        giveChangeLayout = (LinearLayout) findViewById(R.id.giveChangeAmountll);
        creditAmountLayout = (LinearLayout) findViewById(R.id.creditAmountll);
        remarksText = (TextView) findViewById(R.id.remarks_content);
    }

    private void bindListeners() {
        addGoodsText.setOnClickListener(addGoodsClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void loadData() {
        // intent must be stored before the task runs, since fetchDetails reads the order id from
        // it.
        intent = getIntent();
        new LoadOrderDetailTask(this, this).execute(new Object[0]);
    }

    final void fetchDetails() {
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", HomeMenuConfig.groupId);
            // A missing extras bundle or "goodsinmes" extra makes this line throw, which lands in
            // the catch and reports a list failure.
            params.put("orderId", intent.getExtras().getString("goodsinmes").toString());
            // The result of invoke is turned into text and parsed as a single JSON object.
            orderDetail = new JSONObject(HomeMenuConfig.apiClient.invoke("goodsinorder", "get-in-order-details-by-order-id", params).toString());
        } catch (Exception e) {
            errorMessage = "获取列表失败";
        }
    }

    final void showCancelDialog() {
        // The confirm dialog is created on first use and only re-shown afterwards, so its text and
        // button listeners are fixed at creation.
        if (dialog == null) {
            dialog = (new android.app.AlertDialog.Builder(this, R.style.CustomDialog)).create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.dialog_exit_layout);
            android.view.WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // The width is 80% of the display, e.g. 864 px on a 1080 px screen.
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = (int) (0.8D * (double) getWindowManager().getDefaultDisplay().getWidth());
            dialogWindow.setAttributes(layoutParams);
            Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
            contentText.setText("你确定撤销该单？");
            negativeButton.setOnClickListener(new DismissDialogClickListener(this));
            positiveButton.setOnClickListener(new RevokeClickListener(this));

        } else {
            dialog.show();
        }
    }

    final void revokeOrder() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("groupId", HomeMenuConfig.groupId);
            jsonParams.put("orderId", orderId);
            // Status 2 is the value the list screen shows with the yichexiao image and leaves out
            // of its total.
            jsonParams.put("orderStatus", 2);
            jsonParams.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("goodsinorder", "revoke-in-order", jsonParams);

        } catch (Exception e) {
            // Failures are told apart by the exception text: a message about goods of the order
            // already sold, a connection error, or anything else. A successful call leaves
            // errorMessage untouched.
            if (e.toString().contains("you can't revoke the order if the goods of this order has been saled")) {
                errorMessage = "已卖出商品，不能撤销";
            } else if (e.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "撤销失败";
            }
            return;
        }
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, e.g. 3 rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter != null) {
            int i = 0;
            for (int j = 0; j < listAdapter.getCount(); j++) {
                // Each row is built fresh and measured with no size limit, which gives its natural
                // height.
                View listItem = listAdapter.getView(j, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                i += listItem.getMeasuredHeight();
            }
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = i + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
            return;
        } else {
            return;
        }
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_in_message);
        applyStatusBarStyle();
        bindListeners();
        loadData();
    }
}
