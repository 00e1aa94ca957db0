/*
 * Filter screen for the goods-out order list: it collects an order status, a customer and a
 * start/end date range, and keeps each date both as yyyy-MM-dd text and as epoch milliseconds.
 * onCreate looks up the views, attaches listener objects held in fields, then fills defaults from
 * the launching Intent. Without date extras the range is the month ending now. Customer and date
 * picks come back through onActivityResult, which overwrites customerId or the matching
 * text-and-millis pair, and btnclear resets the same state. Each listener object is constructed
 * with this activity.
 */
package com.example.kingnew.goodsoutorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoodsoutListSelectActivity extends StatusBarActivity {
    private Button addGoodsButton;
    /**
     * Customer filter id kept as a string. btnclear resets it to "0" together with an empty name,
     * and it is replaced by the customerid extra or by a customer pick.
     */
    String customerId = "0";
    Spinner statusSpinner;
    EditText startDateEdit;
    EditText endDateEdit;
    TextView customerNameText;
    private LinearLayout customerLayout;
    private TextView accountText;
    private Button selectButton;
    private boolean initialized = false;
    List statusItems;
    private ArrayAdapter statusAdapter;
    private TextView shaixuanText;
    private TextView titleText;
    /**
     * Formats both date fields. DateFormat.format also accepts a Long millis value, which initData
     * passes directly.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    AlertDialog messageDialog;
    /**
     * Range bounds in epoch milliseconds, kept in step with the two text fields. When defaulted
     * from Calendar.getInstance they carry the current time of day, not midnight.
     */
    long startTimeMillis;
    long endTimeMillis;
    /**
     * Stamped at the end of onCreate, after initData has filled the form.
     */
    long createdTimeMillis = 0;
    private View.OnClickListener startDateClickListener = new StartDateClickListener(this);
    private View.OnFocusChangeListener startDateFocusListener = new StartDateFocusListener(this);
    private View.OnClickListener endDateClickListener = new EndDateClickListener(this);
    private View.OnFocusChangeListener endDateFocusListener = new EndDateFocusListener(this);
    private View.OnClickListener searchConfirmClickListener = new SearchConfirmClickListener(this);
    private View.OnClickListener openOrderClickListener = new OpenOrderFinishClickListener(this);
    private View.OnClickListener selectCustomerClickListener = new SelectCustomerClickListener(this);

    /**
     * Looks up every view this screen uses. bindListeners and initData dereference these fields,
     * so onCreate calls this first, right after setContentView.
     */
    private void applyStatusBarStyle() {
        addGoodsButton = (Button) findViewById(R.id.id_addgoodsout);
        statusSpinner = (Spinner) findViewById(R.id.spinnerstatus);
        startDateEdit = (EditText) findViewById(R.id.startDateTime);
        endDateEdit = (EditText) findViewById(R.id.endDateTime);
        customerNameText = (TextView) findViewById(R.id.customername);
        customerLayout = (LinearLayout) findViewById(R.id.customernamell);
        accountText = (TextView) findViewById(R.id.account);
        selectButton = (Button) findViewById(R.id.goodsoutselect);
        shaixuanText = (TextView) findViewById(R.id.shaixuantext);
        titleText = (TextView) findViewById(R.id.actionbar_title);
    }

    /**
     * Shows a one-button message dialog. The first call builds and shows it, then replaces its
     * window content with dialog_exit_layout and sizes it to 70% of the display width (a
     * 1080-pixel display gives 756). The divider and negative button are hidden, so only the
     * positive button with its MessageDialogDismissListener remains. Later calls reuse the same
     * dialog and only swap the text before showing it again.
     */
    final void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            messageDialog.show();
            // A touch outside the dialog does not cancel it.
            messageDialog.setCanceledOnTouchOutside(false);
            Window window = messageDialog.getWindow();
            window.setContentView(R.layout.dialog_exit_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(lp);
            Button positiveButton = (Button) messageDialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) messageDialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView) messageDialog.findViewById(R.id.content_text);
            View divider = messageDialog.findViewById(R.id.divider_id);
            divider.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            contentText.setText(message);
            positiveButton.setOnClickListener(new MessageDialogDismissListener(this));
        } else {
            TextView contentText = (TextView) messageDialog.findViewById(R.id.content_text);
            contentText.setText(message);
            messageDialog.show();
        }
    }

    private void bindListeners() {
        addGoodsButton.setOnClickListener(openOrderClickListener);
        customerLayout.setOnClickListener(selectCustomerClickListener);
        startDateEdit.setOnClickListener(startDateClickListener);
        startDateEdit.setOnFocusChangeListener(startDateFocusListener);
        endDateEdit.setOnClickListener(endDateClickListener);
        endDateEdit.setOnFocusChangeListener(endDateFocusListener);
        selectButton.setOnClickListener(searchConfirmClickListener);
    }

    /**
     * Fills the form. The filter icon is sized to 72/900 of the screen width using integer
     * arithmetic, so a 1080-pixel screen gives 1080*72/900 = 86 pixels per side.
     */
    private void initData() {
        // Icon for filter text
        Drawable filterIcon = getResources().getDrawable(R.drawable.shaixuan);
        filterIcon.setBounds(0, 0,
                HomeMenuConfig.screenWidth * 72 / 900,
                HomeMenuConfig.screenWidth * 72 / 900);
        shaixuanText.setCompoundDrawables(filterIcon, null, null, null);

        // Spinner positions follow this order, so index 0 is the first label. Both the
        // spinnerstatus extra and btnclear select by position.
        statusItems = new ArrayList();
        statusItems.add("全部");
        statusItems.add("未撤销");
        statusItems.add("已撤销");
        statusAdapter = new SpinnerDropDownAdapter(
                GoodsoutListSelectActivity.this,
                GoodsoutListSelectActivity.this,
                R.layout.spinner_item,
                statusItems);
        statusAdapter.setDropDownViewResource(R.layout.drop_down_item);
        statusSpinner.setAdapter(statusAdapter);

        // Each extra is optional. Without it, the field keeps its layout text or its default.
        Intent intent = getIntent();
        if (intent.hasExtra("accountall")) {
            accountText.setText("开单总金额：" + ImageUtils.formatPrice(intent.getStringExtra("accountall")) + "元");
        }
        if (intent.hasExtra("title")) {
            String title = intent.getStringExtra("title");
            titleText.setText(title);
        }
        if (intent.hasExtra("customerid")) {
            customerId = intent.getStringExtra("customerid");
        }
        if (intent.hasExtra("customername")) {
            customerNameText.setText(intent.getStringExtra("customername"));
        }
        if (intent.hasExtra("spinnerstatus")) {
            statusSpinner.setSelection(intent.getIntExtra("spinnerstatus", 0));
        }
        // The end date is taken before the Calendar is moved back one month, because the same
        // instance then yields the default start. Swapping the two blocks would shift a defaulted
        // end date as well.
        Calendar now = Calendar.getInstance();
        if (intent.hasExtra("endDateTimelong")) {
            endTimeMillis = intent.getLongExtra("endDateTimelong", 0);
            endDateEdit.setText(dateFormat.format(endTimeMillis));
        } else {
            endDateEdit.setText(dateFormat.format(now.getTime()));
            endTimeMillis = now.getTimeInMillis();
        }
        if (intent.hasExtra("startDateTimelong")) {
            startTimeMillis = intent.getLongExtra("startDateTimelong", 0);
            startDateEdit.setText(dateFormat.format(startTimeMillis));
        } else {
            // Calendar.add clamps the day of month when the earlier month is shorter, so a start
            // date defaulted from the 31st lands on that month's last day.
            now.add(Calendar.MONTH, -1);
            startDateEdit.setText(dateFormat.format(now.getTime()));
            startTimeMillis = now.getTimeInMillis();
        }
    }

    public void btnback(View v) {
        finish();
    }

    /**
     * Resets the filters to the same defaults initData uses when there are no extras: the first
     * status, no customer (id "0" and an empty name), and the month ending now, set in the same
     * end-then-start order.
     */
    public void btnclear(View v) {
        statusSpinner.setSelection(0);
        customerId = "0";
        customerNameText.setText("");
        Calendar cal = Calendar.getInstance();
        endDateEdit.setText(dateFormat.format(cal.getTime()));
        endTimeMillis = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, -1);
        startDateEdit.setText(dateFormat.format(cal.getTime()));
        startTimeMillis = cal.getTimeInMillis();
    }

    /**
     * Results are dispatched by request code. Code 1 carries the picked customer's name and id,
     * code 2 the start date text and millis under timelong, and code 3 the end date under
     * timelongend. A null data Intent, as when a picker closes without a result, leaves the
     * filters unchanged, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                customerNameText.setText(data.getExtras().getString("storeUserName"));
                customerId = data.getExtras().getString("customerId");
            } else if (requestCode == 2) {
                startDateEdit.setText(data.getExtras().getString("resultymd"));
                startTimeMillis = data.getExtras().getLong("timelong");
            } else if (requestCode == 3) {
                endDateEdit.setText(data.getExtras().getString("resultymd"));
                endTimeMillis = data.getExtras().getLong("timelongend");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters here. Views are looked up, then listeners attached, then the data filled, and
     * only then is the creation time stamped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsoutlistselect);
        applyStatusBarStyle();
        bindListeners();
        initData();
        createdTimeMillis = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Any touch that no child view consumes closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
