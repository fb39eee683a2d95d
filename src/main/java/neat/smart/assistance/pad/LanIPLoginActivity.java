/*
 * Logs in to a gateway from a typed IP and ID, offering gateways saved in the login_lan
 * preferences to pick from or delete. onCreate sizes the window, wires the views and loads those
 * preferences into the inputs and savedGWs. The login button validates the input, shows a progress
 * dialog and posts LoginBusinessHelper.login to the ZytCore task handler, whose result code
 * returns through mLoginHandler. Code 1 ends the screen with RESULT_OK, and Integer.MIN_VALUE
 * shows the error text. The chooser dialog and its delete buttons share savedGWs, so a deletion
 * updates the list, the preferences and the inputs together.
 */
package neat.smart.assistance.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import neat.smart.assistance.collections.Utils.ScreenUtil;

public class LanIPLoginActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AppCompatEditText mGWIpInput;
    private AppCompatEditText mGWIdInput;// 网关ID

    private ImageView mMoreIV;
    private ListView savedGWListView;
    private AlertDialog savedGWChooseDialog;
    private AppCompatCheckBox mRememberCB;// 记住


    private Button mLoginBtn;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the saved gateways, each a map with the keys gwid and gwip, built from every string
     * preference entry except last. The chooser dialog reads it by position.
     */
    private List<Map<String, String>> savedGWs = new ArrayList<>();

    /**
     * Receives the login result, where what is the UIErrorEntity code and obj is its error text.
     * The progress dialog is dismissed for every code; codes other than 1 and Integer.MIN_VALUE do
     * nothing more.
     */
    private Handler mLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case Integer.MIN_VALUE:
                    if (msg.obj != null) {
                        String errorStr = (String) msg.obj;
                        Toast.makeText(LanIPLoginActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanip_login);

        // 设置对话框的高度、宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses the same sizing as the search screen: full screen below 400dp and 400dp otherwise,
        // for each axis.
        if (ScreenUtil.getWidthDip(this) < 400) {
            lp.width = dm.widthPixels;
        } else {
            lp.width = ScreenUtil.dip2px(this, 400);
        }
        if (ScreenUtil.getHeightDip(this) < 400) {
            lp.height = dm.heightPixels;
        } else {
            lp.height = ScreenUtil.dip2px(this, 400);
        }
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);

        mGWIpInput = (AppCompatEditText) findViewById(R.id.lan_ip_login_input_ip);
        mGWIdInput = (AppCompatEditText) findViewById(R.id.lan_ip_login_input_id);
        mMoreIV = (ImageView) findViewById(R.id.lan_ip_login_input_more);
        mRememberCB = (AppCompatCheckBox) findViewById(R.id.lan_ip_login_remember);
        mLoginBtn = (Button) findViewById(R.id.lan_ip_login_btn);
        mMoreIV.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRememberCB.setOnCheckedChangeListener(this);

        // login_lan is read as one entry per saved gateway, keyed by gateway ID with the IP as its
        // value, plus a last entry in the form ip-id.
        SharedPreferences sharedPreferences = getSharedPreferences("login_lan", MODE_PRIVATE);
        Map<String, ?> savedMap = sharedPreferences.getAll();
        Iterator<?> iterator = savedMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object keyObject = iterator.next();
            Object valueObject = savedMap.get(keyObject);
            // Entries whose key or value is not a string are skipped.
            if (valueObject instanceof String && keyObject instanceof String) {
                String keyStr = (String) keyObject;
                String valueStr = (String) valueObject;

                // The key check ignores case, so Last or LAST is also taken as the prefill entry.
                if (keyStr.equalsIgnoreCase("last")) {
                    try {
                        String[] infos = valueStr.split("-");
                        String gwip = infos[0];
                        String gwid = infos[1];
                        mGWIpInput.setText(gwip);
                        mGWIdInput.setText(gwid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("gwid", keyStr);
                    map.put("gwip", valueStr);
                    savedGWs.add(map);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final String gwIp, gwId;
        switch (v.getId()) {
            case R.id.lan_ip_login_btn://登录
                gwIp = mGWIpInput.getText().toString().trim();
                // The ID is upper-cased, so ab12 is sent as AB12. Empty fields stop here, before
                // the IP check.
                gwId = mGWIdInput.getText().toString().trim().toUpperCase();
                if (gwId.isEmpty() || gwIp.isEmpty()) {
                    Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                String regexIp = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
                Pattern p = Pattern.compile(regexIp);
                Matcher m = p.matcher(gwIp);
                if (!m.matches()) {
                    Toast.makeText(this, "请填写有效的ip地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is built once and reused; because it cannot be cancelled, it stays up
                // until mLoginHandler dismisses it.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setCancelable(false);
                }
                mProgressDialog.setMessage("加载中");
                mProgressDialog.show();
                ZytCore zytCore = ServiceUtil.getService().getZytCore();
                // The login call runs as a task posted to ZytCore's task handler. Its code and
                // error text are posted back to mLoginHandler, which dismisses the dialog and acts
                // on the code.
                zytCore.getTaskHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UIErrorEntity uiErrorEntity = LoginBusinessHelper.login(LanIPLoginActivity.this, gwIp, gwId);
                        mLoginHandler.obtainMessage(uiErrorEntity.getCode(), uiErrorEntity.getError()).sendToTarget();
                    }
                });
                break;
            case R.id.lan_ip_login_input_more:
                showSavedUsersForChoose();
                break;
            case R.id.saved_username_item_delete_btn:
                // Delete buttons in the chooser carry their row position as a string tag, set in
                // getView, and route their clicks here.
                final int position = Integer.parseInt(v.getTag().toString());
                Map<String, String> clickedGW = savedGWs.get(position);
                final String clickedGwIp = clickedGW.get("gwip");
                final String clickedGwId = clickedGW.get("gwid");
                AlertDialog.Builder builder = new AlertDialog.Builder(LanIPLoginActivity.this);
                builder.setTitle("确定要删除保存的此网关信息么？");
                builder.setMessage("网关IP：" + clickedGwIp + "\n网关ID：" + clickedGwId);
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the inputs only when the shown ID matches the deleted one,
                        // ignoring case.
                        if (mGWIdInput.getText().toString().trim().equalsIgnoreCase(clickedGwId.trim())) {
                            mGWIpInput.setText("");
                            mGWIdInput.setText("");
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("login_lan", MODE_PRIVATE);
                        // The gateway ID is the preference key, so removing it drops the saved
                        // entry.
                        sharedPreferences.edit().remove(clickedGwId).apply();
                        String lastInfos = sharedPreferences.getString("last", "");
                        if (lastInfos.contains(clickedGwId) && lastInfos.contains(clickedGwIp)) {
                            sharedPreferences.edit().remove("last").apply();
                        }
                        // Removing by index shifts later entries down; notifyDataSetChanged
                        // rebuilds the rows, and getView tags each delete button with its new
                        // position.
                        savedGWs.remove(position);

                        if (savedGWListView != null) {
                            BaseAdapter baseAdapter = (BaseAdapter) savedGWListView.getAdapter();
                            baseAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("不删除", null);
                builder.create().show();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // A touch that reaches the activity hides the soft keyboard when a view has focus and
        // returns whether it was hidden. The event goes to the default handling only when nothing
        // is focused.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void showSavedUsersForChoose() {
        // With nothing saved, only a toast is shown and no dialog is built.
        if (savedGWs.isEmpty()) {
            Toast.makeText(this, "没有已保存的信息", Toast.LENGTH_SHORT).show();
        } else {
            // A new ListView is made on each call and kept in savedGWListView, so a deletion can
            // refresh its adapter.
            savedGWListView = new ListView(this);

            savedGWListView.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return savedGWs.size();
                }

                @Override
                public Object getItem(int position) {
                    return savedGWs.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Map<String, String> gwMap = savedGWs.get(position);
                    // Each row is inflated anew rather than reusing convertView, so the delete
                    // button's tag always matches the current position.
                    convertView = LayoutInflater.from(LanIPLoginActivity.this).inflate(R.layout.saved_username_listview_item, null);
                    TextView ipTextView = (TextView) convertView.findViewById(R.id.saved_username_item_textview);
                    ipTextView.setText(gwMap.get("gwip") + "-" + gwMap.get("gwid"));

                    Button deleteBtn = (Button) convertView.findViewById(R.id.saved_username_item_delete_btn);
                    deleteBtn.setTag(String.valueOf(position));
                    deleteBtn.setOnClickListener(LanIPLoginActivity.this);
                    return convertView;
                }
            });
            savedGWListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row fills both inputs and closes the chooser; it does not start a
                    // login.
                    Map<String, String> userMap = savedGWs.get(position);
                    mGWIpInput.setText(userMap.get("gwip"));
                    mGWIdInput.setText(userMap.get("gwid"));
                    if (savedGWChooseDialog != null && savedGWChooseDialog.isShowing()) {
                        savedGWChooseDialog.dismiss();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater.from(this).inflate(R.layout.saved_username_listview_item, null);
            builder.setView(savedGWListView);
            // Kept in a field so the row click can dismiss it.
            savedGWChooseDialog = builder.create();
            savedGWChooseDialog.show();
        }
    }
}
