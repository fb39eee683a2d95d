package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.PadUi.check;
import static neat.smart.assistance.pad.PadUi.dialog;
import static neat.smart.assistance.pad.PadUi.gatewayValue;
import static neat.smart.assistance.pad.PadUi.loginLan;
import static neat.smart.assistance.pad.PadUi.openRoom;
import static neat.smart.assistance.pad.PadUi.stateText;
import static neat.smart.assistance.pad.PadUi.toastIs;
import static neat.smart.assistance.pad.PadUi.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import host.Host;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zytdroid.Msg;

/** The home screen: rooms with live state, its two layouts and menu, scenes and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final int ON_OFF = HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue();
    private static final String ON = Msg.key(HA_ATTR_E.HA_ATTR_ON.swigValue());
    private static final String OFF = Msg.key(HA_ATTR_E.HA_ATTR_OFF.swigValue());

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    @Test
    public void roomsShowTheStateTheGatewayReports() throws Exception {
        // someone switched the living-room light on before the pad starts
        PadUi.gateway(4353, "1", ON_OFF, ON);
        PadUi.gateway(4353, "2", ON_OFF, OFF);
        loginLan();
        check(until(() -> "开".equals(stateText("客厅灯")) && "关".equals(stateText("卧室调光灯"))));
        // equipment whose state the home does not poll (air conditioners, remotes, cameras...) shows a dash
        assertEquals("一", stateText("客厅空调"));
        String screen = Host.screen(Host.top());
        check(screen.contains("home_location_text: 客厅") && screen.contains("home_location_text: 卧室")
                && screen.contains("description: 客厅灯\nTextView #location_text: 开"));
        openRoom("卧室");
        check(dialog() instanceof AreaDetailsDialog);
        assertEquals("卧室", PadUi.text(dialog().getWindow().getDecorView(), R.id.details_location_text));
        assertEquals(4, ((GridView) dialog().findViewById(R.id.details_grid_view)).getAdapter().getCount());
    }

    @Test
    public void secondLayoutShowsTheRoomsAndTheMenuOpens() throws Exception {
        MainActivity home = loginLan();
        home.findViewById(R.id.btn_laying).performClick();
        Host.run(500);
        assertEquals(View.GONE, home.findViewById(R.id.home_viewPager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_viewPager2).getVisibility());
        GridView rooms = (GridView) home.findViewById(R.id.home_grid_view_style2);
        assertEquals(4, rooms.getAdapter().getCount());
        rooms.performItemClick(rooms, 2, 2);
        Host.run(300);
        assertEquals("卧室", PadUi.text(dialog().getWindow().getDecorView(), R.id.details_location_text));
        dialog().dismiss();
        home.findViewById(R.id.btn_laying).performClick();
        Host.run(300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_viewPager).getVisibility());

        View setting = home.findViewById(R.id.home_setting);
        check(!setting.isShown());
        home.findViewById(R.id.btn_slid_more).performClick();
        Host.run(500);
        check(setting.isShown());
        // a fling to the right toggles the menu too
        PadUi.fling(home, 100, 300, 400, 300);
        Host.run(500);
        check(!setting.isShown());
    }

    @Test
    public void homeRebuiltBySystemInTheSecondLayoutKeepsRunning() throws Exception {
        MainActivity home = loginLan();
        home.findViewById(R.id.btn_laying).performClick();
        Host.run(500);
        home.recreate();
        Host.run(1000);
        check(Host.top() instanceof MainActivity && Host.top() != home);
    }

    @Test
    public void sceneTappedIsActivatedAndTheGatewayRunsItsSteps() throws Exception {
        PadUi.gateway(4353, "1", ON_OFF, OFF);
        MainActivity home = loginLan();
        home.findViewById(R.id.text_mode).performClick();
        check(until(() -> Host.top() instanceof SceneActivity));
        Host.run(500);
        GridView scenes = (GridView) Host.top().findViewById(R.id.gv);
        String shown = Host.screen(Host.top());
        check(shown.contains("回家") && shown.contains("离家") && shown.contains("睡眠"));
        scenes.performItemClick(scenes, 0, 0);
        check(toastIs("情景已激活"));
        // 回家: the light at once, the air conditioner 2 s later
        check(until(() -> ON.equals(gatewayValue("1", ON_OFF)) && ON.equals(gatewayValue("3", ON_OFF))));
        Host.top().finish();
        Host.run(300);
        // a fling down opens the scenes as well
        PadUi.fling(home, 300, 100, 300, 400);
        check(until(() -> Host.top() instanceof SceneActivity));
    }

    @Test
    public void shortcutIsAddedOnceOpenedAndRemoved() throws Exception {
        MainActivity home = loginLan();
        openRoom("客厅");
        GridView room = (GridView) dialog().findViewById(R.id.details_grid_view);
        int air = PadUi.position(room, "客厅空调");
        PadUi.longPress(room, air);
        assertEquals("客厅空调", PadUi.text(PadUi.popup().getContentView(), R.id.add_short_eqlabel));
        PadUi.popup().getContentView().findViewById(R.id.add_short_cut).performClick();
        check(toastIs("添加成功"));
        PadUi.longPress(room, air);
        PadUi.popup().getContentView().findViewById(R.id.add_short_cut).performClick();
        check(toastIs("当前设备快捷方式已存在！"));
        dialog().dismiss();

        // a fling up opens the shortcuts
        PadUi.fling(home, 300, 400, 300, 100);
        check(until(() -> Host.top() instanceof ShortCutActivity));
        Host.run(300);
        GridView shortcuts = (GridView) Host.top().findViewById(R.id.gv);
        assertEquals(1, shortcuts.getAdapter().getCount());
        check(Host.screen(Host.top()).contains("客厅空调"));
        shortcuts.performItemClick(shortcuts, 0, 0);
        PadUi.settle();
        // an air conditioner (control id 3) opens the dialog the home and the room open for it
        check(dialog() instanceof DeviceControlAirConditionActivity);
        dialog().dismiss();
        PadUi.longPress(shortcuts, 0);
        PadUi.popup().getContentView().findViewById(R.id.add_short_cut).performClick();
        check(toastIs("删除成功"));
        check(until(() -> shortcuts.getAdapter().getCount() == 0));
    }
}
