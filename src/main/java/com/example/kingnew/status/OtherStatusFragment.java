/*
 * Shows a sales or profit line chart with totals for a user-chosen date range of at most 90 days,
 * loading the last thirty days when the view is created. The two date buttons share one
 * CalendarWindow to pick start and end times, and the query button checks the range before calling
 * loadSales. fetchSaleJson sends the range to the server and returns the reply as text, or an
 * empty string on failure. showSaleReport parses that text into the totals and the daily arrays,
 * then hands whichever series the radio group selects to the chart. startTime, endTime and nowTime
 * are fields shared by the click handler, the loader and the chart labels.
 */
package com.example.kingnew.status;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.statusview.CalendarWindow;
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

public class OtherStatusFragment extends Fragment implements View.OnClickListener {

	volatile static LoadingDialog sharedChartHelper = null;

	AlertDialog dialog;
	/**
	 * Set by fetchSaleJson when the request fails: a network-error text when the exception text
	 * mentions java.net.ConnectException, a failed-to-load-list text otherwise; nothing in this
	 * class clears it.
	 */
	String errorMessage;

	/**
	 * Two fixed decimals and at least one integer digit: 1234.5 prints as 1234.50 and 0.456 as
	 * 0.46.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");

	/**
	 * Other days views
	 * */
	FrameLayout statusLayout;
	StatusFoldLine foldLine;
	StatusFoldLineView foldLineView;
	TextView lossHintText;

	private Button startTimeButton;

	private Button endTimeButton;

	private Button queryButton;

	private TextView allSaleText;

	private TextView allProfitText;

	private RadioGroup profitSwitchGroup;
	private RadioButton salesRadio;
	private RadioButton profitRadio;

	CalendarWindow calendarWindow;
	
	/**
	 * Zero means no date chosen yet; onClick treats zero as missing, and showSaleReport then
	 * labels the axis with the last thirty days instead.
	 */
	long endTime = 0;
	long startTime = 0;
	/**
	 * Refreshed on each query and in onCreateView; it is the upper limit for chosen dates and the
	 * anchor of the default thirty-day label range.
	 */
	long nowTime = 0;
	/**
	 * Whole days between startTime and endTime, truncated by integer division.
	 */
	long dayspan = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
	
	long dayOffset = 0;
	/**
	 * Milliseconds since local midnight at view creation; subtracting it from nowTime gives
	 * today's 00:00.
	 */
	long timeOfDayMillis = 0;

	/**
	 * Filled by showSaleReport with one value per element of the reply's everydaySale and
	 * everydayProfit arrays; both are null after a parse failure.
	 */
	double[] dailySales = null;
	double[] dailyProfits = null;

	/**
	 * Get sale record json
	 */
	final String fetchSaleJson(long start, long end) {
		// Stays empty if anything below throws, so a failed request returns an empty string, which
		// showSaleReport cannot parse.
		String retString = "";
		JSONObject sendobj = new JSONObject();
		try {
			sendobj.put("groupId", HomeMenuConfig.groupId);
			sendobj.put("companyId", HomeMenuConfig.companyId);
			// The request carries seconds: dividing by 1000 truncates, so 86,400,999 ms is sent as
			// 86400.
			sendobj.put("endTime", (long) end / 1000); // 结束时间
			sendobj.put("startTime", (long) start / 1000); // 开始时间
			
			// invoke gets a service name, a method name and the request object; its result's text
			// is what this method returns.
			Object rootobj = HomeMenuConfig.apiClient.invoke(
					"goodsstocktake", "get-sale-by-group-company-type-time-status",
					sendobj);
			retString = rootobj.toString();

		} catch (Exception e) {
			// The error kind is chosen by searching the exception's text, not by testing its
			// class.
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
	 * Show sales data
	 */
	final void showSaleReport(String retString) {
		
		try {
			
			// An empty reply makes this constructor throw JSONException, which nulls both arrays
			// so the finally block reports that the period has no records.
			JSONObject rootobj = new JSONObject(retString);

			// Totals are written before the arrays are read, so a reply with totals but a missing
			// daily array still updates both totals before the catch runs.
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
		} catch (JSONException e) {
			this.dailySales = null;
			this.dailyProfits = null;
			e.printStackTrace();
		} finally {
			// set to chart
			if (salesRadio.isChecked()) {
				if (dailySales != null) {
					foldLine.setData(OtherStatusFragment.this, dailySales);

					// Chosen dates label the axis; while either is still zero, as on the first
					// load, labels span nowTime minus thirty days to nowTime.
					if (startTime != 0 && endTime != 0) {
						foldLineView.updateLabels(dailySales, startTime, endTime);
						foldLineView.setScrollable(getActivity(), dailySales);
					} else {
						// 30*24*3600 is 2,592,000 and fits in an int; multiplying by 1000L makes
						// the product a long, since 2,592,000,000 exceeds Integer.MAX_VALUE.
						foldLineView.updateLabels(dailySales, nowTime - 30*24*3600*1000L, nowTime);
						foldLineView.setScrollable(getActivity(), dailySales);
					}
				} else {
					foldLine.setData(OtherStatusFragment.this, null);
					Toast.makeText(getActivity(), "该时间段没有销售记录",
							Toast.LENGTH_SHORT).show();
				}
			} else if (profitRadio.isChecked()) {
				if (dailyProfits != null) {
					foldLine.setData(OtherStatusFragment.this, dailyProfits);

					if (startTime != 0 && endTime != 0) {
						foldLineView.updateLabels(dailyProfits, startTime, endTime);
						foldLineView.setScrollable(getActivity(), dailyProfits);
					} else {
						foldLineView.updateLabels(dailyProfits, nowTime - 30*24*3600*1000L, nowTime);
						foldLineView.setScrollable(getActivity(), dailyProfits);
					}
				} else {
					foldLine.setData(OtherStatusFragment.this, null);
					Toast.makeText(getActivity(), "该时间段没有利润记录",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Asked only after setData has run for this pass; the hint says points marked blue on
			// the axis are negative and their values are not shown.
			if (foldLine.hasNegativeValues()) {
				lossHintText.setText("横轴蓝色标示处为负数，具体数值不做展示.");
			} else {
				lossHintText.setText("");
			}
		}
	}

	/**
	 * Each call creates and executes a new OtherStatusLoadTask for the range in milliseconds; no
	 * earlier task is cancelled here.
	 */
	private void loadSales(final long start, final long end) {

		new OtherStatusLoadTask(this, 
				getActivity(), start, end).execute();
	}

	/**
	 * Writes the calendar's selection into the field of the button it is bound to, endTime for
	 * date_finish_time and startTime for any other id, and shows it as yyyy-MM-dd.
	 */
	private void commitCalendarSelection() {
		if (calendarWindow.getBindButtonId() == R.id.date_finish_time) {
			endTime = calendarWindow.getSelectedData();
			endTimeButton.setText(dateFormat.format(endTime));
		} else {
			startTime = calendarWindow.getSelectedData();
			startTimeButton.setText(dateFormat.format(startTime));
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// While the calendar is open, this click stores its selection for the button it is bound
		// to and closes it. Otherwise it opens the calendar and takes the current selection as the
		// start time.
		case R.id.date_start_time:
			if (calendarWindow.getVisibility() == View.VISIBLE) {
				commitCalendarSelection();
				calendarWindow.setVisibility(View.INVISIBLE);
			}else{
				calendarWindow.setVisibility(View.VISIBLE);
				startTimeButton.setText(dateFormat.format(calendarWindow.getSelectedData()));
				startTime = calendarWindow.getSelectedData();
			}
			// Bound in both branches, so the calendar's next commit goes to the start field.
			calendarWindow.bindButton(startTimeButton);
			break;
			
		case R.id.date_finish_time:
			if (calendarWindow.getVisibility() == View.VISIBLE) {
				commitCalendarSelection();
				calendarWindow.setVisibility(View.INVISIBLE);
			}else{
				calendarWindow.setVisibility(View.VISIBLE);
				endTimeButton.setText(dateFormat.format(calendarWindow.getSelectedData()));
				endTime = calendarWindow.getSelectedData();
			}
			// Bound in both branches, so the calendar's next commit goes to the end field.
			calendarWindow.bindButton(endTimeButton);
			
			break;

			// 可以查询当天，最长查询时间跨度为90天
		case R.id.call_sale_data:
			// An open calendar's selection is applied to its bound field without updating the
			// button text, then the calendar is hidden, so the query uses a date picked but not
			// yet confirmed.
			if (calendarWindow.getVisibility() == View.VISIBLE) {
				switch (calendarWindow.getBindButtonId()) {
				case R.id.date_start_time:
					startTime = calendarWindow.getSelectedData();
					break;

				case R.id.date_finish_time:
					endTime = calendarWindow.getSelectedData();
					break;

				default:
					break;
				}
				
				calendarWindow.setVisibility(View.INVISIBLE);
			}
			
			// Integer division truncates: an end 90 days and 5 hours after the start gives 90,
			// which passes, while 91 whole days is rejected.
			dayspan = (endTime - startTime) / (24 * 3600 * 1000);
			nowTime = Calendar.getInstance().getTimeInMillis();
			
			// Error texts are tried in order: start after end, span over 90 days, end after today,
			// then missing start, end or both.
			if (dayspan < 0 || dayspan > 90 ||
					startTime > nowTime || startTime == 0 ||
					endTime == 0 || endTime > nowTime) {
				
				if (dayspan < 0 && startTime > 0 && endTime >0) {
					showErrorDialog("开始日期不能大于结束日期");
					
				} else if (dayspan > 90 && startTime > 0 && endTime >0) {
					showErrorDialog("最长时间跨度为90天");
					
				} else if (endTime > nowTime) {
					showErrorDialog("查询日期不能超过今天");
					
				} else if (startTime == 0 || endTime == 0) {
					if (startTime == 0 && endTime == 0) {
						showErrorDialog("请设定开始时间和结束时间");
						
					} else {
						if (startTime == 0) {
							showErrorDialog("请设定开始时间");
							
						} else {
							showErrorDialog("请设定结束时间");
						}
					}
				}
			} else {
				Calendar calendar = Calendar.getInstance();
				// Time of day in milliseconds, e.g. 14:30:00.000 gives 14*3,600,000 + 30*60,000 =
				// 52,200,000.
				dayOffset = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L +
						calendar.get(Calendar.MINUTE) * 60 * 1000L +
						calendar.get(Calendar.SECOND) * 1000L +
						calendar.get(Calendar.MILLISECOND);

				// One day is added to endTime before the request, so the range reaches 24 hours
				// past the chosen end value.
				loadSales(startTime, endTime + 24 * 3600 * 1000L);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_otherdays_status,
				container, false);
		
		// 初始化变量
		foldLineView = (StatusFoldLineView) rootView
				.findViewById(R.id.foldline_view_other);
		foldLine = (StatusFoldLine) rootView.findViewById(R.id.foldline_in_view);
		statusLayout = (FrameLayout) rootView.findViewById(R.id.other_status_fragment_layout);
		startTimeButton = (Button) rootView.findViewById(R.id.date_start_time);
		endTimeButton = (Button) rootView.findViewById(R.id.date_finish_time);
		queryButton = (Button) rootView.findViewById(R.id.call_sale_data);
		allSaleText = (TextView) rootView.findViewById(R.id.all_sale_other);
		allProfitText = (TextView) rootView.findViewById(R.id.all_profit_other);
		lossHintText = (TextView) rootView.findViewById(R.id.haveloss_other);
		profitSwitchGroup = (RadioGroup) rootView.findViewById(R.id.switch_profile_profits_other);
		salesRadio = (RadioButton) rootView.findViewById(R.id.switch_profile_other);
		profitRadio = (RadioButton) rootView.findViewById(R.id.switch_profits_other);
		calendarWindow = (CalendarWindow) rootView.findViewById(R.id.calender_window);
		
		/**
		 * 屏蔽calendarWindow的click
		 */
		calendarWindow.setOnTouchListener(new ConsumeTouchListener(this));
		// 初始化数据
		startTime = 0;
		endTime = 0;
		lastUpdateTime = 0;
		dailySales = null;
		dailyProfits = null;
		Calendar cl = Calendar.getInstance();
		nowTime = cl.getTimeInMillis();
		timeOfDayMillis = cl.get(Calendar.HOUR_OF_DAY) * 3600000L +
				cl.get(Calendar.MINUTE) * 60 * 1000L +
				cl.get(Calendar.SECOND) * 1000L +
				cl.get(Calendar.MILLISECOND);

		// The first range runs from 00:00 thirty days ago to 00:00 tomorrow: at 14:30 both ends
		// drop 52,200,000 ms of today, and the end then gains 24 hours.
		dayOffset = timeOfDayMillis;
		loadSales(nowTime - 30*24*3600*1000L - dayOffset, nowTime - timeOfDayMillis + 24 * 3600 * 1000L);
		
		//触摸页面任意位置，关闭DatePicker
		statusLayout.setOnTouchListener(new DatePickerDismissListener(this));
		startTimeButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		profitSwitchGroup.setOnCheckedChangeListener(new OtherStatusCheckListener(this));
		return rootView;
	}

	/**
	 * 显示错误信息
	 */
	private void showErrorDialog(String text) {
		// The dialog is built once and reused; later calls only replace the message text and show
		// it again.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown; the custom layout set afterwards replaces it, and the findViewById
			// calls below depend on it.
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_exit_layout);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Width is 70% of the display width, e.g. 1080 px gives 756; height wraps the content.
			layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			window.setAttributes(layoutParams);

			final Button bt1 = (Button) dialog.findViewById(R.id.positiveButton);
			final Button bt2 = (Button) dialog.findViewById(R.id.negativeButton);
			final TextView content = (TextView) dialog.findViewById(R.id.content_text);
			final View v2 = dialog.findViewById(R.id.divider_id);
			// Hiding the divider and the negative button leaves a single confirm button.
			v2.setVisibility(View.GONE);
			bt2.setVisibility(View.GONE);
			content.setText(text);
			bt1.setOnClickListener(new DismissClickListener(this));
		} else {
			TextView text2 = (TextView) dialog.findViewById(R.id.content_text);
			text2.setText(text);
			dialog.show();
		}
	}

	long lastUpdateTime = 0;
}
