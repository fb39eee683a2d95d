/*
 * Hosts two child tabs in one content frame: the list of configured cameras and a LAN search. A
 * button opens the camera dialog for manual entry. Switching tabs hides both children and then
 * adds or shows the chosen one; each child is created the first time its tab is picked and kept
 * afterwards. The selected tab's label is drawn white and the others grey.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import neat.smart.assistance.pad.R;

public class CameraManagerFragment extends Fragment implements View.OnClickListener {

	private CameraEquipmentFragment cameraEquipmentFragment;
	private CameraSearchFragment cameraSearchFragment;
	private TextView cameraEq, cameraSearch, cameraAdd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.camera_manager_fragment_layout,
				container, false);

		cameraEq = (TextView) view.findViewById(R.id.camera_equipment);
		cameraEq.setOnClickListener(this);

		cameraSearch = (TextView) view.findViewById(R.id.camera_lan_search);
		cameraSearch.setOnClickListener(this);

		cameraAdd = (TextView) view.findViewById(R.id.camera_manual_add);
		cameraAdd.setOnClickListener(this);

		cameraEq.setTextColor(Color.parseColor("#FFFFFF"));
		cameraSearch.setTextColor(Color.parseColor("#919C9D"));
		cameraAdd.setTextColor(Color.parseColor("#919C9D"));
		setTabSelection(0);

		return view;
	}

	/**
	 * Forwards to the camera list, if it was ever created, so that it reloads its list from the
	 * application cache.
	 */
	public void onActivityResult() {
		if (cameraEquipmentFragment != null) {
			cameraEquipmentFragment.onActivityResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the dialog with empty fields, IsEdit false and paramsid "13". It is started
		// without a request code, so no result comes back here.
		case R.id.camera_manual_add:
			Intent intentD = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("spatialName", "");
			bundle.putString("name", "");
			bundle.putString("equipmentId", "");
			bundle.putString("uid", "");
			bundle.putString("label", "");
			bundle.putString("password", "");
			bundle.putString("username", "");
			bundle.putString("paramsid",
					"13");
			bundle.putBoolean("IsEdit", false);
			bundle.putBoolean("IsRemote", true);
			intentD.setClass(getActivity(), CameraSetDialogActivity.class);
			intentD.putExtras(bundle);
			startActivity(intentD);
			break;

		case R.id.camera_lan_search:
			cameraEq.setTextColor(Color.parseColor("#919C9D"));
			cameraSearch.setTextColor(Color.parseColor("#FFFFFF"));
			cameraAdd.setTextColor(Color.parseColor("#919C9D"));
			setTabSelection(1);
			break;

		case R.id.camera_equipment:
			cameraEq.setTextColor(Color.parseColor("#FFFFFF"));
			cameraSearch.setTextColor(Color.parseColor("#919C9D"));
			cameraAdd.setTextColor(Color.parseColor("#919C9D"));
			setTabSelection(0);
			break;

		default:
			break;
		}

	}

	/**
	 * Index 0 is the equipment list and index 1 the search. Any other index only hides both
	 * children and commits that.
	 */
	private void setTabSelection(int index) {

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		if (cameraEquipmentFragment != null) {
			transaction.hide(cameraEquipmentFragment);
		}
		if (cameraSearchFragment != null) {
			transaction.hide(cameraSearchFragment);
		}
		switch (index) {
		case 0:
			if (cameraEquipmentFragment == null) {
				cameraEquipmentFragment = new CameraEquipmentFragment(
						getActivity());
				transaction.add(R.id.content_frame, cameraEquipmentFragment);
			} else {
				transaction.show(cameraEquipmentFragment);
			}
			// The configuration is reloaded every time the list tab is chosen, not only the first
			// time.
			cameraEquipmentFragment.updateData();
			break;

		case 1:
			if (cameraSearchFragment == null) {
				// On first creation the transaction is committed and executed at once. This makes
				// the child's onCreate and onCreateView run, initialising NativeCaller and
				// building the adapter, before the search starts. The early return keeps the
				// transaction from being committed twice.
				cameraSearchFragment = new CameraSearchFragment(getActivity());
				transaction.add(R.id.content_frame, cameraSearchFragment);
				transaction.commit();
				fm.executePendingTransactions();
				cameraSearchFragment.SearchCamera();
				return;
			} else {
				transaction.show(cameraSearchFragment);
				// Each return to the search tab starts a new search and clears the earlier
				// results.
				cameraSearchFragment.SearchCamera();
			}

			break;

		default:
			break;
		}
		transaction.commit();
	}

}
