/*
 * Form for creating a goods item, or for editing one when the goodsitemmessage extra carries its
 * JSON. Each of the three picture slots has a bitmap, a byte array, a server image id and a
 * has-image flag that change together. Picking a photo (request code 2) fills the bitmap, bytes
 * and flag; deleting (request code 3) clears the flag and resets the id to "0"; editing preloads
 * ids and remote pictures. uploadPendingImages turns flagged bitmaps into server ids and must run
 * before saveItem, which sends the form and those ids to the goodsitem add or update call. Both
 * block on the network, as does loadRemoteImage.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ClearableEditText;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "categoryId"=分类id <br>
 * "name"=商品名称 <br>
 * "description"=商品描述 <br>
 * "manufacturer"=生产厂商 <br>
 * "packingQuantity"=包装数量 <br>
 * "primaryUnit"=主单位 <br>
 * "accessoryUnit"=辅助单位 <br>
 * "salesGuidancePrice"=指导售价 <br>
 * "oneImageId"=第一张图片id <br>
 * "twoImageId"=第二张图片id <br>
 * "threeImageId"=第三张图片id <br>
 * "serviceContext"={} <br>
 * 自建商品
 */
public class GoodsitemAddActivity extends StatusBarActivity {
	
	/**
	 * "imageBytes"= byte[]格式 <br>
	 * "fileName"= 暂不使用 <br>
	 * "mimeType"= 暂不使用 <br>
	 */
	/** 第一张图片ID */
	String firstImageId = "0";
	/** 第二张图片ID */
	String secondImageId = "0";
	/** 第三张图片ID */
	String thirdImageId = "0";

	/**
	 * Per-slot pictures, set together with the matching byte array when a photo is picked or a
	 * remote picture is loaded. uploadPendingImages sends only these bitmaps.
	 */
	Bitmap firstBitmap;
	Bitmap secondBitmap;
	Bitmap thirdBitmap;
	byte[] firstImageBytes;
	byte[] secondImageBytes;
	byte[] thirdImageBytes;
	/**
	 * Sent only on update. It comes from the itemId extra when present, otherwise from the item
	 * JSON.
	 */
	String itemId;
	/**
	 * Filled from the secondid result of the category picker. categoryName holds the pinyin of the
	 * first-level name.
	 */
	String categoryId;
	String categoryName;
	/**
	 * Set with a user-facing message by each failing network or JSON step; a later failure
	 * overwrites an earlier one.
	 */
	String errorMessage;
	/**
	 * Text of the update call's response; the add call's response is not kept.
	 */
	String updateResult;
	/** 判断第一张图是否存在 */
	boolean hasFirstImage = false;
	/** 判断第二张图是否存在 */
	boolean hasSecondImage = false;
	/** 判断第三张图是否存在 */
	boolean hasThirdImage = false;
	/**
	 * True when the picked first-level name equals 农机具. It switches the quantity field to a
	 * free-text model field and changes what saveItem sends.
	 */
	boolean isFarmTool;
	/** true表示是编辑模式 */
	boolean isEditMode;
	/**
	 * 标识从list页面跳到编辑页面<br>
	 * ture表示从list页面跳转
	 */
	boolean comeFromList;
	/** 表示正在选择图片的控件id（用于图片的各种操作） */
	int selectedImageId;
	/** 主单位和辅单位的预置选项 */
	static final String[] primaryUnitOptions = new String[] { "自定义", "包", "袋",
			"瓶", "个", "件", "卷", "台" };
	static final String[] accessoryUnitOptions = new String[] { "自定义", "kg", "g",
			"L", "ml", "m", "cm" };
	/**
	 * Item parsed from the goodsitemmessage extra. restoreImages reads the image ids and urls from
	 * it, so it must be set first.
	 */
	JSONObject goodsItemJson;
	private View.OnClickListener imageClickListener = new ImageClickListener(
			this);
	private View.OnClickListener itemListClickListener = new BackToListClickListener(
			this);
	/**
	 * 主单位编辑框输入监听
	 */
	private TextWatcher unitTextWatcher = new UnitTextWatcher(this);
	/**
	 * 监听分类点击事件
	 */
	private View.OnClickListener categoryClickListener = new CategoryClickListener(
			this);
	/**
	 * 单位点击事件
	 */
	private View.OnClickListener unitClickListener = new UnitClickListener(this);
	/**
	 * 用于监听判断是否真的点击了spinner
	 */
	private View.OnTouchListener spinnerTouchListener = new UnitSpinnerTouchListener(
			this);
	private View.OnClickListener saveClickListener = new SaveClickListener(this);
	/** 保存并继续按钮的监听事件 */
	private View.OnClickListener saveAndAddClickListener = new SaveAndAddClickListener(
			this);

	private Intent activityResultIntent;

	/**
	 * 自建商品编辑标题
	 */
	TextView titleView;
	/**
	 * 输入商品名称
	 */
	ClearableEditText goodsNameEdit;
	/**
	 * 选择商品分类
	 */
	TextView categoryTextView;
	/**
	 * 选择分类的分类图标
	 */
	private ImageView categoryIconView;
	/**
	 * 选择分类的控件
	 */
	private LinearLayout categoryLayout;
	/**
	 * 规格
	 */
	TextView packageLabel;
	/**
	 * 包装数量
	 */
	EditText packingQuantityEdit;
	/**
	 * 主单位Layout
	 */
	RelativeLayout primaryUnitLayout;
	/**
	 * 主单位:预置的主单位
	 */
	Spinner primaryUnitSpinner;
	/**
	 * 主单位:自定义的主单位
	 */
	EditText primaryUnitText;
	/**
	 * "="
	 */
	TextView unitSeparatorLabel;
	/**
	 * 辅单位Layout
	 */
	RelativeLayout accessoryUnitLayout;
	/**
	 * 辅单位:预置的单位
	 */
	Spinner accessoryUnitSpinner;
	/**
	 * 辅单位:自定义的単位
	 */
	EditText accessoryUnitText;
	/**
	 * 销售指导价
	 */
	EditText salesPriceEdit;
	/**
	 * 生产厂商
	 */
	EditText manufacturerEdit;
	/**
	 * 描述
	 */
	EditText descriptionEdit;
	/**
	 * 图片的layout，用于重新设置图片的排放
	 */
	private LinearLayout imageContainer;
	/**
	 * 商品图片1
	 */
	ImageView firstImageView;
	/**
	 * 商品图片2
	 */
	ImageView secondImageView;
	/**
	 * 商品图片3
	 */
	ImageView thirdImageView;
	/**
	 * 商品状态
	 */
	ToggleButton statusToggle;
	/**
	 * 保存按钮
	 */
	Button saveButton;
	/**
	 * 保存并继续按钮
	 */
	Button saveAndAddButton;
	/**
	 * 查看商品列表按钮
	 */
	private TextView itemListButton;
	/**
	 * 销售指导价格的单位控件
	 */
	TextView salesPrimaryUnitLabel;

	/**
	 * @param imgBitmap
	 *            该参数即是要上传的位图
	 * @return 上传成功后，服务端返回的绑定id
	 */
	private String uploadImage(Bitmap imgBitmap) {
		// "0" is the no-image id, so any failure returns it and the slot is saved without a
		// picture.
		String imgId = "0";
		JSONObject jsonobject = new JSONObject();

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 100 comes first, and output of 25000 bytes or less is sent unchanged.
			imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			Log.d("json", "before: " + bos.toByteArray().length + "");
			int options = 80;

			// Each pass recompresses the original bitmap, not the last output, at 80, 70 and so on
			// down to 0. Example: 60000 bytes at 100, 30000 at 80 and 22000 at 70 sends the 70
			// result. If quality 0 is still too big, the next pass uses -10, compress throws
			// IllegalArgumentException, and the catch returns "0".
			while (bos.toByteArray().length > 25000) {// 循环判断压缩后图片是否需要压缩，把bitmap压缩至25000字节以下
				bos.reset();// 重置baos,清空baos
				imgBitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
				options -= 10;
			}
			byte[] imgBuffer = bos.toByteArray();
			Log.d("json", "baoslenght: " + imgBuffer.length);
			// 转换为JSON格式
			jsonobject.put("imageBytes", ImageUtils.bytesToJson(imgBuffer).toString());
			jsonobject.put("fileName", "");
			jsonobject.put("mimeType", "");

			Object ret = (Object) HomeMenuConfig.apiClient.invoke(
					"goodsitem", "upload-image", jsonobject);
			// The response's string form becomes the slot's image id.
			imgId = ret.toString();
		} catch (Exception e) {
			// The exception text decides the message: a refused connection gets the network
			// message, and anything else gets the upload message.
			if (e.toString().contains("java.net.ConnectException"))
				errorMessage = "网络异常";
			else {
				errorMessage = "图片上传异常";
			}
		}
		return imgId;
	}

	/**
	 * 编辑商品时，加载服务器存储好的图片
	 * 
	 * @param remoteImageId
	 *            加载的图片ID
	 * @param remoteImagePath
	 *            加载图片的路径
	 * @param targetView
	 *            加载图片的控件
	 * @param unusedView
	 *            未使用
	 */
	private void loadRemoteImage(String remoteImageId, String remoteImagePath,
			ImageView targetView, ImageView unusedView) {
		// Id "0" means the slot has no saved picture, so nothing is fetched.
		if (!remoteImageId.equals("0")) {
			// The path from the item JSON is appended to an http address on port 8080 of the
			// server_host string resource.
			String imagePath = "http://" + getString(R.string.server_host) + ":8080"
					+ remoteImagePath;
			try {
				URL imageUrl = new URL(imagePath);
				// openStream blocks on the network, and Android rejects network use on the UI
				// thread, so callers must run this in the background.
				InputStream imageStream = imageUrl.openStream();
				Bitmap loadedBitmap = BitmapFactory
						.decodeStream(imageStream);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Re-encoding at quality 100 produces the byte array kept for the slot.
				loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						outputStream);
				byte[] imageByteArray = outputStream.toByteArray();

				// The slot is chosen by the target view's id, and unusedView is ignored. Only the
				// bitmap and bytes are set; the has-image flag and the view's picture are left as
				// they are.
				switch (targetView.getId()) {
				case R.id.oneImage: {
					firstBitmap = loadedBitmap;
					firstImageBytes = imageByteArray;
					break;
				}
				case R.id.twoImage: {
					secondBitmap = loadedBitmap;
					secondImageBytes = imageByteArray;
					break;
				}
				case R.id.threeImage: {
					thirdBitmap = loadedBitmap;
					thirdImageBytes = imageByteArray;
					break;
				}
				}

			} catch (IOException e) {
				// IOException covers both a malformed URL and a failed read.
				errorMessage = "图片加载失败";
			}
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.actionbar_title);
		goodsNameEdit = (ClearableEditText) findViewById(R.id.goodsname);
		categoryTextView = (TextView) findViewById(R.id.categoryid);
		categoryIconView = (ImageView) findViewById(R.id.categoryidimg);
		packageLabel = (TextView) findViewById(R.id.baozhuangtext);
		packingQuantityEdit = (EditText) findViewById(R.id.packingQuantity);
		primaryUnitLayout = (RelativeLayout) findViewById(R.id.primaryUnitEdit);
		primaryUnitSpinner = (Spinner) findViewById(R.id.primaryUnit);
		primaryUnitText = (EditText) findViewById(R.id.primaryUnitText);
		unitSeparatorLabel = (TextView) findViewById(R.id.gangtext);
		accessoryUnitLayout = (RelativeLayout) findViewById(R.id.accessoryUnitEdit);
		accessoryUnitSpinner = (Spinner) findViewById(R.id.accessoryUnit);
		accessoryUnitText = (EditText) findViewById(R.id.accessoryUnitText);
		salesPriceEdit = (EditText) findViewById(R.id.salesGuidancePrice);
		manufacturerEdit = (EditText) findViewById(R.id.manufacturer);
		descriptionEdit = (EditText) findViewById(R.id.description);
		firstImageView = (ImageView) findViewById(R.id.oneImage);
		secondImageView = (ImageView) findViewById(R.id.twoImage);
		thirdImageView = (ImageView) findViewById(R.id.threeImage);
		statusToggle = (ToggleButton) findViewById(R.id.goodsitemaddstatus);
		saveButton = (Button) findViewById(R.id.goodsitemsave);
		saveAndAddButton = (Button) findViewById(R.id.goodsitemsaveandadd);
		itemListButton = (TextView) findViewById(R.id.goodsitemlistbtn);
		salesPrimaryUnitLabel = (TextView) findViewById(R.id.salesprimaryUnit);
		categoryLayout = (LinearLayout) findViewById(R.id.categoryidll);
		imageContainer = (LinearLayout) findViewById(R.id.imageview_collector);
	}

	private void bindListeners() {
		// The category label, icon and row share one listener, so tapping any of them is handled
		// the same way.
		categoryTextView.setOnClickListener(categoryClickListener);
		categoryIconView.setOnClickListener(categoryClickListener);
		categoryLayout.setOnClickListener(categoryClickListener);
		saveButton.setOnClickListener(saveClickListener);
		saveAndAddButton.setOnClickListener(saveAndAddClickListener);
		firstImageView.setOnClickListener(imageClickListener);
		secondImageView.setOnClickListener(imageClickListener);
		thirdImageView.setOnClickListener(imageClickListener);
		itemListButton.setOnClickListener(itemListClickListener);
		primaryUnitSpinner.setOnTouchListener(spinnerTouchListener);
		accessoryUnitSpinner.setOnTouchListener(spinnerTouchListener);
		primaryUnitText.addTextChangedListener(unitTextWatcher);
		// Both numeric fields share ImageUtils.decimalFilter. onActivityResult swaps the quantity
		// field's filter when the category changes.
		packingQuantityEdit.setFilters(new InputFilter[] { ImageUtils.decimalFilter });
		salesPriceEdit.setFilters(new InputFilter[] { ImageUtils.decimalFilter });
	}

	private void readIntentData() {
		try {
			Intent editIntent = getIntent();
			// Edit mode depends only on whether goodsitemmessage is present, not on its contents.
			isEditMode = editIntent.hasExtra("goodsitemmessage");
			comeFromList = editIntent.getBooleanExtra("comeFromList", false);
			if (isEditMode) {
				goodsItemJson = new JSONObject(editIntent.getStringExtra(
						"goodsitemmessage").toString());
				// An explicit itemId extra takes priority over the itemId inside the JSON.
				if (editIntent.hasExtra("itemId")) {
					itemId = editIntent.getStringExtra("itemId");
				} else {
					itemId = goodsItemJson.getString("itemId");
				}
			}
		} catch (JSONException e) {
			// A parse failure shows a toast but does not close the form.
			Toast.makeText(GoodsitemAddActivity.this, "读取数据失败",
					Toast.LENGTH_LONG).show();
		}
		if (isEditMode) {
			// The task starts only in edit mode; a new item begins with empty fields.
			new SaveGoodsTask(this, this).execute();
		}
	}

	/**
	 * 如果是编辑页面，加载服务器存储好的图片
	 */
	final void restoreImages() {
		try {
			if (isEditMode) {
				// All three ids are read before any download. A missing url key therefore leaves
				// the ids set, and the catch skips the remaining downloads.
				firstImageId = goodsItemJson.getString("oneImageId");
				secondImageId = goodsItemJson.getString("twoImageId");
				thirdImageId = goodsItemJson.getString("threeImageId");

				// Remote pictures fill bitmaps and bytes but not the has-image flags.
				// uploadPendingImages therefore does not re-upload them, and saveItem sends the
				// ids read above.
				loadRemoteImage(firstImageId,
						goodsItemJson.getString("oneImageUrl"), firstImageView,
						secondImageView);
				loadRemoteImage(secondImageId,
						goodsItemJson.getString("twoImageUrl"), secondImageView,
						thirdImageView);
				loadRemoteImage(thirdImageId,
						goodsItemJson.getString("threeImageUrl"), thirdImageView,
						thirdImageView);
			}
		} catch (JSONException e) {
			errorMessage = "获取商品信息错误";
		}
	}

	/**
	 * 当选择图片或者删除某张图片，测检测更新图片布局
	 */
	final void updateImageLayout() {
		// Eight blocks cover every combination of the three flags, and exactly one runs. Each
		// gives the same arrangement: filled slots first in slot order, then the lowest-numbered
		// empty slot showing R.drawable.tianjai, then any other empty slot invisible. Removing all
		// three views and re-adding them is what sets the order, since addView appends.
		if (hasFirstImage && hasSecondImage && hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.VISIBLE);
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(thirdImageView);
		}
		if (hasFirstImage && hasSecondImage && !hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.VISIBLE);
			thirdImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(thirdImageView);
		}
		// Example: slots 1 and 3 filled gives the order 1, 3, 2, with slot 2 as the visible
		// placeholder.
		if (hasFirstImage && !hasSecondImage && hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.VISIBLE);
			secondImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(thirdImageView);
			imageContainer.addView(secondImageView);
		}
		if (hasFirstImage && !hasSecondImage && !hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.INVISIBLE);
			secondImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(thirdImageView);
		}
		if (!hasFirstImage && hasSecondImage && hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.VISIBLE);
			firstImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(thirdImageView);
			imageContainer.addView(firstImageView);
		}
		if (!hasFirstImage && hasSecondImage && !hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.INVISIBLE);
			firstImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(thirdImageView);
		}
		// Example: only slot 3 filled gives 3, 2, 1, with slot 2 as the placeholder and slot 1
		// invisible.
		if (!hasFirstImage && !hasSecondImage && hasThirdImage) {
			firstImageView.setVisibility(View.INVISIBLE);
			secondImageView.setVisibility(View.VISIBLE);
			thirdImageView.setVisibility(View.VISIBLE);
			secondImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(thirdImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(firstImageView);
		}
		// With no pictures, only slot 1 shows, as the placeholder.
		if (!hasFirstImage && !hasSecondImage && !hasThirdImage) {
			firstImageView.setVisibility(View.VISIBLE);
			secondImageView.setVisibility(View.INVISIBLE);
			thirdImageView.setVisibility(View.INVISIBLE);
			firstImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.tianjai));
			imageContainer.removeView(firstImageView);
			imageContainer.removeView(secondImageView);
			imageContainer.removeView(thirdImageView);
			imageContainer.addView(firstImageView);
			imageContainer.addView(secondImageView);
			imageContainer.addView(thirdImageView);
		}
	}

	private void setupSpinners() {
		// PrimaryUnitAdapter and AccessoryUnitAdapter receive this activity along with the
		// options. Both drop-downs use R.layout.drop_down_item.
		ArrayAdapter adapter = new PrimaryUnitAdapter(this, this,
				android.R.layout.simple_spinner_item, primaryUnitOptions);
		adapter.setDropDownViewResource(R.layout.drop_down_item);
		primaryUnitSpinner.setAdapter(adapter);
		// Index 2 preselects 袋, and index 1 below preselects kg. Index 0 of both arrays is the
		// custom entry.
		primaryUnitSpinner.setSelection(2);
		primaryUnitSpinner.setOnItemSelectedListener(new PrimaryUnitSelectedListener(
				this));

		adapter = new AccessoryUnitAdapter(this, this,
				android.R.layout.simple_spinner_item, accessoryUnitOptions);
		adapter.setDropDownViewResource(R.layout.drop_down_item);
		accessoryUnitSpinner.setAdapter(adapter);
		accessoryUnitSpinner.setSelection(1);
		accessoryUnitSpinner
				.setOnItemSelectedListener(new AccessoryUnitSelectedListener(
						this));
	}

	/**
	 * 上传图片，同时从服务器获取绑定图片ID
	 */
	final void uploadPendingImages() {
		// A slot is uploaded only when it has a bitmap and its flag is set. A deleted slot keeps
		// its bitmap, but its flag is false, so it stays at "0". Uploads run one after another,
		// and a failed one sets that slot's id to "0".
		if (firstBitmap != null && hasFirstImage)
			firstImageId = uploadImage(firstBitmap);
		if (secondBitmap != null && hasSecondImage)
			secondImageId = uploadImage(secondBitmap);
		if (thirdBitmap != null && hasThirdImage)
			thirdImageId = uploadImage(thirdBitmap);
	}

	/**
	 * 新增或者修改商品信息
	 */
	final void saveItem() {
		// Builds the item JSON from the form and the current slot ids, so uploadPendingImages must
		// already have run for new pictures to be included.
		JSONObject itemJson = new JSONObject();
		try {
			itemJson.put("groupId", HomeMenuConfig.groupId);
			itemJson.put("categoryId", categoryId);
			itemJson.put("categoryName", categoryName);
			itemJson.put("categoryDescription", categoryTextView.getText()
					.toString());
			itemJson.put("name", goodsNameEdit.getText().toString());
			itemJson.put("description", descriptionEdit.getText().toString());
			itemJson.put("manufacturer", manufacturerEdit.getText().toString());
			// For farm tools the quantity field holds the model and is sent as primaryUnit, with
			// packingQuantity and accessoryUnit empty.
			if (isFarmTool) {
				itemJson.put("packingQuantity", "");
				itemJson.put("primaryUnit",
						packingQuantityEdit.getText().toString());
				itemJson.put("accessoryUnit", "");
			} else {
				// Otherwise the units are read from the two unit text fields, not from the
				// spinners.
				itemJson.put("packingQuantity", packingQuantityEdit.getText()
						.toString());
				itemJson.put("primaryUnit", primaryUnitText.getText()
						.toString());
				itemJson.put("accessoryUnit", accessoryUnitText.getText()
						.toString());
			}
			itemJson.put("salesGuidancePrice", salesPriceEdit.getText()
					.toString());
			itemJson.put("oneImageId", firstImageId);
			itemJson.put("twoImageId", secondImageId);
			itemJson.put("threeImageId", thirdImageId);
			// The toggle maps to status 1 when checked and 0 otherwise.
			itemJson.put("status", statusToggle.isChecked() == true ? 1 : 0);
			itemJson.put("serviceContext ", "{}");
			// Edit mode calls update with itemId and keeps the response. A new item calls add and
			// ignores its response.
			if (isEditMode) {
				itemJson.put("itemId", itemId);
				Object response = HomeMenuConfig.apiClient.invoke(
						"goodsitem", "update-item-with-app", itemJson);
				updateResult = response.toString();
			} else {
				HomeMenuConfig.apiClient.invoke(
						"goodsitem", "add-item-with-app", itemJson);
			}
		} catch (Exception e) {
			// The exception text selects the message: a refused connection, a database constraint
			// violation reported as an existing item, or a generic save failure.
			if (e.toString().contains("java.net.ConnectException"))
				errorMessage = "网络异常";
			else if (e.toString().contains(
					"org.hibernate.exception.ConstraintViolationException"))
				errorMessage = "该商品已存在";
			else
				errorMessage = "保存异常";
		}
	}

	/**
	 * 用于用户选择辅助单位
	 * 
	 * @param view
	 */
	public void accessoryUnitClick(View view) {
		// Opens the accessory spinner's drop-down as if it were tapped. It is public with a single
		// View parameter, the shape an android:onClick handler needs.
		accessoryUnitSpinner.performClick();
	}

	/**
	 * 实现页面返回
	 * 
	 * @param view
	 */
	public void goodsitemaddbtnback(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored for every request code, so a picker closed without a
		// result leaves the form unchanged.
		if (data != null) {
			activityResultIntent = data;
			// 如果是选择分类，更新分类图片和分类名称
			if (requestCode == 1) {
				// Request 1 is the category picker, which returns secondid, firstname and
				// secondname. The label shows them as firstname-secondname.
				categoryId = data.getExtras().getString("secondid");
				categoryName = ImageUtils.toPinyin(data.getExtras().getString(
						"firstname"));
				categoryTextView.setText(data.getExtras().getString(
						"firstname")
						+ "-"
						+ data.getExtras().getString("secondname"));
				isFarmTool = data.getExtras().getString("firstname")
						.equals("农机具");
				// Farm tools turn the quantity field into free text of at most 10 characters,
				// price the item in yuan and hide both unit rows. Any text already in the field is
				// kept.
				if (isFarmTool) {
					packageLabel.setText("型号");
					packingQuantityEdit.setHint("可不填");
					packingQuantityEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					packingQuantityEdit
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									10) });
					salesPrimaryUnitLabel.setText("(元)");
					primaryUnitLayout.setVisibility(View.GONE);
					unitSeparatorLabel.setVisibility(View.GONE);
					accessoryUnitLayout.setVisibility(View.GONE);
				} else {
					// Other categories clear the field, restore numeric decimal input and its
					// filter, and label the price per primary unit, e.g. (元/袋) when the primary
					// unit text is 袋.
					packageLabel.setText("规格");
					packingQuantityEdit.setText("");
					packingQuantityEdit
							.setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					packingQuantityEdit.setHint("数量");
					packingQuantityEdit.setFilters(new InputFilter[] { ImageUtils.decimalFilter });
					salesPrimaryUnitLabel.setText("(元/"
							+ primaryUnitText.getText().toString() + ")");
					primaryUnitLayout.setVisibility(View.VISIBLE);
					unitSeparatorLabel.setVisibility(View.VISIBLE);
					accessoryUnitLayout.setVisibility(View.VISIBLE);
				}
			}
			// 如果是选择图片，则更新选择图片的相关信息
			if (requestCode == 2) {
				// Request 2 returns the picked photo as bytes under photobitmap. The slot is the
				// one whose view id equals selectedImageId, which must be set before the picker
				// opens.
				byte[] bytes = (byte[]) data.getExtras().get("photobitmap");
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);

				// 将当前选择图片的imagevie显示成圆角图片
				if (selectedImageId == firstImageView.getId()) {
					firstBitmap = bitmap;
					firstImageBytes = bytes;
					firstImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
							firstBitmap, 0, this, 4));
					// Setting the flag marks the slot for upload; its old id stays until
					// uploadPendingImages replaces it.
					hasFirstImage = true;
				}
				if (selectedImageId == secondImageView.getId()) {
					secondBitmap = bitmap;
					secondImageBytes = bytes;
					secondImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
							secondBitmap, 0, this, 4));
					hasSecondImage = true;
				}
				if (selectedImageId == thirdImageView.getId()) {
					thirdBitmap = bitmap;
					thirdImageBytes = bytes;
					thirdImageView.setImageBitmap(ImageUtils.makeRoundThumbnail(
							thirdBitmap, 0, this, 4));
					hasThirdImage = true;
				}
				// 更新图片的布局
				updateImageLayout();
			}

			// 删除之前选择的图片
			if (requestCode == 3) {
				// Request 3 clears a slot only when deletePicture is true. The bitmap and bytes
				// are kept, but the false flag stops them from being uploaded.
				boolean deleteStatus = data.getExtras().getBoolean(
						"deletePicture");
				if (selectedImageId == firstImageView.getId() && deleteStatus) {
					firstImageView.setImageBitmap(BitmapFactory
							.decodeResource(getResources(), R.drawable.tianjai));
					hasFirstImage = false;
					firstImageId = "0";
				}
				if (selectedImageId == secondImageView.getId() && deleteStatus) {
					secondImageView
							.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.tianjai));
					hasSecondImage = false;
					secondImageId = "0";
				}
				if (selectedImageId == thirdImageView.getId() && deleteStatus) {
					thirdImageView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.tianjai));
					hasThirdImage = false;
					thirdImageId = "0";
				}
				updateImageLayout();
			}
		}
	}

	/**
	 * 用于隐藏点击控件后弹出的键盘
	 */
	@Override
	public void onBackPressed() {
		// The keyboard for the focused view is hidden first so it does not stay up after the
		// activity closes.
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before listeners and adapters are attached. readIntentData runs
		// last, so the edit-mode task starts only once the form is set up.
		setContentView(R.layout.activity_goodsitemadd);
		// 初始化所有组件
		initViews();
		// 为所有组件设置监听
		bindListeners();
		// 设置主单位和辅助单位的单位
		setupSpinners();
		// 读取传入的商品数据
		readIntentData();
	}

	/**
	 * 用于点击primaryUnitText选择单位
	 * 
	 * @param view
	 */
	public void primaryUnitClick(View view) {
		primaryUnitSpinner.performClick();
	}
}
