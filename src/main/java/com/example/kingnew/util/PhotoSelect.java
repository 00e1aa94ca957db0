/*
 * Activity shown at the bottom of the window that returns one square photo to its caller, either
 * taken with the camera or picked and delivered as a content Uri. The camera writes to a file on
 * external storage and comes back with request code 2; a picked image comes back with code 1. Both
 * paths decode a downscaled bitmap, crop it to a thumbSize square, pass it through
 * ImageRotationHelper and return it as JPEG bytes under "photobitmap" with RESULT_OK, then finish.
 * Back and touches outside the views close it without setting a result.
 */
package com.example.kingnew.util;

import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.kingnew.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoSelect extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Button getPhotoButton;
    private Button selectPhotoButton;
    private LinearLayout titleLayout;
    /**
     * Read from HomeMenuConfig when the activity object is created, so the screen width must be
     * set before then; a 1080 px width gives 540.
     */
    private int thumbSize = HomeMenuConfig.screenWidth / 2;
    // Rounds the scale factor down to a power of two, at least 1
    private int computeSampleSize(double d) {
        // Example: 3.7 floors to 3 and gives 2; 0.5 floors to 0 and gives 1.
        int i = Integer.highestOneBit((int) Math.floor(d));
        return i == 0 ? 1 : i;
    }
    private Uri photoUri;

    private View.OnClickListener getPhotoListener;
    private View.OnClickListener selectPhotoListener;
    private View.OnClickListener titleClickListener;


    public PhotoSelect() {
        this.getPhotoListener = new CameraPermissionClickListener(this);
        this.selectPhotoListener = new SelectPhotoClickListener(this);
        this.titleClickListener = new FinishClickListener(this);
    }

    private void initViews() {
        this.getPhotoButton = (Button)findViewById(R.id.getphoto);
        this.selectPhotoButton = (Button)findViewById(R.id.selectphoto);
        this.titleLayout = (LinearLayout)findViewById(R.id.phototitle);
    }

    private void bindListeners() {
        this.getPhotoButton.setOnClickListener(this.getPhotoListener);
        this.selectPhotoButton.setOnClickListener(this.selectPhotoListener);
        this.titleLayout.setOnClickListener(this.titleClickListener);
    }

    final void openCamera() {
        // Any old file is deleted and an empty one created so the camera writes a fresh image; if
        // that throws, a toast appears but the camera still starts with the same Uri.
        File outputImage = new File(Environment.getExternalStorageDirectory(), "kingnew_outputImage.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        }
        catch (Exception e) {
            Toast.makeText(this, "\u6444\u50cf\u5934\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
        this.photoUri = Uri.fromFile(outputImage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera saves its image to photoUri;
        // request code 2 selects the camera branch in onActivityResult.
        intent.putExtra("output", this.photoUri);
        this.startActivityForResult(intent, 2);
    }

    public Bitmap decodeScaledBitmap(Uri uri, int n) throws IOException {
        InputStream inputStream = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // This pass reads only the size and consumes the stream, so a second stream is opened for
        // the real decode.
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        Bitmap bitmap = null;
        if (options.outWidth != -1 && options.outHeight != -1) {
            int longerSide = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
            // Integer division: a 4000 px longer side with n = 1080 gives 3, so sample size 2; a
            // side not above n gives 1. An outWidth of -1 means the header was unreadable, and
            // null is returned.
            double d = longerSide > n ? (double)(longerSide / n) : 1.0;
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = this.computeSampleSize(d);
            sampleOptions.inDither = true;
            sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream sampleStream = this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
            sampleStream.close();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.getWindowManager().getDefaultDisplay();
        int screenWidth = HomeMenuConfig.screenWidth;
        try {
            if (data != null || this.photoUri != null) {
                Intent intent = new Intent();
                Bitmap bitmap = null;
                // Code 1 decodes the picked Uri to about the screen width and crops a square; code
                // 2 decodes the camera file sampled toward thumbSize and crops the same way.
                if (requestCode == 1 && data != null) {
                    Uri uri = data.getData();
                    bitmap = ImageRotationHelper.rotateBitmap(ThumbnailUtils.extractThumbnail(this.decodeScaledBitmap(uri, screenWidth), this.thumbSize, this.thumbSize), uri, this);
                } else if (requestCode == 2 && this.photoUri != null) {
                    Bitmap photo = ImageUtils.decodeSampledFile(this.photoUri.getPath(), this.thumbSize, this.thumbSize);
                    // An unreadable camera file returns here, leaving the activity open with no
                    // result set.
                    if (photo == null) {
                        return;
                    }
                    bitmap = ImageRotationHelper.rotateBitmapFromPath(ThumbnailUtils.extractThumbnail(photo, this.thumbSize, this.thumbSize), this.photoUri.getPath(), this);
                }
                // With no bitmap, as for any other request code, nothing is returned and the
                // activity stays open.
                if (bitmap != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    intent.putExtra("photobitmap", outputStream.toByteArray());
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                }
            }
        }
        catch (Exception ex) {
            // Any failure while decoding or rotating shows a toast and closes the activity without
            // setting a result.
            Toast.makeText(this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setGravity(Gravity.BOTTOM);
        super.setContentView(R.layout.activity_photoselect);
        this.initViews();
        this.bindListeners();
        Log.d("abcdefg", "&%#^Q)&$#)(@&()@&#");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // 0 is PackageManager.PERMISSION_GRANTED; both of the first two requested
                // permissions must be granted before the camera opens.
                if (grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0) {
                    this.openCamera();
                    break;
                }
                Toast.makeText(this, "\u6743\u9650\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches that no child view consumes reach here and close the activity.
        this.finish();
        return true;
    }

    public void photoback(View view) {
        this.finish();
    }
}
