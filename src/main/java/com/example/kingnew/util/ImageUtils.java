/*
 * Static helpers used across the app: bitmap work (grayscale copy, rounded square thumbnail sized
 * from the screen, sampled decoding from a file), string conversions (pinyin, price and integer
 * formatting, Base64), simple checks, and a shared decimal input filter. The methods keep no
 * state; several catch every exception and hand back a fallback value instead of throwing.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.Base64;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONObject;

public class ImageUtils {
    /**
     * One shared DecimalInputFilter: it rejects typed characters other than digits and one dot,
     * values above 9.9999999E7, and edits more than two places past the dot.
     */
    public static InputFilter decimalFilter = new DecimalInputFilter();

    public static int indexOfString(String[] values, String target) {
        // Returns the index of the first element equal to target; a miss, a null array or a null
        // element before the match all give 0, like a match at index 0. Example: {"a","b"} with
        // "b" gives 1, with "c" gives 0.
        int n = 0;
        try {
            int length = values.length;
            do {
                if (n < length) {
                    if (values[n].equals(target)) break;
                } else {
                    return 0;
                }
                ++n;
            } while (true);
            return n;
        }
        catch (Exception exception) {
            return 0;
        }
    }

    public static final Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayBitmap);
        Paint paint = new Paint();
        // Saturation 0 turns each pixel gray; the result is a new ARGB_8888 bitmap of the same
        // size.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return grayBitmap;
    }

    public static Bitmap makeRoundThumbnail(Bitmap bitmap, int radius, Activity activity, int divisor) {
        activity.getWindowManager().getDefaultDisplay();
        int screenWidth = HomeMenuConfig.screenWidth;
        int screenHeight = HomeMenuConfig.screenHeight;
        // The output side is the shorter screen side divided by divisor with integer division, so
        // divisor must not be 0. Example: 1080x1920 with divisor 4 gives 270, and a 540 px wide
        // bitmap is scaled by 0.5.
        int shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float)(shortSide / divisor) / (float)width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        Bitmap output = Bitmap.createBitmap(shortSide / divisor, shortSide / divisor, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, shortSide / divisor, shortSide / divisor);
        RectF rectF = new RectF(rect);
        float cornerRadius = radius;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // An opaque rounded rectangle is drawn first; SRC_IN then keeps the scaled bitmap only
        // where that shape has pixels, so the corners stay transparent.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth == 0) return bitmap;
            if (outHeight == 0) return bitmap;
            int widthRatio = outWidth / reqWidth;
            int heightRatio = outHeight / reqHeight;
            // Use the larger ratio as sample size, at least 1
            int sampleSize = widthRatio < heightRatio || widthRatio < 1 ? (widthRatio < heightRatio && heightRatio >= 1 ? heightRatio : 1) : widthRatio;
            // Example: a 4000x3000 file with 540x540 requested gives ratios 7 and 5, so sample
            // size 7; a 300x200 file gives 0 and 0, so 1. Neither requested size may be 0.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    public static Object bytesToJson(byte[] bytes) {
        if (bytes == null) {
            return JSONObject.NULL;
        }
        // Bytes print as signed decimals: {1, -2} gives "[1,-2]", an empty array "[]", and null
        // gives JSONObject.NULL.
        StringBuilder stringBuilder = new StringBuilder("[");
        int n = 0;
        while (n < bytes.length) {
            if (n > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(bytes[n]);
            ++n;
        }
        return stringBuilder.append("]").toString();
    }

    public static String toPinyin(String text) {
        char[] chars = text.toCharArray();
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyin = "";
        int n = 0;
        while (n < chars.length) {
            // Only characters above U+0080 are converted, using the first reading in lowercase
            // without tone; ASCII letters and digits are dropped, and a character that throws is
            // printed and skipped.
            if (chars[n] > '\u0080') {
                try {
                    pinyin = pinyin + PinyinHelper.toHanyuPinyinStringArray(chars[n], hanyuPinyinOutputFormat)[0];
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            ++n;
        }
        return pinyin;
    }

    public static String formatPrice(String value) {
        try {
            if (value.equals(".")) return value;
            double d = Double.parseDouble(value);
            // Zero, including "-0", gives "0.00"; other numbers get two decimals, as "3.5" to
            // "3.50". Unparsable text and null come back unchanged.
            value = d == 0.0 ? "0.00" : new DecimalFormat("0.00").format(d);
        }
        catch (Exception exception) {}
        return value;
    }

    public static String formatInteger(String value) {
        try {
            if (value.equals(".")) return value;
            double d = Double.parseDouble(value);
            // Pattern ### prints no decimals and no grouping: "1234.0" gives "1234".
            value = d == 0.0 ? "0" : new DecimalFormat("###").format(d);
        }
        catch (Exception exception) {}
        return value;
    }

    public static boolean isBlank(String value) {
        if (value != null) return "".equals(value.trim());
        return true;
    }

    public static String base64Encode(String value) {
        try {
            // Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline; bytes use the
            // platform charset. On failure the input comes back unchanged.
            return Base64.encodeToString(value.getBytes(), 0);
        }
        catch (Exception exception) {
            return value;
        }
    }

    public static String base64Decode(String value) {
        try {
            return new String(Base64.decode(value.getBytes(), 0));
        }
        catch (Exception exception) {
            return value;
        }
    }

    public static boolean isPhoneNumber(String value) {
        // After dashes and spaces are removed, needs exactly 11 digits: first 0 or 1, second 3 to
        // 9.
        return Pattern.compile("^(([0-1][3-9]))\\d{9}$").matcher(value.replace("-", "").toString().replace(" ", "").trim()).matches();
    }

    public static boolean hasMultiByteChars(String value) {
        // Compares encoded byte count with char count, so with a UTF-8 default "abc" gives false
        // and any non-ASCII character makes it true.
        int byteCount = value.getBytes().length;
        int length = value.length();
        if (byteCount == length) return false;
        return true;
    }

}
