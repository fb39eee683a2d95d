/*
 * Lists the security modes it is given in a ListView and keeps the tapped row selected in the
 * adapter. It passes that row's position to the parent SecurityTimingFragment, which shows the
 * matching mode's timings. The list is the parent's own list object, so a position here is an
 * index into the parent's list.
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

import com.solrono.assistance.SCSecurity;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SecurityTimingLeftFragment extends Fragment {
	private View m_view;
	private List<SCSecurity> MySecuritys = new ArrayList<SCSecurity>();
	private ListView listView;
	private SecurityLeftFragmentAdapter adapter;
	private SecurityTimingFragment securityTimingFragment;
	
	public SecurityTimingLeftFragment() {
	}
	
	/**
	 * The list is kept by reference, not copied. With the no-argument constructor MySecuritys
	 * stays an empty list.
	 */
	@SuppressLint("ValidFragment")
	public SecurityTimingLeftFragment(List<SCSecurity> mySecuritys) {
		this.MySecuritys = mySecuritys;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.security_timing_left_fragment_layout, container, false);  
		// This fragment must be a child of SecurityTimingFragment. A different parent fails this
		// cast, and with no parent a later tap hits a null reference.
		securityTimingFragment = (SecurityTimingFragment)getParentFragment();
		listView = (ListView) m_view.findViewById(R.id.security_timing_left_listview);
		
		adapter = new SecurityLeftFragmentAdapter(getActivity(), MySecuritys);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// selectPosition is set before notifyDataSetChanged so the redraw already marks
				// the new row.
				adapter.selectPosition = position;
				securityTimingFragment.UpdateRightFragmentList(position);
				adapter.notifyDataSetChanged();
			}
		});
		return m_view;
	}
	
	
}
