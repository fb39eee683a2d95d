/*
 * Sets up the security timing screen. It builds a fixed list of three security modes, named "1",
 * "2" and "3" and each with a label, and shows them in a left list fragment. The timings of the
 * selected mode appear in a right fragment, and both are child fragments. The left fragment
 * reports taps through UpdateRightFragmentList, which hands the chosen mode to the right fragment.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.SCSecurity;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SecurityTimingFragment extends Fragment {
	private View m_view;
	private SecurityTimingLeftFragment leftFragment;
	private SecurityTimingRightFragment rightFragment;
	private List<SCSecurity> MySecuritys = new ArrayList<SCSecurity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.security_timing_fragment_layout, container, false);  
		
		// onCreateView can run again while the fields survive, so without this clear each new view
		// would append three more modes.
		MySecuritys.clear();
		SCSecurity security = new SCSecurity();
		security.set_attr("name", "1");
		security.set_attr("label", "关闭布防");
		MySecuritys.add(security.copy());
		security = new SCSecurity();
		security.set_attr("name", "2");
		security.set_attr("label", "周界布防");
		MySecuritys.add(security.copy());
		security = new SCSecurity();
		security.set_attr("name", "3");
		security.set_attr("label", "正常布防");
		MySecuritys.add(security.copy());
		
		
		// Both children are created once and reused. The left one gets this same list object, so
		// its row positions are valid indexes into MySecuritys.
		if (leftFragment == null) {
			leftFragment = new SecurityTimingLeftFragment(MySecuritys);
		}
		
		if (rightFragment == null) {
			rightFragment = new SecurityTimingRightFragment(MySecuritys.get(0));
		}
		
		getChildFragmentManager().beginTransaction().replace(R.id.left_frame, leftFragment).commit();
		getChildFragmentManager().beginTransaction().replace(R.id.right_frame, rightFragment).commit();
		
		UpdateRightFragmentList(0);
		return m_view;
	}
	
	/**
	 * position must be 0 to 2, an index into MySecuritys. Nothing happens before the right
	 * fragment exists.
	 */
	public void UpdateRightFragmentList(int position) {
		if (rightFragment != null) {
			rightFragment.UpdateList(MySecuritys.get(position));
		}
	}
}
