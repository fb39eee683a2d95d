/*
 * Shows the area list built by the parent. On a tap it highlights the row and asks the parent to
 * show that area's equipment on the right. It must be a child of EquipmentTimingFragment, since
 * the click handler casts getParentFragment to that type.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrono.assistance.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.AreaInfo;
import neat.smart.assistance.pad.R;

public class EquipmentTimingLeftFragment extends Fragment {
	
	private View m_view;
	private ListView listView;
	private List<AreaInfo> areaInfos = new ArrayList<>();
	private EquipmentTimingLeftFragmentAdapter adapter;
	private DeviceConfig deviceConfig;
	/**
	 * Leaves the list empty; only the list constructor fills it.
	 */
	public EquipmentTimingLeftFragment(){}
	@SuppressLint("ValidFragment")
	public EquipmentTimingLeftFragment(List<AreaInfo> areaInfos){
		// Copies the entries into this fragment's own list, so later changes to the caller's list
		// are not seen here.
		this.areaInfos.addAll(areaInfos);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.equipment_timing_left_fragment_layout, container, false);
		
		listView = (ListView)m_view.findViewById(R.id.equipment_timing_left_listview);	
						
		adapter = new EquipmentTimingLeftFragmentAdapter(getActivity(), areaInfos);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selection is stored before notifyDataSetChanged so the redraw moves the
				// highlight to this row.
				adapter.selectPosition = position;
				adapter.notifyDataSetChanged();
				EquipmentTimingFragment fragment = (EquipmentTimingFragment)getParentFragment();
				fragment.UpdateRightInfo(position);
			}
			
		});
		
		return m_view;
	}
}
