package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.fragment.FindPasswordverifyCodeFragment;

/**
 * Hosts the password reset: FindPasswordverifyCodeFragment checks the SMS code and replaces
 * itself with FindPasswordResetFragment, which finishes this activity.
 */
public class FindPasswordActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		setContentView(container);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new FindPasswordverifyCodeFragment()).commit();
		}
	}
}
