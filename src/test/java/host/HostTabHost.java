package host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost, as Android has it: Robolectric's own shadows keep the tab indicators as the TabHost's children,
 * over its content; here TabHost and its TabSpec run their real code, which puts the indicators in the TabWidget,
 * where a tap picks the tab.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    /** The real TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class HostTabSpec {
    }
}
