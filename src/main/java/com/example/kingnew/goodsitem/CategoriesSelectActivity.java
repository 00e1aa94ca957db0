/*
 * Fetches a two-level goods category tree from the "goodscategory" service and shows it as two
 * single-choice lists: parents on the left, and the children of the chosen parent on the right.
 * loadCategories fills firstLevelCategories with one map per parent, and fills
 * secondLevelByParentId with each parent's child list. showCategories then reads those fields, so
 * it needs them filled and the parent list non-empty. onResume starts a CategoriesLoadTask on
 * every resume, and list clicks go to separate listener classes that receive this activity.
 */
package com.example.kingnew.goodsitem;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows in both lists are maps with string values under categoryId and description, the keys the
 * adapters bind. secondLevelByParentId is keyed by Integer, and a reload overwrites entries per
 * parent but does not remove them.
 */
public class CategoriesSelectActivity extends StatusBarActivity {
	/**
	 * "categoryId"=本分类id <br>
	 * "description"=分类名 <br>
	 * 一级分类列表
	 */
	List firstLevelCategories = new ArrayList();
	/**
	 * "categoryId"=本分类id <br>
	 * "description"=分类名 <br>
	 * 二级分类列表
	 */
	List secondLevelCategories = new ArrayList();
	/** 一级分类id对应的二级分类列表 */
	Map secondLevelByParentId = new HashMap();

	ListView firstCategoryList;
	ListView secondCategoryList;
	SimpleAdapter categoryAdapter;

	String selectedCategoryId;
	String pendingCategoryId;
	String selectedCategoryName;
	String categoryKey;
	String errorMessage;
	ViewGroup containerLayout;

	private AdapterView.OnItemClickListener firstListClickListener = new FirstCategoryItemClickListener(
			this);
	private AdapterView.OnItemClickListener secondListClickListener = new SecondCategoryItemClickListener(
			this);

	/**
	 * 显示分类列表，默认选中第一个一级分类
	 */
	final void showCategories() {
		// This first adapter binds only description into R.id.categoryname. The field is
		// reassigned below, so afterwards it holds the right-hand adapter.
		categoryAdapter = new SimpleAdapter(this, firstLevelCategories,
				R.layout.activity_categoriesstylelistleft, new String[] { "description" },
				new int[] { R.id.categoryname });
		firstCategoryList.setAdapter(categoryAdapter);

		// The first parent is preselected. get(0) throws IndexOutOfBoundsException when loading
		// produced no parents.
		selectedCategoryId = (String) ((Map) firstLevelCategories.get(0)).get("categoryId");
		selectedCategoryName = (String) ((Map) firstLevelCategories.get(0)).get("description");
		// parseInt boxes to Integer, matching the map's key type, so a parent id of "12" finds the
		// list stored under 12. A String key would find nothing, and a missing key yields null.
		secondLevelCategories = (List) secondLevelByParentId.get(Integer
				.parseInt((String) ((Map) firstLevelCategories.get(0)).get("categoryId")));

		categoryAdapter = new SimpleAdapter(this, secondLevelCategories,
				R.layout.activity_categoriesstylelistright, new String[] { "description" },
				new int[] { R.id.categoryname });
		secondCategoryList.setAdapter(categoryAdapter);

		// Posting defers the highlight until after this method returns, when the list has had a
		// chance to lay out its rows.
		firstCategoryList.post(new HighlightFirstCategoryRunnable(this));
	}

	final void loadCategories() {
		try {
			JSONObject categoryJson;
			JSONObject routeJson;
			JSONArray categorysArrayJson;

			JSONArray categoryArrayJson;

			firstLevelCategories = new ArrayList();
			JSONObject categoriesJson = new JSONObject();
			categoriesJson.put("groupId", HomeMenuConfig.groupId);

			Object categoriesResponse = HomeMenuConfig.apiClient.invoke("goodscategory",
					"get-categories-with-app", categoriesJson);

			categoryJson = new JSONObject(categoriesResponse.toString());
			categorysArrayJson = new JSONArray(categoryJson.get("categorys").toString());
			// Only the first element of categorys is used as the root. Its subCategorys are the
			// parents, and each parent's own subCategorys are its children.
			routeJson = new JSONObject(categorysArrayJson.get(0).toString());
			categoryArrayJson = new JSONArray(routeJson.get("subCategorys").toString());
			
			for (int i = 0; i < categoryArrayJson.length(); i++) {
				JSONObject tempObject = categoryArrayJson.getJSONObject(i);
				Map mapObject = new HashMap();
				mapObject.put("categoryId", tempObject.get("categoryId").toString());
				mapObject.put("description", tempObject.get("description").toString());
				firstLevelCategories.add(mapObject);

				JSONArray secondCategoryArray = new JSONArray(tempObject.get("subCategorys")
						.toString());
				List secondLevelList = new ArrayList();
				Map secondLevelItem = new HashMap();

				for (int j = 0; j < secondCategoryArray.length(); j++) {
					JSONObject secondTempObject = secondCategoryArray.getJSONObject(j);
					mapObject = new HashMap();
					mapObject.put("categoryId", secondTempObject.get("categoryId").toString());
					mapObject.put("description", secondTempObject.get("description").toString());
					secondLevelList.add(mapObject);
				}
				secondLevelByParentId.put(Integer.parseInt(tempObject.get("categoryId").toString()),
						secondLevelList);
			}
		} catch (Exception e) {
			// Errors are sorted by exception text: a connection failure gives the network message,
			// and any other failure, including a missing JSON key, gives the generic list message.
			if (e.toString().contains("java.net.ConnectException"))
				errorMessage = "网络异常";
			else {
				errorMessage = "获取列表失败";
			}
		}
	}

	private void initViews() {
		firstCategoryList = (ListView) findViewById(R.id.firstcategories);
		firstCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		secondCategoryList = (ListView) findViewById(R.id.secondcategories);
		secondCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private void bindListeners() {
		firstCategoryList.setOnItemClickListener(firstListClickListener);
		secondCategoryList.setOnItemClickListener(secondListClickListener);
	}

	public void categoriesselectbtnback(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoriesselect);
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new CategoriesLoadTask(this, this).execute();
	}

}
