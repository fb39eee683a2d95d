// Stand-in for the zxing scanner's CaptureActivity: with no camera here, the code is typed in, and OK returns it in the extra "result".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText code = new EditText(this);
		code.setHint("二维码内容");
		code.setSingleLine();
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(code, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(ok);
		setContentView(layout);
	}
}
