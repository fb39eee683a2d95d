/*
 * Shows up to three areas in three fixed slots, top, middle and bottom, each with a label and a
 * usage text. The size of the area list decides which slots are shown: sizes 1 to 3 fill slots in
 * order, and a null list or any other size hides all three. Each slot sends its clicks to onClick,
 * which takes no action for any view id.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class HomeViewpagetFragment2 extends Fragment implements View.OnClickListener{

	private View m_view = null;
	Context m_context;
	private RelativeLayout layoutUp,layoutCenter,layoutDown;
	private TextView up_location_text,Center_location_text,Down_location_text,up_info_text,Center_info_text,Down_info_text;
	private List<AreaInfo> areaInfos;
	/**
	 * The no-argument constructor leaves areaInfos null, and onCreateView then hides all slots.
	 */
	public HomeViewpagetFragment2(){
	}
	/**
	 * Keeps the context and the list as given. As with other fragments, Android recreates it
	 * through the no-argument constructor, which leaves the list null.
	 */
	@SuppressLint("ValidFragment")
	public HomeViewpagetFragment2(Context context,List<AreaInfo> areaInfos) {
		m_context = context;
		this.areaInfos = areaInfos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.home_view_fragment_layout_2, container, false);
		layoutUp = (RelativeLayout)m_view.findViewById(R.id.layout1);
		layoutCenter = (RelativeLayout)m_view.findViewById(R.id.layout2);
		layoutDown = (RelativeLayout)m_view.findViewById(R.id.layout3);
		layoutUp.setOnClickListener(this);
		layoutCenter.setOnClickListener(this);
		layoutDown.setOnClickListener(this);
		up_location_text = (TextView)m_view.findViewById(R.id.home_location_text1);
		Center_location_text = (TextView)m_view.findViewById(R.id.home_location_text2);
		Down_location_text = (TextView)m_view.findViewById(R.id.home_location_text3);
		up_info_text = (TextView)m_view.findViewById(R.id.home_info_text1);
		Center_info_text = (TextView)m_view.findViewById(R.id.home_info_text2);
		Down_info_text = (TextView)m_view.findViewById(R.id.home_info_text3);
		// A null list counts as size 0. For example, with two areas the top and middle slots show
		// areas 0 and 1, and the bottom slot is INVISIBLE, so it keeps its space. Four or more
		// areas fall to the default, and every slot is hidden.
		switch (areaInfos == null ? 0 : areaInfos.size()) {
		case 1:
			layoutUp.setVisibility(View.VISIBLE);
			layoutCenter.setVisibility(View.INVISIBLE);
			layoutDown.setVisibility(View.INVISIBLE);
			up_location_text.setText(areaInfos.get(0).getSpatialLabel());
			up_info_text.setText(areaInfos.get(0).getEquipmentUsedInfo());
			break;
		case 2:
			layoutUp.setVisibility(View.VISIBLE);
			layoutCenter.setVisibility(View.VISIBLE);
			layoutDown.setVisibility(View.INVISIBLE);
			up_location_text.setText(areaInfos.get(0).getSpatialLabel());
			up_info_text.setText(areaInfos.get(0).getEquipmentUsedInfo());
			Center_location_text.setText(areaInfos.get(1).getSpatialLabel());
			Center_info_text.setText(areaInfos.get(1).getEquipmentUsedInfo());
			break;
		case 3:
			layoutUp.setVisibility(View.VISIBLE);
			layoutCenter.setVisibility(View.VISIBLE);
			layoutDown.setVisibility(View.VISIBLE);
			up_location_text.setText(areaInfos.get(0).getSpatialLabel());
			up_info_text.setText(areaInfos.get(0).getEquipmentUsedInfo());
			Center_location_text.setText(areaInfos.get(1).getSpatialLabel());
			Center_info_text.setText(areaInfos.get(1).getEquipmentUsedInfo());
			Down_location_text.setText(areaInfos.get(2).getSpatialLabel());
			Down_info_text.setText(areaInfos.get(2).getEquipmentUsedInfo());
			break;
		default:
			layoutUp.setVisibility(View.INVISIBLE);
			layoutCenter.setVisibility(View.INVISIBLE);
			layoutDown.setVisibility(View.INVISIBLE);
			break;
		}
		return m_view;
	}
	@Override
	public void onClick(View v) {
		// Only the default branch exists, so clicks on the three slots currently change nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
