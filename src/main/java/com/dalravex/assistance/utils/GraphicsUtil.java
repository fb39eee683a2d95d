/*
 * Static helpers draw gauges on an Android Canvas: a round dial with ticks, numbers, an alert arc
 * and needles (drawClock), needles and a caption alone (drawPanelValue), and a vertical column
 * filled up to a value beside a scale (drawMeter, drawMeterValue). Each method that moves or
 * rotates the canvas undoes that before returning, so several gauges can be drawn on one canvas in
 * turn. The public drawMeter derives the tick spacing from a target height and then calls the
 * package-private overload.
 */
package com.dalravex.assistance.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.DecimalFormat;

public class GraphicsUtil {
	public static Bitmap panelImage(int w, int h) {
		Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(img);
		// This draws a column from -10 to 10 at 35 px per unit, so it is 700 px tall from y 20, at
		// x 100. It is tilted 20 degrees, and ticks from 3 upward are red.
		GraphicsUtil.drawMeter(canvas, 0, 100, 20, -10.0f, 10f, 35, 3, 20f,"当前温度{0}℃");
		// This draws a dial of 200 units with labels every 20 (0, 20 … 180), minor ticks every 4,
		// red from 120 and one needle at 26.
		GraphicsUtil.drawClock(canvas, new int[] { 26 }, 200, 110, 50, 200,20, 4, "当前压力",120);
		return img;
	}
	/**
	 * 绘制面板指针
	 * @param canvas
	 * @param cx
	 * @param cy
	 * @param radius
	 * @param limit
	 * @param step
	 */
	public static void drawPanelValue(Canvas canvas,int[] value, int cx,int cy,int radius, int limit,int step,int sstep, String desc) {
		canvas.translate(cx, cy);
		int sr = radius - 10;//指针的长
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setTextAlign(Align.CENTER);
		p.setAntiAlias(true);
		p.setStrokeWidth(0);
		p.setColor(Color.RED);

		for (int i : value) {
			// Here and in drawClock, angles run clockwise from 12 o'clock and limit is one full
			// turn. y is negated because canvas y grows downward: i equal to limit/4 gives x = sr
			// and y = 0, which points to 3 o'clock.
			double v = Math.PI * 2 * i / limit;
			double vy1 = -5 * Math.cos(v);
			double vx1 = 5 * Math.sin(v);
			double vy2 = -sr * Math.cos(v);
			double vx2 = sr * Math.sin(v);
			p.setColor(Color.RED);
			canvas.drawLine((int) vx1, (int) vy1, (int) vx2, (int) vy2, p);
		}
		p.setColor(Color.YELLOW);
		// value must hold at least one element. With two or more, the first two are shown as a
		// range "a-b".
		if(value.length==1)
		{			
			canvas.drawText(desc+":"+format(value[0]), 0, radius+40, p);
		}
		else
			canvas.drawText(desc+":"+format(value[0])+"-"+format(value[1]), 0, radius+40, p);
		canvas.translate(-cx, -cy);
	}
	
	/**
	 * 绘制一个钟表
	 * @param canvas
	 * @param cx
	 * @param cy
	 * @param radius
	 * @param limit
	 * @param step
	 */
	public static void drawClock(Canvas canvas,int[] value, int cx,int cy,int radius, int limit,int step,int sstep, String desc,int alertValue) {
		double sx,sy,esx,esy,vx1,vy1,vx2,vy2;
		int lr = radius + 20;//显示数字的位置
		int sr = radius - 15;//刻度小柱的长
		int ssr = radius  - 10;//小刻度柱的长
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setTextAlign(Align.CENTER);
		p.setAntiAlias(true);
		p.setStrokeWidth(3);
		p.setColor(Color.GREEN);
		p.setTextSize(16);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC)); 
		canvas.translate(cx, cy);
		canvas.drawCircle(0, 0, radius, p);
		p.setColor(Color.RED);
		canvas.drawCircle(0, 0, 3, p);
		
		p.setStrokeWidth(4);
		RectF arcRect = new RectF(radius*-1,radius*-1,radius,radius);
		// drawArc measures from 3 o'clock, hence the -90, and the int division truncates. With
		// alertValue 120 and limit 200: 120*360/200 = 216, so the start is 126 and the sweep is
		// 144. The arc ends at 270, which is 12 o'clock, so it covers the alert zone.
		float arcStartAngle = (float)(alertValue*360/limit -90);
		canvas.drawArc(arcRect, arcStartAngle,  270-arcStartAngle, false, p);
		
		
		double d = Math.PI * 2 / limit;// 每个刻度的弧度点的距离
		// A null array draws no needles and, further down, no caption.
		if (value != null) {
			for (int i : value) {
					double v = Math.PI * 2 * i / limit;
		            vx2=0;
		            vy2=0;
					vy1 = -3 * Math.cos(v);
					vx1 = 3 * Math.sin(v);
					
					vy2 = -sr * Math.cos(v);
					vx2 = sr * Math.sin(v);
					p.setStrokeWidth(1);
					p.setColor(Color.RED);
					canvas.drawLine((int) vx1, (int) vy1, (int) vx2, (int) vy2, p);
			}
		}
		p.setStrokeWidth(0);
		p.setColor(Color.GREEN);
		for (int i = 0; i < limit; i++) {
			// 每次循环画一个刻度
			double t = i * d;
			double sin = Math.sin(t);
			double cos = Math.cos(t);
			sx = radius * sin;
			sy = -radius * cos;
			esx = sr * sin;
			esy = -sr * cos;
			// 如果是大格子外多一圈数字
			vx2 = lr * sin;
			vy2 = -lr * cos;			
			vx1 = ssr * sin;
			vy1 = -ssr * cos;
			if (i >= alertValue) {
				p.setColor(Color.RED);
			}
			else
			{
				p.setColor(Color.GREEN);
			}
			// With step 20 and sstep 4: i 40 gets a major tick and a label, i 44 gets a minor
			// tick, and i 42 gets nothing.
			if (i % step == 0) {
				canvas.drawLine((int) sx, (int) sy, (int) esx, (int) esy, p);
				if(i>=alertValue)
				{
					p.setColor(Color.RED);
				}	
				else
				{
					p.setColor(Color.YELLOW);
				}
				canvas.drawText(format(i), (float) vx2, (float) vy2, p);
			} else {
				if (i % sstep == 0) {
					canvas.drawLine((int) sx, (int) sy, (int) vx1, (int) vy1, p);
				}
			}

		}
		p.setColor(Color.RED);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		p.setTextSize(20);
		if (desc != null && value != null) {
			if(value.length==1)
				canvas.drawText(desc+"："+format(value[0]), 0, radius+50, p);
			else
				canvas.drawText(desc+"："+format(value[0])+"-"+format(value[1]), 0, radius+50, p);
		}
		canvas.translate(-cx, -cy);
	}
	
	/**
	 * 绘制水银柱的外形
	 * 
	 * @param canvas
	 * @param value
	 * @param offsetvalue
	 * @param alertValue
	 * @param rotateAngle
	 * @param title
	 * @param h  -->height
	 * @param w
	 */
	public static void drawMeter(Canvas canvas , double value , int offsetvalue, double alertValue, float rotateAngle,String title, int h, int w)
	{
		// Both branches give the same range, the truncated value ± offsetvalue: value 25.7 with
		// offset 10 gives 15..35.
		int v = (int)value;
		int startv;
		int endv; 
		if(value>=0)
		{
			endv =  v+ offsetvalue;
			startv =  v- offsetvalue;
		}
		else
		{
			startv =  v- offsetvalue;
			endv =  v+ offsetvalue;
		}
		// The span is 2*offsetvalue, so offsetvalue must not be 0. With h 500 and offset 10 the
		// spacing is 400/20 = 20 px per unit. A height too small for one pixel per unit falls back
		// to 30.
		int pix=(h-100)/(endv-startv);//计算每两个刻度间的距离
		if(pix==0)
			pix=30;
		int offsetx = w/2-50;
		if(offsetx==0)
			offsetx=10;
		
		drawMeter(canvas,value,offsetx,20,startv,endv,pix,alertValue,rotateAngle,title);
	}
	
	/**
	 * @param value
	 * @param offsetvalue
	 * @param alertValue
	 * @param rotateAngle
	 */
	public static int MeterHeight(double value , int offsetvalue, double alertValue, float rotateAngle)
	{
		float startv;
		float endv; 
		if(value>=0)
		{
			endv =  (float) (offsetvalue+value);
			startv =  (float) (value- offsetvalue);
		}
		else
		{
			startv =  (float) (value- offsetvalue);
			endv =  (float) (offsetvalue+value);
		}
		// The height is the span times 30 px, the spacing drawMeterValue uses, plus 20: offset 10
		// gives 20*30+20 = 620.
		float scope = endv- startv;
		return (int) (scope * 30)+20;//字体高度按30
	}
	
	public static int MeterWidth()
	{
		return 250;
	}
	
	/**
	 * 绘制水银柱的外形
	 * 
	 * @param canvas
	 * @param value
	 * @param x
	 * @param y
	 * @param startv Y填充起始值
	 * @param endv   Y填充结束值
	 * @param pix_unit  每个值的填充像素
	 * @param alertValue
	 * @param rotateAngle
	 * @param title
	 */
	static void drawMeter(Canvas canvas, double value,final int x ,final int y, float startv, float endv,
			int pix_unit, double alertValue, float rotateAngle,String title) 
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(5);
		float scope = endv - startv;
		p.setColor(Color.WHITE);
		int y1 = (int) (scope * pix_unit)+y;
		canvas.drawLine(x, y, x, y1, p);
	
		//绘制内容str值等
		int texty = (y1-y)/2;
		// The text after the last "}" is the unit, e.g. "℃" from "当前温度{0}℃". A title without "}"
		// gives no unit.
		String unit_title = "";
		if(title.contains("}"))
		{
			unit_title = title.substring(title.lastIndexOf("}")+1);
		}
		p.setColor(Color.RED);
		p.setTextSize(16);
		String alertTitleValue = "预警值{0}"+unit_title;
		alertTitleValue = alertTitleValue.replace("{0}", String.valueOf(alertValue));
		canvas.drawText(alertTitleValue, x+40, texty-10, p);
		
		p.setColor(Color.BLACK);
		p.setTextSize(16);
		canvas.drawText(title.replace("{0}", format(value)), x+40, texty+10, p);
		//绘制内容结束
		
		//Y轴旋转
		canvas.save();
		// The pivot is the bottom of the column, so the tilt swings the column and its scale
		// around the base.
		canvas.rotate(rotateAngle, x, pix_unit * scope+y);
		//水银柱内容
		p.setColor(Color.RED);
		p.setStrokeWidth(3);
		// scope + startv equals endv, so the top is y + (endv - value)*pix_unit. With range
		// 15..35, value 25.7 and 20 px per unit: the top is 20 + 186 = 206 and the fill runs down
		// to 420.
		y1 = y + (int) ((scope - value +startv)* pix_unit);
		int y2 = (int) (scope * pix_unit)+y;
		canvas.drawLine(x, y1, x, y2, p);
		//水银柱内容结束
		//刻度绘制开始
			p.setColor(Color.BLACK);
			// The loop counts in tenths by 2, so there is one tick per 0.2 units. i%10 == 0 marks
			// a whole unit with a longer tick and a label, so i/10 is exact there.
			for (int i = (int)(10*startv); i <= (int)(10*endv); i=i+2) {
				// alertValue is truncated before scaling: 3.7 gives 30, so red starts at 3.0.
				int alert = (int)alertValue*(10);
					if (i >= alert) {
						p.setColor(Color.RED);
					}
					else
					{
						p.setColor(Color.BLACK);
					}
					float v = y + (endv - i/10.0f )*pix_unit;
					if (i%10==0) 
					{
						p.setStrokeWidth(2);
						// drawLine(float x0, float y0, float x1, float y1, Paint paint) 这个函数用于画线段，
						// (x0,y0),(x1,y1)是线段的两个端点坐标，paint为画笔。
						canvas.drawLine(x + 5, v, x + 20, v, p);
				       	canvas.drawText("" + format(i/10), x + 25, v + 5, p);
					}
					else 
					{
						p.setStrokeWidth(1);
						canvas.drawLine(x + 5, v, x + 12, v, p);
					} 
				}
		canvas.restore();
	}
	
	/**
	 * 绘制水银柱的值
	 * 
	 * @param canvas
	 * @param value
	 * @param offsetvalue
	 * @param alertValue
	 * @param rotateAngle
	 * @param title
	 */
	public static void drawMeterValue(Canvas canvas , double value , int offsetvalue, double alertValue, float rotateAngle,String title)
	{
		int v = (int)value;
		int startv;
		int endv; 
		if(value>=0)
		{
			endv =  v+ offsetvalue;
			startv =  v- offsetvalue;
		}
		else
		{
			startv =  v- offsetvalue;
			endv =  v+ offsetvalue;
		}
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(5);
		final int x =10,y=20;
		
		
		p.setColor(Color.BLACK);
		canvas.drawText(title.replace("{0}", format(value)), x-40, y-10, p);

		
		//水银柱内容
		p.setColor(Color.RED);
		p.setStrokeWidth(3);
		float scope = endv - startv;
		int y2 = (int) (scope * 30)+y;//字体高度按30
		int y1 = y + (int) ((scope - value +startv)* 30);//字体高度按30
		y2 = (int) (scope * 30)+y;
		canvas.drawLine(x, y1, x, y2, p);
		//水银柱内容结束
	}
    
	static String format(double value) {
		DecimalFormat f = new DecimalFormat("0.00");
		// Whole values print without decimals ("3"), others with two ("2.50").
		if (value == ((int) value)) {
			return "" + ((int) value);
		} else {
			return f.format(value);
		}

	}
}
