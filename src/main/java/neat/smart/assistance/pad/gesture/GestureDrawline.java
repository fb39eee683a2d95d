package neat.smart.assistance.pad.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

/**
 * The line layer of the gesture pad. It takes the touches, selects the points passed over and
 * joins them; on release it hands the code (the point numbers in order, e.g. "1235") to the
 * callback, or with isVerify checks its md5 against the password given.
 */
public class GestureDrawline extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#999999");
	private static final int COLOR_SELECTED = Color.parseColor("#1e88e5");
	private static final int COLOR_WRONG = Color.parseColor("#e53935");

	private List<GesturePoint> list;
	private List<GesturePoint> path = new ArrayList<GesturePoint>();
	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isDrawEnable = true;
	private boolean isTouching = false;
	private float moveX, moveY;

	public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify,
			String passWord, GestureCallBack callBack) {
		super(context);
		this.list = list;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setColor(COLOR_SELECTED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrawEnable) {
			return true;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			for (GesturePoint p : list) {
				if (!path.contains(p) && p.contains(moveX, moveY)) {
					p.setState(Constants.POINT_STATE_SELECTED);
					path.add(p);
					break;
				}
			}
			isTouching = !path.isEmpty();
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			if (!path.isEmpty()) {
				StringBuilder code = new StringBuilder();
				for (GesturePoint p : path) {
					code.append(p.num);
				}
				if (isVerify) {
					if (passWord.equals(zyt.md5(code.toString()))) {
						callBack.checkSuccess();
					} else {
						callBack.checkFail();
					}
				} else {
					callBack.onGestureCodeInput(code.toString());
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 1; i < path.size(); i++) {
			GesturePoint a = path.get(i - 1);
			GesturePoint b = path.get(i);
			canvas.drawLine(a.centerX(), a.centerY(), b.centerX(), b.centerY(), paint);
		}
		if (isTouching) {
			GesturePoint last = path.get(path.size() - 1);
			canvas.drawLine(last.centerX(), last.centerY(), moveX, moveY, paint);
		}
	}

	/**
	 * Shows the drawn path in the wrong state and ignores touches for delayTime ms, then clears
	 * every point and line.
	 */
	public void clearDrawlineState(long delayTime) {
		if (delayTime > 0) {
			isDrawEnable = false;
			paint.setColor(COLOR_WRONG);
			for (GesturePoint p : path) {
				p.setState(Constants.POINT_STATE_WRONG);
			}
			invalidate();
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				for (GesturePoint p : list) {
					p.setState(Constants.POINT_STATE_NORMAL);
				}
				path.clear();
				isTouching = false;
				paint.setColor(COLOR_SELECTED);
				isDrawEnable = true;
				invalidate();
			}
		}, delayTime);
	}

	public interface GestureCallBack {
		/** The code entered: the numbers (1 to 9) of the points, in the order drawn. */
		void onGestureCodeInput(String inputCode);

		void checkSuccess();

		void checkFail();
	}

	/**
	 * One point of the pad: its bounds in the pad, its number and the view that shows its state.
	 */
	static class GesturePoint {
		final int left, top, right, bottom;
		final View view;
		final int num;
		private final GradientDrawable drawable = new GradientDrawable();

		GesturePoint(int left, int top, int right, int bottom, View view, int num) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.view = view;
			this.num = num;
			drawable.setShape(GradientDrawable.OVAL);
			view.setBackground(drawable);
			setState(Constants.POINT_STATE_NORMAL);
		}

		void setState(int state) {
			switch (state) {
			case Constants.POINT_STATE_SELECTED:
				drawable.setColor(COLOR_SELECTED);
				drawable.setStroke(4, COLOR_SELECTED);
				break;
			case Constants.POINT_STATE_WRONG:
				drawable.setColor(COLOR_WRONG);
				drawable.setStroke(4, COLOR_WRONG);
				break;
			default:
				drawable.setColor(Color.TRANSPARENT);
				drawable.setStroke(4, COLOR_NORMAL);
				break;
			}
			view.invalidate();
		}

		boolean contains(float x, float y) {
			return x >= left && x < right && y >= top && y < bottom;
		}

		int centerX() {
			return (left + right) / 2;
		}

		int centerY() {
			return (top + bottom) / 2;
		}
	}
}
