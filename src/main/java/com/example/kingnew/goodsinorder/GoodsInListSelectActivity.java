/*
 * Filter screen for the incoming-order list, where the user picks a supplier, a start date, an end
 * date and a status. onCreate binds views, attaches listeners, fills the status spinner and
 * prefills every field from the launching intent or from a default one-month window. Supplier and
 * date pickers report back through onActivityResult, which updates both the shown text and the
 * matching id or millisecond field. btnclear restores the defaults.
 */
package com.example.kingnew.goodsinorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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

public class GoodsInListSelectActivity
        extends StatusBarActivity {

    private Button addButton;
    Spinner statusSpinner;
    EditText startDateText;
    EditText endDateText;
    TextView supplierText;
    private LinearLayout supplierLayout;
    private TextView accountText;
    private Button selectButton;
    private TextView filterText;
    /**
     * The option order fixes the spinner positions 0, 1 and 2 that a "spinnerstatus" extra
     * selects.
     */
    List statusOptions;
    private ArrayAdapter statusAdapter;
    AlertDialog dialog;
    /**
     * Defaults to "0" with empty supplier text, the same state btnclear restores.
     */
    String supplierId;
    /**
     * Chosen range in epoch milliseconds, kept beside the formatted text in the date fields.
     */
    long startTime;
    long endTime;
    /**
     * Time the screen was created, set at the end of onCreate.
     */
    long initTime;
    private SimpleDateFormat dateFormat;
    private View.OnClickListener startDateClickListener;
    private View.OnFocusChangeListener startDateFocusListener;
    private View.OnClickListener endDateClickListener;
    private View.OnFocusChangeListener endDateFocusListener;
    private View.OnClickListener selectClickListener;
    private View.OnClickListener addClickListener;
    private View.OnClickListener supplierClickListener;

    public GoodsInListSelectActivity() {
        supplierId = "0";
        initTime = 0L;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDateClickListener = new GoodsInListSelectStartDateClickListener(this);
        startDateFocusListener = new GoodsInListSelectStartDateFocusListener(this);
        endDateClickListener = new GoodsInListSelectEndDateClickListener(this);
        endDateFocusListener = new GoodsInListSelectEndDateFocusListener(this);
        selectClickListener = new GoodsInListSelectConfirmClickListener(this);
        addClickListener = new GoodsInListSelectAddClickListener(this);
        supplierClickListener = new GoodsInListSelectSupplierClickListener(this);
    }

    /**
     * Only looks up the views; onCreate calls it before bindListeners and initViews, which both
     * use these fields.
     */
    private void applyStatusBarStyle() {
        addButton = (Button) findViewById(R.id.id_addgoodsin);
        statusSpinner = (Spinner) findViewById(R.id.spinnerstatus);
        startDateText = (EditText) findViewById(R.id.startDateTime);
        endDateText = (EditText) findViewById(R.id.endDateTime);
        supplierText = (TextView) findViewById(R.id.suppliername);
        supplierLayout = (LinearLayout) findViewById(R.id.suppliernamell);
        accountText = (TextView) findViewById(R.id.account);
        selectButton = (Button) findViewById(R.id.goodsoutselect);
        filterText = (TextView) findViewById(R.id.shaixuantext);
    }

    /**
     * The dialog is built once and reused; later calls only swap the text and show it again.
     */
    final void showDialog(String message) {
        if (dialog == null) {
            dialog = (new android.app.AlertDialog.Builder(this, R.style.CustomDialog)).create();
            // Showing first lets the dialog build its window before dialog_exit_layout and the
            // size below replace its content.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.dialog_exit_layout);
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is 70% of the display, e.g. 756 px on a 1080 px screen.
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (0.7D * (double) getWindowManager().getDefaultDisplay().getWidth());
            dialogWindow.setAttributes(lp);
            Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
            TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
            View dividerView = dialog.findViewById(R.id.divider_id);
            // Hiding the divider and the negative button leaves a single-button message box.
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            contentText.setText(message);
            positiveButton.setOnClickListener(new GoodsInListSelectDismissClickListener(this));
        } else {
            TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
            contentText.setText(message);
            dialog.show();
        }
    }

    private void bindListeners() {
        addButton.setOnClickListener(addClickListener);
        supplierLayout.setOnClickListener(supplierClickListener);
        startDateText.setOnClickListener(startDateClickListener);
        startDateText.setOnFocusChangeListener(startDateFocusListener);
        endDateText.setOnClickListener(endDateClickListener);
        endDateText.setOnFocusChangeListener(endDateFocusListener);
        selectButton.setOnClickListener(selectClickListener);
    }

    private void initViews() {
        // The filter icon is a square of 72/900 of the screen width, e.g. 86 px on a 1080 px wide
        // screen.
        Drawable drawable = getResources().getDrawable(R.drawable.shaixuan);
        ((Drawable) (drawable)).setBounds(
                0,
                0,
                HomeMenuConfig.screenWidth * 72 / 900,
                72 * HomeMenuConfig.screenWidth / 900);
        filterText.setCompoundDrawables(drawable, null, null, null);
        statusOptions = new ArrayList();
        statusOptions.add("全部");
        statusOptions.add("未撤销");
        statusOptions.add("已撤销");
        statusAdapter = new GoodsInListSelectSpinnerAdapter(this, this, R.layout.spinner_item, statusOptions);
        statusAdapter.setDropDownViewResource(R.layout.drop_down_item);
        statusSpinner.setAdapter(statusAdapter);
        Intent intent = getIntent();
        // The order total arrives as the "accountall" extra and is shown through
        // ImageUtils.formatPrice.
        if (intent.hasExtra("accountall")) {
            accountText.setText("开单总金额：" + ImageUtils.formatPrice(intent.getStringExtra("accountall")) + "元");
        }
        if (intent.hasExtra("supplierid")) {
            supplierId = intent.getStringExtra("supplierid");
        }
        if (intent.hasExtra("suppliername")) {
            supplierText.setText(intent.getStringExtra("suppliername"));
        }
        if (intent.hasExtra("spinnerstatus")) {
            statusSpinner.setSelection(intent.getIntExtra("spinnerstatus", 0));
        }
        // One calendar serves both defaults: it reads now for a missing end, then moves back one
        // month for a missing start, so with neither extra the range is the month ending now. With
        // only an end extra, the start is still one month before now, not before that end.
        Calendar calendar = Calendar.getInstance();
        if (intent.hasExtra("endDateTimelong")) {
            endTime = intent.getLongExtra("endDateTimelong", 0L);
            // DateFormat.format accepts a Number as epoch milliseconds, which is why the long is
            // boxed here.
            endDateText.setText(dateFormat.format(Long.valueOf(endTime)));
        } else {
            endDateText.setText(dateFormat.format(calendar.getTime()));
            endTime = calendar.getTimeInMillis();
        }
        if (intent.hasExtra("startDateTimelong")) {
            startTime = intent.getLongExtra("startDateTimelong", 0L);
            startDateText.setText(dateFormat.format(Long.valueOf(startTime)));
        } else {
            calendar.add(Calendar.MONTH, -1);
            startDateText.setText(dateFormat.format(calendar.getTime()));
            startTime = calendar.getTimeInMillis();
        }
    }

    public void btnback(View view) {
        finish();
    }

    /**
     * Restores the defaults initViews uses without extras: status position 0, supplier "0" with
     * empty text, and a one-month range ending now.
     */
    public void btnclear(View view) {
        statusSpinner.setSelection(0);
        supplierId = "0";
        supplierText.setText("");
        Calendar calendar = Calendar.getInstance();
        endDateText.setText(dateFormat.format(calendar.getTime()));
        endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        startDateText.setText(dateFormat.format(calendar.getTime()));
        startTime = calendar.getTimeInMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                String storeUserName = bundle.getString("storeUserName");
                supplierText.setText(storeUserName);
                supplierId = data.getExtras()
                        .getString("supplierId");
            } else if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                String Time = bundle.getString("resultymd");
                startDateText.setText(Time);
                startTime = data.getExtras()
                        .getLong("timelong");
            } else if (requestCode == 3) {
                Bundle bundle = data.getExtras();
                String Time = bundle.getString("resultymd");
                endDateText.setText(Time);
                endTime = data.getExtras()
                        .getLong("timelongend");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsinlistselect);
        applyStatusBarStyle();
        bindListeners();
        initViews();
        // initTime is taken after the fields are prefilled, so it marks when setup finished.
        initTime = Calendar.getInstance()
                .getTimeInMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumes reaches the activity and closes the screen without
        // setting a result.
        finish();
        return true;
    }
}
