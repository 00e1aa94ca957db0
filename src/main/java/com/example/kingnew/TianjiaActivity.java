/*
 * Chart picker screen. onCreate lays out the charts from HomeMenuConfig.tubiaoList in rows of four
 * cells, and each row is followed by an empty vertical holder from rowLayouts, where
 * TubiaoClickListener expands that chart's sub-items. The arrow bar, bottom bar, expanded flag,
 * currentRow and chosenTags are shared with the click listeners, which read and replace them on
 * each tap. The "state" intent extra sets restoreMode, which decides whether sub-items toggle a
 * saved selection or launch their own screen.
 */
package com.example.kingnew;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.HashSet;
import java.util.List;

/**
 * 图表列表
 */
public class TianjiaActivity extends StatusBarActivity {
    /**
     * Read from the "state" extra and false by default; when true, sub-item clicks toggle choices
     * instead of opening screens.
     */
    boolean restoreMode;
    /**
     * Used as the loop index in onCreate, so it ends up holding the last cell index built.
     */
    int currentIndex;//第几个图表

    LinearLayout bottomBar;
    LinearLayout arrowBar;
    /**
     * One arrow per column; TubiaoClickListener leaves visible only the one under the tapped
     * chart.
     */
    ImageView[] arrowIcons;

    /**
     * Holders placed right under each grid row; the click listener empties both and fills only the
     * tapped row's holder.
     */
    LinearLayout[] rowLayouts = new LinearLayout[2];

    /**
     * Refilled on every chart tap with the tags read from tubiaochose.
     */
    HashSet chosenTags= new HashSet();

    LayoutTransition layoutTransition;

    /**
     * Whether a holder is open now; together with currentRow it decides which slide animation a
     * tap plays.
     */
    boolean expanded = false;
    int currentRow = -1;
    @Override
    public void onBackPressed() {
        this.finish();
    }

    private View.OnClickListener tubiaoClickListener = new TubiaoClickListener(this);
    View.OnClickListener choseClickListener = new ChoseToggleClickListener(this);
    View.OnClickListener startClickListener = new TubiaoLaunchClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjia);/**界面模板*/
        this.restoreMode = getIntent().getBooleanExtra("state",false);
        // Column count; both arrow widths and cell widths are derived from it.
        int lineNumber = 4;/**每行的个数*/
        LinearLayout lyt = (LinearLayout)findViewById(R.id.linelayout);/**取到显示图表的布局*/
        this.arrowBar = new LinearLayout(this);
        // The height is a thirtieth of the screen width, for example 24 px on a 720 px screen; the
        // bottom bar uses the same height.
        this.arrowBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, HomeMenuConfig.screenWidth/30));
        this.arrowBar.setBackgroundColor(0xeaeaeaea);
        this.arrowBar.setOrientation(LinearLayout.HORIZONTAL);

        this.arrowIcons = new ImageView[lineNumber];
        for(int i = 0; i < lineNumber; i++){
            arrowIcons[i] = new ImageView(this);
            arrowIcons[i].setImageResource(R.drawable.jiantou_up);
            arrowIcons[i].setLayoutParams(new LayoutParams(HomeMenuConfig.screenWidth / lineNumber, LayoutParams.MATCH_PARENT));
            arrowIcons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.arrowBar.addView(arrowIcons[i]);
        }

        this.bottomBar = new LinearLayout(this);
        this.bottomBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, HomeMenuConfig.screenWidth/30));
        this.bottomBar.setBackgroundColor(0xeaeaeaea);
        this.bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv;
        LayoutParams param;
        List<OneTubiao> list =  HomeMenuConfig.tubiaoList;
        int size = list.size();
        // Rounds up: 7 charts give 7/4 = 1 with remainder 3, so there are 2 rows with 8 cells, and
        // the last cell is left invisible.
        int rownum = size/lineNumber;
        if(size % lineNumber>0){
            rownum ++;
        }

        for(int i = 0; i < rownum; i++){
            LinearLayout rowLyt = new LinearLayout(this);
            rowLyt.setOrientation(LinearLayout.HORIZONTAL);
            rowLyt.setBackgroundColor(0xeaeaeaea);
            rowLyt.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowLyt.setGravity(Gravity.CENTER);
            // Each grid row is added before its holder, so the expanded items appear directly
            // beneath the row that was tapped.
            lyt.addView(rowLyt);

            rowLayouts[i] = new LinearLayout(this);
            rowLayouts[i].setOrientation(LinearLayout.VERTICAL);
            lyt.addView(rowLayouts[i]);

            for(int j = 0; j < lineNumber; j++){
                // This index also becomes the view id, which TubiaoClickListener uses to find the
                // column; for example, id 6 is row 1, column 2.
                currentIndex = i * lineNumber + j;
                tv = new TextView(this);
                // On a 750 px wide screen a cell is (750-6)/4 = 186 px wide and 750*220/750-4 =
                // 216 px high, with 2 px margins on every side.
                param = new LayoutParams((HomeMenuConfig.screenWidth-6) / lineNumber,
                        HomeMenuConfig.screenWidth * 220 / 750 - 4);   //高度根据屏幕分辨率计算
                param.setMargins(2, 2, 2, 2);
                tv.setLayoutParams(param);
                tv.setBackgroundColor(0xffffffff);
                tv.setId(currentIndex);
                tv.setGravity(Gravity.CENTER);
                // The top padding pushes the icon and name down, by 45 px on a 750 px screen.
                tv.setPadding(0, HomeMenuConfig.screenWidth * 45 / 750, 0, 0);
                tv.setTextColor(Color.parseColor("#3c3c3c"));
                rowLyt.addView(tv);
                if(currentIndex < size){
                    OneTubiao tubiao = list.get(currentIndex);/**取到当前图表数据*/
                    tv.setTag(tubiao);
                    // The row index is stored on the chart so the click listener knows which
                    // holder to fill.
                    tubiao.setRowno(i);

                    //设置图表的名字和图标
                    tv.setText(tubiao.getName());
                    Drawable iconDrawable = getResources().getDrawable(tubiao.getR());
                    if (iconDrawable != null) {
                        // Makes the icon a square a tenth of the screen width.
                        // setCompoundDrawables draws only with bounds set, unlike its
                        // WithIntrinsicBounds variant.
                        iconDrawable.setBounds(0, 0, HomeMenuConfig.screenWidth/10, HomeMenuConfig.screenWidth/10);
                    }
                    tv.setCompoundDrawables(null, iconDrawable, null, null);
                    tv.setCompoundDrawablePadding(HomeMenuConfig.screenWidth*35/750);
                    tv.setOnClickListener(tubiaoClickListener);
                }else{
                    // Padding cells stay invisible but still take up space, so the last row lines
                    // up with the others.
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**返回键的监听*/
        TextView btnBack = (TextView) findViewById(R.id.id_btnback);
        btnBack.setOnClickListener(new TianjiaBackClickListener(this));
    }
}
