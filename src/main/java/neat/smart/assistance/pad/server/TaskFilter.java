/*
 * Accepts bundles that carry an executeTask extra, even an empty one, and matches it without
 * regard to case. incoming and incomingcancel are only logged, startservice sends a
 * started-service broadcast, and any other value is ignored.
 */
package neat.smart.assistance.pad.server;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalravex.assistance.client.UIBaseService;

public class TaskFilter extends AbstractFilter {

	public TaskFilter(AbstractFilter next, UIBaseService service) {
		super(next, service);
	}

	@Override
	protected boolean filt(Bundle arguments) {
		String executeTask = arguments.getString("executeTask");
		if (executeTask != null) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	protected void myprocess(Bundle arguments) {
		String executeTask = arguments.getString("executeTask");
		// equalsIgnoreCase lets values such as StartService match too.
		if (executeTask.equalsIgnoreCase("incoming")) {
			Log.e("NEAT", "incoming");
		} else if (executeTask.equalsIgnoreCase("incomingcancel")) {
			Log.e("NEAT", "incomingcancel");
		} else if (executeTask.equalsIgnoreCase("startservice")) {
			Intent intent = new Intent("dalravex.started.service");
			service.sendBroadcast(intent);
		}
	}
}
