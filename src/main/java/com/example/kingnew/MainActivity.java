/*
 * Runs the home screen: a side drawer menu, a slideshow sized to the screen width, and a grid of
 * shortcut icons rebuilt on every resume from tags stored in the local tubiaochose table. Startup
 * registers a connectivity receiver, starts a repeating timer task and may show a store-creation
 * dialog that cannot be cancelled. Server work goes through the shared JsonRpcClient held in
 * HomeMenuConfig: company and app-version lookup, the login check, avatar download and store
 * creation. HomeMenuConfig's static fields carry ids, store data, screen size and the avatar
 * between methods. Background messages go to a Handler on a process-wide HandlerThread, and view
 * updates are posted back with runOnUiThread.
 */
package com.example.kingnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.widget.DrawerLayout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.user.UserLoginActivity;
import com.example.kingnew.util.CircleImageView;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.JsonRpcClient;
import com.example.kingnew.util.NetworkUtil;
import com.example.kingnew.util.SlideShowView;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity{
	private LinearLayout myNongziLayout;
	LinearLayout userMesLayout;
	private LinearLayout aboutLayout;
	private LinearLayout settingsLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout instructionsLayout;
	private LinearLayout buttonGroup;
	CircleImageView userAvatar;
	DrawerLayout drawerLayout;
	String infoText;
	private ImageButton moreButton;
	private SlideShowView slideShowView;
	AlertDialog exitDialog;
	AlertDialog storeDialog;
	EditText storeNameInput;
	Button storeConfirmButton;
	TextView infoTextView;
	/**
	 * Set to true only by initData, when the local user table has at least one row; its second
	 * phase then keeps this screen, or sends the user to the login screen when it is false.
	 */
	private boolean loggedIn = false;
	/**
	 * Tags read from tubiaochose on each rebuild of the grid; a TubiaoMes is shown only if its tag
	 * is in this set.
	 */
	private HashSet chosenTubiaoTags = new HashSet();
	private NetworkChangeReceiver networkReceiver;
	/**
	 * Static, so every instance of this activity shares one background looper. It is started once
	 * per process in the static block, before any instance field that needs its looper is built.
	 */
	private static HandlerThread handlerThread = new HandlerThread("localThread");
	/**
	 * Built per instance and scheduled once in onCreate; onDestroy cancels the Timer that runs it.
	 */
	private TimerTask refreshTask = new LogUploadTimerTask(this);
	private Timer refreshTimer;
	private Handler.Callback handlerCallback = new MainMessageHandler(this);
	/**
	 * Messages sent here (0 and 2) are handled by MainMessageHandler on the "localThread"
	 * background thread, not on the main thread.
	 */
	Handler uiHandler = new Handler(MainActivity.handlerThread.getLooper(), handlerCallback);
	/**
	 * Mirrors the "isFromDian" preference. False means the user has no store yet, so the store
	 * dialog is shown.
	 */
	private boolean showStoreDialog = true;
	private View.OnClickListener moreClickListener = new OptionsClickListener(this);
	private View.OnClickListener myNongziClickListener = new MyFarmClickListener(this);
    private View.OnClickListener aboutClickListener   = new AboutClickListener(this);
	private View.OnClickListener settingsClickListener   = new SettingsClickListener(this);
	private View.OnClickListener userMesClickListener   = new AvatarClickListener(this);
	private View.OnClickListener feedbackClickListener   = new FeedbackClickListener(this);
	private View.OnClickListener instructionsClickListener   = new UserGuideClickListener(this);
	private View.OnClickListener tubiaoClickListener   = new TagLaunchClickListener(this);
    private View.OnClickListener addMoreClickListener = new AddShopClickListener(this);
	private TextWatcher storeNameWatcher = new ShopNameWatcher(this);
	DialogInterface.OnClickListener dialogClickListener = new ExitDialogListener(this);
	private View.OnClickListener extraClickListener = new LoginRedirectListener(this);

	static {
		// Must run before any instance is created, so that getLooper in the uiHandler field
		// initializer finds a running thread.
		handlerThread.start();
	}

	private void requestRefresh() {
		uiHandler.obtainMessage();
		// Removing pending what-0 messages first collapses repeated requests into a single queued
		// refresh.
		uiHandler.removeMessages(0);
		uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Rebuilds the icon grid in rows of four: the chosen icons come first, then an "add more"
	 * cell, then invisible cells that fill out the last row. Called from onResume, so changes to
	 * the stored selection show up when the user returns.
	 */
	private void reloadTubiaoButtons()
	{
		// Clears the old rows and the old tag set first, so a rebuild never duplicates icons.
		buttonGroup.removeAllViews();
		chosenTubiaoTags = new HashSet();
				SQLiteDatabase db = null;
				Cursor cursor = null;

				{
					try {
						// If the query fails, the set stays empty and only the "add more" cell is
						// built.
						db = this.openOrCreateDatabase("kingnewTest", 0, null);
						cursor = db.rawQuery("select * from tubiaochose", (String[]) null);

						while (cursor.moveToNext()) {
							// Column 0 is ischosename, the single column created in initData.
							chosenTubiaoTags.add(cursor.getString(0));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Cursor and database are closed even on failure. A new connection is
						// opened on every call.
						if (cursor != null) {
							cursor.close();
						}

						if (db != null) {
							db.close();
						}

					}
				}

				LinearLayout rowLayout = new LinearLayout(this);
				rowLayout.setOrientation(0);

				// Counts placed icons from 1, so the row is flushed after the 4th, 8th and so on.
				int rightCount=1;
				List tubiaoList = HomeMenuConfig.tubiaoList;

				for (int i = 0; i < tubiaoList.size(); ++i) {
					List twolist = ((OneTubiao) tubiaoList.get(i)).getTwolist();

					for (int j = 0; j < twolist.size(); ++j) {
						TubiaoMes twoTubiaoMes = (TubiaoMes) twolist.get(j);
						// The icon order follows HomeMenuConfig.tubiaoList, not the order of rows
						// in the table.
						if(!chosenTubiaoTags.contains(twoTubiaoMes.getTubiaotag()))
							continue;
						// Row height and every size below scale from a 750-pixel design width; for
						// example, on a 1080-pixel screen the row is 220*1080/750 = 316 pixels
						// high.
						rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 220 * HomeMenuConfig.screenWidth / 750));
						Drawable drawable = this.getResources().getDrawable(twoTubiaoMes.getR());
						// The icon is 72*1080/750 = 103 pixels square on a 1080-pixel screen.
						// Integer division truncates.
						drawable.setBounds(0, 0, 72 * HomeMenuConfig.screenWidth / 750, 72 * HomeMenuConfig.screenWidth / 750);
						TextView tubiaoView = new TextView(this);
						if(HomeMenuConfig.screenWidth<=600)
							tubiaoView.setTextSize(12);
						tubiaoView.setText(twoTubiaoMes.getTubiaoname());
						tubiaoView.setCompoundDrawables((Drawable) null, drawable, (Drawable) null, (Drawable) null);
						tubiaoView.setCompoundDrawablePadding(35 * HomeMenuConfig.screenWidth / 750);
						tubiaoView.setPadding(0, 45 * HomeMenuConfig.screenWidth / 750, 0, 0);
						tubiaoView.setGravity(Gravity.CENTER);
						tubiaoView.setTextColor(Color.parseColor("#333333"));
						// Four cells share the width after 6 pixels are taken off; together with
						// the 2-pixel margins, four cells fill the row. The height is 4 pixels
						// less than the row height to leave room for the margins.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((HomeMenuConfig.screenWidth - 6) / 4, 220 * HomeMenuConfig.screenWidth / 750 - 4);
						params.setMargins(2, 2, 2, 2);
						tubiaoView.setLayoutParams(params);
						tubiaoView.setTag(twoTubiaoMes);
						tubiaoView.setBackgroundColor(Color.WHITE);
						tubiaoView.setOnClickListener(tubiaoClickListener);
						rowLayout.addView(tubiaoView);
						rowLayout.setGravity(Gravity.CENTER_VERTICAL);
						// A full row is attached and a fresh horizontal row is started for the
						// following icons.
						if(rightCount%4==0)	{
							buttonGroup.addView(rowLayout);
							rowLayout = new LinearLayout(this);
							rowLayout.setOrientation(0);
						}
						rightCount++;
					}
				}
				// Uses the size of the stored set, not the number of icons actually placed, so it
				// matches only when every stored tag appears in tubiaoList. With 4 placed icons
				// the filled row was already attached in the loop; this attaches the fresh row
				// that follows it and starts another one for the "add more" cell.
				if(chosenTubiaoTags.size()%4==0)	{
					buttonGroup.addView(rowLayout);
					rowLayout = new LinearLayout(this);
					rowLayout.setOrientation(0);
				}

				// This local TextView shadows the moreButton field; the drawer's ImageButton is
				// not touched here.
				TextView moreButton = new TextView(this);
				moreButton.setText("添加更多");
				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((HomeMenuConfig.screenWidth - 6) / 4, 220 * HomeMenuConfig.screenWidth / 750 - 4);
				rightParams.setMargins(2, 2, 2, 2);
				moreButton.setLayoutParams(rightParams);
				Drawable drawableBlank = this.getResources().getDrawable(R.drawable.tianjai);
				drawableBlank.setBounds(0, 0, 72 * HomeMenuConfig.screenWidth / 750, 72 * HomeMenuConfig.screenWidth / 750);
				moreButton.setCompoundDrawables((Drawable) null, drawableBlank, (Drawable) null, (Drawable) null);
				moreButton.setPadding(0, 45 * HomeMenuConfig.screenWidth / 750, 0, 0);
				moreButton.setCompoundDrawablePadding(35 * HomeMenuConfig.screenWidth / 750);
				moreButton.setGravity(Gravity.CENTER);
				moreButton.setTextColor(Color.parseColor("#333333"));
				moreButton.setBackgroundColor(Color.WHITE);
				moreButton.setOnClickListener(addMoreClickListener);
				rowLayout.addView(moreButton);
				// Fills the last row up to four cells. For 2 chosen tags: 2 icons plus "add more"
				// make 3 cells, so 4-3%4 = 1 blank is added. For 4 tags: 1 cell, so 3 blanks are
				// added.
				for(int i=0;i<4-(chosenTubiaoTags.size()+1)%4;i++){
					// When chosen tags plus one is a multiple of four (for example 3 tags), the
					// loop bound is 4, but the row is already full, so this check adds nothing.
					if(4-(chosenTubiaoTags.size()+1)%4<4) {
						TextView blank = new TextView(this);
						LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams((HomeMenuConfig.screenWidth - 6) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
						blank.setLayoutParams(blankParams);
						blank.setGravity(Gravity.CENTER);
						blank.setVisibility(View.INVISIBLE);
						rowLayout.addView(blank);
					}
				}
				// The last row always holds the "add more" cell, so it is always attached.
				buttonGroup.addView(rowLayout);
	}

	/**
	 * Must run after setContentView, because findViewById searches the layout it set.
	 */
	private void bindViews() {
		aboutLayout= (LinearLayout) findViewById(R.id.aboutll);
		myNongziLayout= (LinearLayout) findViewById(R.id.mynongzill);
		userMesLayout= (LinearLayout) findViewById(R.id.usermesll);
		settingsLayout= (LinearLayout) findViewById(R.id.shezhill);
		feedbackLayout= (LinearLayout) findViewById(R.id.feedback);
		instructionsLayout= (LinearLayout) findViewById(R.id.shuoming);
		buttonGroup = (LinearLayout) findViewById(R.id.buttongroup);
		userAvatar = (CircleImageView) findViewById(R.id.id_btnusermes);
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
		moreButton = (ImageButton) findViewById(R.id.more_btn_id);
		slideShowView = (SlideShowView)findViewById(R.id.slideshowView);
	}

	/**
	 * Depends on bindViews having filled these fields; called right after it in onCreate.
	 */
	private void bindClickListeners() {
		aboutLayout.setOnClickListener(aboutClickListener);
		myNongziLayout.setOnClickListener(myNongziClickListener);
		userMesLayout.setOnClickListener(userMesClickListener);
		settingsLayout.setOnClickListener(settingsClickListener);
		feedbackLayout.setOnClickListener(feedbackClickListener);
		instructionsLayout.setOnClickListener(instructionsClickListener);
		moreButton.setOnClickListener(moreClickListener);
	}
	/**
	 * AvatarLoadTask runs on the main thread, so it can touch views even when this method is
	 * called from the background handler.
	 */
	final void refreshOnUi() {
		this.runOnUiThread(new AvatarLoadTask(this));
	}

	private void showExitDialog() {
		// The exit dialog is built once and cached; later back presses only show it again.
		if(exitDialog==null) {
			exitDialog=new AlertDialog.Builder(this,R.style.CustomDialog).create();
			// show() comes before setContentView, so the custom layout replaces the AlertDialog's
			// default content instead of being overwritten when the dialog is first created.
			exitDialog.show();
			Window window= exitDialog.getWindow();
			window.setContentView(R.layout.dialog_exit_layout);
			WindowManager.LayoutParams layoutParams= window.getAttributes();
			layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
			// Width is 70% of the display width; for example, 1080 pixels gives 756.
			layoutParams.width= (int) (getWindowManager().getDefaultDisplay().getWidth()*0.7);
			window.setAttributes(layoutParams);
			Button positiveButton=(Button)exitDialog.findViewById(R.id.positiveButton);
			Button negativeButton=(Button)exitDialog.findViewById(R.id.negativeButton);
			negativeButton.setOnClickListener(new DismissDialogListener(this));
			positiveButton.setOnClickListener(new FinishActivityListener(this));
		}else
			exitDialog.show();

	}

	/**
	 * A new dialog is built on every call. It cannot be dismissed with back, so the user must
	 * submit a store name.
	 */
	private void showStoreDialog(){
		storeDialog= new AlertDialog.Builder(this,R.style.CustomDialog).create();
		storeDialog.setCancelable(false);
		LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loginView= inflater.inflate(R.layout.dialog_store_layout, null);
		// The view passed to setView is replaced by the setContentView call after show; the
		// buttons and input below are looked up in that second copy of the layout.
		storeDialog.setView(loginView);
		storeDialog.show();
		Window window= storeDialog.getWindow();
		window.setContentView(R.layout.dialog_store_layout);
		WindowManager.LayoutParams layoutParams= window.getAttributes();
		layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width= (int) (getWindowManager().getDefaultDisplay().getWidth()*0.7);
		window.setAttributes(layoutParams);
		// These fields are what uploadStore reads the name from and re-enables afterwards, so
		// uploadStore needs this method to have run first.
		storeConfirmButton=(Button)storeDialog.findViewById(R.id.positiveButton);
		storeNameInput=(EditText) storeDialog.findViewById(R.id.content_text);
		storeNameInput.addTextChangedListener(storeNameWatcher);
		storeConfirmButton.setOnClickListener(new ShopNameSubmitListener(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early with no result data, so a logout takes effect only when the result carries
		// extras.
		if (data == null)
			return;
		switch (requestCode) {
			case 1:
				// Request code 1 with "loginout" true opens the login screen, with its skip button
				// requested, and closes this screen.
				if (data.getExtras().getBoolean("loginout"))
				{
					Intent intent = new Intent(MainActivity.this, UserLoginActivity.class);
					intent.putExtra("addskipbtn", "true");
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; the exit dialog's positive button does.
		showExitDialog();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before anything else and unregistered in onDestroy. Every path to onDestroy
		// must have passed this call.
		registerNetworkReceiver();
		// Lets the layout extend under the system bars; on API 19 and above, both bars are also
		// made translucent.
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明
		}
		this.setContentView(R.layout.activity_main);
		bindViews();
		bindClickListeners();

		// A width of 0 means no activity in this process has measured the screen yet. Message 0 is
		// queued, and the width is measured here before it is used below.
		if(HomeMenuConfig.screenWidth==0){
			requestRefresh();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			HomeMenuConfig.screenWidth = dm.widthPixels;
			// Slideshow height keeps a 750:416 ratio; for a 1080-pixel width that is 1080*416/750
			// = 599 pixels.
			slideShowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HomeMenuConfig.screenWidth*416/750));
		}else{
			slideShowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HomeMenuConfig.screenWidth*416/750));
		}
		refreshTimer = new Timer(true);
		// A daemon timer runs the task first after 10 seconds, then every 120*60*1000 = 7,200,000
		// ms, which is two hours.
		refreshTimer.schedule(refreshTask, 10000, 120*60*1000);
		// 用户还没有店铺时弹出创建店铺对话框
		showStoreDialog=getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFromDian", true);
		// The default of true means no dialog until initData or checkLoginState stores false
		// because the server lists no stores.
		if(!showStoreDialog)
			showStoreDialog();
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops the repeating task, which holds this activity; the receiver
		// is also released here to match onCreate.
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		unregisterNetworkReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// All three run on every resume, so avatar, user info and icon grid reflect changes made
		// in other screens.
		refreshOnUi();
		refreshView();
		reloadTubiaoButtons();
	}
	/**
	 * Performs blocking network calls and image downloads, so the caller decides which thread it
	 * runs on. Phase one sets up the database tables, the company and app ids, the app version and
	 * the stored login. Phase two measures the screen and checks the login with the server.
	 */
	final void initData() {
		Cursor cursor = null;
		SQLiteDatabase db= null;
		try{
			db = this.openOrCreateDatabase("kingnewTest", 0, null);
			// Both tables are created if absent, so reloadTubiaoButtons and the user query below
			// can read them even on first run.
			db.execSQL("CREATE TABLE if not exists tubiaochose (ischosename varchar(255));");
			db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));");
			// The client is replaced on each call and starts with blank credentials until a stored
			// user is found below.
			HomeMenuConfig.apiClient = new JsonRpcClient(getString(R.string.server_host), 8080);
			HomeMenuConfig.apiClient.setCredentials("", "");
			JSONObject companyParams = new JSONObject();
			SharedPreferences companyPrefs = this.getSharedPreferences("company", 0);
			HomeMenuConfig.companyId = companyPrefs.getString("companyId", "");
			HomeMenuConfig.appId = companyPrefs.getString("appId", "");

			// Company and app ids are fetched from the server only when either cached value is
			// empty. Once stored in the "company" preferences, they are reused on later runs.
			if (HomeMenuConfig.companyId.equals("") || HomeMenuConfig.appId.equals("")) {
				companyParams.put("webId", "store.example");
				companyParams.put("systemName", Build.PRODUCT);
				companyParams.put("systemVersion", Build.VERSION.RELEASE);
				companyParams.put("appVersion", getAppVersionName());
				companyParams.put("phoneBrand", Build.BRAND);
				companyParams.put("phoneModel", Build.MODEL);
				companyParams.put("serviceContext", "{}");

				Object companyResult = HomeMenuConfig.apiClient.invoke("company", "get-company-by-web-id-with-app",
				                                                           companyParams);
				// The RPC result is parsed as a JSON object through its string form; a missing key
				// throws and ends up in the catch block below.
				JSONObject companyJson = new JSONObject(companyResult.toString());
				SharedPreferences.Editor editor = companyPrefs.edit();
				editor.putString("companyId", companyJson.get("companyId").toString());
				editor.putString("appId", companyJson.get("appId").toString());
				editor.commit();
				HomeMenuConfig.companyId = companyJson.get("companyId").toString();
				HomeMenuConfig.appId=  companyJson.get("appId").toString();
			}

			// Version and download URL are fetched only when the network is up; otherwise they
			// keep their previous values.
			if (NetworkUtil.isNetworkAvailable(this)) {
				JSONObject versionParams = new JSONObject();
				versionParams.put("companyId", HomeMenuConfig.companyId);
				versionParams.put("appId", HomeMenuConfig.appId);
				versionParams.put("mobileSystem", "android");
				Object versionResult = HomeMenuConfig.apiClient.invoke("appversionmanage", "get-app-version-manage", versionParams);
				JSONObject versionJson = new JSONObject(versionResult.toString());
				HomeMenuConfig.appVersion = versionJson.get("version").toString();
				HomeMenuConfig.downloadUrl = versionJson.get("url").toString();
			}

			// Any exception before this query leaves loggedIn false, so phase two sends the user
			// to the login screen even if a user row exists.
			cursor = db.rawQuery("select * from user", (String[]) null);

			// Only the first row is read; columns are userid, username and password, in that
			// order.
			if (cursor.getCount() > 0) {
				this.loggedIn = true;
				cursor.moveToNext();
				String userName = cursor.getString(1);
				// The password is stored Base64-encoded and decoded here before being set as the
				// RPC credentials.
				String password = ImageUtils.base64Decode(cursor.getString(2));
				HomeMenuConfig.apiClient.setCredentials(userName, password);
				HomeMenuConfig.userId = cursor.getString(0);

				JSONObject portraitParams = new JSONObject();
				portraitParams.put("userId", HomeMenuConfig.userId);
				// The server returns a path, and the host from resources plus port 8080 is put in
				// front of it before the bitmap is downloaded.
				String portraitUrl = "http://" + getString(R.string.server_host) + ":8080" + HomeMenuConfig.apiClient.invoke("user", "get-portrait-url", portraitParams).toString();
				HomeMenuConfig.avatarBitmap = BitmapFactory.decodeStream((new URL(portraitUrl)).openStream());
			}

			// Message 2 is queued only if every step above succeeded; pending copies are removed
			// first so only one is queued.
			MainActivity.this.uiHandler.obtainMessage();
			MainActivity.this.uiHandler.removeMessages(2);
			MainActivity.this.uiHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			Log.i("applog", "init: e = " + e.toString());
			// Known failures are told apart by searching the exception text; anything unrecognised
			// gets a generic message asking the user to log in again or close the app.
			if(e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")){
				Toast.makeText(this, "密码错误，请重新登录", Toast.LENGTH_LONG).show();
			}else if(e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")){
				Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
			}
			else if(e.toString().contains("java.net.ConnectException")||e.toString().contains("java.net.UnknownHostException")){
				Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(this, "程序未响应，请重新登陆或结束程序", Toast.LENGTH_LONG).show();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}

		}

		// Runs whether or not phase one failed, so width and height are always refreshed.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		HomeMenuConfig.screenWidth = metrics.widthPixels;
		HomeMenuConfig.screenHeight = metrics.heightPixels;
		if (NetworkUtil.isNetworkAvailable(this)) {
			try {
				// A failure in phase one leaves this false and sends the user to the login screen.
				if (this.loggedIn) {
					JSONObject loginParams = new JSONObject();
					// The is-login response carries the user's "stores" array.
					Object jsonobject2 = HomeMenuConfig.apiClient.invoke("user", "is-login", loginParams);
					loginParams.put("userId", HomeMenuConfig.userId);
					JSONObject jso = new JSONObject(jsonobject2.toString());

					// An empty store list stores false under isFromDian and asks for a store name
					// right away.
					if (jso.get("stores").toString().equals("[]")) {
						SharedPreferences sp = getSharedPreferences("first_pref", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isFromDian", false);
						editor.commit();
						showStoreDialog();
					}else {
						JSONArray store=new JSONArray(jso.get("stores").toString());
						// When several stores exist, the last one in the array becomes the current
						// store.
						JSONObject object=store.getJSONObject(store.length()-1);
						HomeMenuConfig.storeId=object.get("storeId").toString();
						HomeMenuConfig.groupId=object.get("groupId").toString();
						HomeMenuConfig.storeName=object.get("name").toString();
					}
				} else {
					// Blank credentials are set before the redirect, so the shared client no
					// longer acts as the old user.
					HomeMenuConfig.apiClient.setCredentials("", "");
					Intent intent = new Intent(MainActivity.this, UserLoginActivity.class);
					intent.putExtra("addskipbtn", "true");
					startActivity(intent);
					finish();
				}
			}
			catch(Exception e)
			{
				// Any failure in this phase closes the activity.
				Log.i("applog", "sinit: exception = "+e.toString());
				finish();
			}
		}
	}
	/**
	 * Re-checks the session with the server. An empty array response sends the user to login.
	 * Otherwise it refreshes the avatar, and fills in store, company and version data only where
	 * they are still unset.
	 */
	final void checkLoginState() {
		      Object jsonobject = null;
			  try{
			JSONObject jso = new JSONObject();
				      jsonobject = HomeMenuConfig.apiClient.invoke("user", "is-login", jso);

			  // The literal response "[]" is taken as "not logged in".
			  if (jsonobject.toString().equals("[]")) {
				HomeMenuConfig.apiClient.setCredentials("", "");
				Intent intent = new Intent(MainActivity.this, UserLoginActivity.class);
				intent.putExtra("addskipbtn", "true");
				startActivity(intent);
				finish();
				Toast.makeText(MainActivity.this, "未登录成功", Toast.LENGTH_LONG).show();
			   }
			 else {
				JSONObject jso2 = new JSONObject();
				jso2.put("userId", HomeMenuConfig.userId);
				JSONObject jsonobject0 = new JSONObject(jsonobject.toString());

				// Removes every backslash, turning escaped slashes such as "\/img\/a.png" into
				// "/img/a.png" before the host and port are added in front.
				String portraitUrl = "http://" + getString(R.string.server_host) + ":8080" + jsonobject0.get("portraitURL").toString().replaceAll("\\\\", "");
				HomeMenuConfig.avatarBitmap = BitmapFactory.decodeStream((new URL(portraitUrl)).openStream());

				// The avatar bitmap is set before message 2 is queued, so the handler sees the new
				// image.
				MainActivity.this.uiHandler.obtainMessage();
				MainActivity.this.uiHandler.removeMessages(2);
				MainActivity.this.uiHandler.sendEmptyMessage(2);

				// Store data is taken only if no earlier call set a storeId. When it is empty,
				// only the isFromDian flag is changed; no dialog is shown from here.
				if (HomeMenuConfig.storeId == null) {
				   if (jsonobject0.get("stores").toString().equals("[]")) {
						SharedPreferences sp = getSharedPreferences("first_pref", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isFromDian", false);
						editor.commit();
					  } else {
						JSONArray store=new JSONArray(jsonobject0.get("stores").toString());
						JSONObject object=store.getJSONObject(store.length()-1);
						HomeMenuConfig.storeId=object.get("storeId").toString();
						HomeMenuConfig.groupId=object.get("groupId").toString();
						HomeMenuConfig.storeName=object.get("name").toString();
					 }
				}

				// Same cached lookup as in initData. The request reuses jso2, which already
				// carries userId.
				SharedPreferences sp = this.getSharedPreferences("company", MODE_PRIVATE);
				HomeMenuConfig.companyId = sp.getString("companyId", "");
				HomeMenuConfig.appId = sp.getString("appId", "");
				// get company id;
				if (HomeMenuConfig.companyId.equals("") || HomeMenuConfig.appId.equals("")) {
					jso2.put("webId", "store.example");
					jso2.put("systemName", Build.PRODUCT);
					jso2.put("systemVersion", Build.VERSION.RELEASE);
					jso2.put("appVersion", getAppVersionName());
					jso2.put("phoneBrand", Build.BRAND);
					jso2.put("phoneModel", Build.MODEL);
					jso2.put("serviceContext", "{}");
					jsonobject = HomeMenuConfig.apiClient
							.invoke("company", "get-company-by-web-id-with-app", jso2);
					jsonobject0 = new JSONObject(jsonobject.toString());
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("companyId", jsonobject0.get("companyId").toString());
					editor.putString("appId", jsonobject0.get("appId").toString());
					editor.commit();

					HomeMenuConfig.companyId = jsonobject0.get("companyId")
							.toString();
					HomeMenuConfig.appId = jsonobject0.get("appId").toString();
				}
				// The version is fetched once per process, because appVersion stays non-null
				// afterwards.
				if (HomeMenuConfig.appVersion == null) {
					// get app version
					JSONObject jso3 = new JSONObject();
					jso3.put("companyId", HomeMenuConfig.companyId);
					jso3.put("appId", HomeMenuConfig.appId);
					jso3.put("mobileSystem", "android");

					jsonobject = HomeMenuConfig.apiClient.invoke("appversionmanage", "get-app-version-manage", jso3);
					jsonobject0 = new JSONObject(jsonobject.toString());
					HomeMenuConfig.appVersion = jsonobject0.get("version").toString();
					HomeMenuConfig.downloadUrl = jsonobject0.get("url").toString();
				}
			}
			  }
			  catch(Exception e)
			  {
				  // Any failure is dropped silently; fields set before the failure keep their new
				  // values.
				  return;
			  }
	}
	/**
	 * 注册广播接收者
	 * */
	private void registerNetworkReceiver() {
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver gets this activity, so it must be unregistered in onDestroy, which happens
		// there.
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, intentFilter);
	}
	/**
	 * 注销广播接收者
	 * */
	private void unregisterNetworkReceiver() {
		// Assumes registerNetworkReceiver ran, as it does at the start of onCreate.
		this.unregisterReceiver(networkReceiver);
	}
	final String getAppVersionName() {
		String version;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, a fixed text meaning "version unknown" is returned and
			// sent to the server as appVersion.
			version="版本号未知";
		}
		 return version;
	}
	public void refreshView() {
		// UserInfoLoader is posted to the main thread, so callers on any thread may use this
		// method.
		MainActivity.this.runOnUiThread(new UserInfoLoader(this));
	}

	/**
	 * Needs storeNameInput and storeConfirmButton from showStoreDialog. It blocks on the network,
	 * then runs CreateShopSuccessTask on the main thread when the store is created.
	 */
	public void uploadStore() {
		try{
		JSONObject jso2 = new JSONObject();
		jso2.put("companyId", HomeMenuConfig.companyId);
		jso2.put("userId", HomeMenuConfig.userId);
		// The name is sent exactly as typed; no trimming or empty check happens here.
		jso2.put("storeName", storeNameInput.getText().toString());
		jso2.put("serviceContext", "{}");


		Object jsonobject =  HomeMenuConfig.apiClient.invoke("user", "create-store", jso2);
		SharedPreferences sp = getSharedPreferences("first_pref", 0);
		SharedPreferences.Editor editor = sp.edit();
		// isFromDian is set to true as soon as create-store returns, before its response is
		// parsed, so the dialog is not shown again on the next onCreate.
		editor.putBoolean("isFromDian", true);
		editor.commit();

		JSONObject jso = new JSONObject(jsonobject.toString());
		HomeMenuConfig.storeId = jso.get("storeId").toString();
		HomeMenuConfig.groupId = jso.get("groupId").toString();
		HomeMenuConfig.storeName = jso.get("name").toString();
		// Runs only when the whole response parsed; failures are only logged.
		runOnUiThread(new CreateShopSuccessTask(this));
              }
		catch(Exception e){
			Log.i("applog", "uploadStoreToNet: e = "+e.toString() );
		}finally {
			// The confirm button is made clickable again whether creation succeeded or failed.
			storeConfirmButton.setClickable(true);
        }
	}
	/**
	 * Takes a View so it can serve as a click handler; the view itself is ignored, and the drawer
	 * opens from the left.
	 */
	public void opendrawer(View v){
		drawerLayout.openDrawer(Gravity.LEFT);
	}
}
