/*
 * Builds the sliding menu panel for the maintenance screens: onCreateView inflates the menu layout
 * and wires each entry to navigation. The message and settings entries start their activities on
 * top of the current one. Both main-screen entries start MainActivity and finish the host. The
 * bottom strip asks the host sliding activity to open or close the menu.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import neat.smart.assistance.pad.MainActivity;
import neat.smart.assistance.pad.NewsActivity;
import neat.smart.assistance.pad.R;
import neat.smart.assistance.pad.SettingActivity;

/**
 * 左侧菜而窗口 使用fragment实现
 */
public class MaintenanceLeftMenuFragment extends Fragment {

    private TextView message;
    private TextView setting;
    private ImageView main;
    private TextView mainText;
    private ImageView device;
    private LinearLayout down;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout parameters are not applied here;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.layout_menu, null);
        message = (TextView) view.findViewById(R.id.home_message);
        setting = (TextView) view.findViewById(R.id.home_setting);
        main = (ImageView) view.findViewById(R.id.go_to_main);
        device = (ImageView) view.findViewById(R.id.go_to_device);
        mainText = (TextView) view.findViewById(R.id.go_to_mainText);

        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceLeftMenuFragment.this.getActivity(), NewsActivity.class);
                startActivity(intent);

            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceLeftMenuFragment.this.getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceLeftMenuFragment.this.getActivity(), MainActivity.class);

                startActivity(intent);
                // Finishing the host after starting MainActivity removes the maintenance screen
                // from the back stack, so Back from the main screen does not return here.
                getActivity().finish();
            }
        });

        // The text label repeats the icon's action, so tapping either one leads to the main
        // screen.
        mainText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceLeftMenuFragment.this.getActivity(), MainActivity.class);

                startActivity(intent);
                getActivity().finish();
            }
        });


        down = (LinearLayout) view.findViewById(R.id.down_down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the hosting activity to be a SlidingFragmentActivity; any other host
                // throws ClassCastException on this tap. toggle closes the menu when it is open
                // and opens it when it is closed.
                SlidingFragmentActivity slidingActivity = (SlidingFragmentActivity) getActivity();
                slidingActivity.toggle();
            }
        });


        return view;

    }


}
