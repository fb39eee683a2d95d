package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Context;

import java.util.List;

/**
 * The delay list of the control dialogs: each value shown in seconds, as in the scene dialog.
 */
public class MyControlListViewAdapter extends SceneEquipmentSetDialog.MyListViewAdapter {

    public MyControlListViewAdapter(Context context, List<Integer> delays) {
        super(context, delays);
    }
}
