package neat.smart.assistance.pad.gesture;

import android.content.Context;

import com.dalravex.assistance.entity.ViewWorkConfig;

public class SystemUtils {

	/**
	 * 返回屏幕的宽和高（像素）, the same as ViewWorkConfig.getSystemDisplay.
	 */
	public static int[] getScreenDispaly(Context context) {
		return ViewWorkConfig.getSystemDisplay(context);
	}
}
