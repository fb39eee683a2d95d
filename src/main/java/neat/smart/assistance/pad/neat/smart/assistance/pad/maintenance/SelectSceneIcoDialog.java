/*
 * Shows a grid of eleven scene icons, highlights the one tapped, and on submit passes that icon's
 * name to a registered listener before closing. onCreate builds the grid and an inner adapter, and
 * the item click handler writes the adapter's selectedPosition and the dialog's iconName together,
 * so the highlight and the reported name stay in step. The click handler's name switch and the
 * adapter's drawable switch must keep the same order, and the adapter's count must match their
 * cases. Without a listener, submit only closes the dialog.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import neat.smart.assistance.pad.R;

/**
 * 自定义场景时 的选择场景图标对话框
 */
public class SelectSceneIcoDialog extends Dialog implements View.OnClickListener {
    private GridView gridview;
    private TextView submit, cancel;
    private Context context;
    private DialogListener listener;
    /**
     * Name sent to the listener on submit; onCreate sets it and every grid tap overwrites it.
     */
    private String iconName="";

    public SelectSceneIcoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public SelectSceneIcoDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Cancel closes with no callback; submit reports the current iconName and then closes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_cancel: {
                dismiss();
            }
            break;
            case R.id.select_submit: {
                if (listener != null) {
                    listener.onCompleteSetting(iconName);
                }
                dismiss();
            }
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_scene_ico_dialog_layout);
        // Reset on every creation so the reported name matches the highlighted first cell, because
        // the adapter's selectedPosition starts at 0.
        iconName="scene_huijia_icon";
        submit = (TextView) findViewById(R.id.select_submit);
        cancel = (TextView) findViewById(R.id.select_cancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        //网格布局
        gridview= (GridView) findViewById(R.id.select_scene_ico_gridview);
        // Each onCreate makes a new adapter that starts at selectedPosition 0, which is why
        // iconName is reset above.
        final SelectSceneIcoGridviewAdapter adapter = new SelectSceneIcoGridviewAdapter(context);
        gridview.setAdapter(adapter);
        // Only scrolls to the first cell; the highlight comes from selectedPosition.
        gridview.setSelection(0);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's private field is reachable here because the adapter is an inner
                // class of this dialog; notifyDataSetChanged redraws the cells so the old
                // highlight clears.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                // position is 0-based, so adding 1 lines the cases up with the adapter's switch.
                // Example: tapping the fourth cell (position 3) selects case 4.
                switch (position + 1) {
                    case 1: {
                        iconName = "scene_huijia_icon";
                    }
                    break;
                    case 2: {
                        iconName = "scene_huike_icon";
                    }
                    break;
                    case 3: {
                        iconName = "scene_jiucan_icon";
                    }
                    break;
                    case 4: {
                        iconName = "scene_dianying_icon";
                    }
                    break;
                    case 5: {
                        iconName = "scene_juhui_icon";
                    }
                    break;
                    case 6: {
                        iconName = "scene_shuimian_icon";
                    }
                    break;
                    case 7: {
                        iconName = "scene_qichuang_icon";
                    }
                    break;
                    case 8: {
                        iconName = "scene_waichu_icon";
                    }
                    break;
                    case 9: {
                        iconName = "scene_duanlian_icon";
                    }
                    break;
                    case 10: {
                        iconName = "scene_zidingyi_icon";
                    }
                    break;
                    case 11: {
                        iconName = "scene_quanguan_icon";
                    }
                    break;
                    // Not reached while count is 11; it falls back to the first icon's name.
                    default: {
                        iconName = "scene_huijia_icon";
                    }
                    break;
                }
            }
        });
    }

    /**
     * Inner, non-static class, so the dialog can set its private selectedPosition directly.
     */
    public class SelectSceneIcoGridviewAdapter extends BaseAdapter {
        private Context context;
        /**
         * Fixed number of cells; it must match the eleven cases in both switches.
         */
        int count = 11;
        private int selectedPosition = 0;

        public SelectSceneIcoGridviewAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; the picture for each comes from the switch in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every bind sets both the background and the image, because a recycled cell may still
         * carry another position's highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.select_scene_ico_grid_view_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.scene_ico);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (selectedPosition == position) {
                // The selected cell gets an opaque light-blue background and the others a fully
                // transparent one.
                holder.iv.setBackgroundColor(Color.parseColor("#C5E8F1"));
            } else {
                holder.iv.setBackgroundColor(Color.parseColor("#00000000"));
            }
            switch (position + 1) {
                case 1: {
                    holder.iv.setImageResource(R.drawable.scene_home_selected);
                }
                break;
                case 2: {
                    holder.iv.setImageResource(R.drawable.scene_huike_selected);
                }
                break;
                case 3: {
                    holder.iv.setImageResource(R.drawable.scene_jiucan_selected);
                }
                break;
                case 4: {
                    holder.iv.setImageResource(R.drawable.scene_film_selected);
                }
                break;
                case 5: {
                    holder.iv.setImageResource(R.drawable.scene_party_selected);
                }
                break;
                case 6: {
                    holder.iv.setImageResource(R.drawable.scene_sleep_selected);
                }
                break;
                case 7: {
                    holder.iv.setImageResource(R.drawable.scene_morning_selected);
                }
                break;
                case 8: {
                    holder.iv.setImageResource(R.drawable.scene_out_selected);
                }
                break;
                case 9: {
                    holder.iv.setImageResource(R.drawable.scene_duanlian_selected);
                }
                break;
                case 10: {
                    holder.iv.setImageResource(R.drawable.scene_zidingyi_selected);
                }
                break;
                case 11: {
                    holder.iv.setImageResource(R.drawable.scene_quanguan_selected);
                }
                break;
                // Reached only if count grows past the listed cases.
                default: {
                    holder.iv.setImageResource(R.drawable.scene_zidingyi_selected);
                }
                break;
            }

            return convertView;
        }


        class ViewHolder {
            ImageView iv;

        }
    }

    public interface DialogListener {
        void onCompleteSetting(String iconName);
    }

    public void setOnSettingListener(DialogListener listener) {
        this.listener = listener;
    }
}
