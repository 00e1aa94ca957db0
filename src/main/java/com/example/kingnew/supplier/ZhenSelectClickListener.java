/*
 * Builds the town choices for the current address from the wheelcity table in the local
 * kingnewTest database. It then opens the City_ZhenSelect picker with request code 2, or, when
 * nothing matches, shows the town dialog and fills the district with a fixed placeholder. Names go
 * into townList and townNames, and townCodeMap maps each name's index to its region id.
 */
package com.example.kingnew.supplier;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.example.kingnew.util.City_ZhenSelect;

import java.util.ArrayList;

class ZhenSelectClickListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    ZhenSelectClickListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // townList is rebuilt on each click, while townCodeMap entries are overwritten by index.
        this.activity.townList = new ArrayList();
        Cursor cur1;
        int i;
        SQLiteDatabase db = this.activity.openOrCreateDatabase("kingnewTest", 0, null);
        int t = 0;
        // With no county chosen, towns are the rows whose regionid is the city code followed by
        // five characters; with a county, it is the county code followed by three, since each LIKE
        // underscore matches exactly one character. For example, county code 123456 matches
        // 123456001 but not 12345601.
        if (this.activity.countyCode == 0) {
            cur1 = db.rawQuery("select * from wheelcity where regionid like '"
                    + this.activity.cityCode + "_____'", null);
            t = 0;
            while (cur1.moveToNext()) {
                i = t + 1;
                // Column 2 gives the name and column 0 the id, so this relies on the table's
                // column order.
                this.activity.townList.add(cur1.getString(2));
                // t counts the rows, so each map key equals the name's index in townList.
                this.activity.townCodeMap.put(t, cur1.getInt(0));
                t = i;
            }
        } else {
            cur1 = db.rawQuery("select * from wheelcity where regionid like '"
                    + this.activity.countyCode + "___'", null);
            t = 0;
            while (cur1.moveToNext()) {
                i = t + 1;
                this.activity.townList.add(cur1.getString(2));
                this.activity.townCodeMap.put(t, cur1.getInt(0));
                t = i;
            }
        }
        cur1.close();
        db.close();
        this.activity.townNames = new String[this.activity.townList.size()];
        for (i = 0; i < this.activity.townList.size(); i++) {
            this.activity.townNames[i] = (String) this.activity.townList.get(i);
        }
        // With no towns, the picker is skipped: townNames becomes a single blank entry, the town
        // dialog opens and the district is filled with a fixed value.
        if (this.activity.townList.size() == 0) {
            this.activity.townNames = new String[1];
            this.activity.townNames[0] = "";
            this.activity.showTownDialog();
            this.activity.districtEdit.setText("无");
            this.activity.townName = "无";
            return;
        }
        Intent intent = new Intent(this.activity, City_ZhenSelect.class);
        intent.putExtra("zhenDatas", this.activity.townNames);
        intent.putExtra("CurrentZhenName", this.activity.townName);
        // Request code 2 keeps this result apart from the request code 1 used by the city picker
        // on the same activity.
        this.activity.startActivityForResult(intent, 2);
    }
}
