/*
 * Drives a six-digit numeric keypad: ten digit buttons and a delete button feed one shared
 * StringBuilder, and six ImageViews act as indicators, one made visible per entered digit.
 * initView binds the views and the callback, then onClick routes each press to clickedNumber or
 * deleteNumber, which redraw the indicators from the buffer length. On the sixth digit the keys
 * are disabled and the whole string goes to the OnNumberClickListener. The class is a process-wide
 * singleton, so the buffer and the view references are shared by every caller and replaced on each
 * initView.
 */
package com.dalravex.assistance.client;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalravex.assistance.core.ext.R;

public class NkManager implements View.OnClickListener {
    /**
     * Lazily created by getInstance with double-checked locking; the field is not volatile, and
     * there is one instance per process.
     */
    private static NkManager nkManager;

    private Button btn_one, btn_two, btn_three, btn_four, btn_five, btn_six,
            btn_seven, btn_eight, btn_neigh, btn_zero;
    private ImageButton btn_cancel;
    private ImageView imageView_one, imageView_two, imageView_three,
            imageView_four, imageView_five, imageView_six;

    private OnNumberClickListener onNumberClickListener;
    /**
     * Digits entered so far, in press order; its length (0 to 6) alone decides which indicators
     * are visible.
     */
    private StringBuilder sb;

    /**
     * Receives the complete six-character digit string once the sixth digit is pressed, for
     * example "123456".
     */
    public interface OnNumberClickListener {
        public void clickedNumber(String password);
    }

    private NkManager() {
        sb = new StringBuilder();
    }

    public static NkManager getInstance() {
        if (nkManager == null) {
            synchronized (NkManager.class) {
                if (nkManager == null) {
                    nkManager = new NkManager();
                }
            }
        }
        return nkManager;
    }

    /**
     * Must run before clearPassword or setNumberKeyboardEnabled, since those use the view fields
     * it fills. It does not clear the buffer, so digits left from an earlier view carry over. When
     * clickListener is null no click handlers are attached and the keypad ignores presses.
     */
    public void initView(Context mCtx, View mView,
            OnNumberClickListener clickListener) {
        btn_one = (Button) mView.findViewById(R.id.btn_one);
        btn_two = (Button) mView.findViewById(R.id.btn_two);
        btn_three = (Button) mView.findViewById(R.id.btn_three);
        btn_four = (Button) mView.findViewById(R.id.btn_four);
        btn_five = (Button) mView.findViewById(R.id.btn_five);
        btn_six = (Button) mView.findViewById(R.id.btn_six);
        btn_seven = (Button) mView.findViewById(R.id.btn_seven);
        btn_eight = (Button) mView.findViewById(R.id.btn_eight);
        btn_neigh = (Button) mView.findViewById(R.id.btn_neigh);
        btn_zero = (Button) mView.findViewById(R.id.btn_zero);
        btn_cancel = (ImageButton) mView.findViewById(R.id.btn_cancel);

        imageView_one = (ImageView) mView.findViewById(R.id.imageView_one);
        imageView_two = (ImageView) mView.findViewById(R.id.imageView_two);
        imageView_three = (ImageView) mView.findViewById(R.id.imageView_three);
        imageView_four = (ImageView) mView.findViewById(R.id.imageView_four);
        imageView_five = (ImageView) mView.findViewById(R.id.imageView_five);
        imageView_six = (ImageView) mView.findViewById(R.id.imageView_six);

        // Starts with every indicator hidden, whatever the buffer holds.
        setNumberShow(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE);

        // The same instance handles every button, so onClick tells them apart by view id.
        if (clickListener != null) {
            this.onNumberClickListener = clickListener;

            btn_one.setOnClickListener(this);
            btn_two.setOnClickListener(this);
            btn_three.setOnClickListener(this);
            btn_four.setOnClickListener(this);
            btn_five.setOnClickListener(this);
            btn_six.setOnClickListener(this);
            btn_seven.setOnClickListener(this);
            btn_eight.setOnClickListener(this);
            btn_neigh.setOnClickListener(this);
            btn_zero.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
        }
    }

    /**
     * Arguments are View visibility constants for indicators one through six, in that order.
     */
    private void setNumberShow(int one, int two, int three, int four,
            int five, int six) {
        imageView_one.setVisibility(one);
        imageView_two.setVisibility(two);
        imageView_three.setVisibility(three);
        imageView_four.setVisibility(four);
        imageView_five.setVisibility(five);
        imageView_six.setVisibility(six);
    }

    @Override
    public void onClick(View v) {
        // Digit buttons map to their digit, btn_neigh supplies 9, and btn_cancel removes the last
        // digit; other ids are ignored.
        int vId = v.getId();
        if (vId == R.id.btn_one) {
            clickedNumber(1);
        } else if (vId == R.id.btn_two) {
            clickedNumber(2);
        } else if (vId == R.id.btn_three) {
            clickedNumber(3);
        } else if (vId == R.id.btn_four) {
            clickedNumber(4);
        } else if (vId == R.id.btn_five) {
            clickedNumber(5);
        } else if (vId == R.id.btn_six) {
            clickedNumber(6);
        } else if (vId == R.id.btn_seven) {
            clickedNumber(7);
        } else if (vId == R.id.btn_eight) {
            clickedNumber(8);
        } else if (vId == R.id.btn_neigh) {
            clickedNumber(9);
        } else if (vId == R.id.btn_zero) {
            clickedNumber(0);
        } else if (vId == R.id.btn_cancel) {
            deleteNumber();
        }
    }

    /**
     * Appends the digit, then shows as many leading indicators as the buffer holds. For example,
     * after pressing 4, 7, 1 the buffer is "471" and indicators one to three are visible.
     */
    private void clickedNumber(int digit) {
        sb.append(digit);
        switch (sb.length()) {
        case 1:
            setNumberShow(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE);
            break;
        case 2:
            setNumberShow(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE);
            break;
        case 3:
            setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE);
            break;
        case 4:
            setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE);
            break;
        case 5:
            setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.INVISIBLE);
            break;
        // Sixth digit: all indicators shown, keys disabled, then the string is handed over and the
        // buffer emptied for the next entry.
        case 6:
            setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.VISIBLE);
            // Nothing in this class enables the keys again; a caller must call
            // setNumberKeyboardEnabled(true) before another entry can be typed.
            setNumberKeyboardEnabled(false);
            if (onNumberClickListener != null) {
                onNumberClickListener.clickedNumber(sb.toString());
                sb.delete(0, sb.length());
            }
            break;
        // A length above six resets both the indicators and the buffer.
        default:
            clearPassword();
            break;
        }
    }

    /**
     * Removes the last digit and hides its indicator. For example, "4712" becomes "471", leaving
     * indicators one to three visible.
     */
    private void deleteNumber() {
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            switch (sb.length()) {
            case 0:
                setNumberShow(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 1:
                setNumberShow(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 2:
                setNumberShow(View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 3:
                setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE);
                break;
            case 4:
                setNumberShow(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE);
                break;
            // Any other remaining length goes through clearPassword, which hides all indicators
            // and empties the buffer.
            default:
                clearPassword();
                break;
            }
        } else {
            // Pressing delete on an empty buffer just re-hides every indicator.
            clearPassword();
        }
    }

    /**
     * Hides all six indicators and empties the buffer; the enabled state of the keys is left as it
     * is.
     */
    public void clearPassword() {
        setNumberShow(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE);
        sb.delete(0, sb.length());
    }

    /**
     * Applies one enabled state to all ten digit buttons and the delete button together.
     */
    public void setNumberKeyboardEnabled(boolean isEnabled) {
        btn_one.setEnabled(isEnabled);
        btn_two.setEnabled(isEnabled);
        btn_three.setEnabled(isEnabled);
        btn_four.setEnabled(isEnabled);
        btn_five.setEnabled(isEnabled);
        btn_six.setEnabled(isEnabled);
        btn_seven.setEnabled(isEnabled);
        btn_eight.setEnabled(isEnabled);
        btn_neigh.setEnabled(isEnabled);
        btn_zero.setEnabled(isEnabled);
        btn_cancel.setEnabled(isEnabled);
    }
}
