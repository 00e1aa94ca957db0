/*
 * Reads a photo's EXIF orientation and rotates a Bitmap to match, starting from either a Uri or a
 * file path. For a Uri, getImagePath first resolves a filesystem path. On KitKat and later it
 * unpacks document Uris from the media and downloads providers, queries plain content Uris and
 * takes the path of file Uris; before KitKat it queries the Uri directly. Any failure leaves the
 * degree at 0, so the bitmap is not rotated.
 */
package com.example.kingnew.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;

public class ImageRotationHelper {

	/**
	 * Only the three pure rotation tags map to 90, 180 or 270; normal, missing, flipped or
	 * transposed tags give 0. An unresolved path or an IOException while reading EXIF also gives
	 * 0.
	 */
	public static float getRotationDegree(Uri photoUri, Activity context) {
		float degree = 0;
		try {
			String imagePath = getImagePath(photoUri, context);
			if (imagePath == null) return degree;
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.d("degree", "orientation: " + orientation);
			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("degree", "" + degree);
		return degree;
	}
	/**
	 * Same mapping as getRotationDegree but reads EXIF directly from the given path; context is
	 * not used.
	 */
	public static float getRotationDegreeFromPath(String path, Activity context) {
		float degree = 0;
		try {
			String imagePath = path;
			if (imagePath == null) return degree;
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.d("degree", "orientation: " + orientation);
			switch (orientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("degree", "" + degree);
		return degree;
	}
	/**
	 * A 4000x3000 bitmap tagged ROTATE_90 comes back 3000x4000; filtering smooths the resampling.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, Uri uri, Activity context) {

        Matrix m = new Matrix();
        float rotation = getRotationDegree(uri, context);
        m.postRotate(rotation);
		bitmap = Bitmap.createBitmap(
				bitmap, 0, 0,
				bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		return bitmap;
	}
	public static Bitmap rotateBitmapFromPath(Bitmap bitmap, String path, Activity context) {

		Matrix m = new Matrix();
		float rotation = getRotationDegreeFromPath(path, context);
		m.postRotate(rotation);
		bitmap = Bitmap.createBitmap(
				bitmap, 0, 0,
				bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		return bitmap;
	}
	/**
	 * Returns the MediaStore DATA column of the first row, or null when there is no cursor or no
	 * row. Any cursor returned is closed before returning.
	 */
	private static String queryDataColumn(Uri uri, String selection, Activity context) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static String getImagePath(Uri uri, Activity context) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				? getImagePathOnKitKat(uri, context)
				: getImagePathBeforeKitKat(uri, context);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getImagePathOnKitKat(Uri uri, Activity context) {
		String imagePath = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String documentId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media document ids look like type:number, e.g. image:42 gives the selection
				// _id=42 against external images.
				String id = documentId.split(":")[1];
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, context);
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					// The downloads document id must parse as a long to be appended to the public
					// downloads Uri.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
					imagePath = queryDataColumn(contentUri, null, context);
				} catch (NumberFormatException e) {
					// A non-numeric document id leaves the path null.
					e.printStackTrace();
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			imagePath = queryDataColumn(uri, null, context);
		} else if (uri.toString().toLowerCase().contains("file")) {
			imagePath = uri.getPath();
		}
		return imagePath;
	}

	/**
	 * Before KitKat the Uri is queried as is, with no document handling.
	 */
	private static String getImagePathBeforeKitKat(Uri uri, Activity context) {
		return queryDataColumn(uri, null, context);
	}



}
