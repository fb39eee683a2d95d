/*
 * Shows and edits the IP settings of one or two network cards, an internet-side card and an
 * optional inside card. onCreate starts a worker HandlerThread to read the card list through
 * SystemAction. The result comes back as a message with what 1, and handleMessages fills the form
 * from it, or defers that until onStart if the views are not ready yet. The save button validates
 * the fields into maps and checks the two cards against each other with compareIP. After
 * confirmation it writes them on a new worker thread and posts what 2, which clears cached data
 * and restarts the service. The worker thread doubles as a busy flag: mIPThread is non-null only
 * while a read or write is in flight, because handleMessages calls stopThread first.
 */
package com.dalravex.smarthome.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.LoginActivity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.HashMap;
import java.util.List;

public class SettingGatewayIPFragment extends AbstractSettingFragment {

    private LinearLayout internetCarNameContent;
    private TextView cardName, internetCardName, middleLine;
    private EditText mIpAddressEditText, mSubnetMaskAddressEditText, mGatewayAddressEditText, mInternetIpAddressEditText
            , mInternetSubnetMaskAddressEditText, mInternetGatewayAddressEditText, mInternetDns1EditText;
    // 处理IP设置
    private HandlerThread mIPThread;
    /**
     * Posts work onto mIPThread's looper; it is replaced each time startThread runs.
     */
    private Handler mIPHander;

    /**
     * One map per network card, read with the keys name, ip, mask, gateway and dns. A size of 1
     * means only the internet card exists; a size of 2 adds the inside card.
     */
    private List<HashMap<String, Object>> mNetcard;

    /**
     * Indexes into mNetcard for the internet and inside card; handleMessages swaps them when the
     * first card is not named eth1.
     */
    int internetNum = 0;
    int insideNum = 1;
    private View insideCarContent, internetCarContent;
    private String labels;
    /**
     * Set in onStart. A card list that arrives before this is parked by isNetcardPending and
     * replayed from onStart, so views are never touched before onCreateView has bound them.
     */
    private boolean isInitFinsh = false;
    private boolean isNetcardPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying the "label" key; getArguments() returning null would throw
        // here.
        labels = getArguments().getString("label");
        // Starts the read before the view exists, which is why the pending-result flags are
        // needed.
        loadNetcards();
    }

    /**
     * 启动工作线程
     */
    private void startThread() {
        // Each call creates a fresh thread and handler and overwrites the old references, so
        // callers only start one when mIPThread is null or just stopped.
        mIPThread = new HandlerThread("DalraVex.Setting.IP");
        mIPThread.start();
        mIPHander = new Handler(mIPThread.getLooper());
    }

    /**
     * 关闭线程
     */
    private void stopThread() {
        if (mIPThread != null) {
            // Quitting the looper drops any runnable not yet started; interrupt also makes the
            // isInterrupted checks in the runnables see the stop.
            mIPThread.getLooper().quit();
            mIPThread.interrupt();
            // Clearing the field is what the confirm button and the runnables test to tell whether
            // work is still running.
            mIPThread = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewIP = inflater.inflate(R.layout.zyt_layout_gw_ip_setting, container, false);
        TextView label = (TextView) viewIP.findViewById(R.id.sub_title);
        label.setText(labels);

        // The internet block is always shown by handleMessages; the inside block and the card-name
        // row are hidden when only one card exists.
        internetCarContent = viewIP.findViewById(R.id.internetCarContent);
        insideCarContent = viewIP.findViewById(R.id.insideCarContent);

        internetCarNameContent = (LinearLayout) viewIP.findViewById(R.id.internetCarNameContent);
        cardName = (TextView) viewIP.findViewById(R.id.cardName);
        mIpAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_address);
        mSubnetMaskAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_subnet_mask);
        mGatewayAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_gateway_address);
        middleLine = (TextView) viewIP.findViewById(R.id.middleLine);
        internetCardName = (TextView) viewIP.findViewById(R.id.internetCardName);
        mInternetIpAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_address_internet);
        mInternetSubnetMaskAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_subnet_mask_internet);
        mInternetGatewayAddressEditText = (EditText) viewIP.findViewById(R.id.textbox_ip_gateway_address_internet);
        mInternetDns1EditText = (EditText) viewIP.findViewById(R.id.textbox_ip_dns1_internet);

        /** 注册监听事件 */
        BootstrapButton mInternetButtonSave = (BootstrapButton) viewIP.findViewById(R.id.buttonSave);
        // All validation and saving starts from saveClickListener.
        mInternetButtonSave.setOnClickListener(saveClickListener);
        return viewIP;
    }


    @Override
    public void onStart() {
        super.onStart();
        isInitFinsh = true;
        if (isNetcardPending) {
            isNetcardPending = false;
            // Replays the card list that handleMessages parked because it arrived before the views
            // were ready.
            mUIHander.obtainMessage(1, mNetcard).sendToTarget();
        }
    }

    private void initinternet() {
        internetCardName.setText("外网网卡");
        // Each card map must hold non-null ip, mask, gateway and dns values, or toString throws
        // here.
        mInternetIpAddressEditText.setText(mNetcard.get(internetNum).get("ip").toString());
        mInternetSubnetMaskAddressEditText.setText(mNetcard.get(internetNum).get("mask").toString());
        mInternetGatewayAddressEditText.setText(mNetcard.get(internetNum).get("gateway").toString());
        String dns = mNetcard.get(internetNum).get("dns").toString().toString();
        mInternetDns1EditText.setText(dns);
    }


    private void initInside() {
        // With two cards both forms are filled: internet first, then the inside fields.
        initinternet();

        cardName.setText("内网网卡");
        mIpAddressEditText.setText(mNetcard.get(insideNum).get("ip").toString());
        mSubnetMaskAddressEditText.setText(mNetcard.get(insideNum).get("mask").toString());
        mGatewayAddressEditText.setText(mNetcard.get(insideNum).get("gateway").toString());
    }

    /**
     * 读取网卡信息
     */
    private void loadNetcards() {
        Runnable mIPRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                // Runs on the worker thread; the blocking read stays off the UI thread.
                List<HashMap<String, Object>> netcards = SystemAction.Instance.getNetCard();
                // If the thread was stopped meanwhile, for example in onDestroy, the result is
                // dropped instead of being posted to a dead screen.
                if (mIPThread != null && !mIPThread.isInterrupted()) {
                    Message message = mUIHander.obtainMessage();
                    message.obj = netcards;
                    message.what = 1;
                    mUIHander.sendMessage(message);
                }
            }
        };
        // startThread runs before post so that mIPHander is bound to the new looper.
        startThread();
        mIPHander.post(mIPRunnable);
    }

    /**
     * 校验内外网IP设置，有冲突时提示并返回true
     *
     * @param intenterIp   外网IP
     * @param insideMask   内网子网掩码
     * @param intenterMask 外网子网掩码
     * @return 设置有冲突时为true
     */
    public boolean compareIP(String insideIP, String intenterIp, String insideMask,
                             String intenterMask, String insideGW, String intenterGW) {
        // Returns true and shows one message for the first rule broken, in this order: same
        // subnet, internet last octet, internet gateway subnet, inside last octet, inside gateway
        // subnet. An empty inside gateway leaves insideGWs null, so the two inside checks are
        // skipped and the internet messages use the generic wording.
        Log.e("compareIP", "insideIP=" + insideIP + "intenterIp=" + intenterIp + "insideMask=" + insideMask + "intenterMask=" + intenterMask);
        boolean isCompare = false;
        int count = 0;
        String[] insideMasks = null;
        if (insideMask != null && !TextUtils.isEmpty(insideMask)) {
            insideMasks = insideMask.split("\\.");
        }
        String[] intenterMasks = intenterMask.split(String.valueOf("\\."));
        String[] insideIPs = null;
        if (insideIP != null && !TextUtils.isEmpty(insideIP)) {
            insideIPs = insideIP.split("\\.");
        }
        String[] intenterIps = intenterIp.split(String.valueOf("\\."));
        String[] insideGWs = null;
        if (insideGW != null && !TextUtils.isEmpty(insideGW)) {
            insideGWs = insideGW.split(String.valueOf("\\."));
        }
        String[] intenterGWs = intenterGW.split(String.valueOf("\\."));
        String message = "内网和外网不能设置成同一个IP段!";
        // The same-subnet test runs only when both masks and both IPs split into exactly four
        // octets; otherwise it is skipped and the later checks still run.
        if (insideIPs == null || insideMasks == null || insideMasks.length != 4 ||
                intenterMasks.length != 4 || insideIPs.length != 4 || intenterIps.length != 4) {
        } else {
            if (insideMasks[0].equals(intenterMasks[0])) {
                count = 0;
                if (insideMasks[1].equals(intenterMasks[1])) {
                    count = 1;
                    if (insideMasks[2].equals(intenterMasks[2])) {
                        count = 2;
                    }
                }
            }
            switch (count) {
                case 0:
                    if (insideIPs[0].equals(intenterIps[0])) {
                        isCompare = true;
                    }
                    break;
                case 1:
                    if (insideIPs[0].equals(intenterIps[0]) && insideIPs[1].equals(intenterIps[1])) {
                        isCompare = true;
                    }
                    break;
                case 2:
                    if (insideIPs[0].equals(intenterIps[0]) && insideIPs[1].equals(intenterIps[1])
                            && insideIPs[2].equals(intenterIps[2])) {
                        isCompare = true;
                    }
                    break;
            }
        }

        // An internet IP ending in .1 or .254 is rejected, for example 10.0.0.254.
        if (!isCompare && (intenterIps[3].equals("1") || intenterIps[3].equals("254"))) {
            if (insideGWs != null) {
                message = "外网IP最后一位不能设置【1】或者【254】!";
            } else {
                message = "IP最后一位不能设置【1】或者【254】!";
            }
            isCompare = true;
        }
        if (!isCompare && (!intenterGWs[0].equals(intenterIps[0]) || !intenterGWs[1].equals(intenterIps[1])
                || !intenterGWs[2].equals(intenterIps[2]))) {

            if (insideGWs != null) {
                message = "外网网关地址和外网IP地址不在同一个网段！";
            } else {
                message = "网关地址和IP地址不在同一个网段！";
            }
            isCompare = true;
        }

        if (insideGWs != null) {

            // Inside checks run only when an inside gateway was entered, since insideGWs is null
            // otherwise.
            if (!isCompare && (insideIPs[3].equals("1") || insideIPs[3].equals("254"))) {
                message = "内网IP最后一位不能设置【1】或者【254】!";
                isCompare = true;
            }

            if (!isCompare && (!insideGWs[0].equals(insideIPs[0]) || !insideGWs[1].equals(insideIPs[1])
                    || !insideGWs[2].equals(insideIPs[2]))) {
                message = "内网网关地址和内网IP地址不在同一个网段！";
                isCompare = true;
            }
        }
        if (isCompare) {
            // Only a detected conflict produces a user message; a false return is silent.
            ServiceUtil.sendMessageState(getActivity(), "info", message);
        }
        return isCompare;
    }

    /**
     * 保存按钮监听
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing to save until the card list has loaded.
            if (mNetcard == null || mNetcard.isEmpty()) {
                return;
            }
            //组装外网的nicinfo
            final HashMap<String, Object> internetmap = getNewInternetNetcardInfo();
            //获取内网的数据
            final HashMap<String, Object> insideMap = getNewNetcardInfo();

            if (insideMap != null && internetmap != null) {
                // With one card insideMap has no entries, so the cross-card check is skipped and
                // only the dialog guards the write.
                if (internetmap.size() > 1 && insideMap.size() > 1){
                    if(internetmap.containsKey("ip")){
                        String insideIp = "";
                        String insideMask = "";
                        String insideGW = "";
                        if(insideMap.containsKey("ip")){
                            insideIp = insideMap.get("ip").toString();
                        }
                        if(insideMap.containsKey("mask")){
                            insideMask = insideMap.get("mask").toString();
                        }
                        if(insideMap.containsKey("gateway")){
                            insideGW = insideMap.get("gateway").toString();
                        }
                        // Missing inside values are passed as empty strings, which compareIP
                        // treats as absent.
                        boolean isCompare = compareIP(insideIp,
                                internetmap.get("ip").toString()
                                , insideMask, internetmap.get("mask").toString(), insideGW, internetmap.get("gateway").toString());
                        if(isCompare){
                            return;
                        }
                    }
                }
                // The dialog is not cancelable, so the user must choose one of the two buttons.
                DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
                dialog.show();
                dialog.setCancelable(false);
                dialog.setTitle("修改IP");
                dialog.setMessage(String.format("是否对【%s】修改IP！", ServiceUtil.getService().getZytCore().getAppInfo().getGwName() + "【" +
                        ServiceUtil.getService().getZytCore().getAppInfo().getGwid() + "】"));
                dialog.setButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-null mIPThread means a read or write is still running, so the save
                        // is refused rather than started twice.
                        if (mIPThread != null) {
                            ServiceUtil.sendMessageState(getActivity(), "info", "正在运行,请稍后重试.");
                        } else {
                            final Runnable mIPSaveRunnable = new Runnable() {
                                @Override
                                public synchronized void run() {
                                    // The inside card is written first and only when two cards
                                    // exist; then the internet card is written.
                                    if (mNetcard.size() == 2) {
                                        SystemAction.Instance.setNetCard(insideMap.get("name").toString(), insideMap);
                                    }
                                    SystemAction.Instance.setNetCard(internetmap.get("name").toString(), internetmap);
                                    if (mIPThread != null && !mIPThread.isInterrupted()) {
                                        // what 2 triggers the restart path in handleMessages.
                                        mUIHander.sendEmptyMessage(2);
                                    }
                                }
                            };
                            startThread();
                            mIPHander.post(mIPSaveRunnable);
                        }
                    }
                });
                dialog.setButton2("取 消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling reloads the card list, so any edits in the form are replaced
                        // by the stored values.
                        loadNetcards();
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * 组装内网网卡设置，输入有误时返回null
     *
     * @return
     */
    public HashMap<String, Object> getNewNetcardInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Leaves the map empty when there is only one card; the caller relies on size() > 1 to
        // tell these apart.
        if (mNetcard.size() == 2) {
            map.put("name", mNetcard.get(insideNum).get("name").toString());
            map.put("hostname", "");
            String ipmatches = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            String ip = mIpAddressEditText.getText().toString().trim();
            if (ip.length() > 0 && ip.matches(ipmatches)) {
                map.put("ip", ip);
            } else {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入IP格式不正确,请检查！");
                mIpAddressEditText.setFocusable(true);
                return null;
            }
            String mask = mSubnetMaskAddressEditText.getText().toString().trim();
            // The mask is only checked for being non-empty, not for its format.
            if (mask.length() <= 0) {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入子网掩码不能为空,请检查！");
                mSubnetMaskAddressEditText.setFocusable(true);
                return null;
            } else {
                map.put("mask", mask);
                String gateway = mGatewayAddressEditText.getText().toString().trim();
                // 内网网关可以为空
                if (gateway.length() > 0 && !gateway.matches(ipmatches)) {
                    ServiceUtil.sendMessageState(getActivity(), "info", "输入网关格式不正确,请检查！");
                    mGatewayAddressEditText.setFocusable(true);
                    return null;
                } else {
                    map.put("gateway", gateway);
                    map.put("dns", "");
                    map.put("isauto", false);
                }
            }
        }
        return map;
    }

    /**
     * 组装外网网卡设置，输入有误时返回null
     *
     * @return
     */
    public HashMap<String, Object> getNewInternetNetcardInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", mNetcard.get(internetNum).get("name").toString());
        map.put("hostname", "");
        String ipmatches = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        String ip = mInternetIpAddressEditText.getText().toString().trim();
        if (ip.length() > 0 && ip.matches(ipmatches)) {
            map.put("ip", ip);
        } else {
            ServiceUtil.sendMessageState(getActivity(), "info", "输入IP格式不正确,请检查！");
            mInternetIpAddressEditText.setFocusable(true);
            return null;
        }
        String mask = mInternetSubnetMaskAddressEditText.getText().toString().trim();
        if (mask.length() <= 0) {
            ServiceUtil.sendMessageState(getActivity(), "info", "输入子网掩码不能为空,请检查！");
            mInternetSubnetMaskAddressEditText.setFocusable(true);
            return null;
        } else {
            map.put("mask", mask);
            String gateway = mInternetGatewayAddressEditText.getText().toString().trim();
            // Unlike the inside card, the internet gateway is mandatory.
            if (gateway.length() <= 0 || (gateway.length() > 0 && !gateway.matches(ipmatches))) {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入网关格式不正确,请检查！");
                mInternetGatewayAddressEditText.setFocusable(true);
                return null;
            } else {
                map.put("gateway", gateway);
                String dns = "";
                // Text made only of spaces passes the isEmpty test but is empty after trim, so it
                // is reported as a bad DNS.
                if (!TextUtils.isEmpty(mInternetDns1EditText.getText().toString())) {
                    String dns1 = mInternetDns1EditText.getText().toString().trim();
                    if (dns1.length() <= 0 || (dns1.length() > 0 && !dns1.matches(ipmatches))) {
                        ServiceUtil.sendMessageState(getActivity(), "info", "输入DNS1格式不正确,请检查！");
                        mInternetDns1EditText.setFocusable(true);
                        return null;
                    }
                    dns = dns1;
                }
                if (!TextUtils.isEmpty(dns)) {
                    map.put("dns", dns);
                } else {
                    String edit_ip = ip.substring(0, ip.lastIndexOf("."));
                    edit_ip = edit_ip + ".1";
                    map.put("dns", edit_ip);
                }
                map.put("isauto", false);
            }
        }
        return map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清除所有消息
        mUIHander.removeCallbacksAndMessages(null);

        // 停止线程
        if (mIPThread != null) {
            // Same shutdown as stopThread, so a worker that finishes later sees a null thread and
            // does not post.
            mIPThread.getLooper().quit();
            mIPThread.interrupt();
            mIPThread = null;
        }

        //清除网络数据
        if (mNetcard != null) {
            // Clears the list in place before dropping the reference.
            mNetcard.clear();
            mNetcard = null;
        }
    }

    @Override
    public void onActive(boolean isUpdate) {
    }

    /**
     * 处理消息
     */
    @Override
    protected void handleMessages(Message msg) {
        // Every message stops the worker thread first, which marks the fragment idle for the next
        // read or save.
        stopThread();
        // 网卡信息读取完成
        if (msg.what == 1) {
            mNetcard = (List<HashMap<String, Object>>) msg.obj;
            Log.e("mNetcard", String.valueOf(mNetcard));
            // A null or empty list leaves the form as it was.
            if (mNetcard != null && mNetcard.size() > 0) {
                if (!isInitFinsh) {
                    isNetcardPending = true;
                    return;
                }
                // One card: only the internet block is shown, without its card-name row.
                if (mNetcard.size() == 1) {
                    internetCarContent.setVisibility(View.VISIBLE);
                    insideCarContent.setVisibility(View.GONE);
                    internetCarNameContent.setVisibility(View.GONE);
                    initinternet();
                } else {
                    internetCarContent.setVisibility(View.VISIBLE);
                    insideCarContent.setVisibility(View.VISIBLE);
                    internetCarNameContent.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.VISIBLE);

                    // With two cards a first card named eth1 is taken as the internet card; any
                    // other name makes the second card the internet one.
                    if (mNetcard.get(0).get("name").toString().equals("eth1")) {
                        insideNum = 1;
                        internetNum = 0;
                    } else {
                        insideNum = 0;
                        internetNum = 1;
                    }
                    initInside();
                }
            }
        } else if (msg.what == 2) {
            // 保存完成
            SharedPreferences sharedata = ServiceUtil.getService().getSharedPreferences("temp_data", 0);
            // The temp_data preferences are wiped before the service restarts.
            sharedata.edit().clear().commit();

            // In gateway mode the service restarts and the screen closes; otherwise the service
            // restarts with true and the user is sent to LoginActivity with type 4. Restart
            // failures are ignored so the screen still closes.
            if (WorkConfig.isGateway) {
                try {
                    ServiceUtil.getService().reStart();
                } catch (Exception e) {
                }

                getActivity().finish();
            } else {
                try {
                    ServiceUtil.getService().reStart(true);
                } catch (Exception e) {
                }

                // 回到登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                getActivity().finish();
            }
        } else if (msg.what == 3) {
            // what 3 carries the save result in the data bundle and the card name in obj.
            boolean isSave = msg.getData().getBoolean("isSave");
            String name = (String) msg.obj;

            if (isSave) {
                ServiceUtil.sendMessageState(getActivity(), "info", "设置网卡【" + name + "】IP地址成功。");

                //广播IP改变
                Intent intent = new Intent();
                // On success the broadcast carries the inside IP field's current text under the
                // "IP" extra.
                intent.putExtra("IP", mIpAddressEditText.getText().toString());
                intent.setAction("dalravex.network.ip.chanage");
                getActivity().sendBroadcast(intent);
            } else {
                ServiceUtil.sendMessageState(getActivity(), "info", "设置网卡【" + name + "】IP地址失败！");
            }
        }
    }
}
