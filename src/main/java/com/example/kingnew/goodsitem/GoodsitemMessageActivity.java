/*
 * Goods detail screen. onCreate binds views, attaches click listeners, then starts
 * LoadGoodsInfoTask. readItemFromIntent parses the goodsitemmessage JSON extra into fields and
 * downloads up to three images. It records which images succeeded in the *IsFainish flags, and
 * arrangeImages uses those to put loaded images first. Deletion and disabling go through dialogs.
 * deleteItemInBackground and saveItem start DeleteGoodsTask and DisableGoodsTask, while deleteItem
 * and updateItemRemote make the service calls. All of these report failure only by setting
 * message.
 */
package com.example.kingnew.goodsitem;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class GoodsitemMessageActivity extends StatusBarActivity {
	TextView goodsname, categoryDescription, packingQuantity, salesGuidancePrice, manufacturer, description, type_of_style;
	ToggleButton goodsitemmesstatus;
	private Button id_delgoodsitem, editgoodsitem, goodsitemmessagebtnback;
	ImageView oneImage, twoImage,threeImage;
	LinearLayout imageviewll;
	private LinearLayout imageview_collector;
	Bitmap oneImageBitmap, twoImageBitmap,threeImageBitmap;
	/**
	 * JPEG bytes re-encoded from each downloaded image, filled in beside the matching Bitmap.
	 */
	byte[] oneimg,twoimg,threeimg;
	String message;
	String itemId;
	private String categoryId,categoryName,oneImageId,twoImageId,threeImageId;
	private String categoryDescription1,name1,description1,manufacturer1,packingQuantity1,salesGuidancePrice1,status1;
	private String accessoryUnit,primaryUnit;
	AlertDialog dialog;
	/**
	 * Each flag turns true only once that slot's image has been downloaded and decoded.
	 * arrangeImages reads them.
	 */
	boolean oneImgIsFainish = false;
	boolean twoImgIsFainish = false;
	boolean threeImgIsFainish = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载商品信息
	 */
	private void applyStatusBarStyle() {
		super.onResume();
		// Starts LoadGoodsInfoTask with this activity as both owner and context. onCreate calls
		// this last, after the views are bound.
		LoadGoodsInfoTask loadGoodsInfoTask = new LoadGoodsInfoTask(this,this);
		loadGoodsInfoTask.execute();
	}
	//获取照片的方法
	private void loadImage(String imageId,String imageUrl,ImageView imageView){
			// An id of "0" skips the download and leaves that slot's flag false, so arrangeImages
			// treats it as missing.
			if (!imageId.equals("0")) {
				// The stored URL is relative; the server host from resources is prepended.
				String item_url ="http://" + getString(R.string.server_host) + ":8080"+imageUrl;
				Log.d("json", item_url);
				URL imgUrl;
				try {
					imgUrl = new URL(item_url);
					// openStream blocks on the network, so this belongs on a background thread.
					InputStream imgStream = imgUrl.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(imgStream);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// The decoded bitmap is re-encoded as JPEG at quality 100 so both the Bitmap
					// and its bytes are kept.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					byte[] composition = outputStream.toByteArray();
					// The target view's id picks which bitmap, bytes and flag are set. The
					// ImageView itself is not updated here.
					switch (imageView.getId()) {
						case R.id.oneImage:
							oneImageBitmap = bitmap;
							oneimg = composition;
							oneImgIsFainish = true;
							break;
						case R.id.twoImage:
							twoImgIsFainish = true;
							twoimg = composition;
							twoImageBitmap = bitmap;
							break;
						case R.id.threeImage:
							threeImgIsFainish = true;
							threeImageBitmap = bitmap;
							threeimg = composition;
							break;
					}
				} catch (MalformedURLException e) {
					message = "图片加载失败";
				} catch (IOException e) {
					message = "图片加载失败";
				}

			}
	}
	JSONObject json;
	//读取Intent携带的itemmesJson
	final void readItemFromIntent() {
			try {

				Intent intent = getIntent();
				String j = intent.getStringExtra("goodsitemmessage");
				json = new JSONObject(j.toString());
				Log.d("json", json.toString());
				if(intent.hasExtra("itemId")){												//如果跳转过来的Intent中带有itemId的话则获取这item个ID，没有的话则获取Json中的ID
				  itemId = intent.getStringExtra("itemId");
				}else{
				  itemId = json.getString("itemId");
				}
				categoryId = json.getString("categoryId");
				categoryName = json.getString("categoryName");

				categoryDescription1 = json.getString("categoryDescription");		//品牌
				name1 = json.getString("name");									//商品名称
				description1 = json.getString("description");							//详细描述：
				manufacturer1 = json.getString("manufacturer");						//生产厂家：
				packingQuantity1 = json.getString("packingQuantity");				//每箱数量：
				primaryUnit = json.getString("primaryUnit");						//包装单位 包装下得主单位
				accessoryUnit = json.getString("accessoryUnit");					//主单位
				salesGuidancePrice1 = json.getString("salesGuidancePrice");			//商品售价：
				status1 = json.getString("status");									//商品状态：
				oneImageId = json.getString("oneImageId");
				twoImageId = json.getString("twoImageId");
				threeImageId = json.getString("threeImageId");
				// oneImage, twoImage and threeImage must already be bound, since loadImage tells
				// the slots apart by view id.
				loadImage(json.getString("oneImageId"),json.getString("oneImageUrl"),oneImage);
				loadImage(json.getString("twoImageId"),json.getString("twoImageUrl"),twoImage);
				loadImage(json.getString("threeImageId"),json.getString("threeImageUrl"),threeImage);
			} catch (Exception e) {
				if(e.toString().contains("java.net.ConnectException")){
					message = "网络异常";
				}else{
					message = "获取商品信息错误";
				}
			}

	}

	/**
	 * Must run before setListeners and the load task, because both use these references.
	 */
	private void bindViews(){
		goodsname = (TextView) this.findViewById(R.id.goodsname);
		categoryDescription = (TextView) this.findViewById(R.id.categoryDescription); //品牌
		packingQuantity = (TextView) this.findViewById(R.id.packingQuantity); //每箱数量
		salesGuidancePrice = (TextView) this.findViewById(R.id.salesGuidancePrice); //商品售价
		manufacturer = (TextView) this.findViewById(R.id.manufacturer);  //生产厂家
		description= (TextView) this.findViewById(R.id.description);  //详细描述
		goodsitemmesstatus = (ToggleButton) this.findViewById(R.id.goodsitemmesstatus); //商品状态
		id_delgoodsitem = (Button) this.findViewById(R.id.id_delgoodsitem);  //删除按钮
		editgoodsitem = (Button) this.findViewById(R.id.editgoodsitem);  //编辑按钮
		imageviewll = (LinearLayout) this.findViewById(R.id.imageviewll);
		imageview_collector = (LinearLayout) this.findViewById(R.id.imageview_collector);
		oneImage = (ImageView) this.findViewById(R.id.oneImage);			//照片三个
		twoImage = (ImageView) this.findViewById(R.id.twoImage);
		threeImage = (ImageView) this.findViewById(R.id.threeImage);
		goodsitemmessagebtnback = (Button) this.findViewById(R.id.goodsitemmessagebtnback);  //返回按钮
		type_of_style = (TextView) this.findViewById(R.id.type_of_style);  //类型
	}

	/**
	 * 删除按钮的点击事件
	 */
	private View.OnClickListener deleteClickListener = new ReloadClickListener(this);

	/**
	 * 编辑按钮的点击事件
	 */
	private View.OnClickListener editClickListener = new EditClickListener(this);

	/**
	 * 返回按钮的点击事件
	 */
	private View.OnClickListener backClickListener = new CloseClickListener(this);

	/**
	 * 当点击返回键时关闭页面
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 商品图片的点击事件
	 */
	private View.OnClickListener imageClickListener = new ImagePreviewClickListener(this);
	private void setListeners(){
		this.id_delgoodsitem.setOnClickListener(deleteClickListener);
		this.editgoodsitem.setOnClickListener(editClickListener);
		this.goodsitemmessagebtnback.setOnClickListener(backClickListener);
		this.oneImage.setOnClickListener(imageClickListener);
		this.twoImage.setOnClickListener(imageClickListener);
		this.threeImage.setOnClickListener(imageClickListener);
	}

	// 根据各图片是否加载成功调整三个图片的显示顺序，已加载的图片排在前面
	final void arrangeImages() {
			// Clears the container and re-adds the three views with loaded images first. Order
			// 1-2-3 is kept among loaded and among missing ones; only two and three loaded gives
			// two, three, one. Each of the eight flag combinations matches exactly one branch.
			imageview_collector.removeAllViews();
			if (oneImgIsFainish == false && twoImgIsFainish == false && threeImgIsFainish == false) { //图片都不存在
				imageview_collector.addView(oneImage);
				imageview_collector.addView(twoImage);
				imageview_collector.addView(threeImage);
			}
			if(oneImgIsFainish == false && twoImgIsFainish == false && threeImgIsFainish == true){
			  //只存在第三个
				imageview_collector.addView(threeImage);
				imageview_collector.addView(oneImage);
				imageview_collector.addView(twoImage);
			}
			if(oneImgIsFainish == false && twoImgIsFainish == true && threeImgIsFainish == false){
					//只存在第二个图片
				imageview_collector.addView(twoImage);
				imageview_collector.addView(oneImage);
				imageview_collector.addView(threeImage);
			}
			if(oneImgIsFainish == false && twoImgIsFainish == true && threeImgIsFainish == true){
			   //存在第二个和第三个图片
				imageview_collector.addView(twoImage);
				imageview_collector.addView(threeImage);
				imageview_collector.addView(oneImage);
			}
			if(oneImgIsFainish == true && twoImgIsFainish == false&& threeImgIsFainish == false){
			   //存在第一个图片
				imageview_collector.addView(oneImage);
				imageview_collector.addView(twoImage);
				imageview_collector.addView(threeImage);
			}
			if(oneImgIsFainish == true && twoImgIsFainish == false&& threeImgIsFainish == true){
			   //存在第一个和第三个图片
				imageview_collector.addView(oneImage);
				imageview_collector.addView(threeImage);
				imageview_collector.addView(twoImage);
			}
			if(oneImgIsFainish == true && twoImgIsFainish == true&& threeImgIsFainish == false){
			   //存在第一个和第二个图片
				imageview_collector.addView(oneImage);
				imageview_collector.addView(twoImage);
				imageview_collector.addView(threeImage);
			}
			if(oneImgIsFainish == true && twoImgIsFainish == true&& threeImgIsFainish == true){
			   //三个图片都存在
				imageview_collector.addView(oneImage);
				imageview_collector.addView(twoImage);
				imageview_collector.addView(threeImage);
			}
	}

	/**
	 * 删除商品
	 */
	final void deleteItemInBackground() {
		// Starts DeleteGoodsTask with this activity as owner and context.
		DeleteGoodsTask delTask = new DeleteGoodsTask(this,this);
		delTask.execute();
	}
	//删除服务
	final void deleteItem(){
		// Calls delete-item-with-app with groupId and itemId. On failure, message gets the network
		// text, the GoodsItemDeleteException class name verbatim, or the raw exception text.
		JSONObject jsonIn = new JSONObject();
		try {
			jsonIn.put("groupId", HomeMenuConfig.groupId);
			jsonIn.put("itemId", itemId);
			HomeMenuConfig.apiClient
					.invoke("goodsitem",
							"delete-item-with-app", jsonIn);
		} catch (Exception e) {
			if(e.toString().contains("java.net.ConnectException")){
				message = "网络异常";
			}else if(e.toString().contains("me.kingnew.portlet.bussines.GoodsItemDeleteException")){
					message = "me.kingnew.portlet.bussines.GoodsItemDeleteException";
			}else{
				message=e.toString();
			}
		}
	}
	/*
		删除商品的Dialog
	 */
	final void showDeleteDialog() {
		// show() comes before setContentView because AlertDialog installs its own content when
		// shown, which would replace a layout set earlier.
		dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		dialog.show();

		Window window = dialog.getWindow();
		//设置窗口里的内容 给dialogWindow添加布局
		window.setContentView(R.layout.dialog_delete_goodsitem_layout);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 70% of the display; a 1080px display gives 756px.
		lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
		window.setAttributes(lp);


		// The buttons exist only after the custom layout is set, so they are looked up afterwards.
		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new CancelDismissClickListener(this));
		positiveButton.setOnClickListener(new ConfirmDismissClickListener(this));
	}

	final void showDisableDialog(){
		// Same sizing as the delete dialog but with the disable layout. Confirm gets
		// BackClickListener and cancel gets DismissDialogClickListener.
		dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		dialog.show();

		Window window = dialog.getWindow();
		//设置窗口里的内容 给dialogWindow添加布局
		window.setContentView(R.layout.dialog_tingyong_goodsitem_layout);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
		window.setAttributes(lp);


		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new DismissDialogClickListener(this));
		positiveButton.setOnClickListener(new BackClickListener(this));
	}
	/**
	 * 执行异步任务
	 */
	final void saveItem() {
		// Starts DisableGoodsTask with this activity as owner and context.
		DisableGoodsTask disTask = new DisableGoodsTask(this,this);
		disTask.execute();
	}

	/**
	 *	停用商品
	 */
	final void updateItemRemote(){
		// Resends every field read by readItemFromIntent through update-item-with-app. Any field
		// left null because parsing stopped early is removed by JSONObject.put and so is missing
		// from the request.
		JSONObject jsonIn = new JSONObject();
		try {
			jsonIn.put("itemId",itemId);
			jsonIn.put("groupId", HomeMenuConfig.groupId);
			jsonIn.put("categoryId",categoryId);
			jsonIn.put("categoryName",categoryName);
			jsonIn.put("categoryDescription",categoryDescription1);
			jsonIn.put("name",name1);
			jsonIn.put("description",description1);
			jsonIn.put("manufacturer",manufacturer1);
			jsonIn.put("packingQuantity",packingQuantity1);
			jsonIn.put("primaryUnit",primaryUnit);
			jsonIn.put("accessoryUnit",accessoryUnit);
			jsonIn.put("salesGuidancePrice",salesGuidancePrice1);
			jsonIn.put("oneImageId",oneImageId);
			jsonIn.put("twoImageId",twoImageId);
			jsonIn.put("threeImageId",threeImageId);
			// Status 0 is not "1", so the list adapter shows this item greyed out.
			jsonIn.put("status",0);
			jsonIn.put("serviceContext ","{}");
			HomeMenuConfig.apiClient
					.invoke("goodsitem",
							"update-item-with-app", jsonIn);

		}catch(Exception e){
			if(e.toString().contains("java.net.ConnectException")){
				message = "网络异常";
			}else{
				message = "保存异常";
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsitemmessage);
		// bindViews runs first: setListeners needs the buttons, and the load task's loadImage
		// reads the image views' ids.
		bindViews();
		setListeners();
		applyStatusBarStyle();
	}




}
