/*
 * Shows the on/off state of an infrared detection device as a toggle the user cannot press,
 * together with an open or close icon. onCreateView resolves both icon resource ids from mIconStr,
 * and initUI picks one from the on/off status attribute. Reading starts in onCreate through
 * autoReader, and later states arrive through UpdateUI. initUI runs both from onCreateView and
 * from each non-null update, so either order works. createEquipmentEvent sets noView list mode.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;

public class FragmentInfraredExplore extends AbstractEquipmentFragment {

	private ToggleButton mToggleButton;

	private ImageView image = null;

	private ControlXML mAttr = null;

	private int openImage_rs;
	private int closeImage_rs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		autoReader();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment,
				container, false);
		mToggleButton = (ToggleButton) layout_view.findViewById(R.id.toggle);
		mToggleButton.setChecked(false);
		// The toggle is display-only. Its checked state comes from initUI, never from a tap.
		mToggleButton.setClickable(false);

		image = (ImageView) layout_view.findViewById(R.id.image);

		String imageStr = mIconStr;

		// For example, an icon string "sensor" looks up "sensor_open" and "sensor_close". When
		// mIconStr is empty, both ids keep their default 0.
		if (!TextUtils.isEmpty(imageStr)) {
			openImage_rs = IconUtil.get_ImageRSID(getActivity(), imageStr
					+ "_open");
			closeImage_rs = IconUtil.get_ImageRSID(getActivity(), imageStr
					+ "_close");
		}

		initUI();

		return layout_view;
	}

	private void initUI() {
		// The image check covers an update that arrives before the view exists. The stored mAttr
		// is then drawn by the initUI call in onCreateView.
		if ((mAttr != null) && (image != null)) {
			String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
			HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
			boolean isOn = false;
			// Anything other than ON, including OFF, a missing value or an unrecognized value,
			// shows as off with the close icon.
			if (e_status == HA_ATTR_E.HA_ATTR_ON) {
				isOn = true;
			}

			if (isOn)
				mToggleButton.setChecked(true);
			else
				mToggleButton.setChecked(false);

			if (isOn) {
				image.setImageResource(openImage_rs);
			} else {
				image.setImageResource(closeImage_rs);
			}

			// The image is shown here once a state is known.
			image.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null message is ignored, and the toggle and icon keep their last state.
		if (pm != null) {
			mAttr = pm.getAttr();
			initUI();
		}
	}

	@Override
	protected void createEquipmentEvent() {
		mListMode = ListMode.noView;

	}

}
