/*
 * Reads the towns under the chosen area from the local kingnewTest database and opens
 * City_ZhenSelect with their names. The results fill the activity's townList, townIdMap and
 * townNames. An empty result shows the town-missing dialog and sets the town to 无 instead of
 * opening the picker.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.example.kingnew.util.City_ZhenSelect;

import java.util.ArrayList;

class ZhenPickerClickListener implements View.OnClickListener{
    final CustomerAddActivity activity;

    ZhenPickerClickListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.townList = new ArrayList<>();
        SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest",
                Context.MODE_PRIVATE, null);
        Cursor cursor;
        // With countyId 0 the pattern is cityId followed by any five characters, otherwise
        // countyId followed by any three. For example, countyId 110101 matches regionid 110101001.
        if(activity.countyId==0){
            cursor = db.rawQuery("select * from wheelcity where regionid like '"+activity.cityId+"_____'", null);
            int i=0;
            while (cursor.moveToNext()){
                activity.townList.add(cursor.getString(2));
                // Column 0 is stored as the id and column 2 as the name, keyed by the row's
                // position, so an index in townNames maps back to its id.
                activity.townIdMap.put(i,cursor.getInt(0));
                i++;
            }
        }else{
            cursor = db.rawQuery("select * from wheelcity where regionid like '"+activity.countyId+"___'",null);
            int i=0;
            while (cursor.moveToNext()){
                activity.townList.add(cursor.getString(2));
                activity.townIdMap.put(i,cursor.getInt(0));
                i++;
            }
        }
        cursor.close();
        db.close();
        activity.townNames = new String[activity.townList.size()];
        for (int i = 0; i < activity.townList.size(); i++) {
            activity.townNames[i] = (String) activity.townList.get(i);
        }
        // An empty result replaces townNames with one empty string, so the array is never left
        // empty.
        if(activity.townList.size()==0){
            activity.townNames = new String[]{""};
            activity.showTownMissingDialog();
            activity.districtselect.setText("无");
            activity.townName = "无";
        }else{
            Intent intent = new Intent(activity, City_ZhenSelect.class);
            intent.putExtra("zhenDatas", activity.townNames);
            intent.putExtra("CurrentZhenName", activity.townName);
            // Request code 2 marks this result as the town choice.
            activity.startActivityForResult(intent, 2);
        }
    }
}
