package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.fragment.InFoListViewFragment;
import com.dalravex.smarthome.fragment.SecurityAlermActivity;
import host.Host;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** An alarm from the gateway opens the alarm screen over the workspace; losing the gateway and cloud opens the network screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAndNetworkJobsTest extends Workspace {
    @Test
    public void alarmScreenThenNetworkLoss() throws Exception {
        final ActivityWorkspace w = workspace();
        // the workspace takes alarms once it has started (its UI ready, some seconds after it opens)
        assertTrue(until(() -> ServiceUtil.getService().getZytCore().getAppInfo().getIsUIReady()));
        Host.gateway("alarm 门磁报警");
        assertTrue(until(() -> Host.top() instanceof SecurityAlermActivity));
        SecurityAlermActivity alarm = (SecurityAlermActivity) Host.top();
        ListView list = (ListView) alarm.findViewById(R.id.security_alerm_listview);
        assertEquals(1, list.getCount());
        assertEquals("门磁报警", text(list.getAdapter().getView(0, null, list), R.id.item_title));
        // the workspace's and the alarm screen's alarm receivers take the app's own broadcasts only
        Set<Class<?>> alarmReceivers = new HashSet<>();
        for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (r.intentFilter.hasAction("dalravex.security.alerm.msg")) {
                assertTrue(r.broadcastReceiver.toString(), (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                alarmReceivers.add(r.broadcastReceiver.getClass().getEnclosingClass());
            }
        }
        assertTrue(alarmReceivers.toString(), alarmReceivers.containsAll(Arrays.asList(ActivityWorkspace.class, SecurityAlermActivity.class)));
        // "view" goes back to the workspace's first tab, the messages of the security type
        alarm.findViewById(R.id.viewMsg).performClick();
        assertTrue(until(() -> Host.top() == w));
        Host.run(300);
        assertEquals(1, InFoListViewFragment.mIndex);
        assertTrue(w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof InFoListViewFragment);

        // the gateway and the cloud go away: the network screen counts down to the exit
        ((Process) System.getProperties().get("host.cloud")).destroy();
        ((Process) System.getProperties().get("host.gateway")).destroy();
        assertTrue(Host.until(() -> Host.top() instanceof NetWorkManagerActivity, 30000));
        final NetWorkManagerActivity net = (NetWorkManagerActivity) Host.top();
        assertEquals("网络异常", text(net, R.id.titleTxt));
        final String first = text(net, R.id.tipTxt);
        assertTrue(first, first.endsWith("秒后退出系统"));
        assertTrue(until(() -> !first.equals(text(net, R.id.tipTxt))));
    }
}
