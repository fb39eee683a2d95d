package com.ys7.ezviz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.leon.lib.settingview.LSettingItem;
import com.videogo.openapi.EZLoginActivity;
import com.videogo.openapi.EZOpenSDK;
import host.Host;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import neat.smart.assistance.pad.MainActivity;
import neat.smart.assistance.pad.R;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud-camera screens, from the pad's camera button (MainActivity btn_thirdplatform) through the camera SDK's
 * sign-in page to the device list and the screens it opens, against the SDK stand-in's store. The first test
 * takes the button from MainActivity after a LAN login; the others open the SDK's sign-in page from the pad's
 * start the way that button does (EZOpenSDK.openLoginPage()), so that each starts quickly from the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class EzvizJobsTest {
    /** Two devices registered with the cloud: a camera, and a recorder of four cameras. */
    private static final String CAMERA = "C12345678";
    private static final String RECORDER = "D87654321";

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
        System.setProperty("videogo.devices", CAMERA + ",ABCDEF,1;" + RECORDER + ",QWERTY,4");
    }

    /** The device's external storage is mounted, as on the pad. */
    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void noDevices() {
        System.clearProperty("videogo.devices");
    }

    // ---- the user's hands and eyes

    private static boolean until(Callable<Boolean> done) throws Exception {
        return Host.until(done, 8000);
    }

    private static boolean topIs(final Class<? extends Activity> screen) throws Exception {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(Host.top());
            }
        });
    }

    private static boolean toastIs(final String text) throws Exception {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static boolean titleIs(final String title) throws Exception {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                return title.equals(String.valueOf(Host.top().getTitle()));
            }
        });
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static View view(int id) {
        return Host.top().findViewById(id);
    }

    private static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static void click(View v) {
        v.performClick();
        Host.run(100);
    }

    private static void menu(int id) {
        shadowOf(Host.top()).clickMenuItem(id);
        Host.run(100);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        click(((AlertDialog) dialog()).getButton(which));
    }

    /** The device list's grid. */
    private static GridView grid() {
        return ((PullToRefreshGridView) view(R.id.ezviz_device_list_pull2RefreshGridView)).getRefreshableView();
    }

    /** A control of the tile that shows the device named {@code name}, once the list shows it. */
    private static View tile(final String name, int control) throws Exception {
        final View[] tile = new View[1];
        assertTrue("tile " + name, until(new Callable<Boolean>() {
            public Boolean call() {
                for (TextView label : views(grid(), TextView.class)) {
                    if (label.getId() == R.id.ezviz_device_list_item_name && name.equals(label.getText().toString()) && label.isShown()) {
                        tile[0] = (View) label.getParent();
                    }
                }
                return tile[0] != null;
            }
        }));
        return tile[0].findViewById(control);
    }

    /** The setting row's left text and right text. */
    private static String row(int id) {
        LSettingItem item = (LSettingItem) view(id);
        return item.getTvLeftText().getText() + " " + item.getTvRightText().getText();
    }

    // ---- the way in

    /** The sign-in page the SDK opened, with the account typed and sent: the device list of that account opens. */
    private static void signInAs(String account) throws Exception {
        assertTrue(topIs(EZLoginActivity.class));
        views(Host.top().getWindow().getDecorView(), EditText.class).get(0).setText(account);
        click(views(Host.top().getWindow().getDecorView(), Button.class).get(0));
        assertTrue(topIs(DeviceListActivtiy.class));
        assertTrue(titleIs(account));
    }

    /** From the pad's start, the SDK's sign-in page as btn_thirdplatform opens it, then the device list. */
    private static void deviceList() throws Exception {
        Host.launch("pad.LoginActivity");
        Host.run(300);
        EZOpenSDK.getInstance().openLoginPage();
        signInAs("alice");
    }

    /** Adds a device through the add screen of the device list's menu. */
    private static void addDevice(String serial, String code) throws Exception {
        menu(R.id.ezviz_menu_add_device);
        assertTrue(topIs(AddDeviceActivity.class));
        type(R.id.ezviz_add_device_serialfield, serial);
        type(R.id.ezviz_add_device_verifyfield, code);
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(topIs(DeviceListActivtiy.class));
    }

    private static void settingsOf(String name) throws Exception {
        click(tile(name, R.id.ezviz_device_list_item_setting));
        assertTrue(topIs(SettingsActivity.class));
    }

    // ---- the tests

    @Test
    public void cameraButtonSignsInAndShowsTheAccountsDevices() throws Exception {
        Host.launch("pad.LoginActivity");
        Host.run(1000);
        click(view(neat.smart.assistance.pad.R.id.btn_login_lan));
        Host.run(400);
        type(R.id.lan_ip_login_input_ip, "127.0.0.1");
        type(R.id.lan_ip_login_input_id, "AB12CD34EF56");
        click(view(R.id.lan_ip_login_btn));
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return Host.top() instanceof MainActivity;
            }
        }, 40000));
        click(view(R.id.btn_thirdplatform));
        signInAs("bob");
        assertEquals(0, grid().getCount());
        assertTrue(view(R.id.ezviz_device_list_emptyview).isShown());
    }

    @Test
    public void signInDroppedMeanwhileReopensTheSignInPage() throws Exception {
        deviceList();
        menu(R.id.ezviz_menu_add_device);
        assertTrue(topIs(AddDeviceActivity.class));
        // meanwhile the pad's log-out (SettingActivity) drops the camera account's token
        EZOpenSDK.getInstance().setAccessToken(null);
        Host.top().onBackPressed();
        assertTrue(toastIs("请您登录"));
        signInAs("alice");
    }

    @Test
    public void scannedDeviceIsAddedAndListed() throws Exception {
        deviceList();
        menu(R.id.ezviz_menu_add_device);
        assertTrue(topIs(AddDeviceActivity.class));
        click(view(R.id.ezviz_add_device_qrbtn));
        assertTrue(topIs(com.google.zxing.client.android.CaptureActivity.class));
        views(Host.top().getWindow().getDecorView(), EditText.class).get(0).setText("ys7\r" + CAMERA + "\rABCDEF\rCS-C6");
        click(views(Host.top().getWindow().getDecorView(), Button.class).get(0));
        assertTrue(topIs(AddDeviceActivity.class));
        assertEquals(CAMERA, ((EditText) view(R.id.ezviz_add_device_serialfield)).getText().toString());
        assertEquals("ABCDEF", ((EditText) view(R.id.ezviz_add_device_verifyfield)).getText().toString());
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(topIs(DeviceListActivtiy.class));
        assertTrue(toastIs("添加成功"));
        assertTrue(tile("IPC(" + CAMERA + ")", R.id.ezviz_device_list_item_preview).isShown());
    }

    @Test
    public void addingRefusesWhatTheCloudRefuses() throws Exception {
        deviceList();
        menu(R.id.ezviz_menu_add_device);
        type(R.id.ezviz_add_device_serialfield, CAMERA);
        type(R.id.ezviz_add_device_verifyfield, "abcdef");
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(toastIs("验证码错误"));
        type(R.id.ezviz_add_device_serialfield, "E00000000");
        type(R.id.ezviz_add_device_verifyfield, "ABCDEF");
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(toastIs("设备未注册，请检查设备网络"));
        // a code that is not the device's label leaves both fields empty
        click(view(R.id.ezviz_add_device_qrbtn));
        views(Host.top().getWindow().getDecorView(), EditText.class).get(0).setText(CAMERA);
        click(views(Host.top().getWindow().getDecorView(), Button.class).get(0));
        assertTrue(toastIs("未识别的格式:" + CAMERA));
        assertEquals("", ((EditText) view(R.id.ezviz_add_device_serialfield)).getText().toString());
        Host.top().onBackPressed();
        assertTrue(topIs(DeviceListActivtiy.class));
        addDevice(CAMERA, "ABCDEF");
        menu(R.id.ezviz_menu_add_device);
        type(R.id.ezviz_add_device_serialfield, CAMERA);
        type(R.id.ezviz_add_device_verifyfield, "ABCDEF");
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(toastIs("设备已添加(120017)"));
    }

    /** Drags the device list by {@code dy} pixels, down (> 0) or up (< 0), and lets go. */
    private static void pull(int dy) {
        View list = view(R.id.ezviz_device_list_pull2RefreshGridView);
        float x = list.getWidth() / 2f;
        float y = dy > 0 ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.run(100);
    }

    @Test
    public void pullingDownReloadsTheListAndPullingUpFindsNoMore() throws Exception {
        deviceList();
        assertEquals(0, grid().getCount());
        // the account adds a device from another phone: this list learns of it when pulled down
        EZOpenSDK.getInstance().addDevice(RECORDER, "QWERTY");
        Host.run(300);
        assertEquals(0, grid().getCount());
        pull(600);
        assertTrue(tile("NVR(" + RECORDER + ")", R.id.ezviz_device_list_item_preview_grid).isShown());
        pull(-600);
        assertTrue(toastIs("没有更多设备"));
        assertEquals(1, grid().getCount());
    }

    /** The live view plays once the player reports the stream: its controls open and the title shows the camera's clock. */
    private static boolean livePlays() throws Exception {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.ezviz_realplay_layout_bottom_snap).isEnabled() && !view(R.id.ezviz_realplay_layout_loading).isShown()
                        && String.valueOf(Host.top().getTitle()).matches("实时预览-\\d\\d:\\d\\d:\\d\\d");
            }
        });
    }

    @Test
    public void liveViewPlaysTheCameraSnapsAndRecords() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        click(tile("IPC(" + CAMERA + ")", R.id.ezviz_device_list_item_preview));
        assertTrue(topIs(RealplayActivity.class));
        assertTrue(livePlays());
        click(view(R.id.ezviz_realplay_layout_bottom_snap));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到");
            }
        }));
        String path = ShadowToast.getTextOfLatestToast().substring("已保存到".length());
        assertTrue(path, new java.io.File(path).length() > 0);
        click(view(R.id.ezviz_realplay_layout_bottom_record));
        assertTrue(toastIs("已开启录像"));
        assertTrue(view(R.id.ezviz_realplay_layout_record_times).isShown());
        // stopping the stream saves the recording
        click(view(R.id.ezviz_realplay_layout_bottom_play));
        assertTrue(toastIs("录像已保存"));
        assertTrue(titleIs("实时预览-IPC(" + CAMERA + ")"));
        assertFalse(view(R.id.ezviz_realplay_layout_bottom_snap).isEnabled());
        // the first picture of the stream became the camera's preview in the lists
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "NEAT/ezviz-preview/" + CAMERA + "-1.jpg").length() > 0);
    }

    @Test
    public void recorderListsItsCamerasAndPlaysTheOneTapped() throws Exception {
        deviceList();
        addDevice(RECORDER, "QWERTY");
        final GridView cells = (GridView) tile("NVR(" + RECORDER + ")", R.id.ezviz_device_list_item_preview_grid);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return cells.getChildCount() > 0;
            }
        }));
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        assertTrue(topIs(CameraListActivity.class));
        assertEquals("NVR(" + RECORDER + ")", String.valueOf(Host.top().getTitle()));
        final GridView cameras = (GridView) view(R.id.ezviz_camera_list_gridview);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return cameras.getChildCount() > 2;
            }
        }));
        assertEquals("NVR(" + RECORDER + ") 通道3", ((TextView) cameras.getChildAt(2).findViewById(R.id.ezviz_camera_list_item_name)).getText());
        click(cameras.getChildAt(2).findViewById(R.id.ezviz_camera_list_item_preview));
        assertTrue(topIs(RealplayActivity.class));
        assertTrue(livePlays());
        Host.top().onBackPressed();
        assertTrue(topIs(CameraListActivity.class));
        click(((GridView) view(R.id.ezviz_camera_list_gridview)).getChildAt(1).findViewById(R.id.ezviz_camera_list_item_storage));
        assertTrue(topIs(PlaybackActivity.class));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) view(R.id.ezviz_playback_recordfiles_layout_listview)).getCount() > 0;
            }
        }));
    }

    @Test
    public void playbackListsTodaysRecordingsAndPlaysOneToItsEnd() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        click(tile("IPC(" + CAMERA + ")", R.id.ezviz_device_list_item_storage));
        assertTrue(topIs(PlaybackActivity.class));
        final ListView files = (ListView) view(R.id.ezviz_playback_recordfiles_layout_listview);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return files.getCount() > 0 && files.getChildCount() > 0;
            }
        }));
        // one recording per hour of today up to now
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1, files.getCount());
        String first = ((TextView) files.getChildAt(0).findViewById(R.id.ezviz_playback_recordfiles_item_label)).getText().toString();
        assertTrue(first, first.startsWith("00:00:00-"));
        shadowOf(files).performItemClick(0);
        assertTrue(toastIs("开始播放"));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(Host.top().getTitle()).startsWith("录像回放-00:00:0");
            }
        }));
        // dragged to the last second, it plays on from there and ends with the recording
        android.widget.SeekBar seek = (android.widget.SeekBar) view(R.id.ezviz_playback_seekbar);
        seek.setProgress(seek.getMax() - 1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(toastIs("已停止播放"));
        assertTrue(ShadowToast.showedToast("播放完成"));
        assertTrue(view(R.id.ezviz_playback_layout_bottom_play).isEnabled());
        assertFalse(view(R.id.ezviz_playback_layout_bottom_snap).isEnabled());
        // left and opened again, the screen plays the finished recording anew
        ShadowToast.reset();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(Host.top());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(Host.top());
        assertTrue(toastIs("开始播放"));
        // another day from the date menu: all its 24 hours
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        menu(R.id.ezviz_playback_date_menu_item);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return files.getCount() == 24;
            }
        }));
    }

    @Test
    public void playbackOfNoDeviceClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(PlaybackActivity.class, new Intent()).create().get().isFinishing());
        assertEquals("错误的设备信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamedDeviceShowsItsNewName() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        settingsOf("IPC(" + CAMERA + ")");
        assertEquals("序列号 " + CAMERA, row(R.id.ezviz_settings_serial));
        click(view(R.id.ezviz_settings_name));
        assertTrue(topIs(DeviceNameActivity.class));
        type(R.id.ezviz_devicename_input_field, "  ");
        click(view(R.id.ezviz_devicename_change_btn));
        assertTrue(toastIs("请输入名称"));
        type(R.id.ezviz_devicename_input_field, "客厅");
        click(view(R.id.ezviz_devicename_change_btn));
        assertTrue(topIs(SettingsActivity.class));
        assertTrue(toastIs("修改成功"));
        assertEquals("设置-客厅", String.valueOf(Host.top().getTitle()));
        assertEquals("设备名称 客厅", row(R.id.ezviz_settings_name));
        Host.top().onBackPressed();
        assertTrue(topIs(DeviceListActivtiy.class));
        assertTrue(tile("客厅", R.id.ezviz_device_list_item_preview).isShown());
    }

    /** The storage screen's row, once it shows {@code text} on the right. */
    private static boolean storageShows(final String text) throws Exception {
        return until(new Callable<Boolean>() {
            public Boolean call() {
                List<LSettingItem> rows = views(view(R.id.ezviz_storage_status_listview), LSettingItem.class);
                return rows.size() == 1 && ("存储卡 " + text).equals(rows.get(0).getTvLeftText().getText() + " " + rows.get(0).getTvRightText().getText());
            }
        });
    }

    @Test
    public void storageIsFormattedAndTheRefreshShowsTheProgress() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        settingsOf("IPC(" + CAMERA + ")");
        click(view(R.id.ezviz_settings_storage));
        assertTrue(topIs(StorageStatusActivity.class));
        assertTrue(storageShows("正常"));
        click(views(view(R.id.ezviz_storage_status_listview), LSettingItem.class).get(0));
        press(DialogInterface.BUTTON_POSITIVE);
        Host.run(300);
        menu(R.id.ezviz_storage_status_menu_refresh);
        assertTrue(storageShows("正在格式化: 25%"));
        // a medium being formatted is not offered for formatting again
        click(views(view(R.id.ezviz_storage_status_listview), LSettingItem.class).get(0));
        assertFalse(dialog().isShowing());
        for (int i = 0; i < 3; i++) {
            menu(R.id.ezviz_storage_status_menu_refresh);
            Host.run(300);
        }
        assertTrue(storageShows("正常"));
    }

    @Test
    public void firmwareIsUpgradedOnceToTheNewest() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        settingsOf("IPC(" + CAMERA + ")");
        assertEquals("固件版本 V5.1.0 build 170601", row(R.id.ezviz_settings_version));
        click(view(R.id.ezviz_settings_version));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() instanceof AlertDialog && dialog().isShowing();
            }
        }));
        assertEquals("检测到新版: V5.2.0 build 170901",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastIs("已更新"));
        click(view(R.id.ezviz_settings_version));
        assertTrue(toastIs("已是最新"));
    }

    @Test
    public void encryptedCameraAsksItsVerifyCodeToPlay() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        settingsOf("IPC(" + CAMERA + ")");
        final android.widget.Switch encrypt = ((LSettingItem) view(R.id.ezviz_settings_encrypt)).getRightIcon_switch();
        assertFalse(encrypt.isChecked());
        click(view(R.id.ezviz_settings_encrypt));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastIs("开启视频加密成功"));
        assertTrue(encrypt.isChecked());
        // turning it off needs the device's verify code: a wrong one leaves it on
        click(view(R.id.ezviz_settings_encrypt));
        views(dialog().getWindow().getDecorView(), EditText.class).get(0).setText("abcdef");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastIs("关闭视频加密失败: 验证码错误"));
        assertTrue(encrypt.isChecked());
        Host.top().onBackPressed();
        assertTrue(topIs(DeviceListActivtiy.class));
        click(tile("IPC(" + CAMERA + ")", R.id.ezviz_device_list_item_preview));
        assertTrue(topIs(RealplayActivity.class));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() instanceof AlertDialog && dialog().isShowing();
            }
        }));
        views(dialog().getWindow().getDecorView(), EditText.class).get(0).setText("ABCDEF");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(livePlays());
    }

    @Test
    public void deletedDeviceLeavesTheList() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        settingsOf("IPC(" + CAMERA + ")");
        click(view(R.id.ezviz_settings_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastIs("已删除"));
        assertTrue(topIs(DeviceListActivtiy.class));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.ezviz_device_list_emptyview).isShown();
            }
        }));
        assertEquals(0, grid().getCount());
    }

    @Test
    public void loggingOutClosesTheListAndTheNextAccountSeesItsOwn() throws Exception {
        deviceList();
        addDevice(CAMERA, "ABCDEF");
        menu(R.id.ezviz_menu_exit_account);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(topIs(neat.smart.assistance.pad.LoginActivity.class));
        assertEquals(null, EZOpenSDK.getInstance().getEZAccessToken());
        EZOpenSDK.getInstance().openLoginPage();
        signInAs("carol");
        assertEquals(0, grid().getCount());
        menu(R.id.ezviz_menu_add_device);
        type(R.id.ezviz_add_device_serialfield, CAMERA);
        type(R.id.ezviz_add_device_verifyfield, "ABCDEF");
        click(view(R.id.ezviz_add_device_addbtn));
        assertTrue(toastIs("设备已被其他账号添加(120017)"));
    }
}
