package neat.smart.assistance.collections.Utils;

import android.content.Context;

import com.dalravex.assistance.entity.ViewWorkConfig;

/**
 * Screen sizes in dp and dp to px, on the conversions of ViewWorkConfig.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dipValue) {
        return ViewWorkConfig.dip2px(context, dipValue);
    }

    public static int getWidthDip(Context context) {
        return ViewWorkConfig.px2dip(context, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getHeightDip(Context context) {
        return ViewWorkConfig.px2dip(context, context.getResources().getDisplayMetrics().heightPixels);
    }
}
