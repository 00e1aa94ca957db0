/*
 * Loads the child regions of the chosen city or county from the local wheelcity table. Names go
 * into townList and townNames, and region ids go into townCodes keyed by list position. It then
 * opens City_ZhenSelect with request code 2, or, when no rows match, sets the town to 无 and shows
 * the activity's town alert.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.example.kingnew.util.City_ZhenSelect;

import java.util.ArrayList;

class DistrictLoadClickListener implements View.OnClickListener {
	final MyNongZiPlaceActivity activity;
	
	DistrictLoadClickListener(MyNongZiPlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // A new list is made on each click, but townCodes is reused, so keys beyond the new row
        // count keep values from earlier clicks.
        activity.townList = new ArrayList<String>();
        SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
        Cursor cursor;
        // A countyCode of 0 means no county is chosen, so cityCode is followed by five
        // single-character wildcards; otherwise countyCode is followed by three. For example,
        // countyCode 123 matches only region ids of six characters that begin with 123.
        if (activity.countyCode == 0) {
            cursor = db.rawQuery("select * from wheelcity where regionid like '" + activity.cityCode + "_____'", null);
            int i = 0;
            while (cursor.moveToNext()) {
                // Uses column 2 as the display name and column 0 as the id, by position in select
                // *, so the column order of wheelcity matters.
                activity.townList.add(cursor.getString(2));
                activity.townCodes.put(i, cursor.getInt(0));
                i++;
            }
        } else {
            cursor = db.rawQuery("select * from wheelcity where regionid like '" + activity.countyCode + "___'", null);
            int i = 0;
            while (cursor.moveToNext()) {
                activity.townList.add(cursor.getString(2));
                activity.townCodes.put(i, cursor.getInt(0));
                i++;
            }
        }
        cursor.close();
        db.close();

        activity.townNames = new String[activity.townList.size()];
        for (int i = 0; i < activity.townList.size(); i++) {
            activity.townNames[i] = activity.townList.get(i);
        }
        // Even with no rows, townNames is left as a one-element array holding an empty string,
        // never as a zero-length array.
        if (activity.townList.size() == 0) {
            activity.townNames = new String[]{""};
            activity.showTownAlert();
            activity.districtEdit.setText("无");
            activity.town = "无";
        } else {
            Intent intent = new Intent(activity, City_ZhenSelect.class);
            intent.putExtra("zhenDatas", activity.townNames);
            intent.putExtra("CurrentZhenName", activity.town);
            activity.startActivityForResult(intent, 2);
        }
	}
}
