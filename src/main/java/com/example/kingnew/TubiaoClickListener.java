/*
 * Opens, switches or closes the panel of sub-items under a tapped chart cell in TianjiaActivity.
 * Each click reloads chosenTags from the tubiaochose table, empties both row holders, and rebuilds
 * the tapped chart's sub-items into its row's holder, between the shared arrow bar and bottom bar.
 * The previous holder tag, together with the activity's expanded and currentRow fields, then picks
 * one of three slide animations: closing the same chart, swapping content in an open panel, or
 * opening a new one. Sub-items get ChoseToggleClickListener in restore mode and
 * TubiaoLaunchClickListener otherwise.
 */
package com.example.kingnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.widget.ShapeTextView;

import java.util.HashSet;

class TubiaoClickListener implements View.OnClickListener {
    final TianjiaActivity activity;

    TubiaoClickListener(TianjiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh set on every click, so tags deleted since the last tap do not linger.
        activity.chosenTags = new HashSet();
        SQLiteDatabase db1 = activity.openOrCreateDatabase("kingnewTest",
                Context.MODE_PRIVATE, null);
        String sql1 = "select * from tubiaochose";
        String ischosename = "";
        Cursor cursor1 = db1.rawQuery(sql1, null);
        while (cursor1.moveToNext()) {
            // Column 0 holds the tag written by ChoseToggleClickListener.
            ischosename = cursor1.getString(0);
            activity.chosenTags.add(ischosename);
        }
        db1.close();
        cursor1.close();

        TextView tubiaoItem = (TextView) v;
        final OneTubiao tubiao = (OneTubiao) tubiaoItem.getTag();

        int size = tubiao.gettwolistsize();
        // Sub-item rows round up like the main grid: 5 items give 2 rows, with 3 cells of the
        // second row hidden.
        int rownum = size/4;
        if(size % 4>0){
            rownum ++;
        }

        // The holder under the tapped chart's row, found through the row number TianjiaActivity
        // stored with setRowno.
        LinearLayout cHolder = activity.rowLayouts[tubiao.getRowno()];

        // A tap in another row treats the panel as closed, so it plays the opening slide there
        // instead of closing.
        if(activity.currentRow!= tubiao.getRowno()){
            activity.expanded = false;
        }

        activity.currentRow = tubiao.getRowno();

        // Read before the tags are cleared below; it tells whether the same chart was tapped
        // again.
        Object lastT = cHolder.getTag();
        // Clearing both holders keeps at most one panel open. It also detaches the shared arrow
        // and bottom bars, which must have no parent before addView takes them again.
        activity.rowLayouts[0].removeAllViews();
        activity.rowLayouts[1].removeAllViews();

        activity.rowLayouts[0].setTag(null);
        activity.rowLayouts[1].setTag(null);

        cHolder.addView(activity.arrowBar);
        LinearLayout lyt = new LinearLayout(activity);
        lyt.setGravity(Gravity.CENTER_VERTICAL);
        lyt.setBackgroundColor(0xffffffff);
        lyt.setLayoutTransition(activity.layoutTransition);

        LinearLayout lyt1 = new LinearLayout(activity);
        lyt1.setOrientation(LinearLayout.VERTICAL);
        lyt1.setGravity(Gravity.CENTER_VERTICAL);
        lyt1.setBackgroundColor(0xffffffff);
        lyt.addView(lyt1);
        cHolder.addView(lyt);
        int vId = v.getId();
        //箭头更新
        for(int i = 0; i < 4; i++){
            // Shows the arrow under the tapped column. For id 6, i = 2 matches through 6 == 2 + 4,
            // so only the third arrow stays visible; only ids 0 to 7 can match.
            if(vId == i || vId == i + 4){
                activity.arrowIcons[i].setVisibility(View.VISIBLE);
            }else{
                activity.arrowIcons[i].setVisibility(View.INVISIBLE);
            }
        }

        // Records which chart fills this holder, for comparison on the next tap.
        cHolder.setTag(tubiaoItem.getTag());

        LinearLayout.LayoutParams llParam = null;
        LinearLayout rowLyt1;
        LinearLayout rowLyt2;
        ShapeTextView tv;
        ShapeTextView tv1;

        //循环创建图标行
        for(int i = 0 ; i < rownum; i++){
            rowLyt1 = new LinearLayout(activity);
            rowLyt1.setOrientation(LinearLayout.HORIZONTAL);
            rowLyt1.setGravity(Gravity.CENTER_VERTICAL);
            rowLyt1.setBackgroundColor(0x00000000);

            rowLyt2 = new LinearLayout(activity);
            rowLyt2.setOrientation(LinearLayout.HORIZONTAL);
            rowLyt2.setGravity(Gravity.CENTER_VERTICAL);
            rowLyt2.setBackgroundColor(0xffffffff);

            RelativeLayout relative   = new RelativeLayout(activity);
            relative.setGravity(Gravity.CENTER_VERTICAL);
            relative.setBackgroundColor(0xffffffff);
            // RelativeLayout children with no rules overlap, and later ones draw on top. So the
            // clickable tv items in rowLyt1 sit over the tv1 copies in rowLyt2 at the same spots.
            relative.addView(rowLyt2)	;
            relative.addView(rowLyt1)	;
            lyt1.addView(relative);

            for(int j = 0; j < 4; j++){
                int tubiaoNo = i * 4 + j;
                tv = new ShapeTextView(activity);
                tv.setShape(1);
                tv.setFillet(true);
                tv1 = new ShapeTextView(activity);
                tv1.setShape(1);
                tv1.setFillet(true);
                rowLyt1.addView(tv);

                rowLyt2.addView(tv1);
                if(tubiaoNo < tubiao.gettwolistsize()){
                    TubiaoMes mes = (TubiaoMes)tubiao.getTwolist().get(tubiaoNo);
                    tv.setText(mes.getTubiaoname());
                    tv.setTextColori(0xffffffff);

                    tv1.setBackColor(mes.getTubiaocolor());
                    tv1.setTextColori(0xffffffff);
                    tv1.setText(mes.getTubiaoname());
                    tv1.setTextSize(12);
                    // Each square's side is a quarter minus a tenth of the screen width, for
                    // example 180 - 72 = 108 px on a 720 px screen. With 36 px side margins each
                    // item spans 180 px, one quarter of the width.
                    tv1.setHeight(HomeMenuConfig.screenWidth/4 - HomeMenuConfig.screenWidth/10);
                    tv1.setWidth(HomeMenuConfig.screenWidth/4-HomeMenuConfig.screenWidth/10);
                    tv1.setGravity(Gravity.CENTER);

                    llParam = new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth/4-HomeMenuConfig.screenWidth/10,HomeMenuConfig.screenWidth/4 - HomeMenuConfig.screenWidth/10);
                    llParam.setMargins(HomeMenuConfig.screenWidth/20, HomeMenuConfig.screenWidth/40, HomeMenuConfig.screenWidth/20, HomeMenuConfig.screenWidth/40);
                    tv1.setLayoutParams(llParam);

                    tv1.setTag(mes);

                    // In restore mode the saved selection decides the look and resets ischose on
                    // the shared TubiaoMes, so later toggles start from the stored state.
                    if(activity.restoreMode){
                        if(activity.chosenTags.contains(mes.getTubiaotag())){//确认之前是否已经选过
                            mes.setIschose(true);
                            tv.setBackColor(Color.parseColor(mes.getTubiaocolor()));
                            tv.setBackGroundImage(R.drawable.yixuan);
                            tv.setTextColori(0xaaaaaaaa);
                            tv.setText("");
                        }else{
                            mes.setIschose(false);
                            tv.setBackColor(Color.parseColor(mes.getTubiaocolor()));
                            tv.setBackColorSelected(Color.parseColor(mes.getTubiaocolor()));
                            tv.setTextColori(0xffffffff);
                        }
                    }else{
                        tv.setBackColor(Color.parseColor(mes.getTubiaocolor()));
                        tv.setBackColorSelected(Color.parseColor(mes.getTubiaocolor()));
                        tv.setTextColori(0xffffffff);
                    }

                    tv.setTextSize(12);
                    tv.setHeight(HomeMenuConfig.screenWidth/4 - HomeMenuConfig.screenWidth/10);
                    tv.setWidth(HomeMenuConfig.screenWidth/4-HomeMenuConfig.screenWidth/10);
                    tv.setGravity(Gravity.CENTER);
                    tv.setAlpha(1f);
                    llParam = new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth/4-HomeMenuConfig.screenWidth/10,HomeMenuConfig.screenWidth/4 - HomeMenuConfig.screenWidth/10);
                    llParam.setMargins(HomeMenuConfig.screenWidth/20, HomeMenuConfig.screenWidth/40, HomeMenuConfig.screenWidth/20, HomeMenuConfig.screenWidth/40);
                    tv.setLayoutParams(llParam);
                    tv.setTag(mes);

                    // The mode decides whether a tap toggles the choice or opens the item's
                    // screen.
                    if(activity.restoreMode){
                        /*页面对应模式为选图标模式*/
                        tv.setOnClickListener(activity.choseClickListener);
                    }else{
                        tv.setOnClickListener(activity.startClickListener);
                    }
                }else{
                    // Unused positions in the last row stay invisible so the spacing holds.
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Added last, so the holder reads top to bottom as arrow bar, panel, bottom bar.
        cHolder.addView(activity.bottomBar);

        //如果是相同的图标，则需要执行关闭的动画
        if(tubiaoItem.getTag() == lastT && activity.expanded){
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f
            );
            ta.setDuration(200);
            ta.setAnimationListener(new CollapseAnimationListener(this, cHolder));
            lyt.startAnimation(ta);
            activity.expanded = false;
        }else{
            // A panel is already open in this row for another chart, so only the inner lyt1 slides
            // up from one height below into place.
            if(activity.expanded){
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
                ta.setDuration(200);
                lyt1.startAnimation(ta);
            }else{
                // Panel was closed: the whole lyt drops into place from one height above.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
                ta.setDuration(200);
                lyt.startAnimation(ta);
            }
            // Both branches that do not close leave the panel marked open.
            activity.expanded = true;
        }
    }
}
