package neat.smart.assistance.pad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pager of the second home style (areas in a grid); it pages the same way as
 * HomeFragmentPagerAdapter.
 */
public class HomeFragmentPagerAdapter2 extends HomeFragmentPagerAdapter {

	public HomeFragmentPagerAdapter2(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
