/*
 * Shows the storage media of one EZVIZ device in a list and lets the user format a medium.
 * onCreate reads an EZDeviceInfo from the intent extra "deviceInfo" and wires the ListView to an
 * inner adapter. onResume and the refresh menu item both call queryStorageStatus, which fetches
 * the list on a worker thread and replaces mDataList on the UI thread. Tapping a clickable row
 * opens a confirmation dialog, and confirming starts formatStorageAtIndex on another worker
 * thread. One ProgressDialog is shared by loading and formatting, and each path sets its
 * cancelability before showing it.
 */
package com.ys7.ezviz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.leon.lib.settingview.LSettingItem;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

public class StorageStatusActivity extends AppCompatActivity {
    
    /**
     * Backing data for the adapter, replaced as a whole on the UI thread after each query. It
     * becomes null when the SDK returns null, which is why the adapter checks it.
     */
    private List<EZStorageStatus> mDataList = new ArrayList<>();
    /**
     * Set once in onCreate and stays null when the intent lacks it; queryStorageStatus then does
     * nothing.
     */
    private EZDeviceInfo mDeviceInfo;
    /**
     * Shared by the load and format flows. It is created only after the device info is valid, so
     * it is still null when onCreate returns early.
     */
    private ProgressDialog mProgressDialog;
    private ListView mListView;

    private BaseAdapter mAdapter = new BaseAdapter(){

        @Override
        public int getCount() {
            // A null list counts as empty, so the empty view set in onCreate is shown instead of
            // rows.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row inflates the item layout and stores a ViewHolder as its
            // tag, and a reused row reads that holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(StorageStatusActivity.this).inflate(R.layout.ezviz_storage_status_item, null);
                holder.item =  convertView.findViewById(R.id.ezviz_storage_status_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EZStorageStatus status = (EZStorageStatus) getItem(position);
            // Every branch below sets both texts and the click listener, because a recycled row
            // would otherwise keep the previous item's text and listener.
            if (status != null) {
                int statusint = status.getStatus();
                String statusString ="";

                // Status 0 to 3 each map to a label, and status 3 appends the format rate, so a
                // rate of 40 shows the formatting label followed by 40%. Any other status leaves
                // the right text empty.
                if (statusint == 0) {
                    statusString = "正常";
                } else if (statusint == 1) {
                    statusString = "存储介质错，点击格式化";
                } else if (statusint == 2) {
                    statusString = "未格式化，点击格式化";
                } else if (statusint == 3) {
                    statusString = "正在格式化: " + status.getFormatRate() + "%";
                }

                holder.item.getTvLeftText().setText(status.getName());
                holder.item.getTvRightText().setText(statusString);

                // Only rows with status 0, 1 or 2 are clickable; a row being formatted (3) or with
                // any other status gets no listener.
                if (statusint == 2 || statusint == 1 || statusint == 0) {
                    // The SDK's own storage index, not the list position, is captured for the
                    // format call.
                    final int index = status.getIndex();
                    holder.item.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick(){
                        @Override
                        public void click(View view) {
                            showFormatStorageDialogAtIndex(index);
                        }
                    });
                } else {
                    holder.item.setmOnLSettingItemClick(null);
                }
            } else {
                holder.item.getTvLeftText().setText("");
                holder.item.getTvRightText().setText("");
                holder.item.setmOnLSettingItemClick(null);
            }
            return convertView;
        }

        class ViewHolder {
            public LSettingItem item;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezviz_activity_storage_status);
        setTitle("存储状态");

        // 获取传递的数据
        Intent intent = getIntent();
        // Returning early leaves the list and dialog uninitialised; later callers rely on
        // mDeviceInfo being null to skip their work.
        if (intent == null) {
            Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
            return;
        }

        mDeviceInfo = intent.getParcelableExtra("deviceInfo");

        if (mDeviceInfo == null) {
            Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
            return;
        } else {
            setTitle("存储状态-" + mDeviceInfo.getDeviceName());
        }

        // 初始化
        mListView = (ListView) findViewById(R.id.ezviz_storage_status_listview);
        mListView.setEmptyView(findViewById(R.id.ezviz_storage_status_emptyview));
        mListView.setAdapter(mAdapter);

        // Loading is non-cancelable by default; formatStorageAtIndex relaxes this and
        // queryStorageStatus restores it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, including the first time it is shown, so the list
        // reloads after any pause.
        queryStorageStatus();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress dialog is showing. The null check covers an onCreate
        // that returned before creating the dialog.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ezviz_storage_status_bar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.ezviz_storage_status_menu_refresh:
                // Runs the same query as onResume. It is also how the user sees format progress,
                // since the status 3 label carries the rate.
                queryStorageStatus();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /* ==============================================以下为辅助方法 ============================================== */
    private void queryStorageStatus() {
        // 设备信息无效时未完成初始化，无法查询
        if (mDeviceInfo == null) {
            return;
        }

        // 初始化ProgressDialog
        mProgressDialog.setCancelable(false);
        // Cancelability is reset here because formatStorageAtIndex leaves the shared dialog
        // cancelable.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("加载中");
        mProgressDialog.show();

        // The SDK call blocks, so it runs on a plain worker thread; every view and dialog change
        // is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 开启新线程，去获取一个设备的存储状态列表
                    final List<EZStorageStatus> result = EZOpenSDK.getInstance().getStorageStatus(mDeviceInfo.getDeviceSerial());

                    // A null or empty result clears the list, dismisses the dialog and shows a
                    // "no storage media" toast.
                    if (result == null || result.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // result may be null here, which is why getCount and getItem guard
                                // against a null list.
                                mDataList = result;
                                mAdapter.notifyDataSetChanged();
                                mProgressDialog.dismiss();
                                Toast.makeText(StorageStatusActivity.this, "没有存储介质", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    } else {
                        LogUtil.getInstance().Log_Error(""+result.toString());
                        // 在主线程中修改UI，刷新列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                mDataList = result;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                } catch (final BaseException e) {
                    // Only BaseException is caught, and its message becomes the toast text.
                    e.printStackTrace();
                    final String msg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(StorageStatusActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 该方法显示一个提示用户确认是否格式化的AlertDialog
     */
    private void showFormatStorageDialogAtIndex(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要格式化此存储设备？");
        builder.setNegativeButton("取消", null);
        // Only the positive button starts formatting. The null negative listener just closes the
        // dialog, and back or an outside tap also closes it because the dialog is cancelable.
        builder.setPositiveButton("格式化", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                formatStorageAtIndex(index);
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * 该方法开启一个新的线程去格式化此存储设备
     */
    private void formatStorageAtIndex(final int index) {
        // Unlike loading, this dialog can be dismissed with back or an outside tap, so the user is
        // not blocked while the device formats.
        mProgressDialog.setMessage("正在格式化，点击刷新查看进度");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 开启另一个线程去格式化此存储设备
                    boolean isSuccess = EZOpenSDK.getInstance().formatStorage(mDeviceInfo.getDeviceSerial(), index);

                    // A true result posts nothing, so the dialog stays until the user dismisses
                    // it, and progress is then read by refreshing.
                    if (!isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                Toast.makeText(StorageStatusActivity.this, "格式化失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (BaseException e) {
                    e.printStackTrace();
                    // Logs the SDK error code, then shows the message after a failure prefix.
                    LogUtil.getInstance().Log_Error("errorcode: "+e.getErrorCode());
                    final String msg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(StorageStatusActivity.this, "格式化失败:\n"+msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
