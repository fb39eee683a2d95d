/*
 * Logs in to a gateway on the local network. The gateway comes from the launching intent's
 * "gwinfo" extra, and any credentials saved for its id are filled in. Pressing login runs an HTTP
 * Basic-auth GET against port 8081 of the gateway on a background thread. On a 200 reply, the
 * actual login is posted to the core task handler. Each outcome returns through mLoginHandler on
 * the main thread, which either shows an error or saves the credentials, sets RESULT_OK and
 * finishes. Credentials are kept in the private "LAN_LOGIN" preferences as a string set keyed by
 * gateway id, holding one "user: " entry and one "pass: " entry.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import neat.smart.assistance.collections.GWSearcher.GWInfo;
import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.collections.Utils.ScreenUtil;

public class LanLoginActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mGWLabel;
    private Button mLoginBtn;
    private AppCompatEditText mUsernameInput;
    private AppCompatEditText mPasswordInput;
    private AppCompatCheckBox mRememberCheckBox;
    private ImageView mVisibleImageView;

    /**
     * Read from the intent in onCreate; its id keys the saved credentials and its IP is the login
     * target, and both the handler and the clear dialog read it again later.
     */
    private GWInfo mGWInfo;

    private TextView mErrorLabel;

    private ProgressDialog mProgressDialog;

    /**
     * These are the message codes mLoginHandler switches on. The second-stage login forwards
     * entity.getCode() as msg.what, so that code must equal one of these two values; any other
     * code is ignored by the switch.
     */
    private static final int MSG_WHAT_LOGIN_SUCCESS = 1;
    private static final int MSG_WHAT_LOGIN_FAILED = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_login);

        // Makes the window 400 dp on each side, falling back to the full screen size on any axis
        // shorter than 400 dp. For example, a screen 360 dp wide gets width = dm.widthPixels,
        // while one 600 dp wide gets 400 dp converted to pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        if (ScreenUtil.getWidthDip(LanLoginActivity.this) < 400)
            params.width = dm.widthPixels;
        else
            params.width = ScreenUtil.dip2px(LanLoginActivity.this, 400);
        if (ScreenUtil.getHeightDip(LanLoginActivity.this) < 400)
            params.height = dm.heightPixels;
        else
            params.height = ScreenUtil.dip2px(LanLoginActivity.this, 400);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);

        setTitle("登录局域网网关");
        Intent intent = getIntent();
        // With no intent only a toast is shown, and no views or listeners are bound.
        if (null == intent) {
            Toast.makeText(LanLoginActivity.this, "错误的网关信息", Toast.LENGTH_SHORT).show();
        } else {
            mGWInfo = intent.getParcelableExtra("gwinfo");

            mGWLabel = (TextView) findViewById(R.id.lan_login_gwlabel);
            mLoginBtn = (Button) findViewById(R.id.lan_login_btn);
            mErrorLabel = (TextView) findViewById(R.id.lan_login_error_label);
            mUsernameInput = (AppCompatEditText) findViewById(R.id.lan_login_input_username);
            mPasswordInput = (AppCompatEditText) findViewById(R.id.lan_login_input_password);
            mRememberCheckBox = (AppCompatCheckBox) findViewById(R.id.lan_login_remember);
            mVisibleImageView = (ImageView) findViewById(R.id.lan_login_input_password_visible);
            // This field is declared further down, next to mIsShowPwd.
            mClearImageView = (ImageView) findViewById(R.id.lan_login_input_username_clear);

            mLoginBtn.setOnClickListener(this);
            mRememberCheckBox.setOnCheckedChangeListener(this);
            mVisibleImageView.setOnClickListener(this);
            mClearImageView.setOnClickListener(this);

            // Shows the gateway as "label@ip".
            mGWLabel.setText(mGWInfo.getGWLabel() + "@" + mGWInfo.getGWIp());

            // Saved credentials are stored per gateway id as a set of "user: " / "pass: " prefixed entries
            SharedPreferences sp = getSharedPreferences("LAN_LOGIN", MODE_PRIVATE);
            // This default is returned when nothing is stored for this gateway id. Both entries
            // carry empty values, so username and password come out as empty strings.
            Set<String> lanlogininfo = new HashSet<String>();
            lanlogininfo.add("user: ");
            lanlogininfo.add("pass: ");
            Object[] logininfo = sp.getStringSet(mGWInfo.getGWId(), lanlogininfo).toArray();
            String username = "";
            String password = "";
            // A set has no fixed order, so each entry is recognised by its prefix. substring(6)
            // strips the six-character prefix, e.g. "user: admin" becomes "admin".
            for (int i = 0; i < logininfo.length; i++) {
                String info = (String) logininfo[i];
                if (info.startsWith("user: ")) {
                    username = info.substring(6);
                } else if (info.startsWith("pass: ")) {
                    password = info.substring(6);
                }
            }

            LogUtil.getInstance().Log_Error("username: " + username);

            mUsernameInput.setText(username);
            mPasswordInput.setText(password);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        LogUtil.getInstance().Log_Error("" + v.toString());
        switch (v.getId()) {
            case R.id.lan_login_btn:
                loginGateway();
                break;
            case R.id.lan_login_input_password_visible:
                // When mIsShowPwd is true, the field switches to plain text and the flag is
                // cleared; otherwise the text is masked again and the flag is set. The flag and
                // the icon therefore alternate on each tap.
                if (mIsShowPwd) {
                    mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIsShowPwd = false;
                    mVisibleImageView.setImageResource(R.drawable.ic_visibility_black_24dp);
                } else {
                    mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIsShowPwd = true;
                    mVisibleImageView.setImageResource(R.drawable.ic_visibility_off_black_24dp);
                }
                break;
            // After confirmation, the gateway's entry is overwritten with the same empty-valued
            // set used as the default in onCreate rather than removed, and both inputs are
            // emptied.
            case R.id.lan_login_input_username_clear:
                AlertDialog.Builder builder = new AlertDialog.Builder(LanLoginActivity.this);
                builder.setTitle("确定要删除保存的此项信息么？");
                builder.setNegativeButton("不删除", null);
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String key = mGWInfo.getGWId();
                        Set<String> value = new HashSet<String>();
                        value.add("user: ");
                        value.add("pass: ");
                        SharedPreferences sp = getSharedPreferences("LAN_LOGIN", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putStringSet(key, value);
                        editor.apply();

                        mUsernameInput.setText("");
                        mPasswordInput.setText("");
                    }
                });
                builder.create().show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

        }
    }

    /**
     * Starts true, matching a masked password field.
     */
    boolean mIsShowPwd = true;
    private ImageView mClearImageView;
    public LanLoginActivity() {}

    /**
     * The dialog is created once and reused, with only its message replaced on each call. It is
     * not cancelable, so it stays up until the handler dismisses it.
     */
    private void showWaitDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(LanLoginActivity.this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissWaitDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and can touch views for results sent from worker threads. A failure message must
     * carry a non-null obj, because toString is called on it.
     */
    private Handler mLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_LOGIN_FAILED:
                    dismissWaitDialog();
                    mErrorLabel.setVisibility(View.VISIBLE);
                    mErrorLabel.setText(msg.obj.toString());
                    break;
                // The user name is re-read from the input at this point. The password is stored
                // only when "remember" is checked; otherwise an empty "pass: " entry replaces any
                // password saved earlier.
                case MSG_WHAT_LOGIN_SUCCESS:
                    String key = mGWInfo.getGWId();
                    String username = mUsernameInput.getText().toString().trim();

                    Set<String> value = new HashSet<String>();
                    value.add("user: " + username);

                    SharedPreferences sp = getSharedPreferences("LAN_LOGIN", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if (mRememberCheckBox.isChecked()) {
                        String password = mPasswordInput.getText().toString();
                        value.add("pass: " + password);
                    } else {
                        value.add("pass: ");
                    }
                    editor.putStringSet(key, value);
                    editor.apply();

                    dismissWaitDialog();
                    mErrorLabel.setVisibility(View.INVISIBLE);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * Checks input on the main thread, then does the auth check on a new thread. The user name is
     * trimmed but the password is not, so spaces around the password are sent as typed.
     */
    private void loginGateway() {
        final String username = mUsernameInput.getText().toString().trim();
        final String password = mPasswordInput.getText().toString();

        // If either field is empty, only the error label is shown; no dialog appears and no
        // request is made.
        if (username.isEmpty() || password.isEmpty()) {
            mErrorLabel.setText("请输入用户名、密码");
            mErrorLabel.setVisibility(View.VISIBLE);
        } else {
            showWaitDialog("登录中");

            // Copied into finals so the worker thread does not touch mGWInfo.
            final String gatewayIp = mGWInfo.getGWIp();
            final String gatewayId = mGWInfo.getGWId();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String authUrl = "http://" + gatewayIp + ":" + "8081";
                    // Both timeouts are given in seconds, so the connect and read waits are 5
                    // seconds each.
                    HttpURLConnection conn = syncLoginAuth(authUrl, "GET", username, password, 5, 5);
                    int statusCode = -1;
                    String errorMsg = "";
                    // A null connection means the failure happened before openConnection. A later
                    // failure still returns the connection, and if getResponseCode then throws,
                    // statusCode falls back to -1 and the user sees "登录失败(-1)".
                    if (null == conn)
                        mLoginHandler.obtainMessage(MSG_WHAT_LOGIN_FAILED, "登录失败，请检查").sendToTarget();
                    else {
                        try {
                            statusCode = conn.getResponseCode();
                            errorMsg = conn.getResponseMessage();
                        } catch (IOException e) {
                            e.printStackTrace();
                            statusCode = -1;
                            errorMsg = "";
                        } finally {
                            // Runs on both paths; only the status code and message are needed from
                            // the reply.
                            conn.disconnect();
                        }
                        // On 200 the second stage runs on the core task handler. There
                        // LoginBusinessHelper.login gets the gateway IP and id, and its code and
                        // error travel back as the message's what and obj.
                        if (statusCode == 200) {
                            LogUtil.getInstance().Log_Error("auth success of " + username + "@" + authUrl);
                            ZytCore core = ServiceUtil.getService().getZytCore();
                            core.getTaskHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    UIErrorEntity entity = LoginBusinessHelper.login(LanLoginActivity.this, gatewayIp, gatewayId);
                                    mLoginHandler.obtainMessage(entity.getCode(), entity.getError()).sendToTarget();
                                }
                            });
                        } else {
                            // A 401 gets a wrong-credentials message; any other status is shown as
                            // a number, e.g. 500 gives "登录失败(500)".
                            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                LogUtil.getInstance().Log_Error("auth failed of "
                                        + username + "@" + authUrl + ":" + errorMsg);
                                mLoginHandler.obtainMessage(MSG_WHAT_LOGIN_FAILED, "登录失败，用户名密码错误").sendToTarget();
                            } else {
                                LogUtil.getInstance().Log_Error("auth failed of "
                                        + username + "@" + authUrl + ":" + errorMsg);
                                mLoginHandler.obtainMessage(MSG_WHAT_LOGIN_FAILED, "登录失败(" + statusCode + ")").sendToTarget();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends a GET with a Basic Authorization header and returns the connected HttpURLConnection.
     * Any exception is only printed, so the caller gets either null or a connection whose use may
     * fail later. The timeout arguments are multiplied by 1000 to give milliseconds.
     */
    private HttpURLConnection syncLoginAuth(String urlPath, String httpMethod, String user, String password, int connTimeout, int socketTimeout) {
        URL url = null;
        HttpURLConnection conn = null;
        {
            try {
                url = new URL(urlPath);

                String authinfo = user + ":" + password;
                // NO_WRAP keeps the Base64 text on one line, as a header value needs. getBytes
                // uses the platform default charset.
                authinfo = "Basic " + new String(Base64.encode(authinfo.getBytes(), Base64.NO_WRAP));

                // This is a static setting, so it turns off redirect following for every
                // HttpURLConnection the process opens afterwards, not just this one.
                HttpURLConnection.setFollowRedirects(false);
                conn = (HttpURLConnection) url.openConnection();
                conn.addRequestProperty("Authorization", authinfo);
                conn.addRequestProperty("Auth-Type", "client");
                conn.setConnectTimeout(connTimeout * 1000);
                conn.setReadTimeout(socketTimeout * 1000);
                conn.setRequestMethod(httpMethod);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                // Sends the request now, so the caller can read the response code right away.
                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conn;
    }

}
