/*
 * Tests the picker screens one by one. Each picker is built with the extras a caller would pass, a
 * choice is made on its wheels or date picker, and confirm is pressed. The result helper then
 * checks RESULT_OK and hands back the result intent. The photo case also feeds a gallery answer
 * through Robolectric's shadow content resolver.
 */
package com.example.kingnew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.DatePicker;

import com.example.kingnew.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Asserts RESULT_OK before returning the data, so every check on a result also proves the
     * picker accepted the choice.
     */
    private static Intent result(Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void citySelectReturnsTheTurnedProvinceWithItsFirstCityAndDistrict() {
        // Empty names with zero ids mean there is no saved address, so the wheels start at their
        // first entries.
        CitySelect picker = Robolectric.buildActivity(CitySelect.class, new Intent()
                .putExtra("CurrentProviceName", "").putExtra("CurrentProviceNameId", 0)
                .putExtra("CurrentCityName", "").putExtra("CurrentCityNameId", 0)
                .putExtra("CurrentDistrictName", "").putExtra("CurrentDistrictId", 0)).setup().get();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        Intent chosen = result(picker);
        // Only the province wheel turns, so city and district stay at the first entries of the new
        // province, as the expected text and district id show.
        assertEquals("河南省郑州市中牟县", chosen.getStringExtra("result"));
        assertEquals(410122, chosen.getIntExtra("CurrentDistrictId", 0));
    }

    @Test
    public void citySelectShowsTheSavedAddressAgain() {
        // The saved names and ids are passed in, so confirming without turning any wheel returns
        // the same address.
        CitySelect picker = Robolectric.buildActivity(CitySelect.class, new Intent()
                .putExtra("CurrentProviceName", "江苏省").putExtra("CurrentProviceNameId", 32)
                .putExtra("CurrentCityName", "徐州市").putExtra("CurrentCityNameId", 3203)
                .putExtra("CurrentDistrictName", "沛县").putExtra("CurrentDistrictId", 320322)).setup().get();
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("江苏省徐州市沛县", result(picker).getStringExtra("result"));
    }

    @Test
    public void townAndDatePickersReturnTheChoice() {
        City_ZhenSelect towns = Robolectric.buildActivity(City_ZhenSelect.class, new Intent()
                .putExtra("zhenDatas", new String[] {"明水街道", "相公庄镇"}).putExtra("CurrentZhenName", "")).setup().get();
        ((WheelView) towns.findViewById(R.id.id_zhen)).setCurrentItem(1);
        towns.findViewById(R.id.btn_confirm).performClick();
        assertEquals("相公庄镇", result(towns).getStringExtra("result"));
        assertEquals(1, result(towns).getIntExtra("CurrentZhenNamenum", -1));

        DataTimeSelect dates = Robolectric.buildActivity(DataTimeSelect.class).setup().get();
        ((DatePicker) dates.findViewById(R.id.dpPicker)).updateDate(2026, 2, 5);
        dates.findViewById(R.id.btn_confirm).performClick();
        Intent day = result(dates);
        assertEquals("2026-03-05", day.getStringExtra("resultymd"));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(day.getLongExtra("timelong", 0));
        assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
        // timelong is the chosen day at midnight in the default time zone.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        // The end value lies at least 23 hours after the start, so a day shortened by a clock
        // change still passes.
        assertTrue(day.getLongExtra("timelongend", 0) - day.getLongExtra("timelong", 0) >= 23 * 3600 * 1000L);
    }

    @Test
    public void photoSelectTurnsAGalleryPickIntoASquareJpeg() throws Exception {
        HomeMenuConfig.screenWidth = 200;
        PhotoSelect picker = Robolectric.buildActivity(PhotoSelect.class).setup().get();
        picker.findViewById(R.id.selectphoto).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source image is 300 by 150, twice as wide as tall, so equal sides in the result come
        // from the picker, not from the input.
        Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver returns this PNG's bytes whenever the picker opens the content Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers the gallery's answer to the picker's onActivityResult as if the user had chosen
        // the photo.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        byte[] jpeg = result(picker).getByteArrayExtra("photobitmap");
        Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(thumb.getWidth(), thumb.getHeight());
    }
}
