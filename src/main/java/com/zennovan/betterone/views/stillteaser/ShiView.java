/*
 * Draws a chart at fixed pixel positions: labels at y=590 every 200px, a blue line through points
 * at x=115+200i and y=560-16*value, white dots, and red value text. A touch within 15px of a dot
 * shows its value in a Toast. The hit test repeats the drawing formulas, so both must change
 * together.
 */
package com.zennovan.betterone.views.stillteaser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class ShiView extends View {
	private Canvas canvass;
	private Paint paint;
	private Paint paints;
	private Context context;
	String[] dayTime;
	double[] temp;

	public ShiView(Context context,double[] temp,String[] dayTime) {
		super(context);
		this.temp=temp;
		this.dayTime=dayTime;
		this.context=context;
	}

	public ShiView(Context context) {
		super(context);
		
	}
	
	public ShiView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvass = canvas;
		paint = new Paint();
		paints = new Paint();
		paint.setAntiAlias(true);
		paints.setAntiAlias(true);
		paint.reset();
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.FILL);// 设置画笔变成填充类型
		paint.setStrokeWidth(2f);
		paint.setTextSize(20f);
		for(int i=0;i<temp.length;i++){
			// The loop bound is temp.length, so dayTime needs at least as many entries.
			canvas.drawText(dayTime[i],100+i*200,590, paint);
		}
		paint.reset();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);// 设置画笔变成描边类型
		paint.setStrokeWidth(2f);
		paints.reset();
		paints.setColor(Color.RED);
		paints.setTextSize(25f);
		paints.setStyle(Paint.Style.STROKE);// 设置画笔变成描边类型
		paints.setStrokeWidth(2f);
		Path path = new Path();
		Path path1 = new Path();
			// y=560 means value zero and each unit is 16px, so 10 plots at 400.
			path.moveTo(115, (int) (560-temp[0]*16));
		for (int i = 1; i < temp.length; i++) {
			path.lineTo(115+200*i, (int) (560-temp[i]*16));
		}
		canvas.drawPath(path, paint);
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		for(int i=0;i<temp.length;i++){
			// The cast truncates toward zero: 3.9 gives 3 and -0.5 gives 0.
			int tempy=(int)(temp[i]);
			if(tempy < 4 && tempy > 0){
				canvas.drawText("" + temp[i], (105 + 200 * i), (int) (540-temp[i]*16), paints);				
			}else if(tempy>-4 && tempy < 4 && tempy < 0){
				canvas.drawText("" + temp[i], (105 + 200 * i), (int) (595-temp[i]*16), paints);
			}else{
				canvas.drawText("" + temp[i], (105 + 200 * i), (int) (540-temp[i]*16), paints);
			}
			canvas.drawCircle(115 + 200 * i,(int) (560-temp[i]*16) , 12, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		for(int i=0;i<temp.length;i++){
		float tempx = 115+200*i;
		float tempy = 560-(int) (temp[i]*16);
			// A touch within 15px of the top edge in a dot's column ends the search without a
			// toast.
			if((x >= (tempx-15))&&(x <= (tempx+15))&&y<=15 && y>=-15){
				break;
			}else if((x >= (tempx-15))&&(x <= (tempx+15))&&(y <= (tempy+15)) && (y >=(tempy-15))){
					// The first dot in array order whose box holds the touch wins.
					Toast.makeText(context, temp[i]+"",
							Toast.LENGTH_SHORT).show();
					break;
				}
		}
		// The check runs for every delivered event action, not only presses.
		return super.onTouchEvent(event);
	}
}
