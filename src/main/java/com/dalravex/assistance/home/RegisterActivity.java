package com.dalravex.assistance.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.fragment.RegisterFragment;

/**
 * Hosts RegisterFragment. A verified registration ends with RESULT_OK and returns the new
 * account ("username", "password") to the login screen, which logs in with it.
 */
public class RegisterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		setContentView(container);

		RegisterFragment fragment = (RegisterFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null) {
			fragment = new RegisterFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
		fragment.setOnRegisterSuccessedListener(new RegisterFragment.OnRegisterSuccessedListener() {
			@Override
			public void onRegisterSuccessed(String username, String password) {
				setResult(RESULT_OK, new Intent().putExtra("username", username).putExtra("password", password));
				finish();
			}
		});
	}
}
