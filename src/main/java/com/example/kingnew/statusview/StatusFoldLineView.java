/*
 * Chart frame that inflates a layout holding a FoldLineHScrollView plus 19 x-axis and 4 y-axis
 * labels, then fills those labels from a data array. updateLabels uses the same y multiplier as
 * StatusFoldLine.setChartData, so the labels 100v–400v line up with the plotted heights, and it
 * writes date labels counted back from now or from endTime. setScrollable decides from screen
 * width and point count whether the scroll view accepts touches. Only the XML constructor inflates
 * the layout; the other two leave every field null.
 */
package com.example.kingnew.statusview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatusFoldLineView extends RelativeLayout {
	FoldLineHScrollView scrollView;
	TextView xLabel1;
	TextView xLabel2;
	TextView xLabel3;
	TextView xLabel4;
	TextView xLabel5;
	TextView xLabel6;
	TextView xLabel7;
	TextView xLabel8;
	TextView xLabel9;
	TextView xLabel10;
	TextView xLabel11;
	TextView xLabel12;
	TextView xLabel13;
	TextView xLabel14;
	TextView xLabel15;
	TextView xLabel16;
	TextView xLabel17;
	TextView xLabel18;
	TextView xLabel19;
	TextView yLabel1;
	TextView yLabel2;
	TextView yLabel3;
	TextView yLabel4;
	
	public StatusFoldLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public StatusFoldLineView(Context context) {
		super(context);
	}
	public StatusFoldLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.status_view_foldline, this);
		scrollView = (FoldLineHScrollView)findViewById(R.id.horizontal_scrollview_foldline);
		xLabel1 = (TextView)findViewById(R.id.foldline_x_1);
		xLabel2 = (TextView)findViewById(R.id.foldline_x_2);
		xLabel3 = (TextView)findViewById(R.id.foldline_x_3);
		xLabel4 = (TextView)findViewById(R.id.foldline_x_4);
		xLabel5 = (TextView)findViewById(R.id.foldline_x_5);
		xLabel6 = (TextView)findViewById(R.id.foldline_x_6);
		xLabel7 = (TextView)findViewById(R.id.foldline_x_7);
		xLabel8 = (TextView)findViewById(R.id.foldline_x_8);
		xLabel9 = (TextView)findViewById(R.id.foldline_x_9);
		xLabel10 = (TextView)findViewById(R.id.foldline_x_10);
		xLabel11 = (TextView)findViewById(R.id.foldline_x_11);
		xLabel12 = (TextView)findViewById(R.id.foldline_x_12);
		xLabel13 = (TextView)findViewById(R.id.foldline_x_13);
		xLabel14 = (TextView)findViewById(R.id.foldline_x_14);
		xLabel15 = (TextView)findViewById(R.id.foldline_x_15);
		xLabel16 = (TextView)findViewById(R.id.foldline_x_16);
		xLabel17 = (TextView)findViewById(R.id.foldline_x_17);
		xLabel18 = (TextView)findViewById(R.id.foldline_x_18);
		xLabel19 = (TextView)findViewById(R.id.foldline_x_19);
		yLabel1 = (TextView)findViewById(R.id.foldline_y_1);
		yLabel2 = (TextView)findViewById(R.id.foldline_y_2);
		yLabel3 = (TextView)findViewById(R.id.foldline_y_3);
		yLabel4 = (TextView)findViewById(R.id.foldline_y_4);
		
	}
	/**
	 * Formats as yyyy-MM-dd HH:mm:ss and keeps characters 5–9, the MM-dd part. The String round
	 * trip yields the same long.
	 */
	private String formatDate(long timeInMillis) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = String.valueOf(timeInMillis);
        String result = mSimpleDateFormat.format(Long.valueOf(dateStr).longValue()).substring(5, 10);
        return result;
    }
	/**
	 * Returns the earliest index of the maximum; an empty array throws on data[0].
	 */
	public int indexOfMax(double[] data){
		double max = data[0];
		int maxIndex = 0;
		for(int i=0;i<data.length;i++){
			if(max<data[i]){
				max = data[i];
				maxIndex = i;
			}
		}
		return maxIndex;
	}
	/**
	 * Width is measured in dp, and data must be non-null. Screens wider than 320 dp scroll for 6–7
	 * points or more than 21; narrower screens scroll for 4–7 points or more than 16; any other
	 * count locks scrolling.
	 */
	public void setScrollable(Activity activity, double[] data){
		int width = DensityUtil.pxToDp(activity, activity.getWindowManager().getDefaultDisplay().getWidth());
		if(width>320){
			if(data.length>5 && data.length<=7){
				scrollView.setCanBeScroll(true);
			}else if(data.length>21){
				scrollView.setCanBeScroll(true);
			}else {
				scrollView.setCanBeScroll(false);
			}
		}else {
			if(data.length>3 && data.length<=7){
				scrollView.setCanBeScroll(true);
			}else if(data.length>16){
				scrollView.setCanBeScroll(true);
			}else {
				scrollView.setCanBeScroll(false);
			}
		}
		
	}
	public void updateLabels(double[] data, long startTime, long endTime){
		// Resets the scroll to the start even when data is null.
		scrollView.smoothScrollTo(0, 0);
		if(data!=null){
			int max = indexOfMax(data);

			// Same multiplier as StatusFoldLine.setChartData; for example, a max of 1000 gives v =
			// 3, so the y labels read 300, 600, 900 and 1200.
			int v = (int) (data[max]/400d+1);
            if(v<1){
            	v = 1;
            }else if(v>5 && v<10){
            	v = 10;
            }
            if(v>10 && v%10>0) v = (v/10+1)*10;
            yLabel1.setText(""+100*v);
            yLabel2.setText(""+200*v);
            yLabel3.setText(""+300*v);
            yLabel4.setText(""+400*v);
            
            Calendar calendar = Calendar.getInstance();
            // Steps back (n−1) days from now, so with n points the last day is today.
            calendar.add(Calendar.DAY_OF_MONTH, -data.length+1);
            long xStartTime = -1;
            // startTime is only checked against the -1 sentinel. Otherwise the start is endTime
            // minus (n−1) days in ms; for 90 points, 89·24·3600 = 7,689,600 still fits in an int
            // before the cast.
            if (startTime != -1) {
                xStartTime = endTime - ((long) ((data.length - 1) * 24) * 3600) * 1000;
            } else {
                xStartTime = calendar.getTimeInMillis();
            }
            Calendar calendar2 = Calendar.getInstance();
            // Five-day step by default; charts of up to 7 points switch to one day (86,400,000
            // ms).
            long interval = 432000000;//五天
            if (data.length <= 7) {
            	calendar2.getTimeInMillis();
            	interval = 86400000;
            	// Seven daily labels; labels 8–14 show dashes and 15–19 are left unchanged.
            	xLabel1.setText(formatDate(xStartTime+0));
            	xLabel2.setText(formatDate(xStartTime+interval));
            	xLabel3.setText(formatDate(xStartTime+interval*2));
            	xLabel4.setText(formatDate(xStartTime+interval*3));
            	xLabel5.setText(formatDate(xStartTime+interval*4));
            	xLabel6.setText(formatDate(xStartTime+interval*5));
            	xLabel7.setText(formatDate(xStartTime+interval*6));
            	xLabel8.setText("--");
            	xLabel9.setText("--");
            	xLabel10.setText("--");
            	xLabel11.setText("--");
            	xLabel12.setText("--");
            	xLabel13.setText("--");
            	xLabel14.setText("--");
            } else if (data.length <= 30) {
            	// For 8–30 points, seven labels at 5-day steps span 30 days; labels 8–14 show
            	// dashes.
            	xLabel1.setText(formatDate(xStartTime+0));
            	xLabel2.setText(formatDate(xStartTime+interval));
            	xLabel3.setText(formatDate(xStartTime+interval*2));
            	xLabel4.setText(formatDate(xStartTime+interval*3));
            	xLabel5.setText(formatDate(xStartTime+interval*4));
            	xLabel6.setText(formatDate(xStartTime+interval*5));
            	xLabel7.setText(formatDate(xStartTime+interval*6));
            	xLabel8.setText("--");
            	xLabel9.setText("--");
            	xLabel10.setText("--");
            	xLabel11.setText("--");
            	xLabel12.setText("--");
            	xLabel13.setText("--");
            	xLabel14.setText("--");
            } else if(data.length<=60){
            	// For 31–60 points, fourteen labels at 5-day steps span 65 days.
            	xLabel1.setText(formatDate(xStartTime+0));
            	xLabel2.setText(formatDate(xStartTime+interval));
            	xLabel3.setText(formatDate(xStartTime+interval*2));
            	xLabel4.setText(formatDate(xStartTime+interval*3));
            	xLabel5.setText(formatDate(xStartTime+interval*4));
            	xLabel6.setText(formatDate(xStartTime+interval*5));
            	xLabel7.setText(formatDate(xStartTime+interval*6));
            	xLabel8.setText(formatDate(xStartTime+interval*7));
            	xLabel9.setText(formatDate(xStartTime+interval*8));
            	xLabel10.setText(formatDate(xStartTime+interval*9));
            	xLabel11.setText(formatDate(xStartTime+interval*10));
            	xLabel12.setText(formatDate(xStartTime+interval*11));
            	xLabel13.setText(formatDate(xStartTime+interval*12));
            	xLabel14.setText(formatDate(xStartTime+interval*13));
            }else if(data.length>60 && data.length<=90){
            	// For 61–90 points, all nineteen labels are used. Above 90 points no x label
            	// changes, but the y labels are still set.
            	xLabel1.setText(formatDate(xStartTime+0));
            	xLabel2.setText(formatDate(xStartTime+interval));
            	xLabel3.setText(formatDate(xStartTime+interval*2));
            	xLabel4.setText(formatDate(xStartTime+interval*3));
            	xLabel5.setText(formatDate(xStartTime+interval*4));
            	xLabel6.setText(formatDate(xStartTime+interval*5));
            	xLabel7.setText(formatDate(xStartTime+interval*6));
            	xLabel8.setText(formatDate(xStartTime+interval*7));
            	xLabel9.setText(formatDate(xStartTime+interval*8));
            	xLabel10.setText(formatDate(xStartTime+interval*9));
            	xLabel11.setText(formatDate(xStartTime+interval*10));
            	xLabel12.setText(formatDate(xStartTime+interval*11));
            	xLabel13.setText(formatDate(xStartTime+interval*12));
            	xLabel14.setText(formatDate(xStartTime+interval*13));
            	xLabel15.setText(formatDate(xStartTime+interval*14));
            	xLabel16.setText(formatDate(xStartTime+interval*15));
            	xLabel17.setText(formatDate(xStartTime+interval*16));
            	xLabel18.setText(formatDate(xStartTime+interval*17));
            	xLabel19.setText(formatDate(xStartTime+interval*18));
            }
        }
        invalidate();
	}
	public void setXY(double[] data){
		// The -1 sentinels make the x labels count back from the current time.
		updateLabels(data, -1, -1);
	}
}
