/*
 * Lets a user bind a gateway to their account, either by typing a code or by scanning a QR code.
 * Codes of 11 characters that start with "NT" take two steps. First an HTTP request goes to the
 * gateway's own IP, picked through two linked Wi-Fi/Ethernet checkboxes. The value the gateway
 * returns then goes to the same BindTask that older codes use directly. BindTask sends the
 * username and password taken from the fragment arguments to LoginBusinessHelper. Both tasks share
 * one progress dialog that can't be dismissed, and onResume caps the host window at 400x500 dp.
 */
package com.dalravex.smarthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.HttpRest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindGatewayFragment extends Fragment {
    /**
     * Matched in onActivityResult to pick out the result of the scanner started by QRBtn.
     */
    private static final int REQUEST_QR_CODE = 1;

    /**
     * Shared by both async tasks. It is built in onCreate so that it exists before any task's
     * onPreExecute shows it.
     */
    private ProgressDialog waitingDialog;

    /**
     * Overwritten from the "username"/"password" arguments in onCreate and sent with every bind
     * request.
     */
    private String mUserName = "";
    private String mPassword = "";

    private EditText gatewayCode;
    private Button bindBtn;
    private TextView bing_gateway_cancel;
    private ImageButton QRBtn;

    /**
     * Hidden until the code field holds an NT-style code. It holds the Wi-Fi and Ethernet IP
     * inputs and their checkboxes.
     */
    private LinearLayout mExtraInputLayout = null;
    private EditText mIpWifiEditText = null;
    private EditText mIpEthEditText = null;
    private CheckBox mIpWifiCheckBox = null;
    private CheckBox mIpEthCheckBox = null;

    /**
     * Set through setOnBindSuccessedListener and may stay null, so it is checked before each call.
     */
    OnBindSuccessedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);
        waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so the dialog stays up while a task runs.
                // Other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserName = bundle.getString("username");
            mPassword = bundle.getString("password");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zyt_layout_bind_gateway,
                container, false);
        gatewayCode = (EditText) rootView.findViewById(R.id.editTextGWId);
        bindBtn = (Button) rootView.findViewById(R.id.buttonBind);
        bing_gateway_cancel = (TextView) rootView
                .findViewById(R.id.bing_gateway_cancel);

        QRBtn = (ImageButton) rootView.findViewById(R.id.buttonQR);

        mExtraInputLayout = (LinearLayout) rootView.findViewById(R.id.layout_for_gw_auth);
        mExtraInputLayout.setVisibility(View.GONE);
        mIpWifiEditText = (EditText) rootView.findViewById(R.id.ip_wifi_edittext);
        mIpEthEditText = (EditText) rootView.findViewById(R.id.ip_eth_edittext);
        mIpWifiCheckBox = (CheckBox) rootView.findViewById(R.id.ip_wifi_checkbox);
        mIpEthCheckBox = (CheckBox) rootView.findViewById(R.id.ip_eth_checkbox);

        // Runs on every edit. For example, "nt123456789" (11 characters, prefix matched
        // case-insensitively) shows the IP section, and a 10- or 12-character string hides it
        // again.
        gatewayCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String verifyCodeInput = s.toString();
                // 判断是否属于新标识
                if (verifyCodeInput.toUpperCase().startsWith("NT")
                        && verifyCodeInput.length() == 11) {
                    mExtraInputLayout.setVisibility(View.VISIBLE);
                } else {
                    mExtraInputLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要关心
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不需要关心
            }
        });


        // CompoundButton notifies only on a real state change, so the two listeners settle after
        // one round. Checking Wi-Fi unchecks Ethernet, and unchecking Wi-Fi checks Ethernet, so
        // once either box is touched exactly one stays checked.
        mIpWifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIpEthCheckBox.setChecked(!isChecked);
            }
        });

        mIpEthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIpWifiCheckBox.setChecked(!isChecked);
            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is normalized here (trimmed, upper-cased), so both tasks receive the
                // upper-case form from this path.
                String verifyCodeInput = gatewayCode.getText().toString().trim().toUpperCase();
                if (verifyCodeInput.length() == 0) {
                    Dialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle("网关标识码错误")
                            .setMessage("请输入标识码.")
                            .setPositiveButton("确定", null)
                            .create();

                    dialog.show();
                    return;
                }
                // The NT path runs three checks, each stopping with its own dialog: an interface
                // must be chosen, its IP must be a dotted quad, and only then is the gateway
                // contacted.
                if (isNTV2VerifyCode(verifyCodeInput)) {
                    // 使用新的标识码逻辑
                    if (!mIpWifiCheckBox.isChecked() && !mIpEthCheckBox.isChecked()) {
                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("请选择接入网关IP.")
                                .setPositiveButton("确定", null)
                                .create();

                        dialog.show();
                        return;
                    }

                    // The Wi-Fi box wins when it is checked. Otherwise the check above guarantees
                    // the Ethernet box is checked.
                    String selectedIpInput = null;
                    if (mIpWifiCheckBox.isChecked()) {
                        selectedIpInput = mIpWifiEditText.getText().toString().trim();
                    } else {
                        selectedIpInput = mIpEthEditText.getText().toString().trim();
                    }

                    if (!isValidIP(selectedIpInput)) {
                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("选择的网关IP无效.")
                                .setPositiveButton("确定", null)
                                .create();

                        dialog.show();
                        return;
                    }

                    // Only the username goes to the gateway. The password is used later, in
                    // BindTask.
                    new RequestGWAuth(verifyCodeInput, mUserName, selectedIpInput).execute();
                } else {
                    // 使用原有标识码逻辑
                    new BindTask(verifyCodeInput).execute();
                }
            }
        });

        bing_gateway_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        QRBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_QR_CODE.
                startActivityForResult(intent, REQUEST_QR_CODE);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example with density 2 and a 1080x1920 px screen: that is 540x960 dp, which is capped to
        // 400x500 dp and becomes 800x1000 px. A dimension under the cap is converted back to px,
        // with rounding.
        Context context = getContext().getApplicationContext();

        int pwidth = getWidthDip(context);
        int pheight = getHeightDip(context);

        if (pwidth > 400) {
            pwidth = dip2px(context, 400);
        } else {
            pwidth = dip2px(context, pwidth);
        }

        if (pheight > 500) {
            pheight = dip2px(context, 500);
        } else {
            pheight = dip2px(context, pheight);
        }

        // Reapplied on every resume, so the host activity keeps a dialog-sized window.
        getActivity().getWindow().setLayout(pwidth, pheight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Two QR formats are accepted: "verificationcode:<code>", tried first, and
                // "V2:<wifi>,<eth>;<code>".
                String scanResult = data.getStringExtra("result");
                if (isXYScanResult(scanResult)) {
                    // isXYScanResult has already ensured exactly two colon-separated parts. The
                    // code is used as scanned, without the trim and upper-casing the button path
                    // applies.
                    String verifyCodeInput = scanResult.split(":")[1];
                    try {
                        // setText also fires the TextWatcher, which hides the IP section for a
                        // non-NT code.
                        gatewayCode.setText(verifyCodeInput);
                        new BindTask(verifyCodeInput).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 尝试解析为NTV2扫描结果
                    HashMap<String, String> ntv2Result = parseNTV2ScanResult(scanResult);
                    if (ntv2Result == null) {
                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("账号验证")
                                .setMessage("二维码不能识别, 请手动输入正确的网关标识码.")
                                .setPositiveButton("确定", null)
                                .create();

                        dialog.show();
                        return;
                    }
                    // A non-null result from parseNTV2ScanResult always holds all three keys.
                    String wifiIp = ntv2Result.get("wifi_ip");
                    String ethIp = ntv2Result.get("eth_ip");
                    String verifyCodeInput = ntv2Result.get("verifycode");

                    mIpWifiEditText.setText(wifiIp);
                    mIpEthEditText.setText(ethIp);
                    // Setting an NT code here makes the TextWatcher reveal the IP section with the
                    // filled-in IPs.
                    gatewayCode.setText(verifyCodeInput);

                    if (isSatisfiedIp(wifiIp) && !isSatisfiedIp(ethIp)) {
                        // wifi可用
                        mIpWifiCheckBox.setChecked(true);
                        new RequestGWAuth(verifyCodeInput, mUserName, wifiIp).execute();
                    } else if (!isSatisfiedIp(wifiIp) && isSatisfiedIp(ethIp)) {
                        // eth可用
                        mIpEthCheckBox.setChecked(true);
                        new RequestGWAuth(verifyCodeInput, mUserName, ethIp).execute();
                    } else {
                        // 无法自动确定接入方式, 由用户选择
                        Toast.makeText(getContext().getApplicationContext(), "请选择接入方式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Binds the code to the account. The code comes from the constructor, not from execute's
     * arguments.
     */
    private class BindTask extends AsyncTask<String, Void, UIErrorEntity> {

        private String mCode = null;

        public BindTask(String code) {
            mCode = code;
        }

        @Override
        protected void onPreExecute() {
            waitingDialog.setMessage("请稍后 ...");
            waitingDialog.show();
        }

        @Override
        protected UIErrorEntity doInBackground(String... params) {
            // Runs off the UI thread. A null return is reported in onPostExecute as a server
            // connection failure.
            return LoginBusinessHelper.userBindGateway(mUserName, mPassword, mCode);
        }

        protected void onPostExecute(UIErrorEntity result) {
            // The dialog is cancelled before the check below, so it never lingers. If the fragment
            // is detached there is no activity to build an AlertDialog, so the task returns early.
            waitingDialog.cancel();
            if (getActivity() == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            Dialog dialog = null;
            // A result code of 1 is the only success case. Any other code shows the server's error
            // text.
            if (result != null && result.getCode() == 1) {
                // The listener fires only when OK is tapped. The dialog can't be cancelled, so
                // that button is its only exit.
                dialog = builder.setTitle("绑定成功").setMessage("绑定成功.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onBindSuccessed(mUserName);
                        }
                    }
                }).create();

                dialog.setCancelable(false);
                dialog.show();
            } else {
                if (result == null) {
                    dialog = builder.setTitle("绑定失败").setMessage("连接服务器失败, 请稍后再试").setPositiveButton("确定", null).create();
                } else {
                    dialog = builder.setTitle("绑定失败").setMessage(result.getError()).setPositiveButton("确定", null).create();
                }

                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Asks the gateway on its LAN IP to authorize the user. The child value it returns becomes the
     * code for a following BindTask.
     */
    private class RequestGWAuth extends AsyncTask<String, Void, HttpMessageEntity> {
        private String mCode = null;
        private String mUser = null;
        private String mGwIp = null;

        public RequestGWAuth(String code, String user, String gwIp) {
            mCode = code;
            mUser = user;
            mGwIp = gwIp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            waitingDialog.setMessage("请稍后 ...");
            waitingDialog.show();
        }

        @Override
        protected HttpMessageEntity doInBackground(String... params) {
            HttpURLConnection connection = null;
            // Plain HTTP on port 8081 to the chosen IP. The user and code are handed to
            // HttpRest.getRequest as arguments.
            String url = "http://" + mGwIp + ":8081/service/system/bind_auth";
            HashMap<String, Object> args = new HashMap<>();
            args.put("user", mUser);
            args.put("no", mCode);

            InputStream stream = null;
            HttpMessageEntity hme = null;
            try {
                connection = HttpRest.getInstance().getRequest(url, args);
                // Connect and read timeouts are each 20 seconds.
                connection.setConnectTimeout(1000 * 20);
                connection.setReadTimeout(1000 * 20);

                // A non-200 status leaves hme null, which onPostExecute reports as "cannot
                // authorize". Any exception instead yields a failure entity with a network
                // message.
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                    hme = new HttpMessageEntity(stream);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                hme = new HttpMessageEntity(false, "连接网关失败，请检查网络");
            } finally {
                // Runs on success and on failure alike, so neither the connection nor the stream
                // is left open.
                if (connection != null) {
                    connection.disconnect();
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return hme;
        }

        @Override
        protected void onPostExecute(HttpMessageEntity httpMessageEntity) {
            waitingDialog.cancel();
            if (getActivity() == null) {
                return;
            }
            if (httpMessageEntity == null) {
                Dialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("无法授权绑定，请检查网关是否正常连接")
                        .setPositiveButton("确定", null)
                        .create();

                dialog.show();
            } else if (httpMessageEntity.mSuccess == true) {
                new BindTask(httpMessageEntity.childValue()).execute();
            } else {
                Dialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(httpMessageEntity.mMessageContent)
                        .setPositiveButton("确定", null)
                        .create();

                dialog.show();
            }
        }
    }

    public void setOnBindSuccessedListener(OnBindSuccessedListener bindListener) {
        listener = bindListener;
    }

    /**
     * The prefix check is case-insensitive after trimming, but the split uses the raw text.
     * "VerificationCode:ABC123" passes. "verificationcode:a:b" (three parts) and
     * "verificationcode: " (blank value) fail.
     */
    private boolean isXYScanResult(String scanResult) {
        if (scanResult == null
                || !scanResult.toLowerCase().trim()
                .startsWith("verificationcode:")) {
            return false;
        }

        String[] msgItems = scanResult.split(":");
        if (msgItems.length != 2 || msgItems[1].trim().isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean isNTV2VerifyCode(String code) {
        // Trimmed length must be 11 with a case-insensitive "NT" prefix: "nt123456789" passes,
        // "NT12345678" fails.
        return code != null && code.trim().length() == 11 && code.trim().toUpperCase().startsWith("NT");
    }

    /**
     * 解析新标识码二维码扫描结果
     *
     * @param text 二维码原始文本
     * @return 解析正确返回HashMap<String, String>对象，key有wifi_ip,eth_ip,verifycode
     */
    private HashMap<String, String> parseNTV2ScanResult(String text) {
        HashMap<String, String> result = new HashMap<>();

        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // Upper-casing the whole text first is what lets a lower-case "v2:" prefix and code pass.
        text = text.toUpperCase();
        if (!text.startsWith("V2:")) {
            return null;
        }

        // Exactly one colon is allowed, so the payload itself can't contain ':'.
        String[] version_payloads = text.split(":");
        if (version_payloads.length != 2) {
            return null;
        }

        String[] ips_verifycode = version_payloads[1].split(";");
        if (ips_verifycode.length != 2) {
            return null;
        }

        String[] ips = ips_verifycode[0].split(",");
        if (ips.length != 2) {
            return null;
        }

        String wifiIp = ips[0];
        if (!isValidIP(wifiIp)) {
            return null;
        }
        result.put("wifi_ip", wifiIp);

        String ethIp = ips[1];
        if (!isValidIP(ethIp)) {
            return null;
        }
        result.put("eth_ip", ethIp);

        String verifycode = ips_verifycode[1];
        if (!isNTV2VerifyCode(verifycode)) {
            return null;
        }
        result.put("verifycode", verifycode.toUpperCase());

        return result;
    }

    private boolean isZeroIp(String ip) {
        // Matches only the literal all-zero address.
        return ip != null && ip.equalsIgnoreCase("0.0.0.0");
    }

    private boolean isValidIP(String ip) {
        if (ip == null) {
            return false;
        }

        // Each octet must be 0-255. Leading zeros such as "01" or "001" pass, while "256" and
        // three-dot-less text fail. The pattern is compiled on every call.
        String regStr = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        Pattern pattern = Pattern.compile(regStr);
        Matcher matcher = pattern.matcher(ip);

        return matcher.matches();
    }

    private boolean isSatisfiedIp(String ip) {
        // Usable means a valid dotted quad that isn't 0.0.0.0.
        return !isZeroIp(ip) && isValidIP(ip);
    }

    static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 400 dp at density 2.75 is 1100.5, which becomes 1100 px.
        return (int) (dipValue * scale + 0.5f);
    }

    static int getWidthDip(Context context) {
        return px2dip(context, context.getResources().getDisplayMetrics().widthPixels);
    }

    static int getHeightDip(Context context) {
        return px2dip(context, context.getResources().getDisplayMetrics().heightPixels);
    }

    static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 1080 px at density 2 gives 540 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public interface OnBindSuccessedListener {
        /**
         * Called with the bound username once the user confirms the success dialog.
         */
        void onBindSuccessed(String username);
    }
}
