package neat.smart.assistance.pad.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 gesture pad: nine points laid out in a square of the given width, with a
 * GestureDrawline under them that takes the touches and draws the lines.
 */
public class GestureContentView extends ViewGroup {

	private int blockWidth;
	private List<GestureDrawline.GesturePoint> list;
	private GestureDrawline gestureDrawline;

	public GestureContentView(Context context, int width, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		blockWidth = width / 3;
		list = new ArrayList<GestureDrawline.GesturePoint>();
		// Points are numbered 1 to 9 row by row; the code entered is the sequence of their numbers.
		for (int i = 0; i < 9; i++) {
			View pointView = new View(context);
			addView(pointView);
			int row = i / 3;
			int col = i % 3;
			// The circle takes the middle half of its block.
			int left = col * blockWidth + blockWidth / 4;
			int top = row * blockWidth + blockWidth / 4;
			list.add(new GestureDrawline.GesturePoint(left, top, left + blockWidth / 2,
					top + blockWidth / 2, pointView, i + 1));
		}
		gestureDrawline = new GestureDrawline(context, list, isVerify, passWord, callBack);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pointSpec = MeasureSpec.makeMeasureSpec(blockWidth / 2, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(pointSpec, pointSpec);
		}
		setMeasuredDimension(blockWidth * 3, blockWidth * 3);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (GestureDrawline.GesturePoint p : list) {
			p.view.layout(p.left, p.top, p.right, p.bottom);
		}
	}

	/**
	 * Puts the line layer and then the points into parent, both the size of the pad.
	 */
	public void setParentView(ViewGroup parent) {
		int width = blockWidth * 3;
		LayoutParams layoutParams = new LayoutParams(width, width);
		this.setLayoutParams(layoutParams);
		gestureDrawline.setLayoutParams(layoutParams);
		parent.addView(gestureDrawline);
		parent.addView(this);
	}

	/**
	 * Keeps the drawn path shown as wrong for delayTime ms, then clears it.
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
