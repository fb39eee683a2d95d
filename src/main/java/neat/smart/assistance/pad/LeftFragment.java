/*
 * Side menu for a sliding-menu host activity, built by inflating the menu layout and wiring its
 * entries. The message and setting entries open their own activities, and the home row toggles the
 * host's sliding menu. The maintenance row opens EquipmentMaintenanceActivity and finishes the
 * host, but only when the core reports a local gateway IP. The home and maintenance rows turn
 * their labels red while pressed and white again on release.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance.EquipmentMaintenanceActivity;

public class LeftFragment extends Fragment implements View.OnClickListener {
	private ImageView main;
	private ImageView device;
	private TextView mainText;
	private TextView deviceText;

	private LinearLayout up_up;// 首页
	private LinearLayout down_down;// 设备维护
    private TextView message;//消息
    private TextView setting;//设置

	public LeftFragment() {
	}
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
		// Inflated with no parent, so the root's layout attributes are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.layout_menu, null);

		message = (TextView) view.findViewById(R.id.home_message);
		deviceText = (TextView) view.findViewById(R.id.go_to_device_text);
		mainText = (TextView) view.findViewById(R.id.go_to_mainText);
        setting=(TextView)view.findViewById(R.id.home_setting);
		main = (ImageView) view.findViewById(R.id.go_to_main);
		device = (ImageView) view.findViewById(R.id.go_to_device);

		//消息
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentnetset = new Intent(getActivity(), NewsActivity.class);
                startActivity(intentnetset);
            }
        });


        //设置
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentnetset = new Intent(getActivity(), SettingActivity.class);
                startActivity(intentnetset);
            }
        });

		up_up= (LinearLayout) view.findViewById(R.id.up_up);
        up_up.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The host must be a SlidingFragmentActivity or this cast throws; toggle opens or
				// closes its menu.
				SlidingFragmentActivity activity=(SlidingFragmentActivity) getActivity();
				activity.toggle();
			}
		});
		// Returns false so the event still goes on to the click listener above.
		up_up.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mainText.setTextColor(Color.parseColor("#ff0000"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mainText.setTextColor(Color.parseColor("#ffffff"));
				}
				return false;
			}
		});
		down_down = (LinearLayout) view.findViewById(R.id.down_down);
        down_down.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                ZytCore zytCore = ServiceUtil.getService().getZytCore();
                // An empty IP is taken to mean the app is not on the gateway's LAN, so maintenance
                // is refused with a toast.
                String ip= zytCore.getAppInfo().getGwLocalhostIP();
                if (ip.isEmpty()||ip.length()==0){
                    Toast.makeText(getActivity(), "请在局域网操作", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intentnetset = new Intent(getActivity(), EquipmentMaintenanceActivity.class);
                    startActivity(intentnetset);
                    // The host is finished once maintenance starts, so back does not return to it.
                    getActivity().finish();
                }
			}
		});
		down_down.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					deviceText.setTextColor(Color.parseColor("#ff0000"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					deviceText.setTextColor(Color.parseColor("#ffffff"));
				}
				return false;
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Not used; each entry gets its own anonymous listener in onCreateView.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns early when the fragment has no host activity; otherwise it does nothing.
	 */
	private void switchFragment(Fragment fragment, final String title) {
		if (getActivity() == null) {
			return;
		}
	}
}
