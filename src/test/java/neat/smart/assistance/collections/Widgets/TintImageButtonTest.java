package neat.smart.assistance.collections.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/** The pressed tint of TintImageButton (white normally, red while pressed) and its label. */
@RunWith(RobolectricTestRunner.class)
public class TintImageButtonTest {
    private static TintImageButton button() {
        return new TintImageButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/music_control_pause_green").build());
    }

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** The tint of the button's image. */
    private static int tint(TintImageButton b) {
        return ((ColorStateList) ReflectionHelpers.getField(b.getDrawable().getConstantState(), "mTint")).getDefaultColor();
    }

    @Test
    public void pressTintsOnlyThatButtonUntilItEndsOrIsCancelled() {
        TintImageButton one = button();
        TintImageButton two = button();
        touch(one, MotionEvent.ACTION_DOWN);
        assertEquals(Color.RED, tint(one));
        assertEquals(Color.WHITE, tint(two));
        // a scrolling parent takes the gesture over
        touch(one, MotionEvent.ACTION_CANCEL);
        assertEquals(Color.WHITE, tint(one));
    }

    @Test
    public void labelOnTheLeftIsDrawnInsideTheButtonAndANewOneIsLaidOut() {
        TintImageButton b = button();
        b.setTextPosition(3);
        b.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        b.draw(canvas);
        ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(0);
        assertTrue(text.x + "," + text.y, text.x > 0 && text.y > 0);
        assertFalse(b.isLayoutRequested());
        b.setText("Longer label");
        assertTrue(b.isLayoutRequested());
    }
}
