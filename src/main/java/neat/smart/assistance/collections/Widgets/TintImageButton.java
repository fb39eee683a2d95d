/*
 * An ImageButton that tints its image one colour at rest and another while pressed, and draws a
 * text label over or beside the image. _init reads colours, text, size and position from XML
 * attributes, creates the Paint and applies the normal tint. onTouchEvent then flips the pressed
 * flag and tint on down, up and cancel. onMeasure stores the size in fields that onDraw reads to
 * place the label, and the setters store a value and ask for a redraw.
 */
package neat.smart.assistance.collections.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import neat.smart.assistance.collections.R;

public class TintImageButton extends ImageButton {

    /**
     * Values for mTextPosition from the neat_textPosition attribute; any other value leaves x and
     * y at zero in onDraw.
     */
    private static final int TEXT_POSITION_CENTER = 1;
    private static final int TEXT_POSITION_BOTTOM = 2;
    private static final int TEXT_POSITION_LEFT = 3;
    private static final int TEXT_POSITION_RIGHT = 4;
    private static final int TEXT_POSITION_TOP = 5;

    private Context mContext;
    /**
     * Set on touch down and cleared on up or cancel; it picks the pressed or normal text colour
     * when measuring and drawing.
     */
    private boolean mIsPressed = false;
    private int mMeasureWidth;
    private int mMeasureHeight;
    private Drawable mDrawableBG;
    private Drawable mDrawableSRC;
    private Paint mTextPaint;

    // Parameters from XML
    private int mColorNormal = Color.WHITE;
    private int mColorPressed = Color.RED;
    private String mText = "TouchButton";
    private int mTextColor = Color.WHITE;
    private int mTextColorPressed = Color.WHITE;
    private int mTextPosition = TEXT_POSITION_CENTER;
    /**
     * Filled with the bounds of the label's first character; setPadding grows the text side's
     * padding by its width or height.
     */
    private Rect mTextRect = new Rect();
    private float mTextSize = 20f;
    private boolean mTextShouldTint = false;

    public TintImageButton(Context context) {
        super(context);
        _init(context, null);
    }

    public TintImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TintImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TintImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 100 wide and 200 high unless the parent imposes a size.
        mMeasureWidth = measureWithMeasureSpec(widthMeasureSpec, 100);
        mMeasureHeight = measureWithMeasureSpec(heightMeasureSpec, 200);

        // With the label beside, above or below the image, the measured width becomes the label's
        // width truncated to int; a centred label keeps the spec-derived width.
        if(null != mText && mText.length() > 0 && mTextPosition != TEXT_POSITION_CENTER) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mIsPressed? mTextColorPressed: mTextColor);
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.getTextBounds(mText, 0, 1, mTextRect);

            float textWidth = mTextPaint.measureText(mText);
            mMeasureWidth = (int)textWidth;
        }

        setMeasuredDimension(mMeasureWidth, mMeasureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null != mText && mText.length() > 0) {
            float x = 0f;
            float y = 0f;

            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mIsPressed? mTextColorPressed: mTextColor);
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.getTextBounds(mText, 0, 1, mTextRect);

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

            switch(mTextPosition) {
                case TEXT_POSITION_CENTER:
                    x = mMeasureWidth / 2f;
                    // Adding the descent puts the baseline a little below the middle, roughly
                    // centring the glyphs vertically.
                    y = mMeasureHeight / 2f + fontMetrics.descent;
                    break;
                case TEXT_POSITION_BOTTOM:
                    x = mMeasureWidth / 2f;
                    y = mMeasureHeight - fontMetrics.bottom;
                    break;
                case TEXT_POSITION_LEFT:
                    // With centre alignment, x at half the text width puts the label's left edge
                    // at 0; the right case mirrors this against the measured width.
                    x = mTextPaint.measureText(mText) / 2f;
                    y = mMeasureHeight / 2f + fontMetrics.descent;
                    break;
                case TEXT_POSITION_RIGHT:
                    x = mMeasureWidth - mTextPaint.measureText(mText) / 2f;
                    y = mMeasureHeight / 2f + fontMetrics.descent;
                    break;
                case TEXT_POSITION_TOP:
                    x = mMeasureWidth / 2f;
                    // The baseline is lowered by the font's top so ascenders stay inside the view.
                    y = -fontMetrics.top;
                    break;
            }

            canvas.drawText(mText, x, y, mTextPaint);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Log.i("NEAT", "setPadding");
        // Only the side holding the label is enlarged, by the text bounds width for left or right
        // and height for top or bottom; a centred label keeps the padding as given.
        if(mTextPosition == TEXT_POSITION_LEFT)
            left += mTextRect.width();
        else if (mTextPosition == TEXT_POSITION_RIGHT)
            right += mTextRect.width();
        else if (mTextPosition == TEXT_POSITION_TOP)
            top += mTextRect.height();
        else if (mTextPosition == TEXT_POSITION_BOTTOM)
            bottom += mTextRect.height();

        super.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsPressed = true;
                changeDrawableToTint(mColorPressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsPressed = false;
                changeDrawableToTint(mColorNormal);
                break;
        }

        // ACTION_MOVE and other actions leave the tint alone; the base class still runs its own
        // click and press handling.
        return super.onTouchEvent(event);
    }

    /**
     * Only redraws, so measured width and padding keep their old values until the next layout
     * pass.
     */
    public void setTextPosition(int position) {
        mTextPosition = position;
        postInvalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        postInvalidate();
    }

    public void setTextSize(float size) {
        mTextSize = size;
        postInvalidate();
    }

    public void changeDrawableToTint(int color) {
        if(null != mDrawableBG) {
            // Mutating gives the drawable its own state, so the tint is not shared with other
            // drawables from the same resource.
            Drawable newBG = DrawableCompat.wrap(mDrawableBG).mutate();
            DrawableCompat.setTint(newBG, color);

            invalidateDrawable(mDrawableBG);
        }
        if(null != mDrawableSRC) {
            DrawableCompat.setTint(DrawableCompat.wrap(mDrawableSRC).mutate(), color);
            invalidateDrawable(mDrawableSRC);
        }

        if(mTextShouldTint) {
            mTextPaint.setColor(mColorPressed);
        }
    }

    /**
     * Requests layout because onMeasure derives the width from the text when it is not centred.
     */
    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    private void _init(Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintImageButton);
        mColorNormal = a.getColor(R.styleable.TintImageButton_neat_tintNormal, mColorNormal);
        mColorPressed = a.getColor(R.styleable.TintImageButton_neat_tintPressed, mColorPressed);
        // getString returns null when the attribute is absent, hence the fallback label.
        mText = a.getString(R.styleable.TintImageButton_neat_text);
        if(null == mText)
            mText = "TouchButton";
        mTextColor = a.getColor(R.styleable.TintImageButton_neat_textColor, Color.WHITE);
        mTextColorPressed = a.getColor(R.styleable.TintImageButton_neat_textColorPressed, Color.WHITE);
        mTextShouldTint = a.getBoolean(R.styleable.TintImageButton_neat_textShouldTint, false);
        // getDimension converts the XML dimension to pixels; the 20f default is used as raw
        // pixels.
        mTextSize = a.getDimension(R.styleable.TintImageButton_neat_textSize, 20f);
        mTextPosition = a.getInt(R.styleable.TintImageButton_neat_textPosition, TEXT_POSITION_CENTER);
        a.recycle();

        mContext = context;
        // The Paint must exist before changeDrawableToTint runs, since that sets its colour when
        // text tinting is on.
        mTextPaint = new Paint();
        mDrawableSRC = getDrawable();
        // Applies the normal tint at once so the image shows that colour before any touch.
        changeDrawableToTint(mColorNormal);
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the default (default 100 under AT_MOST 80 gives
     * 80), and UNSPECIFIED keeps the default.
     */
    protected int measureWithMeasureSpec(int measureSpec, int defaultSize) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) { // match_parent & exactly
            result = specSize;
        } else if(specMode == MeasureSpec.AT_MOST) { // wrap content
            result = Math.min(result, specSize);
        }

        return result;
    }
}
