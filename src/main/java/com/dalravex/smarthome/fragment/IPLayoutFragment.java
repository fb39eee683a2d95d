/*
 * Shows and edits one network card's addressing: a toggle for automatic addressing, plus fields
 * for IP, subnet mask, gateway and two DNS servers, all filled from the fragment arguments.
 * onCreateView loads the arguments into the views and wires the toggle so that checking it
 * disables every manual field. getNewNetcardInfo later reads the fields back, validates them and
 * returns a map that uses the same keys the arguments arrive with. Both methods share the view
 * fields, so getNewNetcardInfo can only be called after onCreateView has run.
 */
package com.dalravex.smarthome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.HashMap;

public class IPLayoutFragment extends Fragment
{
    /**
     * The checked state means automatic addressing; getNewNetcardInfo writes it as the string
     * "true" or "false" under isauto.
     */
    private ToggleButton toggleAutoIP;
    private EditText mIpAddressEditText;
    private EditText mSubnetMaskAddressEditText;
    private EditText mGatewayAddressEditText;
    private EditText mDns1EditText;
    private EditText mDns2EditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout_view = inflater.inflate(R.layout.zyt_ip_setting, null);
        toggleAutoIP = (ToggleButton) layout_view.findViewById(R.id.toggle_ip_autoip);
        boolean isAuto = false;
        // The arguments must contain isauto, ip, mask, gateway and dns, each non-null, because
        // every value is read with toString(). isauto counts as automatic for any casing of
        // "true", such as "TRUE".
        if (getArguments().get("isauto").toString().equalsIgnoreCase("true"))
        {
            isAuto = true;
        }
        toggleAutoIP.setChecked(isAuto);
        mIpAddressEditText = (EditText) layout_view.findViewById(R.id.textbox_ip_address);
        mIpAddressEditText.setText(getArguments().get("ip").toString());
        // Manual fields start disabled when automatic addressing is on, which matches what the
        // toggle listener does later.
        mIpAddressEditText.setEnabled(!isAuto);
        mSubnetMaskAddressEditText = (EditText) layout_view.findViewById(R.id.textbox_ip_subnet_mask);
        mSubnetMaskAddressEditText.setText(getArguments().get("mask")
                                                  .toString());
        mSubnetMaskAddressEditText.setEnabled(!isAuto);
        mGatewayAddressEditText = (EditText) layout_view.findViewById(R.id.textbox_ip_gateway_address);
        mGatewayAddressEditText.setText(getArguments().get("gateway")
                                                  .toString());
        mGatewayAddressEditText.setEnabled(!isAuto);
        mDns1EditText = (EditText) layout_view.findViewById(R.id.textbox_ip_dns1);
        mDns1EditText.setEnabled(!isAuto);
        mDns2EditText = (EditText) layout_view.findViewById(R.id.textbox_ip_dns2);
        mDns2EditText.setEnabled(!isAuto);

        String dns = getArguments().get("dns")
                                   .toString()
                                   .toString();
        if (!TextUtils.isEmpty(dns))
        {
            String[] dnss = dns.split(",");
            if (dnss.length >= 2)
            {
                mDns1EditText.setText(dnss[0]);
                mDns2EditText.setText(dnss[1]);
            }
            else
            {
                mDns1EditText.setText(dnss[0]);
            }
        }
        // The listener is registered after setChecked above, so setting the initial state does not
        // fire it; from then on every toggle flips the enabled state of all five fields.
        toggleAutoIP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                mIpAddressEditText.setEnabled(!isChecked);
                mSubnetMaskAddressEditText.setEnabled(!isChecked);
                mGatewayAddressEditText.setEnabled(!isChecked);
                mDns1EditText.setEnabled(!isChecked);
                mDns2EditText.setEnabled(!isChecked);
            }
        });
        return layout_view;
    }

    /**
     * Returns a map with isauto and, in manual mode, ip, mask, gateway and dns. If a field is
     * invalid, it shows an info message, focuses the first invalid field and returns null, so
     * callers must check for null.
     */
    public HashMap<String, Object> getNewNetcardInfo()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // In automatic mode this is the only entry in the map.
        map.put("isauto", toggleAutoIP.isChecked() ? "true" : "false");
        if (!toggleAutoIP.isChecked())
        {
            String ipmatches = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            String ip = mIpAddressEditText.getText()
                                          .toString();
            if (ip.length() > 0 && ip.matches(ipmatches))
            {
                map.put("ip", ip);
            }
            else
            {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入IP格式不正确,请检查！");
                mIpAddressEditText.requestFocus();
                return null;
            }
            String mask = mSubnetMaskAddressEditText.getText()
                                                    .toString();
            // The mask is only checked to be non-empty, not against the address pattern.
            if (mask.length() > 0)
            {
                map.put("mask", mask);
            }
            else
            {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入子网掩码不能为空,请检查！");
                mSubnetMaskAddressEditText.requestFocus();
                return null;
            }
            String gateway = mGatewayAddressEditText.getText()
                                                    .toString();
            if (gateway.length() > 0 && gateway.matches(ipmatches))
            {
                map.put("gateway", gateway);
            }
            else
            {
                ServiceUtil.sendMessageState(getActivity(), "info", "输入网关格式不正确,请检查！");
                mGatewayAddressEditText.requestFocus();
                return null;
            }
            // dns collects at most two validated addresses joined by a comma; an empty DNS1 field
            // is skipped, not rejected.
            String dns = "";
            if (!TextUtils.isEmpty(mDns1EditText.getText()
                                                .toString()))
            {
                String dns1 = mDns1EditText.getText()
                                           .toString();
                if (dns1.length() > 0 && dns1.matches(ipmatches))
                {
                    dns = dns1;
                }
                else
                {
                    ServiceUtil.sendMessageState(getActivity(), "info", "输入DNS1格式不正确,请检查！");
                    mDns1EditText.requestFocus();
                    return null;
                }
            }
            if (TextUtils.isEmpty(dns))
            {
                if (!TextUtils.isEmpty(mDns2EditText.getText()
                                                    .toString()))
                {

                    String dns2 = mDns2EditText.getText()
                                               .toString();
                    if (dns2.length() > 0 && dns2.matches(ipmatches))
                    {
                        dns = dns2;
                    }
                    else
                    {
                        ServiceUtil.sendMessageState(getActivity(), "info", "输入DNS2格式不正确,请检查！");
                        mDns2EditText.requestFocus();
                        return null;
                    }

                }
            }
            else
            {

                if (!TextUtils.isEmpty(mDns2EditText.getText()
                                                    .toString()))
                {
                    String dns2 = mDns2EditText.getText()
                                               .toString();
                    if (dns2.length() > 0 && dns2.matches(ipmatches))
                    {
                        dns += ("," + dns2);
                    }
                    else
                    {
                        ServiceUtil.sendMessageState(getActivity(), "info", "输入DNS2格式不正确,请检查！");
                        mDns2EditText.requestFocus();
                        return null;
                    }

                }
            }
            if (!TextUtils.isEmpty(dns))
            {
                map.put("dns", dns);
            }
            else
            { // 如果没有输入dns，则使用IP所在网段的.1地址作为dns地址
                String edit_ip = ip.substring(0, ip.lastIndexOf("."));
                edit_ip = edit_ip + ".1";
                map.put("dns", edit_ip);
            }
        }
        return map;
    }

}
