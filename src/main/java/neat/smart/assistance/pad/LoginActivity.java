/*
 * Login screen for a pad app: it takes a username and password, starts AssistanceService and, once
 * the service-started broadcast has arrived, runs LoginBusinessHelper.login on the ZytCore task
 * handler, then sends the returned code back through mHandler to the main thread. Success codes
 * store the account in one SharedPreferences file and open MainActivity; code 7 sends the user to
 * BindGatewayActivity, whose OK result retries the login. LAN logins go through LanIPLoginActivity
 * or LanGWSearchActivity and also end in MainActivity. The same preferences file feeds the
 * saved-account chooser, whose row delete buttons report back through this activity's onClick.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.home.BindGatewayActivity;
import com.dalravex.assistance.home.FindPasswordActivity;
import com.dalravex.assistance.home.RegisterActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import neat.smart.assistance.pad.server.AssistanceService;

public class LoginActivity extends Activity implements OnClickListener {

	/**
	 * Set to this activity in onCreate so inner listeners and the handler can show toasts and
	 * dialogs.
	 */
	private Context context;
	private Button loginbtn;
	private EditText editUserName;
	private EditText editPassWord;
	private TextView BtnRegister;
	private TextView BtnFindPas;
	private TextView BtnLoginLan;
	private LinearLayout tablayout;
	private LinearLayout progresslayout;
	private CheckBox rem_pw;
	private CheckBox rem_account;
	/**
	 * Stays null until reloadSavedUsers assigns it, so every preference write here depends on
	 * onCreate having called that method first.
	 */
	private SharedPreferences sp;

	private ImageButton showUserListBtn;
	private PopupWindow showUsersPopupWindow;
	/**
	 * One map per remembered account, with keys "username" and "password"; positions in this list
	 * are what the chooser rows and their delete buttons carry.
	 */
	private List<Map<String, String>> savedUsers;
	private ListView showUsersListView;
	/**
	 * Kept so that both a row click and a delete button can dismiss the open chooser.
	 */
	private AlertDialog savedUsersChooseDialog;

	private static final String MSG_DDT = "0000-00-00";

	/**
	 * Request codes matched in onActivityResult; REGISTER_USER has an empty branch there.
	 */
	private static final int REGISTER_USER = 1;
	private static final int NO_BINDGW = 2;
	private static final int LAN_LOGIN = 3;

	private MyApplication application;

	private String currentTime = "";
	/**
	 * Becomes true once startServiceReceiver fires and is never reset; the login button's task
	 * spins on it before calling the login helper.
	 */
	private Boolean serviceStarted = false;

	BroadcastReceiver startServiceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			serviceStarted = true;
			Log.e("服务-----开启", "服务-----------开启");
		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may change
	 * views; msg.what carries the login result code and msg.obj the error text.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1, 8 and 15 all count as success: the account is stored according to the two
			// checkboxes and MainActivity replaces this screen.
			case 1:
			case 8:
			case 15:

				application.setUsername(editUserName.getText().toString());

				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

				String toSaveUsername = editUserName.getText().toString().trim();
				String toSavePassword = editPassWord.getText().toString();
				// Example: with the account kept but not the password, logging in as " bob "
				// stores key "bob" with an empty value and sets LAST_USERNAME to "bob" and
				// LAST_PASSWORD to ""; with neither kept, key "bob" is removed and both LAST_
				// values are blanked, so the next launch starts with empty fields.
				Editor editor = sp.edit();
				if (!rem_account.isChecked()) {
					editor.remove(toSaveUsername);
					editor.putString("LAST_USERNAME", "");
					editor.putString("LAST_PASSWORD", "");
					boolean result = editor.commit();
					Log.i("NEAT", "save: " + (result ? "ok" : "fail"));
				} else {
					if (rem_account.isChecked() && !rem_pw.isChecked()) {
						toSavePassword = "";
						editor.putString(toSaveUsername, toSavePassword);
						editor.putString("LAST_USERNAME", toSaveUsername);
						editor.putString("LAST_PASSWORD", toSavePassword);
						boolean result = editor.commit();
						Log.i("NEAT", "save: " + (result ? "ok" : "fail"));
					} else {
						editor.putString(toSaveUsername, toSavePassword);
						editor.putString("LAST_USERNAME", toSaveUsername);
						editor.putString("LAST_PASSWORD", toSavePassword);
						boolean result = editor.commit();
						Log.i("NEAT", "save: " + (result ? "ok" : "fail"));
					}

				}

				Intent intentnetset = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intentnetset);
				finish();
				break;

			// Restores the form and, when both fields are filled, hands the credentials to
			// BindGatewayActivity; its RESULT_OK comes back as NO_BINDGW and calls login again.
			case 7:
				loginbtn.setVisibility(View.VISIBLE);
				tablayout.setVisibility(View.VISIBLE);
				progresslayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(editUserName.getText().toString())
						&& !TextUtils.isEmpty(editPassWord.getText().toString())) {
					Intent intent = new Intent(LoginActivity.this, BindGatewayActivity.class);
					intent.putExtra("username", editUserName.getText().toString().trim());
					intent.putExtra("password", editPassWord.getText().toString());
					startActivityForResult(intent, NO_BINDGW);
				}
				break;
			default:
				// Example: code 4 with error text "x" shows "x(4)", and the form comes back so the
				// user can try again.
				Toast.makeText(context, msg.obj.toString() + "(" + msg.what + ")", Toast.LENGTH_SHORT).show();
				loginbtn.setVisibility(View.VISIBLE);
				tablayout.setVisibility(View.VISIBLE);
				progresslayout.setVisibility(View.GONE);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout_pad);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);

		context = this;
		// Registered before startService is called below, so a broadcast sent as the service
		// starts finds the receiver already listening.
		startServiceReceiver();

		application = MyApplication.getInstance();

		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Log.e("宽：高", String.valueOf(display.getWidth()) + ":" + String.valueOf(display.getHeight()));

		loginbtn = (Button) findViewById(R.id.btn_login);
		tablayout = (LinearLayout) findViewById(R.id.info_layout);
		progresslayout = (LinearLayout) findViewById(R.id.progress_layout);
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassWord = (EditText) findViewById(R.id.edit_password);
		BtnRegister = (TextView) findViewById(R.id.btn_register_account);
		BtnFindPas = (TextView) findViewById(R.id.btn_find_account);
		BtnLoginLan = (TextView) findViewById(R.id.btn_login_lan);
		rem_pw = (CheckBox) this.findViewById(R.id.keep_password);
		rem_account = (CheckBox) this.findViewById(R.id.keep_account);
		// Both boxes start checked on every launch; the listeners are attached afterwards, so
		// these two calls trigger neither of them.
		rem_account.setChecked(true);
		rem_pw.setChecked(true);

		showUserListBtn = (ImageButton) this.findViewById(R.id.login_show_userlist_btn);
		showUserListBtn.setOnClickListener(this);
		savedUsers = new ArrayList<Map<String, String>>();
		// Must follow the findViewById calls, because it writes the stored LAST_ values into the
		// two edit fields.
		this.reloadSavedUsers();

		// Together with the next listener this keeps the rule that a remembered password implies a
		// remembered account: clearing the account box clears the password box, and ticking the
		// password box ticks the account box.
		rem_account.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					rem_pw.setChecked(false);
				}

			}
		});

		rem_pw.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rem_account.setChecked(true);
				}

			}
		});

		// Holds the current day in yyyy-MM-dd form; the login click refills it if it is empty.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		currentTime = formatter.format(curDate);

		startService();
		// the launcher entry LanSearchLogin opens the LAN gateway search, whose login returns here like the IP login
		if (getIntent().getComponent() != null && getIntent().getComponent().getClassName().endsWith(".LanSearchLogin")) {
			startActivityForResult(new Intent(this, LanGWSearchActivity.class), LAN_LOGIN);
		}

		loginbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentTime.isEmpty()) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					currentTime = formatter.format(curDate);
				}

				// The username is trimmed and the password is not, so spaces inside a password are
				// kept; a name of only spaces is rejected before any login work starts.
				final String userNameValue = editUserName.getText().toString().trim();
				final String passwordValue = editPassWord.getText().toString();
				if (userNameValue == null || "".equals(userNameValue)) {
					Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
				} else if (passwordValue == null || "".equals(passwordValue)) {
					Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
				} else {

					// The USER_NAME and PASSWORD keys written here are skipped by
					// reloadSavedUsers, so they never appear as saved accounts.
					if (rem_account.isChecked()) {
						Editor editor = sp.edit();
						editor.putString("USER_NAME", userNameValue);
						editor.commit();
					}
					if (rem_pw.isChecked()) {
						Editor editor = sp.edit();
						editor.putString("PASSWORD", passwordValue);
						editor.commit();
					}

					// With the button hidden there is nothing to tap again until mHandler puts the
					// form back, so only one login is posted at a time.
					loginbtn.setVisibility(View.GONE);
					tablayout.setVisibility(View.GONE);
					progresslayout.setVisibility(View.VISIBLE);
					// The login call is posted to ZytCore's task handler, and its result only
					// reaches the views through mHandler.
					ZytCore zytCore = ServiceUtil.getService().getZytCore();
					zytCore.getTaskHandler().post(new Runnable() {

						@Override
						public void run() {
							// wait until the service has broadcast that it started
							while (!serviceStarted) {
								Log.e("服务暂未开启", "服务暂未开启");
							}
							final UIErrorEntity uiErrorEntity = LoginBusinessHelper.login(LoginActivity.this,
									userNameValue, passwordValue, false);
							Log.e("login-result", String.valueOf(uiErrorEntity.getCode()));
							Log.e("login-error", uiErrorEntity.getError());
							if (uiErrorEntity.getCode() == 1) {

							}
							// The code becomes msg.what and the error text msg.obj, the two fields
							// handleMessage reads.
							mHandler.obtainMessage(uiErrorEntity.getCode(), uiErrorEntity.getError()).sendToTarget();
						}
					});

				}

			}
		});

		BtnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A network type of 0 is treated as no network, so the register screen is not
				// opened and only a toast is shown.
				int networkState = ContextDependentUtils.getNetWorkType(LoginActivity.this.context);
				if (networkState == 0) {
					Toast.makeText(LoginActivity.this.context, "当前网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
				}

			}
		});

		BtnFindPas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same network check as the register link before opening FindPasswordActivity.
				int networkState = ContextDependentUtils.getNetWorkType(LoginActivity.this.context);
				if (networkState == 0) {
					Toast.makeText(LoginActivity.this.context, "当前网络不可用", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
					startActivity(intent);
				}
			}
		});

		BtnLoginLan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A successful LAN IP login returns through onActivityResult under LAN_LOGIN.
				Intent intent = new Intent(LoginActivity.this, LanIPLoginActivity.class);
				startActivityForResult(intent, LAN_LOGIN);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics library can time each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Saves each checkbox state as a boolean under USERNAME_IS_CHECK or PASSWORD_IS_CHECK;
	 * reloadSavedUsers takes only String values, so these entries never show up as accounts.
	 */
	private class CheckChangeListen implements android.widget.CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			switch (v.getId()) {
			case R.id.keep_account:
				if (v.isChecked()) {
					sp.edit().putBoolean("USERNAME_IS_CHECK", true).commit();
				} else {
					sp.edit().putBoolean("USERNAME_IS_CHECK", false).commit();
				}
				break;
			case R.id.keep_password:
				if (v.isChecked()) {
					sp.edit().putBoolean("PASSWORD_IS_CHECK", true).commit();
				} else {
					sp.edit().putBoolean("PASSWORD_IS_CHECK", false).commit();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		unregisterReceiver(startServiceReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_show_userlist_btn:
			this.showSavedUsersForChoose();
			break;
		case R.id.saved_username_item_delete_btn:
			if (savedUsersChooseDialog != null && savedUsersChooseDialog.isShowing()) {
				savedUsersChooseDialog.dismiss();
			}

			// The tag holds the row position as text, e.g. "2" for the third account, and indexes
			// savedUsers as it was when the row was drawn.
			int position = Integer.parseInt(v.getTag().toString());
			final String clickedUsername = this.savedUsers.get(position).get("username");

			Builder builder = new Builder(context);
			builder.setTitle("确定要删除保存的此账号信息么？");
			builder.setMessage("账号：" + clickedUsername);
			builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The key is removed by its exact spelling, while the field and LAST_USERNAME
					// checks ignore case, so deleting "Bob" also clears a typed "bob".
					Editor editor = sp.edit();
					editor.remove(clickedUsername);

					final String inputUsername = editUserName.getText().toString().trim();
					if (inputUsername.equalsIgnoreCase(clickedUsername)) {
						editUserName.setText("");
						editPassWord.setText("");
					}
					String lastUsername = sp.getString("LAST_USERNAME", "");
					if (lastUsername.equalsIgnoreCase(clickedUsername)) {
						editor.putString("LAST_USERNAME", "");
						editor.putString("LAST_PASSWORD", "");
					}
					editor.commit();
					// Rebuilds the list after the commit and, when the LAST_ keys exist, rewrites
					// both fields from them, replacing whatever was typed.
					reloadSavedUsers();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("不删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

			break;
		}
	}

	/**
	 * The receiver's only effect is setting serviceStarted when this action arrives.
	 */
	private void startServiceReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dalravex.started.service");
		registerReceiver(startServiceReceiver, intentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGISTER_USER) {
		} else if (requestCode == NO_BINDGW) {
			if (resultCode == RESULT_OK) {
				login(editUserName.getText().toString().trim(), editPassWord.getText().toString());
			}
		} else if (requestCode == LAN_LOGIN) {
			if (resultCode == RESULT_OK) {
				Intent intentnetset = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intentnetset);
				finish();
			}
		}
	}

	/**
	 * Repeats the login button's checks and saving, but instead of waiting on serviceStarted it
	 * sleeps 3000 ms on the task handler before calling the helper; the result goes through
	 * mHandler the same way, so another code 7 opens BindGatewayActivity again.
	 */
	private void login(String userName, String password) {

		final String userNameValue = userName;
		final String passwordValue = password;

		if (userNameValue == null || "".equals(userNameValue)) {
			Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (passwordValue == null || "".equals(passwordValue)) {
			Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {

			if (rem_account.isChecked()) {
				Editor editor = sp.edit();
				editor.putString("USER_NAME", userNameValue);
				editor.commit();
			}
			if (rem_pw.isChecked()) {
				Editor editor = sp.edit();
				editor.putString("PASSWORD", passwordValue);
				editor.commit();
			}

			loginbtn.setVisibility(View.GONE);
			tablayout.setVisibility(View.GONE);
			progresslayout.setVisibility(View.VISIBLE);
			ZytCore zytCore = ServiceUtil.getService().getZytCore();
			zytCore.getTaskHandler().post(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					final UIErrorEntity uiErrorEntity = LoginBusinessHelper.login(LoginActivity.this, userNameValue,
							passwordValue, false);
					Log.e("login-result", String.valueOf(uiErrorEntity.getCode()));
					Log.e("login-error", uiErrorEntity.getError());
					mHandler.obtainMessage(uiErrorEntity.getCode(), uiErrorEntity.getError()).sendToTarget();
				}
			});
		}
	}

	private void startService() {
		Intent intent = new Intent(this, AssistanceService.class);
		intent.putExtra("executeTask", "startservice");
		startService(intent);
	}

	/**
	 * Every String entry in the preferences file becomes a saved account except four reserved
	 * keys, matched ignoring case: LAST_USERNAME and LAST_PASSWORD fill the edit fields, USER_NAME
	 * and PASSWORD are skipped. Example: entries bob="", LAST_USERNAME="bob" and USER_NAME="bob"
	 * give one account bob with an empty password and put bob in the username field. The list
	 * follows the key order of getAll.
	 */
	private void reloadSavedUsers() {
		savedUsers.clear();
		// Reassigned to the same file on every call, which is what first sets sp during onCreate.
		sp = this.getSharedPreferences("neat-userInfo-V20161224", Context.MODE_PRIVATE);
		Map<String, ?> usersMap = sp.getAll();
		for (Object keyObject : usersMap.keySet()) {
			Object valueObject = usersMap.get(keyObject);
			if (valueObject instanceof String) {
				String keyString = (String) keyObject;
				if (keyString.equalsIgnoreCase("LAST_USERNAME")) {
					editUserName.setText(sp.getString("LAST_USERNAME", ""));
				} else if (keyString.equalsIgnoreCase("LAST_PASSWORD")) {
					editPassWord.setText(sp.getString("LAST_PASSWORD", ""));
				} else if (keyString.equalsIgnoreCase("USER_NAME") || keyString.equalsIgnoreCase("PASSWORD")) {

				} else {
					String username = keyObject.toString();
					String password = (String) usersMap.get(keyObject);
					Map<String, String> userMap = new HashMap<String, String>();
					userMap.put("username", username);
					userMap.put("password", password);
					savedUsers.add(userMap);
				}
			}
		}

	}

	private void showSavedUsersForChoose() {
		// An empty list gets a toast instead of an empty dialog.
		if (this.savedUsers.isEmpty()) {
			Toast.makeText(this, "没有已保存的账户信息", Toast.LENGTH_SHORT).show();
		} else {
			// A new ListView is built on every open; its adapter reads savedUsers directly, so row
			// positions match the delete-button tags.
			this.showUsersListView = new ListView(context);
			this.showUsersListView.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return savedUsers.size();
				}

				@Override
				public Object getItem(int position) {
					return savedUsers.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final Map<String, String> userMap = savedUsers.get(position);
					// Each row is inflated fresh rather than reusing convertView, and its delete
					// button is tagged with that row's position.
					View itemView = LayoutInflater.from(context).inflate(R.layout.saved_username_listview_item, null);
					TextView usernameTextView = (TextView) itemView.findViewById(R.id.saved_username_item_textview);
					usernameTextView.setText(userMap.get("username"));

					Button deleteBtn = (Button) itemView.findViewById(R.id.saved_username_item_delete_btn);
					deleteBtn.setTag(String.valueOf(position));
					deleteBtn.setOnClickListener(LoginActivity.this);

					return itemView;
				}
			});
			this.showUsersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Fills both fields from the chosen account, with an empty password if it was
					// not remembered, then closes the chooser.
					final Map<String, String> userMap = savedUsers.get(position);
					editUserName.setText(userMap.get("username"));
					editPassWord.setText(userMap.get("password"));

					if (LoginActivity.this.savedUsersChooseDialog != null && savedUsersChooseDialog.isShowing()) {
						LoginActivity.this.savedUsersChooseDialog.dismiss();
					}
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View showUsersListItem = inflater.inflate(R.layout.saved_username_listview_item, null);
			builder.setView(this.showUsersListView);
			// Stored in the field so that row clicks and delete buttons can dismiss this dialog.
			this.savedUsersChooseDialog = builder.create();
			this.savedUsersChooseDialog.show();
		}
	}
}
