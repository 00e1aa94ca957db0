/*
 * Goods list screen with a slide-out search box. onCreate binds views, registers listeners,
 * fetches the input method service and builds the animators, in that order. The animators measure
 * a view that must already be bound. Each resume starts a LoadGoodsitemsTask with the current
 * search text. loadItems fetches every goods item for HomeMenuConfig.groupId and turns each one
 * into a display map. The helper classes share state directly through package fields:
 * SearchTextWatcher, GoodsitemListAdapter and the touch and search listeners read and write
 * allItems, displayedItems, adapter, input, imm and hasShow.
 */
package com.example.kingnew.goodsitem;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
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

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.DensityUtil;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsitemListActivity extends StatusBarActivity{
	private LinearLayout l1;
	private Button id_addgoodsitem;
	private RelativeLayout search_bar;
	List displayedItems, allItems; //当前显示的Items（根据搜索关键字变更）和所有的Items
	private LinearLayout search_bar_child;
	ObjectAnimator showAnimator, hideAnimator;
	/**
	 * True while the search box is slid open. SearchToggleListener sets it and
	 * GoodsitemListTouchListener clears it, so each animator runs once per change of state.
	 */
	boolean hasShow = false;
	EditText input;
	InputMethodManager imm;
	/**
	 * Last error text set by loadItems when fetching fails.
	 */
	String message;
	ImageView delete_input,goodsitemwushuju;
	ListView goodsitemlistview;
	GoodsitemListAdapter adapter;
	private FrameLayout goodsitemlist_area;



	/**
	 * 计算搜索栏平移动画的偏移量
	 * @param v 需要平移的View
	 * @return 偏移量
	 */
	private int getOffset(View v) {
		// Measures the view with UNSPECIFIED specs to get its natural width, then returns the left
		// edge that centres it, less 10dp. Example: a 1080px display and a 300px view give
		// (1080-300)/2 = 390; at density 3, 10dp is 30px, so the result is 360.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		int viewWidth = v.getMeasuredWidth();
		int left = (width - viewWidth) / 2;
		return left - DensityUtil.dpToPx(this, 10.0F);
	}


	/**
	 * Looks up and stores the screen's views. onCreate calls it right after setContentView, before
	 * setListeners and initAnimators dereference them.
	 */
	private void applyStatusBarStyle() {
		this.l1 = (LinearLayout)this.findViewById(R.id.goositem_list_layout);
		this.goodsitemwushuju = (ImageView)this.findViewById(R.id.goodsitemwushuju);
		this.id_addgoodsitem = (Button)this.findViewById(R.id.id_addgoodsitem);
		this.search_bar = (RelativeLayout)this.findViewById(R.id.search_bar_goodsitem);
		this.search_bar_child = (LinearLayout)this.findViewById(R.id.search_bar_goodsitem_child);
		this.input = (EditText)this.findViewById(R.id.goositem_list_search);
		this.delete_input = (ImageView)this.findViewById(R.id.delete_input_goodsitem);
		this.goodsitemlist_area = (FrameLayout)this.findViewById(R.id.goodsitemlist_area);
		this.goodsitemlistview = (ListView)this.findViewById(R.id.goodsitemlistview);
	}

	/**
	 * Back handler taking the clicked View. It hides the keyboard tied to the search field's
	 * window before finishing, the same as onBackPressed.
	 */
	public void btnback(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 强制隐藏键盘
		finish();

	}

	/**
	 * These listener fields are built during field initialisation, before onCreate, and keep this
	 * activity. They read its fields only when events arrive.
	 */
	private View.OnClickListener addClickListener = new AddGoodsitemClickListener(this);

	AdapterView.OnItemClickListener itemClickListener  = new GoodsitemItemClickListener(this);

	private final static int REQUEST_CODE_DELETE_ADDITEM =0x1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with no Intent are ignored.
		if (data == null)
			return;

		switch (requestCode) {
			case REQUEST_CODE_DELETE_ADDITEM:
				// A true deleteSuccess clears the search box, and through SearchTextWatcher that
				// resets the list to allItems.
				Boolean ab = data.getExtras().getBoolean("deleteSuccess");
				if(ab){
					input.setText("");
				}
				break;

		}
	}

	/**
	 * 当点击返回键时强制隐藏输入法并关闭页面
	 */
	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 强制隐藏键盘
		finish();
	}

	private View.OnTouchListener touchListener = new GoodsitemListTouchListener(this);

	// 搜索按钮的点击事件
	private View.OnClickListener searchClickListener = new SearchToggleListener(this);

	/*
	实时搜索输入框
	*/
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	private View.OnClickListener clearClickListener = new ClearSearchListener(this);

	/**
	 * The search bar and the input both open the search box. The touch listener sits on the root
	 * layout, the list area and the list view, so a touch in any of them closes it.
	 */
	private void setListeners() {
		this.id_addgoodsitem.setOnClickListener(addClickListener);
		this.search_bar.setOnClickListener(searchClickListener);
		this.input.setOnClickListener(searchClickListener);
		this.input.addTextChangedListener(searchTextWatcher);
		this.delete_input.setOnClickListener(clearClickListener);
		this.l1.setOnTouchListener(touchListener);
		this.goodsitemlist_area.setOnTouchListener(touchListener);
		this.goodsitemlistview.setOnTouchListener(touchListener);
	}

	/*
	初始化搜索动画
	 */
	private void initAnimators() {
		// search_bar_child must be bound and laid out in the activity's view tree, because
		// getOffset measures it here.
		int offset = getOffset(this.search_bar_child);
		// showAnimator slides the box left by offset from rest and hideAnimator slides it back,
		// each over 250 ms.
		this.showAnimator = ObjectAnimator.ofFloat(this.search_bar_child, "translationX", new float[] { 0.0F, - offset });
		this.showAnimator.setDuration(250L);
		this.hideAnimator = ObjectAnimator.ofFloat(this.search_bar_child, "translationX", new float[] { - offset, 0.0F });
		this.hideAnimator.setDuration(250L);
	}


	/*
	初始化输入法
	 */
	private void initInputMethod() {
		this.imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsitemlist);
		applyStatusBarStyle();
		setListeners();
		initInputMethod();
		initAnimators();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String search = input.getText().toString();
		// Reloads the goods every time the screen resumes and hands the current search text to the
		// task.
		new LoadGoodsitemsTask(this,this,search).execute();
	}

	/**
	 * 过滤商品条目
	 *
	 * @param key 搜索的字符串，匹配商品名称或包装规格
	 */
	List filterItems(String key) {
		// Filters the current displayedItems, not allItems. Callers must reset displayedItems
		// first, as SearchTextWatcher does, or filtering narrows the previous result.
		List displayList = new ArrayList<>();

		for (int i = 0; i < displayedItems.size(); i++) {
			// Each entry is copied into a fresh map holding only these seven keys.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("oneImageUrl", ((Map) displayedItems.get(i)).get("oneImageUrl"));
			map.put("twoImageUrl", ((Map) displayedItems.get(i)).get("twoImageUrl"));
			map.put("name", ((Map) displayedItems.get(i)).get("name"));
			map.put("packingQuantity", ((Map) displayedItems.get(i)).get("packingQuantity"));
			map.put("salesGuidancePrice", ((Map) displayedItems.get(i)).get("salesGuidancePrice"));
			map.put("status", ((Map) displayedItems.get(i)).get("status"));
			map.put("itemmes", ((Map) displayedItems.get(i)).get("itemmes"));

			// SearchFilter decides from the trimmed key and the name and packingQuantity fields
			// whether the copy joins displayList.
			SearchFilter.addIfMatches(key.trim(), displayList, map, "name",
					"packingQuantity");
		}
		return displayList;

	}

	/**
	 * Calls the goodsitem get-all-items service and converts each JSON element into display
	 * strings, keeping the raw JSON under itemmes. Any exception ends the loop and sets message.
	 * The method then returns what was built so far, an empty list if the call itself failed.
	 */
	final List loadItems() {
		List<Map<String, Object>> list = new ArrayList<>();

		try {
			JSONObject jsonInput = new JSONObject();
			jsonInput.put("groupId", HomeMenuConfig.groupId);
			Object json = HomeMenuConfig.apiClient.invoke(
					"goodsitem",
					"get-all-items", jsonInput);
			String jsonRes = json.toString();
			JSONArray jsonarry = new JSONArray(jsonRes);
			for (int i = 0; i < jsonarry.length(); i++) {		//只能取3个图片	显示是第一个不为空得图
				JSONObject jsonItem = jsonarry.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// With all three image URLs empty, the thumbnail is empty and the adapter shows
				// its placeholder. Otherwise the first non-empty URL of one, two and three gets
				// the server host from resources prepended. Example: one empty and two set gives
				// the prefixed two URL.
				if(jsonItem.get("oneImageUrl").equals("")&&jsonItem.get("twoImageUrl").equals("")&&jsonItem.get("threeImageUrl").equals("")){
					map.put("oneImageUrl","");
				}else{
					map.put("oneImageUrl", !jsonItem.get("oneImageUrl").equals("")?"http://" + getString(R.string.server_host) + ":8080"+jsonItem.get("oneImageUrl"):
							!jsonItem.get("twoImageUrl").equals("")?"http://" + getString(R.string.server_host) + ":8080"+jsonItem.get("twoImageUrl"):"http://" + getString(R.string.server_host) + ":8080"+jsonItem.get("threeImageUrl"));
				}
				map.put("name", jsonItem.get("name"));
				// With no packing quantity, only the primary unit shows. Otherwise quantity 12,
				// accessory unit 瓶 and primary unit 箱 become "12 瓶/箱".
				if(jsonItem.get("packingQuantity").equals("")){
					map.put("packingQuantity", jsonItem.get("primaryUnit"));
				}else{
					map.put("packingQuantity", jsonItem.get("packingQuantity")+" "+jsonItem.get("accessoryUnit")+"/"+jsonItem.get("primaryUnit"));
				}
				// Price is formatted by ImageUtils.formatPrice and wrapped as a ready-made label.
				map.put("salesGuidancePrice", "售价："+ImageUtils.formatPrice(jsonItem.get("salesGuidancePrice").toString())+" 元");
				// Stored as a string because the adapter compares it with "1".
				map.put("status", jsonItem.get("status").toString());
				map.put("itemmes", jsonItem);
				list.add(map);
			}
		} catch (Exception e) {
			// Connection failures are recognised from the exception text, so a wrapped
			// ConnectException also gives the network message.
			if(e.toString().contains("java.net.ConnectException")){
				message = "网络异常";
			}else{
				message = "获取列表失败";
			}
		}
		return list;
	}

}
