package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.core.ext.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shortcut tab: the return-home and leave-home scenes run on the gateway from their tiles. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutJobsTest extends Workspace {
    @Test
    public void sceneTileRunsTheSceneOnTheGateway() throws Exception {
        ActivityWorkspace w = workspace();
        final android.widget.GridView scenes = (android.widget.GridView) w.findViewById(R.id.zyt_gridview);
        assertEquals(2, scenes.getCount());
        assertEquals("回家", text(scenes.getAdapter().getView(0, null, scenes), R.id.label));
        assertEquals("离家", text(scenes.getAdapter().getView(1, null, scenes), R.id.label));
        tapScene(w, scenes, 1);
        toastIs("情景控制成功");
        assertTrue(until(() -> scenes.getCheckedItemPosition() == 1));
    }
}
