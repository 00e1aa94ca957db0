/*
 * Shows a goods picture full-screen from encoded bytes in the imageBitmap intent extra, scaled to
 * the screen width. The delete label appears only when the edit extra is true. Touches on the
 * layout and clicks on the image and the delete label go to listener classes that receive this
 * activity. onCreate finds views and binds listeners before loadIntentData, which uses them.
 */
package com.example.kingnew.goodsitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;

/**
 * 用户点击图片控件全屏显示商品图
 */
public class GoodsImageActivity extends Activity {
	private RelativeLayout imageLayout;
	private ImageView largeImageView;
	private TextView deletePictureView;

	/** 保存当前点击图片的标识 */
	int imageNum = 0;
	/** 判断是否可以删除图片 */
	boolean editMode = false;
	/**
	 * Raw bytes from the intent. They are null when the extra is absent, and then nothing is
	 * decoded or shown.
	 */
	byte[] imageBytes;
	Bitmap largeBitmap;
	/** 关闭全屏显示图片的点击事件 */
	private View.OnClickListener largeImageClickListener = new CloseImageClickListener(
			this);
	/** 删除图片的点击事件 */
	private View.OnClickListener deleteClickListener = new DeletePictureClickListener(
			this);

	/** 
	 * 隐藏图片控件触摸监听
	 */
	private View.OnTouchListener imageTouchListener = new ImageTouchCloseListener(
			this);

	private void initViews() {
		imageLayout = (RelativeLayout) findViewById(R.id.goods_image_layout);
		largeImageView = (ImageView) findViewById(R.id.goods_image_large);
		deletePictureView = (TextView) findViewById(R.id.delete_picture);
	}

	private void showScaledBitmap(Bitmap bitmap, ImageView targetView) {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// One factor is used for both axes, so the aspect ratio holds: a 540x400 bitmap on a
		// 1080-wide screen gets 2.0 and becomes 1080x800.
		float scaleRatio = ((float) (screenWidth) / bitmapWidth);
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scaleRatio, scaleRatio);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				scaleMatrix, true);
		targetView.setImageBitmap(bitmap);
	}

	private void bindListeners() {
		imageLayout.setOnTouchListener(imageTouchListener);
		largeImageView.setOnClickListener(largeImageClickListener);
		deletePictureView.setOnClickListener(deleteClickListener);
	}

	private void loadIntentData() {
		Intent photoIntent = getIntent();
		try {
			imageNum = photoIntent.getIntExtra("imageNum", 0);
			editMode = photoIntent.getBooleanExtra("edit", false);
			// This early VISIBLE is overridden by the edit flag check below.
			deletePictureView.setVisibility(View.VISIBLE);
			imageBytes = photoIntent.getByteArrayExtra("imageBitmap");

			if (imageBytes != null)
				largeBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);

			// decodeByteArray returns null for bytes it cannot decode, so this check also covers
			// an unreadable image.
			if (largeBitmap != null)
				showScaledBitmap(largeBitmap, largeImageView);

			if (editMode)
				deletePictureView.setVisibility(View.VISIBLE);
			else
				deletePictureView.setVisibility(View.GONE);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsimage);
		initViews();
		bindListeners();
		loadIntentData();
	}
}
