package com.example.kingnew.customer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.example.kingnew.util.City_ZhenSelect;

import java.util.ArrayList;

/**
 * Loads the towns for the chosen area from the local table, then either opens the town picker or
 * reports that there are none.
 */
class ZhenPickerClickListener implements View.OnClickListener{
    final CustomerAddActivity activity;

    ZhenPickerClickListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // townIdMap keys are positions in townList, so both must be filled in the same order.
        activity.citylist = new ArrayList<>();
        SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest",
                Context.MODE_PRIVATE, null);
        Cursor cursor;
        // countyCode 0 means no county was picked. Each "_" in LIKE matches exactly one character,
        // so city code 1234 matches nine-character ids such as 1234?????.
        if(activity.city_id3==0){
            cursor = db.rawQuery("select * from wheelcity where regionid like '"+activity.city_id2+"_____'", null);
            int i=0;
            while (cursor.moveToNext()){
                // Columns are read by position from select *, so they depend on the table's column
                // order.
                activity.citylist.add(cursor.getString(2));
                activity.city_id_mp.put(i,cursor.getInt(0));
                i++;
            }
        }else{
            cursor = db.rawQuery("select * from wheelcity where regionid like '"+activity.city_id3+"___'",null);
            int i=0;
            while (cursor.moveToNext()){
                activity.citylist.add(cursor.getString(2));
                activity.city_id_mp.put(i,cursor.getInt(0));
                i++;
            }
        }
        cursor.close();
        db.close();
        activity.city_names_list = new String[activity.citylist.size()];
        for (int i = 0; i < activity.citylist.size(); i++) {
            activity.city_names_list[i] = (String) activity.citylist.get(i);
        }
        // An empty result still leaves a one-element array, and marks the town as "无" instead of
        // opening the picker.
        if(activity.citylist.size()==0){
            activity.city_names_list = new String[]{""};
            activity.showCeshidilog2();
            activity.districtselect.setText("无");
            activity.city_name4 = "无";
        }else{
            Intent intent = new Intent(activity, City_ZhenSelect.class);
            intent.putExtra("zhenDatas", activity.city_names_list);
            intent.putExtra("CurrentZhenName", activity.city_name4);
            activity.startActivityForResult(intent, 2);
        }
    }
}
