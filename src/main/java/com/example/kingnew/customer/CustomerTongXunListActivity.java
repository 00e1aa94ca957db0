/*
 * Shows the phone's contacts in a searchable list, grouped under pinyin first letter header rows.
 * In group mode, set by the "isgroup" extra, rows can be checked and submitted to the server as
 * new customers. onCreate binds the views, asks for READ_CONTACTS and starts ContactsLoadTask once
 * access is granted. readContacts returns contact rows plus header rows, and searchContacts
 * filters allContacts. submitCustomers reads the adapter's checkedStates, indexed like contacts,
 * and leaves either errorMessage or response for the caller.
 */
package com.example.kingnew.customer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.PinyinUtil;
import com.example.kingnew.util.SearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerTongXunListActivity extends StatusBarActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	//装载联系人
	ListView listView;
	private LinearLayout listLayout;
	private FrameLayout listViewContainer;
	//搜索框
	EditText searchEditText;

	//联系人列表
	List contacts;
	//判断是否是群发触发
	boolean isGroup;
	//判断是否加载
	boolean isLoading;
	
	//群发时，包含全选一行，并显示
	LinearLayout selectAllLayout;
	FrameLayout listViewTop;
	TextView listViewTopText;
	//搜索框
	private RelativeLayout searchBar;
	//搜索子框
	LinearLayout searchBarChild;
	//附选框
	CheckBox selectAllCheckBox;
	private Button confirmButton;
	ImageView deleteInputView;
	ContactsAdapter adapter;
	//总的联系人数
	int phoneCount=0;
	
	/**
	 * submitCustomers sets this to the number of contacts sent, and selectall sets it to the
	 * number of rows it updated.
	 */
	int selectedCount=0;
	//所有的联系人
	List allContacts;
	String errorMessage;
	JSONObject response;
	ImageView noResultView;
	/**
	 * Column order matters: readContacts reads the number at index 1 and the display name at index
	 * 2.
	 */
	public static final String[] CONTACT_PROJECTION = { Phone._ID, // 0
	        Phone.NUMBER, // 1
	        Phone.DISPLAY_NAME, // 2
	};
	private AdapterView.OnItemClickListener itemClickListener = (new ContactItemClickListener(this));
	private TextWatcher searchWatcher = new ContactSearchWatcher(this);
	private View.OnClickListener searchClickListener = new SearchBoxOpenClickListener(this);
	private View.OnClickListener deleteClickListener = new SearchClearClickListener(this);

	private View.OnClickListener confirmClickListener = new ContactImportClickListener(this);
	private View.OnTouchListener touchListener = (new SearchBoxCloseTouchListener(this));
	private AbsListView.OnScrollListener scrollListener = (new ContactsScrollListener(this));
	/**
	 * Returns new rows copied from allContacts, each holding only the name, phone, pinyin and
	 * initials keys, so "usernum" is not carried over.
	 */
	final List searchContacts(String s)
	{
		List list2 = new ArrayList();
		for(int i1 = 0; i1 < allContacts.size(); i1++)
		{
			Map map1 = new HashMap();
			map1.put("username", ((Map)allContacts.get(i1)).get("username"));
			map1.put("telphone", ((Map)allContacts.get(i1)).get("telphone"));
			map1.put("usernamepinyin", ((Map)allContacts.get(i1)).get("usernamepinyin"));
			map1.put("usernameshou", ((Map)allContacts.get(i1)).get("usernameshou"));
			// A null or empty query keeps every row, letter headers included, and in group mode
			// shows the select-all row.
			if (s == null || s == "搜索" || s.equals(""))
			{
				if (isGroup) {
					selectAllLayout.setVisibility(View.VISIBLE);
				}
				list2.add(map1);
				continue;
			}
			// Rows with an empty phone, which includes every letter header, are left out of search
			// results.
			if (((Map)allContacts.get(i1)).get("telphone").toString().length() <= 0)
			{
				continue;
			}
			if (isGroup) {
				selectAllLayout.setVisibility(View.GONE);
			}
			// This is a prefix match only: "zh" keeps a contact whose pinyin is "zhang san ", and
			// "138" keeps one whose phone starts with 138. Other rows go to
			// SearchFilter.addIfMatches with the trimmed query on "username".
			if (map1.get("telphone").toString().indexOf(s) == 0 ||map1.get("usernamepinyin").toString().indexOf(s) == 0 || map1.get("usernameshou").toString().indexOf(s) == 0)
			{
				list2.add(map1);
			} else {
				SearchFilter.addIfMatches(s.trim(), list2, map1, "username");

			}

			
			
		}

		return list2;
	}
	/**
	 * Binds every view and listener the activity uses. onCreate must call it after setContentView
	 * and before touching selectAllLayout or confirmButton.
	 */
	private void applyStatusBarStyle()
	{

		
		listLayout = (LinearLayout)findViewById(R.id.customertongxunlist_layout);
		listLayout.setOnTouchListener(this.touchListener);

		listView = (ListView)findViewById(R.id.customerlistview);
		listViewContainer = (FrameLayout)findViewById(R.id.listviewll);
		listViewTop = (FrameLayout)findViewById(R.id.customer_listview_top);
		listViewTopText = (TextView)findViewById(R.id.customer_listview_top_text);
		confirmButton = ((Button) findViewById(R.id.que_ding));
		confirmButton.setOnClickListener(confirmClickListener);
		selectAllLayout = ((LinearLayout)findViewById(R.id.llgroupselectall));
		selectAllCheckBox = ((CheckBox)findViewById(R.id.groupselectall));
		selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_weixuan);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
		
		searchEditText = ((EditText) findViewById(R.id.searchcustomer));
		searchEditText.addTextChangedListener(searchWatcher);
		searchEditText.setOnClickListener(searchClickListener);
		searchBar = (RelativeLayout)findViewById(R.id.search_bar_tongxun);
		searchBarChild = (LinearLayout)findViewById(R.id.search_bar_tongxun_child);
		searchBar.setOnClickListener(searchClickListener);

		deleteInputView = (ImageView)findViewById(R.id.delete_input_tongxun);
		deleteInputView.setOnClickListener(deleteClickListener);
		noResultView = (ImageView)findViewById(R.id.nobody);
	}

	
	/**
	 * Contact loading runs inside ContactsLoadTask, started from onCreate or after the permission
	 * is granted.
	 */
	private void loadContacts() {
	    new ContactsLoadTask(this, this).execute();
	}
	//获取用户信息
	final List readContacts()
	{
		// Each phone row from the contacts provider becomes a map holding the name, the cleaned
		// phone, the pinyin with a trailing space, the initials and "usernum" set to false. One
		// header row is then added for each distinct uppercase first pinyin letter, and the whole
		// list is sorted with PinyinComparator.
		List list2 = new ArrayList();
		//联系人Uri；
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// 得到ContentResolver对象
	       ContentResolver cr = getContentResolver();
	       // 取得电话本中开始一项的光标
	       Cursor cursor = cr.query(uri, CONTACT_PROJECTION, null, null, null);
	       // Rows are read by count from the first position, so an empty provider yields an empty
	       // list.
	       cursor.moveToFirst();
		
		
		int i1 = cursor.getCount();
		//拼音首字母
		HashSet set = new HashSet();
		int j1 = 0;
		// Reset here so repeated loads do not add to the previous count.
		phoneCount=0;
		for(; j1 < i1; j1++)
		{

			Map map1 = new HashMap();
	        map1.put("username", cursor.getString(2));
	        // Removes "+86", spaces, hyphens and "#", so "+86 138-0000-0000" becomes
	        // "13800000000".
	        map1.put("telphone",cursor.getString(1).replace("+86", "").replace(" ", "").replace("-", "").replace("#", ""));
	        
	        // An exception anywhere in this block drops that row from both the list and the count,
	        // while the cursor still advances below.
	        try{
		        map1.put("usernamepinyin", PinyinUtil.toPinyin(cursor.getString(2)) + " ");
		        map1.put("usernameshou", PinyinUtil.toPinyinInitials(cursor.getString(2)));
		        map1.put("usernum", false);
		        // The set keeps one letter per group, so names whose pinyin starts with "li" and
		        // "liu" add "L" once.
		        set.add(PinyinUtil.toPinyin(cursor.getString(2)).substring(0,1).toUpperCase());
				list2.add(map1);
			
				
				// The count tests the raw number with only "+86" removed, not the cleaned phone
				// stored above.
				if(!cursor.getString(1).replace("+86", "").equals(""))
				{
					phoneCount++;
				}
	        }catch(Exception ex)
	        {
	        }
	        
			//把游标移动到下一行
			cursor.moveToNext();
		}
		for(Iterator iterator = set.iterator(); iterator.hasNext(); )
		{
			Map map1 = new HashMap();
			String firstletter = (String)iterator.next();
			// Header rows have an empty phone, which search uses to drop them, and carry the
			// letter as both name and pinyin.
			map1.put("username", firstletter);
			map1.put("telphone", "");
			map1.put("usernamepinyin", firstletter);
			map1.put("usernameshou", "");
			list2.add(map1);
		}
		Collections.sort(list2, new PinyinComparator(this)/*排序*/);
		return list2;
	}

		/**
		 * Builds the request from the checked contacts and calls the server. Every path ends by
		 * setting either errorMessage or response.
		 */
		final void submitCustomers()
		{
			try
			{
				
				//组合对象
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonobject = new JSONObject();
				
				HashMap states = this.adapter.checkedStates;
				selectedCount = 0;
				//选中的会员
				for(int i=0;i<states.size();i++)
				{
								// checkedStates is keyed by row position, matching indexes in
								// contacts. The first checked row with an empty or invalid phone
								// stops the whole submission before anything is sent.
								if ((Boolean)states.get(i))
								{
									Map map1 =(Map)contacts.get(i);
									JSONObject obj2 =  new JSONObject(); 
									if(map1.get("telphone").toString().equals("") || !ImageUtils.isPhoneNumber(map1.get("telphone").toString()))
									{
										errorMessage="请选择正确的手机号";
										return;
									}
									obj2.put("name", map1.get("username"));
									obj2.put("phone",map1.get("telphone"));
									jsonArray.put(obj2);
									selectedCount++;
								}
					
					
				}
				// Nothing is sent when no row is checked.
				if(selectedCount<=0)
				{
					errorMessage="请先选择联系人";
					return;
				}
				jsonobject.put("companyId", HomeMenuConfig.companyId);
				jsonobject.put("storeId", HomeMenuConfig.storeId);
				jsonobject.put("customers", jsonArray);
				jsonobject.put("appId", HomeMenuConfig.appId);
				Object obj1 = HomeMenuConfig.apiClient.invoke("user", "add-customers-with-app", jsonobject);
				response = new JSONObject(obj1.toString());
			}
			catch(Exception ex)
			{
				// The exception text is checked for ConnectException to choose the network message
				// over the generic failure message.
				if(ex.toString().contains("java.net.ConnectException"))
				{
					errorMessage = "网络异常";
				}
				else
				{
					errorMessage = "添加失败";
				}
			}
		}
	public void btnback(View view)
	{
		((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// In group mode, going back reopens CustomerAddActivity before this screen closes; the
		// keyboard is hidden first in either case, as in onBackPressed.
		if (isGroup)
		{
			Intent intent1 = new Intent(this, CustomerAddActivity.class);
			startActivity(intent1);
		}
		finish();
	}
	public void onBackPressed()
	{
		((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		if (isGroup)
		{
			Intent intent = new Intent(this, CustomerAddActivity.class);
			startActivity(intent);
		}
		finish();
	}
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customertongxunlist);
		applyStatusBarStyle();

		Intent intent = getIntent();
		// Group mode shows the select-all row and the confirm button; otherwise the confirm button
		// is hidden.
		isGroup = intent.getBooleanExtra("isgroup", false);
		if (isGroup)
		{
			selectAllLayout.setVisibility(View.VISIBLE);
		}
		if (this.isGroup)
		{
			confirmButton.setVisibility(View.VISIBLE);
		}else
		{
			confirmButton.setVisibility(View.GONE);
		}
		
		isLoading = false;
		//动态权限申请
		if (ContextCompat.checkSelfPermission(this,
		        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
		    // Request code 1 must match the case in onRequestPermissionsResult, which loads
		    // contacts once access is granted.
		    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},1);
		}else{
			//如果已经申请可执行下面操作
			loadContacts();
		}
	}
	//权限申请返回
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a denial and only shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            		loadContacts();
                } else {

                    Toast.makeText(CustomerTongXunListActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }
	/**
	 * Applies the select-all box state to every row in checkedStates, skipping rows whose phone is
	 * the empty literal, such as letter headers, then redraws the list. selectedCount becomes the
	 * number of rows updated, whether checking or unchecking.
	 */
	public void selectall(View view)
	{
		boolean flag;
		selectedCount=0;
		flag = selectAllCheckBox.isChecked();
		if (flag)
		{
			selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_yixuan);
		} else
		{
			 selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_weixuan);
		}
			for(int i1 = 0; i1 < adapter.checkedStates.size(); i1++)
			{
				if(((Map)contacts.get(i1)).get("telphone").toString() == "")
				{
					continue;
				}
				adapter.checkedStates.put(i1, flag);
				selectedCount++;
			}
		
		this.adapter.notifyDataSetChanged();
	}
}
