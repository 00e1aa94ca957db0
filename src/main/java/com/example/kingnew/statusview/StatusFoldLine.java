/*
 * Draws a line chart. setChartData turns raw values into pixel y-coordinates on a 151 dp baseline
 * scaled by a y multiplier, stores them with the point spacing, stroke width and point radius,
 * then invalidates. onDraw then plots the polyline, the point dots and a label over the largest
 * value. Points that fall below the baseline, which happens for negative inputs, are pinned to it
 * and drawn as larger blue dots. Null data clears the chart down to a tiny placeholder circle.
 */
package com.example.kingnew.statusview;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.kingnew.util.DensityUtil;

import java.text.DecimalFormat;

public class StatusFoldLine extends View {
	private float strokeWidth; //画笔宽度
	private float pointRadius; //点的半径
	private int pointSpacing = 20; //两点间距
	private int gridCount; //网格个数
	/**
	 * Holds pixel y-coordinates, not raw data; it is null until setChartData gets non-null data.
	 */
	private double[] values = null;
	/**
	 * Index of the largest raw value, used to place the max label.
	 */
	private int maxIndex;
	private String maxLabel;
	private boolean hasNegative;
	Fragment fragment;
	DecimalFormat valueFormat = new DecimalFormat("#0.00");//保留两位小数
	
	public StatusFoldLine(Context context) {
		super(context);
	}
	public StatusFoldLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public StatusFoldLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Draws a white circle of radius 1 px at (1,1), which is effectively blank.
	 */
	private void drawEmpty(Canvas canvas, Paint p){
		canvas.drawCircle(1,1,1, p);
	}
	/**
	 * Returns the first index of the largest value, because strict < keeps the earliest tie.
	 * gridCount is not read. An empty array throws because data[0] is read first.
	 */
	public int indexOfMax(double[] data, int gridCount){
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
	 * Every branch passes a 1 dp line width and a 2 dp point radius.
	 */
	public void setData(Fragment fragment, double[] data){
		if(data!=null){
			if(data.length<=7){
				setChartData(fragment, data, 1, 2);
			}else {
				setChartData(fragment, data, 1, 2);
			}
		}else{
			setChartData(fragment, data, 1, 2);
		}
	}
	public void setChartData(Fragment fragment, double[] data, float lineWeightDp, float pointRadiusDp){
		if(data==null){
			this.values = data;
			invalidate();
		}else {
			// Up to 7 points gives a grid of 7; anything longer gives 60.
			if(data.length<=7){
				gridCount = 7;
			}else if(data.length<=30){
				gridCount = 60;
			}else {
				gridCount = 60;
			}
			maxIndex = indexOfMax(data, gridCount);
			maxLabel = ""+valueFormat.format(data[maxIndex]);//需转换为字符串才可以在画布中绘制
			
			this.fragment = fragment;
			// Multiplier v = (int)(max/400 + 1). For example, max 1000 gives v = 3, max 2400 gives
			// 7, which is then forced to 10, and max 4500 gives 12, which rounds up to 20.
			// StatusFoldLineView.updateLabels repeats this formula for its y labels, so the two
			// must stay identical.
			int yLabelDouble = (int) (data[maxIndex]/400d+1); //获得y值倍数，必须进行浮点型运算
			
			if(yLabelDouble<1){
				yLabelDouble = 1;
			}else if(yLabelDouble>5 && yLabelDouble<10){
				yLabelDouble = 10;
			}
			// Rounds any value above 10 up to the next multiple of ten; exactly 10 stays 10.
			if(yLabelDouble>10 && yLabelDouble%10>0) yLabelDouble = (yLabelDouble/10+1)*10;
			
			int count = 0;
			for(int i=0;i<data.length;i++){
				if(data[i]<0) count++;
			}
			if(count>0) {
				hasNegative = true;
			}else {
				hasNegative = false;
			}
			double[] height = new double[data.length];
			for(int i=0;i<data.length;i++){
                if(yLabelDouble<=5){
                	// y = 151 − value·0.31/v dp. With v = 1, a value of 400 gives 151 − 124 = 27
                	// dp and 0 gives the 151 dp baseline, so 400·v sits 124 dp above the baseline,
                	// matching the top y label. Negative values land below 151 dp.
                	height[i] = DensityUtil.dpToPx(fragment, (float) (151-(data[i]*31/100)/yLabelDouble));
                }else {
                	height[i] = DensityUtil.dpToPx(fragment, (float) (151-(data[i]*31/100)/yLabelDouble));
                }
			}
			this.values = height;
			// Integer dp spacing: 300/6 = 50 dp for up to 7 points, otherwise 600/59 = 10 dp.
			if(data.length<=7){
				pointSpacing = DensityUtil.dpToPx(fragment, 300/(gridCount-1));
			}else if(data.length<=30){
				pointSpacing = DensityUtil.dpToPx(fragment, 600/(gridCount-1));
			}else {
				pointSpacing = DensityUtil.dpToPx(fragment, 600/(gridCount-1));
			}
			
			strokeWidth = DensityUtil.dpToPx(fragment, lineWeightDp);
			pointRadius = DensityUtil.dpToPx(fragment, pointRadiusDp); 
			invalidate();
		}
	}
	protected void drawFoldLine(Canvas canvas, Paint p, double[] data){
        // Point i sits at x = 32 dp + pointRadius + i·spacing.
        float startWidth = DensityUtil.dpToPx(fragment, 32)+pointRadius;//起始点宽度
        float pointSpacing = this.pointSpacing;
        Path path = new Path();
        // Coordinates below the baseline, which come from negative data, are pinned to 151 dp so
        // the line stays inside the chart.
        if(DensityUtil.pxToDp(fragment, (float) data[0])>151){
        	path.moveTo(startWidth, DensityUtil.dpToPx(fragment, 151)); //起始点
        }else {
        	path.moveTo(startWidth, (float)data[0]); //起始点
        }
        for(int i=1;i<data.length;i++){
        	if(DensityUtil.pxToDp(fragment, (float) data[i])>151){
        		path.lineTo(pointSpacing*i+DensityUtil.dpToPx(fragment, 32)+pointRadius, DensityUtil.dpToPx(fragment, 151));
        	}else {
        		path.lineTo(pointSpacing*i+DensityUtil.dpToPx(fragment, 32)+pointRadius, (float)data[i]);	
        	}
        }
        
        for(int i=0;i<data.length;i++){
        	if(DensityUtil.pxToDp(fragment, (float) data[i])<=151){
        		p.setColor(Color.RED);
        		canvas.drawCircle(pointSpacing*i+DensityUtil.dpToPx(fragment, 32)+pointRadius, (float)data[i], pointRadius, p);
        	}else {
        		p.setColor(Color.BLUE);
        		// Pinned points get a blue dot 1.25× the normal radius, and its centre shifts
        		// right by the extra radius.
        		canvas.drawCircle(pointSpacing*i+DensityUtil.dpToPx(fragment, 32)+pointRadius*1.25f, DensityUtil.dpToPx(fragment, 151), pointRadius*1.25f, p);
        	}
        }
        
        // The Paint starts in FILL style, so the dots are solid; the path is stroked, then the
        // style goes back to FILL for the text.
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.RED);
        canvas.drawPath(path, p);
        
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(DensityUtil.dpToPx(fragment, 13));//画笔字体大小
        p.setStrokeWidth(strokeWidth);//画笔宽度
       
        // If the largest point is pinned, which means every value is negative, the label reads
        // "0.00" at the baseline. Otherwise it sits 10 dp above the point, moved left by
        // 13·length/5 dp to sit roughly centred.
        if(DensityUtil.pxToDp(fragment, (float) data[maxIndex])>151){
        	canvas.drawText("0.00",pointSpacing*maxIndex+DensityUtil.dpToPx(fragment, 32)-DensityUtil.dpToPx(fragment, 13*maxLabel.length()/5f), DensityUtil.dpToPx(fragment, 151)-DensityUtil.dpToPx(fragment, 10), p);
        }else {
        	canvas.drawText(""+maxLabel,pointSpacing*maxIndex+DensityUtil.dpToPx(fragment, 32)-DensityUtil.dpToPx(fragment, 13*maxLabel.length()/5f), (float)data[maxIndex]-DensityUtil.dpToPx(fragment, 10), p);	
        }
	}
	/**
	 * Reflects the last non-null data; null input leaves it unchanged.
	 */
	public boolean hasNegativeValues(){
		return hasNegative;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		if(values!=null && values.length>0){
            p.setColor(Color.RED);//Color.RED表示红色
            p.setStrokeWidth(strokeWidth);
            drawFoldLine(canvas, p, values);
        }else {
        	p.setColor(Color.WHITE);//Color.WHITE表示白色
            p.setStrokeWidth(strokeWidth);
            drawEmpty(canvas, p);
		}
		
	}
}
