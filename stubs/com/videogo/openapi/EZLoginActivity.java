// Stand-in for the EZVIZ cloud-camera SDK's sign-in page: a plain form; OK signs the typed account in and broadcasts the success to the app.
package com.videogo.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class EZLoginActivity extends Activity {
    /** Sent to the app's own package after a successful sign-in. */
    public static final String OAUTH_SUCCESS_ACTION = "com.videogo.action.OAUTH_SUCCESS_ACTION";

    private EditText mAccountField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("萤石云账号登录");
        mAccountField = new EditText(this);
        mAccountField.setHint("账号");
        mAccountField.setSingleLine(true);
        Button okButton = new Button(this);
        okButton.setText("登录");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(mAccountField);
        layout.addView(okButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    private void signIn() {
        String account = mAccountField.getText().toString().trim();
        if (account.isEmpty()) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        EZOpenSDK.getInstance().signIn(account);
        sendBroadcast(new Intent(OAUTH_SUCCESS_ACTION).setPackage(getPackageName()));
        finish();
    }
}
