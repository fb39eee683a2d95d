package neat.smart.assistance.pad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the fragments of the home screen, one page per list entry. notifyDataSetChanged
 * rebuilds the views of the page shown, so it shows the current state of the equipment; a page
 * not shown keeps its views and updates them when it is shown again.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The page shown is detached and attached again on notify, which recreates its view. A page
		// not shown would build its grid empty (HomeViewpagetFragment), so it keeps its view.
		return ((Fragment) object).getUserVisibleHint() ? POSITION_NONE : POSITION_UNCHANGED;
	}
}
