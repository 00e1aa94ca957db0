/*
 * Shows the user's phone number and avatar, and lets the user replace the avatar. On create it
 * reads the first row of the local user table, shows column 1 as the phone number, and shows the
 * cached HomeMenuConfig.avatarBitmap. Taps on the avatar, its image or its label all go to one
 * listener. When the picker returns (request 1), the image is re-encoded and shrunk toward 10000
 * bytes. It is then turned into the string encodedPhoto, and UpdatePortraitTask is started with
 * this activity.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.CircleImageView;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.io.ByteArrayOutputStream;

public class MyNongZiTouXiangActivity extends StatusBarActivity {

	CircleImageView avatar;
	private ImageView avatarImg;
	private TextView phoneText, touxiangText;
	private byte[] photoBytes;// 图片数据
	/**
	 * Set just before the upload task starts.
	 */
	String encodedPhoto;// 压缩后图片转换的字符串
	String photoName;
	Bitmap bitmap;// 图片

	/**
	 * 显示用户手机号和头像
	 */
	private void applyStatusBarStyle() {
		SQLiteDatabase db = openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("select * from user", null);
		// Only the first row is used; an empty table leaves the defaults shown.
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			phoneText.setText(cursor.getString(1));
			phoneText.setTextColor(Color.BLACK);
			try {
				avatar.setImageBitmap(HomeMenuConfig.avatarBitmap);
			} catch (Exception e) {
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "获取用户头像失败", Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	/**
	 * 更改头像点击监听器
	 */
	private android.view.View.OnClickListener photoClickListener = new PortraitPickClickListener(this);

	private void bindViews() {
		avatar = (CircleImageView) findViewById(R.id.mytouxiang);
		phoneText = (TextView) findViewById(R.id.mynongzitelphone);
		avatarImg = (ImageView) findViewById(R.id.mytouxiangimg);
		touxiangText = (TextView) findViewById(R.id.touxiangtext);
	}

	private void setListeners() {
		avatar.setOnClickListener(photoClickListener);
		avatarImg.setOnClickListener(photoClickListener);
		touxiangText.setOnClickListener(photoClickListener);
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnback(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 照片上传
		if (data != null) {
			if (requestCode == 1) {
				photoBytes = (byte[]) data.getExtras().get("photobitmap");
				// The picker returns raw image bytes, which are decoded here so they can be
				// re-encoded.
				bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// A lossless PNG is tried first; if it is 10000 bytes or less it is kept.
				// Otherwise the loop re-encodes as JPEG at 80, 70, … 0 and stops at the first
				// result under the limit. For example, 12000 bytes at 80 and 9000 at 70 stops the
				// loop with quality at 60. After quality 0 the loop ends even if the result is
				// still larger.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				int quality = 80;
				// 循环判断压缩后图片是否超过限制大小，质量不能低于0
				while (baos.toByteArray().length > 10000 && quality >= 0) {
					// 重置baos即清空baos
					baos.reset();
					// 这里压缩options%，把压缩后的数据存放到baos中
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					// 每次都减少10
					quality -= 10;
				}
				byte[] photoBytesImage = baos.toByteArray();

				Log.d("json", "touxiang: " + photoBytesImage.length);
				encodedPhoto = ImageUtils.bytesToJson(photoBytesImage).toString();
				// Started only after encodedPhoto has been set.
				new UpdatePortraitTask(MyNongZiTouXiangActivity.this, this).execute();
			}
		}
	}

	/**
	 * 修改运行时返回键的行为
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before the listeners are attached and before the profile is shown.
		setContentView(R.layout.activity_mynongzitouxiang);
		bindViews();
		setListeners();
		applyStatusBarStyle();
	}
}
