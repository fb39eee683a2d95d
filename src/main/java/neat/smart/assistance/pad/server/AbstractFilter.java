/*
 * Chain-of-responsibility base: process asks filt whether this link accepts the bundle; if so only
 * myprocess runs, otherwise the bundle moves to next, and it is dropped at the chain's end.
 */
package neat.smart.assistance.pad.server;

import android.os.Bundle;

import com.dalravex.assistance.client.UIBaseService;

public abstract class AbstractFilter {
	AbstractFilter next;
	protected UIBaseService service;

	public AbstractFilter(AbstractFilter next, UIBaseService service) {
		this.service = service;
		this.next = next;
	}

	public void process(Bundle arguments) {
		if (this.filt(arguments)) {

			this.myprocess(arguments);
		} else {
			if (next != null) {
				next.process(arguments);
			}
		}
	}

	protected abstract boolean filt(Bundle arguments);

	protected abstract void myprocess(Bundle arguments);
}
