package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The workspace settings' scene editor (a scene's equipment steps: added from a room's equipment, given a value,
 * taken out; a scene renamed or deleted) and clock editor (an equipment clock and a scene clock added, a clock's days
 * and time changed, a clock deleted), each from the settings tab to what the gateway stand-in holds and what the
 * screen shows after.
 * Each test edits its own scene or clock, as the stand-ins keep their state for the class.
 */
public class SceneClockJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.settings(ADMIN);
    }

    private static boolean until(Callable<Boolean> done) throws Exception {
        return Host.until(done, 8000);
    }

    /** The equipment cell of the visible scene grid showing {@code label}. */
    private static View cell(String label) {
        AdapterView<?> grid = (AdapterView<?>) Workspace.visible(screen(), R.id.zyt_gridview, AdapterView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Workspace.text(grid.getChildAt(i), label) != null) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no " + label + " in " + Host.screen(Host.top()));
    }

    /** Long-presses the cell showing {@code label} of the visible grid and picks {@code action} of its popup. */
    private static void longPress(String label, String action) {
        View cell = cell(label);
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int at = grid.getPositionForView(cell);
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, at, at);
        Host.run(300);
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(popup, action);
    }

    private static void scene(String label) throws Exception {
        Workspace.click("情景设置");
        assertTrue(until(() -> shows(label)));
        Workspace.click(label);
        assertTrue(until(() -> ((AdapterView<?>) Workspace.visible(screen(), R.id.zyt_gridview, AdapterView.class)).getCount() > 0));
    }

    private static void clocks() throws Exception {
        Workspace.click("定时设置");
        assertTrue(until(() -> shows("定时器类型")));
        // the list of clock kinds opens on the kind shown last (a static index): the equipment clocks are picked
        ListView kinds = ((View) Workspace.text(screen(), "定时器类型").getParent()).findViewById(R.id.zyt_listview);
        assertTrue(until(() -> kinds.getCount() == 3));
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        assertTrue(until(() -> shows("客厅:客厅灯")));
    }

    @Test
    public void addsAnEquipmentStepToAScene() throws Exception {
        scene("离家");
        Workspace.click("+");
        assertTrue(until(() -> shows("客厅 (3)") && shows("背景音乐")));
        Workspace.click("+");
        assertEquals("请选择设备", Workspace.toast());
        Workspace.click("背景音乐");
        Workspace.click("+");
        assertTrue(until(() -> "设备添加成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("scene/eq_ls?name=2", "<equipment fname=\"8\""));
        assertTrue(until(() -> shows("客厅 (2)") && !shows("背景音乐")));
        Workspace.click("返回");
        assertTrue(until(() -> shows("客厅:背景音乐")));
        assertTrue(((CompoundButton) cell("客厅:背景音乐").findViewById(R.id.toggleButton_open)).isChecked());
    }

    @Test
    public void setsTheLevelOfASceneStep() throws Exception {
        scene("睡眠");
        press(cell("卧室:卧室调光灯"), "设置");
        View dialog = Workspace.dialog();
        SeekBar level = (SeekBar) Workspace.visible(dialog, R.id.seekbar, SeekBar.class);
        assertEquals(0, level.getProgress());
        level.setProgress(6);
        Shadows.shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        press(dialog, "设置");
        assertTrue(until(() -> "设备设置成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("scene/eq_ls?name=3", "<attr cmd=\"4354\" eqname=\"2\" delay=\"0\"><X1001>X7100</X1001><X1010>6</X1010></attr>"));
        Workspace.click("返回");
        Workspace.click("睡眠");
        assertTrue(until(() -> shows("卧室:卧室调光灯")));
        press(cell("卧室:卧室调光灯"), "设置");
        assertEquals(6, ((SeekBar) Workspace.visible(Workspace.dialog(), R.id.seekbar, SeekBar.class)).getProgress());
    }

    @Test
    public void takesAStepOutOfAScene() throws Exception {
        scene("回家");
        longPress("客厅:客厅空调", "删除");
        assertTrue(Workspace.text(Workspace.dialog(), "确定要从情景中移除客厅:客厅空调吗？") != null);
        press(Workspace.dialog(), "确定");
        assertTrue(until(() -> !Workspace.gatewayHas("scene/eq_ls?name=1", "fname=\"3\"")));
        assertTrue(until(() -> !shows("客厅:客厅空调") && shows("客厅:客厅灯")));
    }

    @Test
    public void renamesAScene() throws Exception {
        Workspace.click("情景设置");
        assertTrue(until(() -> shows("报警联动")));
        longPress("报警联动", "修改");
        Workspace.type(R.id.label, "联动");
        Workspace.click("保存");
        assertTrue(until(() -> "修改情景成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("scene/ls", "label=\"联动\""));
        assertTrue(until(() -> shows("联动") && !shows("报警联动")));
    }

    @Test
    public void deletesAScene() throws Exception {
        Workspace.gateway("scene/add?label=" + java.net.URLEncoder.encode("临时", "UTF-8") + "&icon=sence_huike");
        Workspace.click("情景设置");
        assertTrue(until(() -> shows("临时")));
        longPress("临时", "删除");
        assertTrue(Workspace.text(Workspace.dialog(), "确定要删除情景临时吗？") != null);
        press(Workspace.dialog(), "确定");
        assertTrue(until(() -> !Workspace.gatewayHas("scene/ls", "临时")));
        assertTrue(until(() -> !shows("临时") && shows("回家")));
    }

    @Test
    public void addsAnEquipmentClock() throws Exception {
        clocks();
        Workspace.click("+");
        ListView kinds = (ListView) Workspace.visible(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.zyt_listview, ListView.class);
        kinds.performItemClick(null, 0, 0);
        assertTrue(until(() -> shows("卧室 (4)")));
        Workspace.click("卧室 (4)");
        Workspace.typeTab("影音");
        Workspace.click("卧室音乐");
        assertTrue(until(() -> shows("添加时间")));
        Workspace.click("保存");
        assertEquals("请设置时间!", Workspace.toast());
        Workspace.click("添加时间");
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) Workspace.visible(time.getWindow().getDecorView(), View.NO_ID, TimePicker.class);
        picker.setHour(21);
        picker.setMinute(30);
        press(time.getWindow().getDecorView(), "开");
        press(time.getWindow().getDecorView(), "确定");
        assertTrue(shows("21:30"));
        Workspace.click("保存");
        assertTrue(until(() -> "保存成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("equipmentclock/list", "fname=\"9\" label=\"卧室音乐\" enable=\"true\" weeks=\"1,2,3,4,5,6,7\" type=\"0\">"
                + "<timeaction name=\"1\" date=\"\" time=\"21:30\"><attr cmd=\"4353\" eqname=\"9\"><X1001>X7100</X1001>"));
        assertTrue(until(() -> shows("卧室 (3)")));
        Workspace.click("返回");
        assertTrue(until(() -> shows("卧室:卧室音乐") && shows("21:30【关】")));
    }

    @Test
    public void addsASceneClock() throws Exception {
        clocks();
        Workspace.click("+");
        ListView kinds = (ListView) Workspace.visible(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.zyt_listview, ListView.class);
        kinds.performItemClick(null, 2, 2);
        assertTrue(until(() -> shows("情景定时") && shows("睡眠")));
        Workspace.click("睡眠");
        assertTrue(until(() -> shows("添加时间")));
        Workspace.click("添加时间");
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) Workspace.visible(time.getWindow().getDecorView(), View.NO_ID, TimePicker.class);
        picker.setHour(22);
        picker.setMinute(15);
        press(time.getWindow().getDecorView(), "确定");
        // a second time of day equal to one the clock has is refused
        Workspace.click("添加时间");
        Dialog again = ShadowDialog.getLatestDialog();
        TimePicker same = (TimePicker) Workspace.visible(again.getWindow().getDecorView(), View.NO_ID, TimePicker.class);
        same.setHour(22);
        same.setMinute(15);
        press(again.getWindow().getDecorView(), "确定");
        assertEquals("定时时间已存在", Workspace.toast());
        press(again.getWindow().getDecorView(), "取消");
        assertEquals(1, ((ListView) Workspace.visible(screen(), R.id.listView, ListView.class)).getCount());
        Workspace.click("保存");
        assertTrue(until(() -> "保存成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("equipmentclock/list?type=2", "fname=\"3\" label=\"睡眠\" enable=\"true\" weeks=\"1,2,3,4,5,6,7\" type=\"2\"><timeaction name=\"1\" date=\"\" time=\"22:15\""));
        assertTrue(until(() -> shows("回家") && !shows("睡眠")));
        Workspace.click("返回");
        assertTrue(until(() -> shows("睡眠") && shows("22:15")));
    }

    @Test
    public void changesTheDaysAndTimeOfAClock() throws Exception {
        clocks();
        Workspace.click("客厅:客厅灯");
        assertTrue(until(() -> shows("07:00")));
        Workspace.visible(screen(), R.id.setTimeBtn, View.class).performClick();
        Host.run(300);
        Dialog days = ShadowDialog.getLatestDialog();
        ListView list = (ListView) Workspace.visible(days.getWindow().getDecorView(), View.NO_ID, ListView.class);
        list.performItemClick(list.getChildAt(6), 6, 6);
        press(days.getWindow().getDecorView(), "确定");
        assertTrue(shows("星期一、二、三、四、五、六"));
        Workspace.click("07:00");
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) Workspace.visible(time.getWindow().getDecorView(), View.NO_ID, TimePicker.class);
        picker.setHour(6);
        picker.setMinute(45);
        press(time.getWindow().getDecorView(), "确定");
        Workspace.click("保存");
        assertTrue(until(() -> "保存成功".equals(Workspace.toast())));
        assertTrue(Workspace.gatewayHas("equipmentclock/get?name=1", "weeks=\"1,2,3,4,5,6\""));
        assertTrue(Workspace.gatewayHas("equipmentclock/get?name=1", "<timeaction name=\"1\" time=\"06:45\""));
        assertTrue(until(() -> shows("【星期一、二、三、四、五、六】") && shows("06:45【开】")));
    }

    @Test
    public void deletesAClock() throws Exception {
        clocks();
        Workspace.click("安防定时(1)");
        assertTrue(until(() -> shows("正常布防")));
        Workspace.visible(screen(), R.id.deleteButton, View.class).performClick();
        assertTrue(Workspace.text(Workspace.dialog(), "是否删除定时器【安防定时:正常布防】") != null);
        press(Workspace.dialog(), "确 定");
        assertTrue(until(() -> !Workspace.gatewayHas("equipmentclock/list", "label=\"正常布防\"")));
        assertTrue(until(() -> !shows("正常布防") && shows("暂无内容")));
    }
}
