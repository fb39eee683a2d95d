package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.fragment.BindGatewayFragment;

/**
 * Hosts BindGatewayFragment for the account in the "username" and "password" extras. A confirmed
 * binding ends with RESULT_OK, so the login screen logs in again.
 */
public class BindGatewayActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		setContentView(container);

		BindGatewayFragment fragment = (BindGatewayFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null) {
			fragment = new BindGatewayFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
		fragment.setOnBindSuccessedListener(new BindGatewayFragment.OnBindSuccessedListener() {
			@Override
			public void onBindSuccessed(String username) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
