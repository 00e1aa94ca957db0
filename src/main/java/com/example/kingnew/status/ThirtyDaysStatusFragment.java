/*
 * Shows total sales, total profit and a daily line chart covering today and the 30 days before it.
 * onCreateView binds the views and starts ThirtyDaysLoadTask, whose background step
 * requestSaleData posts the date range and stores the reply in responseBody or a message in
 * errorMessage. On completion, bindSaleData fills the totals, parses the daily arrays into
 * salesValues and profitValues, and draws the series whose toggle is checked.
 * ThirtyDaysCheckListener later redraws from those stored arrays without fetching again.
 */
package com.example.kingnew.status;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.statusview.StatusFoldLine;
import com.example.kingnew.statusview.StatusFoldLineView;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.LoadingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirtyDaysStatusFragment extends Fragment implements View.OnClickListener {
    private TextView saleText;
    private TextView profitText;
    private RadioGroup profileGroup;
    private RadioButton profileButton;
    private RadioButton profitButton;
    static volatile LoadingDialog sharedChart = null;
    TextView lossNoteText;
    StatusFoldLineView foldLineView;
    StatusFoldLine foldLine;
    /**
     * Raw reply handed from the background step to bindSaleData; it keeps the previous reply when
     * a request fails.
     */
    String responseBody = "";
    /**
     * Set on the background step when the request fails, then read and cleared by the load task on
     * completion.
     */
    String errorMessage;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    double[] sampleSales = {1355.0d, 1755.0d, 1955.0d, 3000.0d, 2005.0d, 2234.0d, 1166.0d, 2342.0d, 2345.0d, 3411.0d};
    double[] sampleProfits = {2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d, 2244.0d, 1755.0d, 1122.0d, 3465.0d, 2624.0d, 2234.0d, 1899.0d, 3234.0d, 1007.0d, 1046.0d};
    /**
     * Range bounds in milliseconds, divided by 1000 into seconds when put into the request.
     */
    long startMillis = 0;
    long endMillis = 0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
    long dayOffsetMillis = 0;
    long timeOfDayMillis = 0;
    /**
     * Both stay null until the first successful parse, and the check listener draws nothing while
     * they are null.
     */
    double[] salesValues = null;
    double[] profitValues = null;

    final void requestSaleData() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("groupId", HomeMenuConfig.groupId);
            requestBody.put("companyId", HomeMenuConfig.companyId);
            Calendar calendar = Calendar.getInstance();
            this.endMillis = calendar.getTimeInMillis();
            // Milliseconds elapsed since local midnight
            this.timeOfDayMillis = (calendar.get(11) * 3600000) + (calendar.get(12) * 60000) + (calendar.get(13) * 1000) + calendar.get(14);
            // Subtracting the time of day gives local midnight today, and adding one day gives the
            // next midnight. At 14:30 the time of day is 52,200,000 ms, so endMillis becomes 00:00
            // tomorrow.
            this.endMillis -= this.timeOfDayMillis;
            this.endMillis += 86400000L;
            requestBody.put("endTime", this.endMillis / 1000);
            Calendar earlierDate = Calendar.getInstance();
            // calendar itself was never moved, so the copy starts from the current time.
            earlierDate.setTime(calendar.getTime());
            // Steps back 30 calendar days at the same wall-clock time.
            earlierDate.add(Calendar.DAY_OF_MONTH, -30);
            long date = earlierDate.getTimeInMillis();
            this.dayOffsetMillis = this.timeOfDayMillis;
            // Taking off the same time of day lands on midnight 30 days ago, so together with
            // endMillis the range spans 31 whole local days including today.
            this.startMillis = date - this.timeOfDayMillis;
            requestBody.put("startTime", this.startMillis / 1000);
            String body = HomeMenuConfig.apiClient.invoke("goodsstocktake", "get-sale-by-group-company-type-time-status", requestBody).toString();
            this.responseBody = body;
        } catch (Exception error) {
            if (error.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            } else {
                this.errorMessage = "数据加载失败";
            }
        }
    }

    final void bindSaleData(String body) {
        try {
            JSONObject jsonResponse = new JSONObject(body);
            // Totals are written first, with two decimals, so 1234.5 shows as 1234.50. If a later
            // key is missing, the totals stay updated while the chart does not.
            this.saleText.setText(this.decimalFormat.format(jsonResponse.getDouble("allsale")));
            this.profitText.setText(this.decimalFormat.format(jsonResponse.getDouble("allprofit")));
            JSONArray salePoints = jsonResponse.getJSONArray("everydaySale");
            // Arrays are sized from the reply, so an empty daily list yields a zero-length array
            // rather than null, and the chart is still fed.
            this.salesValues = new double[salePoints.length()];
            for (int i = 0; i < salePoints.length(); i++) {
                if (salePoints.length() > 0) {
                    this.salesValues[i] = salePoints.getDouble(i);
                }
            }
            // If everydayProfit is missing, salesValues has already been replaced while
            // profitValues keeps its previous contents.
            JSONArray profitPoints = jsonResponse.getJSONArray("everydayProfit");
            this.profitValues = new double[profitPoints.length()];
            for (int i2 = 0; i2 < profitPoints.length(); i2++) {
                if (profitPoints.length() > 0) {
                    this.profitValues[i2] = profitPoints.getDouble(i2);
                }
            }
            // Only the series whose toggle is checked is drawn; the other waits in its field for
            // ThirtyDaysCheckListener.
            if (this.profileButton.isChecked()) {
                if (this.salesValues != null) {
                    this.foldLine.setData(this, this.salesValues);
                    this.foldLineView.setXY(this.salesValues);
                    StatusFoldLineView statusFoldLineView = this.foldLineView;
                    Activity activity = getActivity();
                    statusFoldLineView.setScrollable(activity, this.salesValues);
                }
            } else if (this.profitButton.isChecked() && this.profitValues != null) {
                this.foldLine.setData(this, this.profitValues);
                this.foldLineView.setXY(this.profitValues);
                StatusFoldLineView statusFoldLineView2 = this.foldLineView;
                Activity activity2 = getActivity();
                statusFoldLineView2.setScrollable(activity2, this.profitValues);
            }
            // Re-evaluated after every draw so the note matches the data now in foldLine.
            if (this.foldLine.hasNegativeValues()) {
                this.lossNoteText.setText("横轴蓝色标示处为负数，具体数值不做展示.");
            } else {
                this.lossNoteText.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        v.getId();
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thirtydays_status, container, false);
        this.saleText = (TextView) v.findViewById(R.id.all_sale_thirty_day);
        this.profitText = (TextView) v.findViewById(R.id.all_profit_thirty_day);
        this.lossNoteText = (TextView) v.findViewById(R.id.haveloss_thirty);
        this.profileGroup = (RadioGroup) v.findViewById(R.id.switch_profile_profits_thirty);
        this.profileButton = (RadioButton) v.findViewById(R.id.switch_profile_thirty);
        this.profitButton = (RadioButton) v.findViewById(R.id.switch_profits_thirty);
        this.foldLineView = (StatusFoldLineView) v.findViewById(R.id.foldline_view_thirty);
        this.foldLine = (StatusFoldLine) v.findViewById(R.id.foldline_in_view);
        // A new load starts each time the view is created, for example whenever a tab switch
        // replaces this fragment back in.
        ThirtyDaysLoadTask loadTask = new ThirtyDaysLoadTask(this, getActivity());
        loadTask.execute(new Void[0]);
        // The listener only reads salesValues and profitValues, which stay null until this load
        // has parsed them.
        this.profileGroup.setOnCheckedChangeListener(new ThirtyDaysCheckListener(this));
        return v;
    }
}
