/*
 * Toggles whether a sub-chart item is chosen. The tapped ShapeTextView carries its TubiaoMes as
 * its tag, and the click flips that item's ischose flag, restyles the view and records the change
 * in the tubiaochose table of the kingnewTest database. The rows written here are the ones
 * TubiaoClickListener reads into chosenTags in restore mode.
 */
package com.example.kingnew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;

import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.widget.ShapeTextView;

class ChoseToggleClickListener implements View.OnClickListener {
    final TianjiaActivity activity;

    ChoseToggleClickListener(TianjiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShapeTextView tv = (ShapeTextView) v;
        final TubiaoMes mes = (TubiaoMes)tv.getTag();
        tv.setShape(1);
        tv.setBackColor(mes.getTubiaocolor());
        tv.setFillet(true);
        // Not chosen yet: the selected image is shown over the item colour, the text is cleared
        // and the tag is inserted as a new row.
        if(mes.isIschose() == false){
            tv.setBackColor(Color.parseColor(mes.getTubiaocolor()));
            tv.setBackGroundImage(R.drawable.yixuan);
            tv.setTextColori(0xaaaaaaaa);
            tv.setText("");
            SQLiteDatabase db = activity.openOrCreateDatabase("kingnewTest",
                    Context.MODE_PRIVATE, null);
            String sql = "INSERT INTO tubiaochose"
                    + " (ischosename)" + " VALUES (?)";
            db.execSQL(sql, new Object[] {mes.getTubiaotag()}); // 执行添加数据
            db.close();
            mes.setIschose(true);
        }else{
            // Already chosen: the white name text comes back, and every row holding this tag is
            // deleted.
            tv.setTextColori(0xffffffff);
            tv.setText(mes.getTubiaoname());
            SQLiteDatabase db1 = activity.openOrCreateDatabase("kingnewTest",
                    Context.MODE_PRIVATE, null);
            String sql1 = "delete  from  tubiaochose where ischosename = ?";
            db1.execSQL(sql1, new Object[] {mes.getTubiaotag()});
            db1.close();
            mes.setIschose(false);
        }
    }
}
