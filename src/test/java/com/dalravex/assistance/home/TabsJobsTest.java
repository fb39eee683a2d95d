package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.fragment.InFoContentFragment;
import com.dalravex.smarthome.fragment.InFoListViewFragment;
import com.dalravex.smarthome.fragment.TypeViewFragment;
import com.dalravex.smarthome.widget.PageControlView;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The tabs after one login: the scene list, the control list down to the equipment by type, the messages. */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest extends Workspace {
    @Test
    public void sceneListControlListAndMessagesFromTheirTabs() throws Exception {
        final ActivityWorkspace w = workspace();
        // scenes: the gateway's four, one runs from its tile
        tab(w, 4);
        final AdapterView<?> scenes = (AdapterView<?>) w.findViewById(R.id.zyt_gridview);
        assertEquals(4, scenes.getCount());
        assertEquals("睡眠", text(scenes.getAdapter().getView(2, null, scenes), R.id.label));
        tapScene(w, scenes, 2);
        toastIs("情景控制成功");

        // the control list: common controls, then the rooms with their equipment counts
        tab(w, 5);
        ListView rooms = (ListView) w.findViewById(android.R.id.list);
        assertEquals("常用控制", text(rooms.getAdapter().getView(0, null, rooms), R.id.label));
        assertEquals(5, rooms.getCount());
        String room = text(rooms.getAdapter().getView(1, null, rooms), R.id.label);
        clickItem(rooms, 1);
        Host.run(300);
        Fragment type = w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        assertTrue(type instanceof TypeViewFragment);
        assertEquals(room, text(w, R.id.sub_title));
        PageControlView pages = (PageControlView) w.findViewById(R.id.pageControl);
        assertTrue(pages.getChildCount() >= 1);

        // messages: the types on the left, the cloud's message page of the first type on the right
        tab(w, 0);
        Fragment info = w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        assertTrue(info instanceof InFoListViewFragment);
        Fragment page = info.getChildFragmentManager().findFragmentById(R.id.zyt_right_fragment_content);
        assertTrue(page instanceof InFoContentFragment);
        WebView web = ReflectionHelpers.getField(page, "mWebView");
        assertEquals("HTTP://127.0.0.1:8090/icos/push/msg/toList.html?gwid=AB12CD34EF56&type=0",
                Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
