/*
 * Shows sales or profit totals and a daily line chart for the seven calendar days ending today.
 * onCreateView finds the views and executes a SevenDaysLoadTask. fetchSevenDaysJson computes the
 * midnight-aligned range, requests it and returns the reply text or an empty string, and
 * showSevenDaysReport parses that text, fills the totals and daily arrays and charts the series of
 * the checked radio button. startTime, endTime and dayOffset are set as a side effect of
 * fetchSevenDaysJson.
 */
package com.example.kingnew.status;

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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenDaysStatusFragment extends Fragment implements View.OnClickListener {

    TextView lossHintText;
	StatusFoldLine foldLine;
    StatusFoldLineView foldLineView;

    private TextView allSaleText;
    private TextView allProfitText;
    private RadioGroup profitSwitchGroup;
	private RadioButton salesRadio;
	private RadioButton profitRadio;

	/**
	 * Set by fetchSevenDaysJson on failure: a network-error text when the exception text names
	 * java.net.ConnectException, a failed-to-load-list text otherwise.
	 */
	String errorMessage;
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	double[] sampleSales = { 1355, 1755, 1955, 3000, 2005, 2234, 1166 };
	double[] sampleProfits = { 1755, 3322, 8848 };

    double[] dailySales = null;
    double[] dailyProfits = null;
    
    long startTime = 0;
	long endTime = 0;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
	
	/**
	 * 刷新整天偏移量
	 */
	long dayOffset = 0;
	long timeOfDayMillis = 0;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sevendays_status, container, false);

		/** Seven days original views **/
		allSaleText = (TextView) rootView.findViewById(R.id.all_sale_seven_day);
		allProfitText = (TextView) rootView.findViewById(R.id.all_profit_seven_day);
		lossHintText = (TextView)rootView.findViewById(R.id.haveloss_seven);
		profitSwitchGroup = (RadioGroup) rootView.findViewById(R.id.switch_profile_profits_seven);
		salesRadio = (RadioButton) rootView.findViewById(R.id.switch_profile_seven);
		profitRadio = (RadioButton) rootView.findViewById(R.id.switch_profits_seven);
		foldLineView = (StatusFoldLineView) rootView.findViewById(R.id.foldline_view_seven);
		foldLine = (StatusFoldLine) rootView.findViewById(R.id.foldline_in_view);

		/** Seven days methods **/
		new SevenDaysLoadTask(SevenDaysStatusFragment.this, getActivity()).execute();
		profitSwitchGroup.setOnCheckedChangeListener(new SevenDaysCheckListener(this));
		return rootView;
	}

	/**
	 * Get sale record json for seven days
	 */
	final String fetchSevenDaysJson() {
		// Returned empty if anything below throws; showSevenDaysReport then fails to parse it and
		// leaves the views as they were.
		String retString = "";
		JSONObject sendobj = new JSONObject();
		try {
			sendobj.put("groupId", HomeMenuConfig.groupId);
			sendobj.put("companyId", HomeMenuConfig.companyId);
			
			Calendar cl = Calendar.getInstance();
			endTime = cl.getTimeInMillis();
			timeOfDayMillis = cl.get(Calendar.HOUR_OF_DAY) * 3600000L +
					cl.get(Calendar.MINUTE) * 60 * 1000L +
					cl.get(Calendar.SECOND) * 1000L +
					cl.get(Calendar.MILLISECOND);

			// Dropping the time of day and adding 24 hours gives 00:00 tomorrow: at 10:00,
			// 36,000,000 ms come off before the day is added.
			endTime = endTime - timeOfDayMillis + 24 * 3600 * 1000L;
			sendobj.put("endTime", (long) endTime / 1000); // 结束时间

			Calendar calendar = Calendar.getInstance();
			// calendar starts at cl's instant, so the day shift below leaves cl unchanged.
			calendar.setTime(cl.getTime());
			
			// 设置结束时间，得到七天前时间
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			// Six days back plus today make seven days; removing the same time of day moves the
			// start to 00:00, so at 10:00 on day D the range runs from 00:00 of D-6 to 00:00 of
			// D+1.
			startTime = calendar.getTimeInMillis();
			dayOffset = timeOfDayMillis;
			startTime -= timeOfDayMillis;
			sendobj.put("startTime", (long) startTime / 1000); // 开始时间

			Object rootobj = HomeMenuConfig.apiClient.invoke(
					"goodsstocktake", "get-sale-by-group-company-type-time-status",
					sendobj);
			retString = rootobj.toString();

		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				this.errorMessage = "网络异常";
			} else {
				this.errorMessage = "获取列表失败";
			}
		} catch (Throwable t) {
		}

		return retString;
	}

	/**
	 * Show seven days sales data
	 */
	final void showSevenDaysReport(String retString) {
		
		try {
			
			// An empty or malformed reply throws JSONException; the catch only logs it, so no step
			// after the failing one runs and the chart and hint keep their previous contents.
			JSONObject rootobj = new JSONObject(retString);

			allSaleText.setText(this.moneyFormat.format(rootobj
					.getDouble("allsale")));

			allProfitText.setText(this.moneyFormat.format(rootobj
					.getDouble("allprofit")));

			// Show sales data
			JSONArray salesArray = rootobj.getJSONArray("everydaySale");
			this.dailySales = new double[salesArray.length()];

			// Convert Jsonarray to double[]
			for (int i = 0; i < salesArray.length(); i++) {
				if (salesArray.length() > 0)
					dailySales[i] = salesArray.getDouble(i);
			}

			// Show profit data
			JSONArray profitArray = rootobj.getJSONArray("everydayProfit");
			this.dailyProfits = new double[profitArray.length()];

			// Convert JSONarray to double[]
			for (int i = 0; i < profitArray.length(); i++) {
				if (profitArray.length() > 0)
					this.dailyProfits[i] = profitArray.getDouble(i);
			}

			// Drawing happens inside the try, so the chart is redrawn only after a full parse; the
			// axis comes from setXY on the data alone, not from the dates.
			if (salesRadio.isChecked()) {
				if (dailySales != null) {
					foldLine.setData(this, dailySales); 
					foldLineView.setXY(dailySales);
					foldLineView.setScrollable(getActivity(), dailySales);
				}
			} else if (profitRadio.isChecked()) {
				if (dailyProfits != null) {
					foldLine.setData(this, dailyProfits);
					foldLineView.setXY(dailyProfits);
					foldLineView.setScrollable(getActivity(), dailyProfits);
				}
			}
			
			// Asked only after setData has run; the hint says points marked blue on the axis are
			// negative and their values are not shown.
			if (foldLine.hasNegativeValues()) {
				lossHintText.setText("横轴蓝色标示处为负数，具体数值不做展示.");
			} else {
				lossHintText.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			break;
		}
	}
}
