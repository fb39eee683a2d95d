/*
 * Gives subclasses getData, which loads the messages of a given type as a list of maps, checking
 * the connection first and reporting network errors through an info message.
 */
package com.dalravex.smarthome.fragment;

import com.solrono.assistance.ECMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractFragment;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.CommunityAction;
import com.dalravex.smarthome.client.SystemAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InFoFragment extends AbstractFragment
{
    /**
     * Returns true only when the message manager reports isConnected(true) and SystemAction.test()
     * succeeds; either failure shows the same connection-error message and returns false.
     */
    private boolean checkNetwork()
    {
        boolean flag = false;
        if (!ServiceUtil.getService()
                       .getZytCore()
                       .getMessageManager()
                       .isConnected(true))
        {
            ServiceUtil.sendMessageState(getActivity(), "info",
                    getString(R.string.app_network_connection_err));

        }
        else
        {
            if (!SystemAction.Instance.test())
            {
                ServiceUtil.sendMessageState(getActivity(), "info",
                        getString(R.string.app_network_connection_err));
            }
            else
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * There are three outcomes. With isConnected(true) and a passing checkNetwork, it returns the
     * CommunityAction messages converted by BindingUtils. With isConnected(true) but a failing
     * check, it returns null. Otherwise it returns an empty list, showing an error message only
     * when isConnected(false) is also false. Callers must handle null.
     */
    protected List<HashMap<String, Object>> getData(String type)
    {
        List<HashMap<String, Object>> infoList = null;
        if (ServiceUtil.getService()
                       .getZytCore()
                       .getMessageManager()
                       .isConnected(true))
        {
            if (checkNetwork())
            {

                // type is already a String, so String.valueOf passes it through unchanged, except
                // that a null type becomes "null".
                List<ECMessage> message_ls = CommunityAction.Instance
                        .getListMessage(String.valueOf(type));
                infoList = BindingUtils.builderMessageInfo(message_ls);
            }
        }
        else if (ServiceUtil.getService()
                            .getZytCore()
                            .getMessageManager()
                            .isConnected(false))
        {
            infoList = new ArrayList<HashMap<String, Object>>();
        }
        else
        {
            infoList = new ArrayList<HashMap<String, Object>>();
            ServiceUtil.sendMessageState(getActivity(), "info",
                    getString(R.string.app_network_connection_err));
        }
        return infoList;
    }
}
