package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The workspace settings' clock editor for a device whose action is set in its 设置 dialog (a dimmer): a new clock
 * with a chosen level, from the settings tab to what the gateway stand-in holds and what the clock list shows.
 */
public class DeviceClockJobsTest extends AdminGatewayTest {
    @Test
    public void addsADimmerClock() throws Exception {
        Workspace.open();
        Workspace.settings(ADMIN);
        Workspace.click("定时设置");
        assertTrue(Host.until(() -> shows("定时器类型"), 8000));
        ListView kinds = ((View) Workspace.text(screen(), "定时器类型").getParent()).findViewById(R.id.zyt_listview);
        assertTrue(Host.until(() -> kinds.getCount() == 3, 8000));
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        assertTrue(Host.until(() -> shows("客厅:客厅灯"), 8000));
        Workspace.click("+");
        ListView add = (ListView) Workspace.visible(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.zyt_listview, ListView.class);
        add.performItemClick(null, 0, 0);
        assertTrue(Host.until(() -> shows("卧室 (4)"), 8000));
        Workspace.click("卧室 (4)");
        Workspace.typeTab("灯光");
        Workspace.click("卧室调光灯");
        assertTrue(Host.until(() -> shows("添加时间"), 8000));
        Workspace.click("添加时间");
        View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TimePicker picker = (TimePicker) Workspace.visible(time, View.NO_ID, TimePicker.class);
        picker.setHour(19);
        picker.setMinute(5);
        // a dimmer's action is chosen in its 设置 dialog: without one, the time is refused with the code's message
        press(time, "确定");
        assertEquals("请选择设备的控制状态", Workspace.toast());
        press(time, "设置");
        View dimmer = Workspace.dialog();
        SeekBar level = (SeekBar) Workspace.visible(dimmer, R.id.seekbar, SeekBar.class);
        level.setProgress(7);
        Shadows.shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        press(dimmer, "设置");
        press(time, "确定");
        assertTrue(shows("19:05"));
        Workspace.click("保存");
        assertTrue(Host.until(() -> "保存成功".equals(Workspace.toast()), 8000));
        assertTrue(Host.until(() -> Workspace.gateway("equipmentclock/list").contains("fname=\"2\" label=\"卧室调光灯\" enable=\"true\" "
                + "weeks=\"1,2,3,4,5,6,7\" type=\"0\"><timeaction name=\"1\" date=\"\" time=\"19:05\"><attr cmd=\"4354\" eqname=\"2\"><X1010>7</X1010></attr>"), 8000));
        Workspace.click("返回");
        assertTrue(Host.until(() -> shows("卧室:卧室调光灯") && shows("19:05"), 8000));
    }
}
