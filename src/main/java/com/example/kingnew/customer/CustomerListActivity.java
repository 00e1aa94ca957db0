/*
 * Shows the store's customers in a list that a search box narrows, and in select mode hands the
 * tapped customer back to the caller instead of opening its details. onResume, the text watcher
 * and the clear listener each start a load task with a search string. The inner task's background
 * step fills customers through loadCustomers and then filteredCustomers through filterCustomers,
 * and its success step wraps filteredCustomers in a new adapter. The search bar slides left when
 * activated and back when the list is touched, and searchActive records which side it is on.
 * selectMode is set during onCreate from the isFromSelect extra and decides what item clicks and
 * onActivityResult do.
 */
package com.example.kingnew.customer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：CustomerListActivity 类名称：com.example.kingnew.customer.CustomerListActivity
 */
public class CustomerListActivity extends StatusBarActivity {
	// 客户列表信息
	List customers;
	/**
	 * Result of filterCustomers for the last load. Item clicks index into it by list position, so
	 * it must be the same list the current adapter shows.
	 */
	List filteredCustomers;
	ListView customerListView;
	// 获取客户列表错误信息
	String errorMessage;
	private Button addCustomerButton;
	ImageView emptyImage;
	EditText searchInput;
	ImageView deleteInput;
	InputMethodManager inputMethodManager;

	// 是否显示搜索框的标志位
	boolean searchActive = false;

	private RelativeLayout searchBar;
	private LinearLayout searchBarChild;
	private LinearLayout listLayout;

	/**
	 * Both animate searchBarChild's translationX over 250 ms: hide goes from 0 to minus the slide
	 * distance and show goes back to 0. They are built once in onCreate, so the distance is
	 * measured only then.
	 */
	ObjectAnimator hideSearchAnimator, showSearchAnimator;

	private FrameLayout listArea;
	private TextView titleText;

	CustomerListAdapter customerAdapter = null;
	/**
	 * Set to true by applyStatusBarStyle during onCreate.
	 */
	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before setListeners and createSlideAnimators, which use the bound
		// views. applyStatusBarStyle comes last because it may change titleText.
		super.onCreate(savedInstanceState);

		// 加载客户列表页面
		setContentView(R.layout.activity_customerlist);
		// 绑定控件
		bindViews();
		// 设置事件监听
		setListeners();
		// 创建动画
		createSlideAnimators();
		// 初始化输入法管理器
		initInputMethodManager();
		// 读取是否为选择客户模式
		applyStatusBarStyle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing the current box text makes each reload keep whatever filter is typed.
		String keyword = searchInput.getText().toString();
		new com.example.kingnew.customer.CustomerListLoadTask(CustomerListActivity.this,
				CustomerListActivity.this, keyword).execute();
	}

	/**
	 * 计算需要滑动的距离
	 * 
	 * @param target
	 * @return 滑动距离(像素)
	 */
	private int getSlideDistance(View target) {
		// 获得窗口宽度
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 获得搜索框宽度
		target.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measuring with UNSPECIFIED specs gives the view's natural width. For example, a 1080 px
		// window, a 600 px box and a dpToPx result of 30 give (1080 − 600) / 2 − 30 = 210.
		int searchBoxWidth = target.getMeasuredWidth();
		return (windowWidth - searchBoxWidth) / 2
				- com.example.kingnew.util.DensityUtil.dpToPx(this, 10.0F);
	}

	/**
	 * 查找对应的客户
	 * 
	 * @return 按首字母排序的查询结果
	 */
	List filterCustomers(final String searchString) {
		// Copies each record, with the phone also under "screenName", the key matched below; the
		// row still reads "telphone".
		List searchResult = new ArrayList();

		// 按名字和手机号查询
		for (int i = 0; i < customers.size(); i++) {
			// A new map is built for each record, so the filter result holds its own maps rather
			// than the entries of customers.
			Map map = new HashMap();
			map.put("customerId",
					((Map) customers.get(i)).get("customerId"));
			map.put("screenName",
					((Map) customers.get(i)).get("telphone"));
			map.put("telphone",
					((Map) customers.get(i)).get("telphone"));
			map.put("customerName",
					((Map) customers.get(i)).get("customerName"));
			map.put("status", ((Map) customers.get(i)).get("status"));
			map.put("account",
					((Map) customers.get(i)).get("account"));
			map.put("accountval",
					((Map) customers.get(i)).get("accountval"));
			map.put("customermessage",
					((Map) customers.get(i)).get("customermessage"));
			// loadCustomers always puts firstLatter, so this toString has a value for records it
			// built.
			map.put("firstLatter",
					((Map) customers.get(i)).get("firstLatter")
							.toString());

			// Both the name and the phone are tried against the trimmed text, so searchString must
			// not be null.
			com.example.kingnew.util.SearchFilter.addIfMatches(
					searchString.trim(), searchResult, map, "customerName");
			com.example.kingnew.util.SearchFilter.addIfMatches(
					searchString.trim(), searchResult, map, "screenName");
		}

		// The matches are sorted after filtering, so the result's order comes from
		// FirstLatterSortComparator and not from the input order.
		Collections.sort(searchResult, new FirstLatterSortComparator(this));

		return searchResult;
	}

	/**
	 * Select mode turns on only when the isFromSelect extra equals the string "true". Any other
	 * value, or no extra, keeps list mode and the layout's title.
	 */
	private void applyStatusBarStyle() {
		initialized = true;
		Intent intent = getIntent();
		if (intent.hasExtra("isFromSelect")) {
			String fromSelect = intent.getStringExtra("isFromSelect");
			if (fromSelect.equals("true")) {
				selectMode = true;
				titleText.setText("选择客户");
			}
		}
	}

	private void createSlideAnimators() {
		// The hide animator starts from 0, so it expects the bar to be in its resting place when
		// started.
		hideSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
				"translationX", 0, -getSlideDistance(searchBarChild));
		hideSearchAnimator.setDuration(250);

		showSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
				"translationX", -getSlideDistance(searchBarChild), 0);
		showSearchAnimator.setDuration(250);
	}

	private void initInputMethodManager() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void bindViews() {
		listLayout = (LinearLayout) findViewById(R.id.customerlist_layout);
		emptyImage = (ImageView) findViewById(R.id.customerwushuju);
		addCustomerButton = (Button) findViewById(R.id.id_addcustomer);
		customerListView = (ListView) findViewById(R.id.customerlistview);
		listArea = (FrameLayout) findViewById(R.id.customer_list_area);
		searchInput = (EditText) findViewById(R.id.customer_list_search);
		searchBar = (RelativeLayout) findViewById(R.id.search_bar_customer);
		searchBarChild = (LinearLayout) findViewById(R.id.search_bar_customer_child);
		deleteInput = (ImageView) findViewById(R.id.delete_input);
		titleText = (TextView) findViewById(R.id.actionbar_title);
	}

	private void setListeners() {
		addCustomerButton.setOnClickListener(new AddCustomerClickListener(this));

		// 输入框焦点监听
		searchInput.setOnClickListener(new SearchBoxClickListener(this));
		searchBar.setOnClickListener(new SearchBoxClickListener(this));
		listLayout.setOnTouchListener(new SearchBoxTouchListener(this));
		customerListView.setOnTouchListener(new SearchBoxTouchListener(this));
		listArea.setOnTouchListener(new SearchBoxTouchListener(this));

		// 对输入框添加文字改变监听器
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		// 删除输入框中的文字
		deleteInput.setOnClickListener(new ClearSearchClickListener(this));
	}

	/**
	 * The search text is fixed at construction, so a new filter needs a new task.
	 */
	class CustomerListLoadTask extends BaseAsyncTask {
		CustomerListLoadTask(Context context, Activity activity,
				String searchString) {
			super(context, activity);
			this.searchString = searchString;
		}

		String searchString;

		@Override
		protected void doInBackground() {
			customers = new ArrayList();
			// loadCustomers never returns null: on failure it returns the records built so far,
			// possibly none, and sets errorMessage. filterCustomers therefore still runs.
			customers = loadCustomers();
			filteredCustomers = filterCustomers(searchString);
		}

		@Override
		protected void onSucceed() {
			// A new adapter is made on each success. The item click listener is attached only
			// here, so taps do nothing before the first load succeeds.
			customerAdapter = new CustomerListAdapter(CustomerListActivity.this,
					CustomerListActivity.this, filteredCustomers);
			customerListView.setAdapter(customerAdapter);
			customerListView.setOnItemClickListener(customerListViewListener);
		}

		@Override
		protected void onNetError() {
			super.onNetError();
		}
	}

	/**
	 * Calls the "user" service with the company, group and store ids from HomeMenuConfig and turns
	 * each element of the returned JSON array into a map.
	 */
	final List loadCustomers() {
		List customers = new ArrayList();
		try {
			// 获取参数,第一个参数类别，第二个方法名,第三个参数
			JSONObject userInfo = new JSONObject();
			userInfo.put("companyId", HomeMenuConfig.companyId);
			userInfo.put("groupId", HomeMenuConfig.groupId);
			userInfo.put("storeId", HomeMenuConfig.storeId);
			// 获取用户列表
			Object infor = HomeMenuConfig.apiClient.invoke("user",
					"get-store-customers-with-app", userInfo);
			// 对用户列表数据处理
			JSONArray jsonCustomers = new JSONArray(infor.toString());

			for (int i = 0; i < jsonCustomers.length(); i++) {
				JSONObject object = jsonCustomers.getJSONObject(i);
				Map maps = new HashMap();
				maps.put("customerId", object.get("customerId"));
				// The service's screenName is stored under telphone. filterCustomers later copies
				// it back out as screenName.
				maps.put("telphone", object.get("screenName"));
				maps.put("customerName", object.get("customerName"));
				maps.put("status", object.get("status"));
				// account holds a display string, the label plus the formatted amount plus " 元".
				// accountval keeps the raw value that item clicks pass on.
				String test = "客户欠款："
						+ com.example.kingnew.util.ImageUtils
								.formatPrice(object.get("account")
										.toString()) + " 元";
				maps.put("account", test);
				maps.put("accountval", object.get("account"));
				// An empty firstLatter falls back to the whole customer name, so every record has
				// a sort key. A missing key throws and ends the loop through the catch below.
				if (object.get("firstLatter").toString().equals("")) {
					maps.put("firstLatter", object.get("customerName")
							.toString());
				} else {
					maps.put("firstLatter", object.get("firstLatter")
							.toString());
				}
				maps.put("customermessage", object);

				customers.add(maps);
			}
			Collections
					.sort(customers, new FirstLatterComparator(this));

		} catch (Exception ex) {
			// The exception's text is searched for ConnectException to choose a network message;
			// every other failure, including bad JSON, gets the generic one.
			if (ex.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "获取列表失败";
			}
		}
		return customers;
	}

	private View.OnClickListener addBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(CustomerListActivity.this,
					CustomerAddActivity.class);
			// Request code 1 matches the only code that onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	};

	public void btnback(View view) {
		// The bar is slid back only if it was shifted. The keyboard is then hidden through the
		// search box's window token before finishing.
		if (searchActive) {
			showSearchAnimator.start();
		}
		InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		finish();
	}

	// 点击显示搜索框
	private View.OnClickListener showSearchBoxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the first tap while inactive animates; later taps just move focus back to the
			// input.
			if (!searchActive) {
				// 搜索框向左滑动
				hideSearchAnimator.start();
				searchActive = true;
			}
			searchInput.requestFocus();
		}
	};

	// 点击ListView或无数据界面
	private View.OnTouchListener hideSearchBoxListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Moving focus to listArea first takes it off the search box before the keyboard is
			// hidden.
			listArea.requestFocus();
			if (searchActive) {
				// 搜索框滑回原位
				showSearchAnimator.start();
				searchActive = false;
			}
			inputMethodManager.hideSoftInputFromWindow(
					searchInput.getWindowToken(), 0);
			// Returning false leaves the touch unconsumed, so the list still scrolls and gets item
			// clicks.
			return false;
		}
	};

	// 删除搜索框中的文字
	private View.OnClickListener deleteInputListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 输入框设置为空
			searchInput.setText("");
			// Reloading with "" lists every customer again.
			new com.example.kingnew.customer.CustomerListLoadTask(CustomerListActivity.this,
					CustomerListActivity.this, "").execute();
		}
	};

	/**
	 * 搜索框文字改变监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {
			// Each change starts its own task, and each task fetches the full list from the
			// service again before filtering.
			new com.example.kingnew.customer.CustomerListLoadTask(CustomerListActivity.this,
					CustomerListActivity.this, charSequence.toString())
					.execute();
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	private AdapterView.OnItemClickListener customerListViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In select mode the caller gets the phone number as storeUserName, plus the id and
			// the raw debt. Otherwise the detail screen opens with the id, raw debt and name.
			if (selectMode) {
				Map customer = (Map) filteredCustomers.get(position);
				Intent intent = new Intent();
				intent.putExtra("storeUserName",
						customer.get("screenName").toString());
				intent.putExtra("customerId",
						customer.get("customerId").toString());
				intent.putExtra("accountval",
						customer.get("accountval").toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent(CustomerListActivity.this,
						CustomerMessageActivity.class);
				intent.putExtra("customerId",
						((Map) filteredCustomers.get(position))
								.get("customerId").toString());
				intent.putExtra("customeraccount", ((Map) filteredCustomers.get(
						position)).get("accountval").toString());
				intent.putExtra("customerName",
						((Map) filteredCustomers.get(position))
								.get("customerName").toString());

				startActivityForResult(intent, 1);
			}
		}
	};

	/**
	 * 接收添加客户窗口中的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with data is handled. In select mode the returned storeUserName,
		// customerId and accountval are passed straight on to this screen's caller.
		if (data != null) {
			if (requestCode == 1) {
				// 标示是否操作成功
				boolean ms = data.getExtras().getBoolean("issuccess");
				if (ms) {
				}
				if (selectMode) {
					Intent intent = new Intent();
					intent.putExtra("storeUserName",
							data.getExtras().getString("storeUserName"));
					intent.putExtra("customerId",
							data.getExtras().getString("customerId"));
					intent.putExtra("accountval",
							data.getExtras().getString("accountval"));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	/**
	 * Set only by applyStatusBarStyle; item clicks and onActivityResult read it.
	 */
	boolean selectMode = false;

	@Override
	public void onBackPressed() {
		// Same steps as btnback. finish() ends the screen without calling super.onBackPressed.
		if (searchActive) {
			showSearchAnimator.start();
		}
		InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		finish();
	}
}
