/*
 * Shows one camera device's details, taken from the launching intent's "deviceInfo" extra, and
 * lets the user rename it, check for and install firmware upgrades, turn video encryption on or
 * off, open its storage status, or delete it from the account. onCreate fills the setting rows and
 * registers this activity as both the row-click and the switch listener, and click dispatches on
 * the view id. Each network operation calls EZOpenSDK on a new thread behind one shared,
 * non-cancelable progress dialog, then posts the result back with runOnUiThread. Two flags
 * coordinate the encryption switch: one mutes listeners while code sets the switch, the other
 * keeps a single confirmation dialog open.
 */
package com.ys7.ezviz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.leon.lib.settingview.LSettingItem;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

/**
 * 设置界面
 */
public class SettingsActivity extends AppCompatActivity implements LSettingItem.OnLSettingItemClick, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the rename screen; onActivityResult applies a new name only when this
     * request code comes back together with the result code below.
     */
    public static final int EZVIZ_ACTIVITY_REQUESTCODE_CHANGE_DEVICENAME = 1;
    public static final int EZVIZ_ACTIVITY_RESULTCODE_CHANGE_DEVICENAME = 2;

    private LSettingItem mDeviceNameItem;
    private LSettingItem mDeviceSerialItem;
    private LSettingItem mDeviceTypeItem;
    private LSettingItem mDeviceVersionItem;
    private LSettingItem mDeviceStorageItem;
    private LSettingItem mDeviceEncryptItem;
    private LSettingItem mDeviceDeleteItem;

    private EZDeviceInfo mDeviceInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Set to true just around code-driven setChecked calls, so the resulting change event does not
     * open the encryption dialog; it is always reset to false right after.
     */
    private boolean mShouldIgnoreEncryptOnChecked = false;
    /**
     * True from the moment an encryption dialog is built until its dismiss listener runs; it stops
     * a second dialog and blocks the back key.
     */
    private boolean mIsEncryptShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezviz_activity_settings);
        // ActionBar
        setTitle("设置");
        // 获取设备信息数据
        Intent intent = getIntent();
        // With no intent or no "deviceInfo" extra only a toast is shown; views stay unbound, no
        // listeners are set and mDeviceInfo and mProgressDialog stay null, so the screen is left
        // empty.
        if (intent == null) {
            Toast.makeText(SettingsActivity.this, "错误的设备信息", Toast.LENGTH_SHORT).show();
        } else {
            mDeviceInfo  = intent.getParcelableExtra("deviceInfo");
            if (mDeviceInfo == null) {
                Toast.makeText(SettingsActivity.this, "错误的设备信息", Toast.LENGTH_SHORT).show();
            } else {
                setTitle("设置-" + mDeviceInfo.getDeviceName());

                // 设置list
                mDeviceNameItem = (LSettingItem) findViewById(R.id.ezviz_settings_name);
                mDeviceSerialItem = (LSettingItem) findViewById(R.id.ezviz_settings_serial);
                mDeviceTypeItem = (LSettingItem) findViewById(R.id.ezviz_settings_type);
                mDeviceVersionItem = (LSettingItem) findViewById(R.id.ezviz_settings_version);
                mDeviceEncryptItem = (LSettingItem) findViewById(R.id.ezviz_settings_encrypt);
                mDeviceStorageItem = (LSettingItem) findViewById(R.id.ezviz_settings_storage);
                mDeviceDeleteItem = (LSettingItem) findViewById(R.id.ezviz_settings_delete);

                mDeviceNameItem.setmOnLSettingItemClick(this);
                mDeviceVersionItem.setmOnLSettingItemClick(this);
                mDeviceStorageItem.setmOnLSettingItemClick(this);
                mDeviceDeleteItem.setmOnLSettingItemClick(this);
                mDeviceEncryptItem.setmOnLSettingItemClick(this);
                // Tapping the row and flipping the switch both lead to showEncryptDialog;
                // mIsEncryptShowing makes the second of the two calls a no-op.
                mDeviceEncryptItem.getRightIcon_switch().setOnCheckedChangeListener(this);

                mDeviceNameItem.getTvRightText().setText(mDeviceInfo.getDeviceName());
                mDeviceSerialItem.getTvRightText().setText(mDeviceInfo.getDeviceSerial());
                mDeviceTypeItem.getTvRightText().setText(mDeviceInfo.getDeviceType());
                mDeviceVersionItem.getTvRightText().setText(mDeviceInfo.getDeviceVersion());
                // 弹窗
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                // The progress dialog cannot be closed by the user, so every background task must
                // dismiss it on each success and failure path.
                mProgressDialog.setCancelable(false);

                // 初始化加密开关状态，期间忽略开关状态改变事件
                mShouldIgnoreEncryptOnChecked = true;
                mDeviceEncryptItem.getRightIcon_switch().setChecked(mDeviceInfo.getIsEncrypt() == 1);
                mShouldIgnoreEncryptOnChecked = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the progress dialog or an encryption dialog is showing; when
        // device info was missing the dialog is null and back works normally.
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && !mIsEncryptShowing)
            super.onBackPressed();
    }

    /**
     * 五个item的点击
     */
    @Override
    public void click(View view) {
        // Only the name, version, encryption, storage and delete rows register this listener;
        // serial and type rows are display-only.
        switch (view.getId()) {
            case R.id.ezviz_settings_name:
                // 修改设备名称处理
                Intent intentChangeDeviceName = new Intent(SettingsActivity.this, DeviceNameActivity.class);
                intentChangeDeviceName.putExtra("deviceInfo", mDeviceInfo);
                // The renamed value comes back through onActivityResult.
                startActivityForResult(intentChangeDeviceName, EZVIZ_ACTIVITY_REQUESTCODE_CHANGE_DEVICENAME);
                break;

            case R.id.ezviz_settings_version:
                // 检查固件版本
                mProgressDialog.setMessage("检查版本");
                mProgressDialog.show();
                // The SDK call blocks, so it runs on a worker thread and every UI change is posted
                // back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final EZDeviceVersion version = EZOpenSDK.getInstance().getDeviceVersion(mDeviceInfo.getDeviceSerial());
                            // Any non-zero value means an upgrade is available and the newest
                            // version string is offered in a dialog; zero shows an "already
                            // latest" toast.
                            if (version.getIsNeedUpgrade() != 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUpdateDialog(version.getNewestVersion());
                                        mProgressDialog.dismiss();
                                    }
                                });
                            } else
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(SettingsActivity.this, "已是最新", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        } catch (BaseException e) {
                            e.printStackTrace();
                            LogUtil.getInstance().Log_Error(e.getMessage() + ":" + e.getErrorCode());
                            final String msg = e.getMessage();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(SettingsActivity.this, "检查更新失败:" + msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                break;

            case R.id.ezviz_settings_encrypt:
                // 设备加密处理，开关控件状态改变事件中也会调用显示弹窗（已防止重复显示）
                if (!mShouldIgnoreEncryptOnChecked) {
                    // The switch's current checked state is taken as the state the user is asking
                    // for.
                    boolean willEnable = mDeviceEncryptItem.getRightIcon_switch().isChecked();
                    showEncryptDialog(willEnable);
                }
                break;

            case R.id.ezviz_settings_storage:
                // 存储状态
                Intent intent = new Intent(SettingsActivity.this, StorageStatusActivity.class);
                intent.putExtra("deviceInfo", mDeviceInfo);
                SettingsActivity.this.startActivity(intent);
                break;

            case R.id.ezviz_settings_delete:
                // 删除设备
                showDeleteDeviceDialog();
                break;
        }
    }

    /**
     * 设备加密控件状态改变处理
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to the encryption switch and only to user-driven changes; code-driven
        // changes are muted by the flag.
        if (buttonView.equals(mDeviceEncryptItem.getRightIcon_switch())
                && !mShouldIgnoreEncryptOnChecked)
            showEncryptDialog(isChecked);
    }

    /**
     * 设备修改名称返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; the new name is written into mDeviceInfo so later screens started
        // from here receive it, and the title and name row are refreshed.
        if (requestCode == EZVIZ_ACTIVITY_REQUESTCODE_CHANGE_DEVICENAME
                && resultCode == EZVIZ_ACTIVITY_RESULTCODE_CHANGE_DEVICENAME) {
            String newDeviceName = data.getStringExtra("newDeviceName");
            mDeviceInfo.setDeviceName(newDeviceName);
            setTitle("设置-" + newDeviceName);
            mDeviceNameItem.getTvRightText().setText(newDeviceName);
        }
    }

    /* 检查更新固件 */
    private void showUpdateDialog(String version) {
        // Confirms a firmware upgrade; the cancel button has no listener and simply closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("该设备有新版本固件");
        builder.setMessage("检测到新版: " + version);
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateDevice();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * The serial is read on the main thread before the worker starts; success is reported as soon
     * as upgradeDevice returns without throwing.
     */
    private void updateDevice() {
        final String deviceSerial = mDeviceInfo.getDeviceSerial();
        mProgressDialog.setMessage("正在更新，请不要断电或重启");
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().upgradeDevice(deviceSerial);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, "已更新", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (BaseException e) {
                    e.printStackTrace();
                    final String msg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, "升级失败：" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /* 设备加密 */
    private void showEncryptDialog(final boolean willEnable) {
        // Guard against a second dialog while one is open; the flag is cleared only by the dismiss
        // listener below.
        if (!mIsEncryptShowing) {
            mIsEncryptShowing = true;
            final EditText verifyCodeEditText = new EditText(this);
            verifyCodeEditText.setHint("验证码区分大小写");
            verifyCodeEditText.setLines(1);
            verifyCodeEditText.setMaxLines(1);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(willEnable ? "要开启视频加密么？" : "要关闭视频加密么？输入验证码操作");
            // Turning encryption on needs no input, while turning it off shows a one-line field
            // for a case-sensitive verification code.
            if (!willEnable) {
                builder.setView(verifyCodeEditText);
            }
            // A null listener here leaves the positive button's real handling to the listener
            // installed after show().
            builder.setPositiveButton(willEnable ? "开启加密" : "关闭加密", null);
            // The switch has already moved when the dialog appears, so cancelling flips it back to
            // !willEnable with listeners muted.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mShouldIgnoreEncryptOnChecked = true;
                    mDeviceEncryptItem.getRightIcon_switch().setChecked(!willEnable);
                    mShouldIgnoreEncryptOnChecked = false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // 自行处理确认按钮点击，使弹窗不会自动dismiss
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (willEnable) {
                        dialog.dismiss();
                        // Enabling sends an empty verification code.
                        enableEncrypt(true, "");
                    } else if (!verifyCodeEditText.getText().toString().trim().isEmpty()) {
                        dialog.dismiss();
                        enableEncrypt(willEnable, verifyCodeEditText.getText().toString().trim());
                    }
                }
            });
            // Runs on every way the dialog closes, so the guard flag is always released.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsEncryptShowing = false;
                }
            });
            // The back key cancels the dialog without touching the negative button, so the switch
            // is reverted here as well.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mShouldIgnoreEncryptOnChecked = true;
                    mDeviceEncryptItem.getRightIcon_switch().setChecked(!willEnable);
                    mShouldIgnoreEncryptOnChecked = false;
                }
            });
        }
    }
    /**
     * The switch already shows the requested state; on a false result or an exception it is
     * flipped back. Example: the user turns encryption on and the SDK returns false, so the switch
     * is set unchecked and the toast reads the "enable ... failed" text.
     */
    private void enableEncrypt(boolean willEnable, final String verifyCode) {
        final String deviceSerial = mDeviceInfo.getDeviceSerial();
        final String msgEnable = willEnable ? "开启" : "关闭";

        mProgressDialog.setMessage("正在" + msgEnable + "视频加密");
        mProgressDialog.show();

        // Copied to a final local so the anonymous Runnables can read it.
        final boolean enableIt = willEnable;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean result = EZOpenSDK.getInstance().setDeviceEncryptStatus(deviceSerial, verifyCode, enableIt);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            if (!result) {
                                mShouldIgnoreEncryptOnChecked = true;
                                // Same as !enableIt: the switch returns to the state it had before
                                // the request.
                                mDeviceEncryptItem.getRightIcon_switch().setChecked(enableIt ? false : true);
                                mShouldIgnoreEncryptOnChecked = false;
                            }
                            String msg = msgEnable + "视频加密" + (result ? "成功" : "失败");
                            Toast.makeText(SettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (BaseException e) {
                    e.printStackTrace();
                    final String msgErr = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();

                            // The same revert as for a false result, muted so no new dialog opens;
                            // the toast also carries the SDK error message.
                            mShouldIgnoreEncryptOnChecked = true;
                            mDeviceEncryptItem.getRightIcon_switch().setChecked(!enableIt);
                            mShouldIgnoreEncryptOnChecked = false;

                            String msg = msgEnable + "视频加密" + "失败";
                            Toast.makeText(SettingsActivity.this, msg + ": " + msgErr, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /* 删除设备 */
    private void showDeleteDeviceDialog() {
        // Back and outside taps are disabled, so the dialog closes only through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要从您账户中删除该设备？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteDevice();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * A true result finishes this activity; a false result keeps it open with a failure toast, and
     * an exception shows only the SDK's message.
     */
    private void deleteDevice() {
        mProgressDialog.setMessage("正在删除");
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mDeviceInfo is read here on the worker thread, not captured beforehand as in
                    // the other tasks.
                    final boolean result = EZOpenSDK.getInstance().deleteDevice(mDeviceInfo.getDeviceSerial());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            if (result) {
                                Toast.makeText(SettingsActivity.this, "已删除", Toast.LENGTH_LONG).show();
                                SettingsActivity.this.finish();
                            } else
                                Toast.makeText(SettingsActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (BaseException e) {
                    e.printStackTrace();
                    final String msgErr = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, msgErr, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
