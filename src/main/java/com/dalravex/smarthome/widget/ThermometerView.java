/*
 * Custom view that draws a thermometer-style meter through GraphicsUtil. It holds the current
 * value, an offset, an alert value, a rotation angle and a title, and passes them to GraphicsUtil
 * both for sizing in onMeasure and for painting in onDraw. The XML constructor fills them from
 * styled attributes, defaulting to 25, 5, 29, 0 and a built-in title.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.GraphicsUtil;

public class ThermometerView extends View {

	private double value;
	private double alertValue;
	private Integer offsetValue;
	private float rotateAngle;
	
	public ThermometerView(Context context) {
		// Unlike the XML constructor, this one sets no defaults, so offsetValue and title stay
		// null and value, alertValue and rotateAngle stay 0.
		super(context);
	}

	public ThermometerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ThermometerView);
		setValue(a.getFloat(R.styleable.ThermometerView_value, 25.00f));
		setOffset(a.getInteger(R.styleable.ThermometerView_offsetValue, 5));
		setAlertValue(a.getFloat(R.styleable.ThermometerView_alertValue, 29.00f));
		setRotateAngle(a.getFloat(R.styleable.ThermometerView_rotateAngle, 0.00f));
		setTitle(a.getString(R.styleable.ThermometerView_titleValue));
		a.recycle();
	}
	
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }
    
    /**
     * Stores the value without redrawing. Use setDynamicValue to update what is shown.
     */
    public void setValue(double _value) {
    	value = _value;
    }
    public double getValue() {
    	return value;
    }
    
    public void setOffset(Integer offsetValue) {
    	this.offsetValue = offsetValue;
    }
    
    public Integer getOffset() {
    	return offsetValue;
    }
	
    public void setAlertValue(double alertValue) {
    	this.alertValue = alertValue;
    }
    
    public double getAlertValue() {
    	return alertValue;
    }
    
    private String title;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null or empty title is replaced by a built-in default string that contains a {0}
        // placeholder.
        this.title = TextUtils.isEmpty(title) ? "当前温度{0}℃" : title;
    }
    
    public void setDynamicValue(double _value) {
    	setValue(_value);
    	// postInvalidate lets this run from any thread. It only repaints and does not request a
    	// new layout, so the height measured from the old value stays until the next layout pass.
    	this.postInvalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super.onMeasure is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = measureHeight(heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // The content-based height, the meter height plus 5, is used only when the spec is
        // UNSPECIFIED. EXACTLY and AT_MOST both take the full spec size.
        int result = GraphicsUtil.MeterHeight(getValue(), getOffset(),
        		getAlertValue(), getRotateAngle()) + 5;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Only an EXACTLY spec overrides the meter width. Under AT_MOST the meter width is
        // returned even if it is larger than the limit.
        int result = GraphicsUtil.MeterWidth();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } 

        return result;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		GraphicsUtil.drawMeter(canvas, getValue(),
				getOffset(), getAlertValue(), getRotateAngle(), getTitle(),
				getHeight(), getWidth());
	}
}
