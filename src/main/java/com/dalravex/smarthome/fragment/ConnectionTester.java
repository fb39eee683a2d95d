/*
 * Builds six connection checks on a background thread: the gateway, gateway-to-cloud, and the
 * cloud, property, manager and update servers. They come from the gateway IP in the app info and
 * from SystemAction's server map. The list is then handed to a ConnectionTestingFragment, which
 * runs the tests. A progress dialog covers the build.
 */
package com.dalravex.smarthome.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.webkit.URLUtil;

import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SettingAction;
import com.dalravex.smarthome.client.SystemAction;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionTester {
    private Context mContext;

    private DefaultTestingTask task;

    /**
     * An initial instance is needed so that doInBackground can create the inner TestingBean
     * objects. onPostExecute then replaces it with a fresh fragment.
     */
    private ConnectionTestingFragment ctDialog = new ConnectionTestingFragment();


    public ConnectionTester(Context context) {
        mContext = context;
    }

    public void startDefaultTesting(FragmentManager manager) {
        // Taps while a build task is RUNNING are ignored. A finished or never-started task is
        // replaced by a new one.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new DefaultTestingTask(manager);
            task.execute();
        }
    }

    private class DefaultTestingTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog waitingDialog;
        private ArrayList<ConnectionTestingFragment.TestingBean> testNodes;
        private FragmentManager mFragmentManager;

        public DefaultTestingTask(FragmentManager fm) {
            mFragmentManager = fm;
        }

        @Override
        protected void onPreExecute() {
            waitingDialog = new ProgressDialog(mContext);
            waitingDialog.setMessage("请稍后 ...");
            waitingDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Expects the keys cloud_ser, service_ser, manager_ser and update_ser. Each value is
            // turned into a string.
            HashMap<String, Object> mDataHashMap = SystemAction.Instance.getServers();
            testNodes = new ArrayList<>();

            ConnectionTestingFragment.TestingBean node;
            // 网关设备
            node = ctDialog.new TestingBean();
            node.labelText = "网关设备";
            node.url = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
            // isPing is set for the gateway and the last three servers. The gateway-to-cloud and
            // cloud nodes keep the default value.
            node.isPing = true;
            testNodes.add(node);

            // 网关与远程服务器联通测试
            node = ctDialog.new TestingBean();
            node.labelText = "网关与远程服务器连接";
            // The gateway's base URL from SettingAction.parseUrl, with the cloud-test path
            // appended.
            node.url = SettingAction.parseUrl(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "system/test_cloud_server";
            testNodes.add(node);

            // 远程
            node = ctDialog.new TestingBean();
            node.labelText = "远程服务器";
            String url = mDataHashMap.get("cloud_ser").toString();
            // URLUtil.guessUrl adds a scheme when the configured address has none.
            node.url = URLUtil.guessUrl(url);
            testNodes.add(node);

            node = ctDialog.new TestingBean();
            node.labelText = "物业中心服务器";
            node.url = mDataHashMap.get("service_ser").toString();
            node.isPing = true;
            testNodes.add(node);

            node = ctDialog.new TestingBean();
            node.labelText = "管理机服务器";
            node.url = mDataHashMap.get("manager_ser").toString();
            node.isPing = true;
            testNodes.add(node);

            node = ctDialog.new TestingBean();
            node.labelText = "更新服务器";
            node.url = mDataHashMap.get("update_ser").toString();
            node.isPing = true;
            testNodes.add(node);
            // The result carries nothing. onPostExecute reads testNodes, which AsyncTask makes
            // visible on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            waitingDialog.cancel();
            // Beans made through the earlier instance are reused by this new fragment, which
            // starts the tests with the given manager.
            ctDialog = new ConnectionTestingFragment();
            ctDialog.setTestingItems(testNodes);
            ctDialog.startTesting(mFragmentManager, null);
        }
    }
}
