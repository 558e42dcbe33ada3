/*
 * Draws a line chart: a white baseline at scale times the view height with day labels under it,
 * and a red polyline with a dot for each value, each point set (value - offset) pixels above the
 * baseline. The three-argument constructor supplies the arrays, and setScale and setOffset change
 * the layout for later draws.
 */
package com.zennovan.betterone.views.stillteaser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DataView extends View{
	
	Paint paint=null;
	Context context=null;
	String[] daytime=null;
	double[] temp=null;
	float startX = 0;
	float startY = 0;
	float stopX = 0;
	float stopY = 0;
	/**
	 * The value drawn exactly on the baseline; a larger offset also moves the labels further down.
	 */
	int offset;
	/**
	 * Fraction of the view height where the baseline sits; 0.5 puts it at mid-height.
	 */
	float scale=0.5f;
	float height=0;
	
	public DataView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public DataView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public DataView(Context context,double[] temp, String[] daytime) {
		super(context);
		this.daytime=daytime;
		this.temp=temp;
		this.context=context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Points span from 10% to 80% of the width; for example, width 1000 with 8 values gives x
		// from 100 to 800 in 100px steps.
		startX=(float) (getWidth()*0.1);
		stopX=(float) (getWidth()*0.8);
		height=getHeight();
		startY=height;
		stopY=(float) (height*0.8);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);//消除不美观的锯齿
		paint.setStyle(Paint.Style.FILL);//设置画笔变成填充类型
		paint.setStrokeWidth(2f);
		float Y=height*scale;
		canvas.drawLine(startX, Y, (float) (getWidth()*0.9),Y , paint);
		paint.setTextSize(20f);
		for(int i=0;i<daytime.length;i++){
			// Labels use the same x spacing as the points and sit 55px plus offset below the
			// baseline.
			canvas.drawText(daytime[i], (stopX-startX)/(daytime.length-1)*i+startX, Y+offset+55, paint);
			}
		// Reset clears the fill style and text size before the red stroke setup.
		paint.reset();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		Path path = new Path();
		
		// Both branches give Y - (temp - offset); with Y=300 and offset=30, a value of 45 lands at
		// 285 and 20 at 310.
		if(temp[0]>offset){
			path.moveTo(startX, (float)(Y-(temp[0]-offset)));
		}
		else{
			path.moveTo(startX, (float)(Y+(offset-temp[0])));
		}
		// Starting at 0 repeats the first point as a lineTo, and it also gets its dot.
		for(int i=0;i<temp.length;i++){
			if(temp[i]>offset){
				// A single temp value divides by zero, which gives a NaN x.
				path.lineTo(startX+i*(stopX-startX)/(temp.length-1), (float)(Y-(temp[i]-offset)));
				canvas.drawCircle(startX+i*(stopX-startX)/(temp.length-1), (float)(Y-(temp[i]-offset)), 5, paint);
				}
			else{
				path.lineTo(startX+i*(stopX-startX)/(temp.length-1), (float)(Y+(offset-temp[i])));
				canvas.drawCircle(startX+i*(stopX-startX)/(temp.length-1), (float)(Y+(offset-temp[i])), 5, paint);
			}
		}
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
		}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		// The stored offset is always 30 more than the value passed, so getOffset does not return what
		// setOffset was given.
		this.offset = offset+30;
	}

}
