/*
 * Shows the account's devices in a three-column pull-to-refresh grid and sends item taps on to
 * live view, camera list, settings or playback screens. Each onResume shows a progress dialog and
 * fetches the user info on a worker thread. The result is posted to mHanlder, which on success
 * sets the title and starts a first-page device fetch, and on failure reports the error or, for
 * one code, sends the user back to login. Pulling down reloads page zero and replaces the list,
 * while pulling up loads the next page and appends it. GetDeviceListTask and the handler share the
 * adapter and the progress dialog, and touch them only on the UI thread.
 */
package com.ys7.ezviz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZUserInfo;
import com.videogo.util.ConnectionDetector;
import com.ys7.ezvizsdk.DataManager;

import java.util.List;

import neat.smart.assistance.pad.R;

public class DeviceListActivtiy extends AppCompatActivity implements DeviceListAdapter.IDeviceItemActionListener {

    /**
     * Message codes posted from the user-info worker thread to mHanlder and matched by msg.what in
     * handleMessage.
     */
    private final static int MESSAGE_EZVIZ_USERINFO_SUCCESS = 1;
    private final static int MESSAGE_EZVIZ_USERINFO_FAIL = 2;
    private final static int MESSAGE_EZVIZ_DEVICELIST = 3;

    /**
     * Page size for each device request, also used to turn the adapter's item count into the next
     * page index.
     */
    private final static int EZVIZ_DEVICE_PAGE_COUNT = 20;

    private PullToRefreshGridView mPull2RefreshGridView = null;
    private GridView mDevicesGridView = null;
    private DeviceListAdapter mDeviceListAdapter = null;
    /**
     * Given both to the adapter, which sizes each cell from it, and to the grid's column count, so
     * the two stay in step.
     */
    private int mColumnNum = 3;

    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezviz_activity_device_list);


        setTitle("加载中");
        // Created once here, shown on every resume, and hidden either by the device task or by a
        // user-info failure.
        mProgressDialog = new ProgressDialog(this);

        // 初始化设备列表适配器
        mDeviceListAdapter = new DeviceListAdapter(this,mColumnNum);
        // The activity itself receives taps on a cell's preview, setting and storage icons.
        mDeviceListAdapter.setItemOnClickListener(this);

        // 初始化pull to refresh grid view
        mPull2RefreshGridView = (PullToRefreshGridView)this.findViewById(R.id.ezviz_device_list_pull2RefreshGridView);
        // BOTH turns on pull-down, which reloads from page zero, and pull-up, which appends the
        // next page.
        mPull2RefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPull2RefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                getDeviceList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
                getDeviceList(false);
            }
        });
        // The pull-to-refresh wrapper owns the real GridView, so the adapter and column count are
        // set on that inner view.
        mDevicesGridView = mPull2RefreshGridView.getRefreshableView();
        mDevicesGridView.setAdapter(mDeviceListAdapter);
        mDevicesGridView.setNumColumns(mColumnNum);
        mPull2RefreshGridView.setEmptyView(this.findViewById(R.id.ezviz_device_list_emptyview));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ezviz_devicelist_bar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add-device item opens AddDeviceActivity, and the event is still passed to super
        // afterwards.
        if (item.getItemId()== R.id.ezviz_menu_add_device){
            Intent intent = new Intent(DeviceListActivtiy.this, AddDeviceActivity.class);
            startActivity(intent);
        }
        else if(item.getItemId() == R.id.ezviz_menu_exit_account){
            AlertDialog.Builder builder = new AlertDialog.Builder(DeviceListActivtiy.this);
            builder.setTitle("确定要退出萤石云账号？");
            builder.setPositiveButton("退出",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logs out and drops the stored device verify codes before finishing, so a
                    // later entry starts with no session and no codes.
                    EZOpenSDK.getInstance().logout();
                    DataManager.removeDeviceVerifyCode(DeviceListActivtiy.this);
                    DeviceListActivtiy.this.finish();
                }
            });
            // A null listener makes this button simply dismiss the dialog.
            builder.setNegativeButton("不退出", null);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // User info is fetched again on every resume, so coming back from another screen also
        // reloads the title and the first device page.
        mProgressDialog.setMessage("加载中");
        mProgressDialog.show();

        // 获取个人信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                EZUserInfo userInfo = null;
                // MIN_VALUE marks that no SDK error code was captured, for example when
                // getUserInfo returns null without throwing.
                int errorCode = Integer.MIN_VALUE;
                String errorMsg = null;
                try {
                    userInfo = EZOpenSDK.getInstance().getUserInfo();
                } catch (BaseException e) {
                    e.printStackTrace();
                    // The SDK exception carries an ErrorInfo whose errorCode the handler later
                    // checks.
                    ErrorInfo errorInfo = (ErrorInfo) e.getObject();
                    errorCode = errorInfo.errorCode;
                    errorMsg = e.getMessage();
                }
                if (userInfo != null)
                {
                    mHanlder.obtainMessage(MESSAGE_EZVIZ_USERINFO_SUCCESS, userInfo).sendToTarget();
                }
                else {
                    // arg1 carries the error code and obj carries the message text.
                    mHanlder.obtainMessage(MESSAGE_EZVIZ_USERINFO_FAIL, errorCode,0,errorMsg).sendToTarget();
                }
            }
        }).start();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread and may touch views and the dialog.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null)
            {
                if (msg.what == MESSAGE_EZVIZ_USERINFO_SUCCESS){
                    // The exact class is checked, so a null payload or any other type goes to the
                    // failure branch.
                    if (msg.obj != null && msg.obj.getClass() == EZUserInfo.class) {
                        EZUserInfo ezUserInfo = (EZUserInfo)msg.obj;
                        // 获取完用户信息后获取设备列表
                        setTitle(ezUserInfo.getUsername());

                        // true asks for page zero and replaces the adapter contents, and the
                        // dialog stays up until that task finishes.
                        getDeviceList(true);
                    }
                    else{
                        mProgressDialog.hide();
                        setTitle("获取用户信息失败");
                        Toast.makeText(DeviceListActivtiy.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (msg.what == MESSAGE_EZVIZ_USERINFO_FAIL){
                    int errorCode = msg.arg1;
                    String errorMsg = (String)msg.obj;
                    mProgressDialog.dismiss();
                    setTitle("获取用户信息失败");
                    // For this code the screen closes, the stored access token is cleared and the
                    // SDK login page opens, while any other code only shows the SDK's message.
                    if (errorCode == 400902){
                        Toast.makeText(DeviceListActivtiy.this, "请您登录" , Toast.LENGTH_SHORT).show();
                        // 这里直接关闭activity 重新走登录流程
                        DeviceListActivtiy.this.finish();
                        EZOpenSDK.getInstance().setAccessToken(null);
                        EZOpenSDK.getInstance().openLoginPage();
                    }
                    else{
                        Toast.makeText(DeviceListActivtiy.this, errorMsg , Toast.LENGTH_SHORT).show();
                    }
                }
                else if(msg.what == MESSAGE_EZVIZ_DEVICELIST){

                }
            }
        }
    };

    @Override
    public void onClick4RealPlay(View itemView, int position) {
        // getItem returns null for a position outside the list, which is why the null check comes
        // first.
        EZDeviceInfo deviceInfo = (EZDeviceInfo)mDeviceListAdapter.getItem(position);
        if(deviceInfo == null)
        {
            Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
        }
        else if(deviceInfo.getStatus() != 1){
            Toast.makeText(this, "设备不在线", Toast.LENGTH_SHORT).show();
        }
        else if(deviceInfo.getCameraNum()>1){
            Intent intent = new Intent(DeviceListActivtiy.this,CameraListActivity.class);
            intent.putExtra("deviceInfo",deviceInfo);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(DeviceListActivtiy.this, RealplayActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("cameraIndex", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onClick4Setting(View itemView, int position) {
        EZDeviceInfo deviceInfo = (EZDeviceInfo)mDeviceListAdapter.getItem(position);
        if(deviceInfo == null)
        {
            Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
        }
        else if(deviceInfo.getStatus() != 1){
            Toast.makeText(this, "设备不在线", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Passes the same null and online checks as live view, then opens settings for the
            // whole device.
            Intent intent = new Intent(DeviceListActivtiy.this, SettingsActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onClick4Storage(View itemView, int position) {
        EZDeviceInfo deviceInfo = (EZDeviceInfo)mDeviceListAdapter.getItem(position);
        if(deviceInfo == null)
        {
            Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
        }
        else if(deviceInfo.getStatus() != 1){
            Toast.makeText(this, "设备不在线", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Playback always uses the first camera, and the adapter hides the storage icon on
            // multi-camera cells.
            int camIdx = 0;
            Intent intent = new Intent(DeviceListActivtiy.this, PlaybackActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("cameraIndex",camIdx);
            startActivity(intent);
        }
    }

    private void getDeviceList(boolean headerOrFooter){
        // No task starts once the activity is finishing, for example after logout or the login
        // redirect.
        if(!isFinishing()){
            new GetDeviceListTask(headerOrFooter).execute();
        }
    }

    /**
     * 设备列表获取异步任务
     */
    private class GetDeviceListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
        /**
         * true means a pull-down reload from page zero, and false means a pull-up that appends the
         * next page.
         */
        private boolean mHeaderOrFooter = true;
        /**
         * Zero means no error, and doInBackground sets a network or SDK code that onPostExecute
         * hands to onError.
         */
        private int mErrorCode = 0;

        public GetDeviceListTask(boolean headerOrFooter){
            mHeaderOrFooter = headerOrFooter;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mHeaderOrFooter) {
            }
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... voids) {
            if(!isFinishing()){
                if(!ConnectionDetector.isNetworkAvailable(DeviceListActivtiy.this)){
                    // With no network no request is made, so the null result leaves the list
                    // unchanged and 120006 goes to onError.
                    mErrorCode = 120006;
                    return null;
                }
                try {
                    int startIndex = 0;
                    if (mHeaderOrFooter) {
                        startIndex = 0;
                    } else {
                        // The next page index is the item count divided by the page size, rounded
                        // up: with 45 devices, 45/20 = 2, plus 1 for the remainder 5, gives page
                        // 3, and with 40 devices it is exactly 2.
                        startIndex = mDeviceListAdapter.getCount() / EZVIZ_DEVICE_PAGE_COUNT +
                                (mDeviceListAdapter.getCount() % EZVIZ_DEVICE_PAGE_COUNT > 0 ? 1 : 0);
                    }

                    // Asks the SDK for at most EZVIZ_DEVICE_PAGE_COUNT devices of the given page.
                    return EZOpenSDK.getInstance().getDeviceList(startIndex, EZVIZ_DEVICE_PAGE_COUNT);
                } catch (BaseException e) {
                    e.printStackTrace();
                    ErrorInfo errorInfo = (ErrorInfo) e.getObject();
                    mErrorCode = errorInfo.errorCode;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> ezDeviceInfos) {
            super.onPostExecute(ezDeviceInfos);
            // The refresh indicator is stopped first, even if the activity is finishing or the
            // request failed, so the header or footer does not keep spinning.
            mPull2RefreshGridView.onRefreshComplete();
            if(isFinishing()){
                return;
            }

            if (ezDeviceInfos != null) {
                if (mHeaderOrFooter) {
                    // A reload clears the old devices only after a successful fetch, so a failed
                    // pull-down keeps the current list.
                    mDeviceListAdapter.removeAllDevices();
                }
                else{
                    if (ezDeviceInfos.size() == 0) {
                        // An empty page on pull-up means the end of the device list was reached.
                        Toast.makeText(DeviceListActivtiy.this, "没有更多设备", Toast.LENGTH_SHORT).show();
                    }
                }

                // 如果从无到有或者小于一页
                if((mDeviceListAdapter.getCount() == 0 && ezDeviceInfos.size() == 0) ||
                        ((ezDeviceInfos.size() < 10 && mHeaderOrFooter))) {
                }
                else {

                }
                // addDeviceList ignores an empty list, but notifyDataSetChanged is still needed so
                // that a cleared reload redraws as empty.
                mDeviceListAdapter.addDeviceList(ezDeviceInfos);
                mDeviceListAdapter.notifyDataSetChanged();
            }
            // The dialog is hidden whether or not a list came back.
            mProgressDialog.hide();

            // Errors are reported only after the list and the dialog have been updated.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }
        /**
         * Codes 110002 and 110003 are ignored silently, and any other code shows a toast only
         * while some devices are on screen; an empty grid shows its empty view instead.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 110002:
                case 110003:
                    break;
                default:
                    if (mDeviceListAdapter.getCount() == 0) {
                    }
                    else {
                        Toast.makeText(DeviceListActivtiy.this, "获取设备列表失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


}
