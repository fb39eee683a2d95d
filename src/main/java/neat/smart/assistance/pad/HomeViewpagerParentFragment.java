/*
 * Hosts up to three HomeViewpagetFragment children in three fixed frames, forming one ViewPager
 * page, and refreshes their data based on page visibility. The first time the page becomes
 * visible, each child gets SetData and MyApplication.isNeedSearch goes up by one. Later visible
 * transitions call update on each child through updatechild. Every list element is cast to
 * HomeViewpagetFragment, so the list may hold only that type or nulls.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpagerParentFragment extends Fragment{

	private View m_view = null;
	private Context m_context;
	private FrameLayout child1;
	private FrameLayout child2;
	private FrameLayout child3;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Leaves the list empty, so a fragment built this way shows all three frames hidden and
     * attaches no children.
     */
    public HomeViewpagerParentFragment()
    {

    }

    @SuppressLint("ValidFragment")
	public HomeViewpagerParentFragment(Context context, List<Fragment> fragmentList)
	{
        m_context = context;
        // Keeps the caller's list by reference.
        fragments = fragmentList;
    }
    
    private Boolean isFirstShow = true;
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible does anything; hiding the page is ignored.
        if (isVisibleToUser)
        {
            //viewpager显示改fragment的时候，就更新UI
        	if (isFirstShow)
        	{
        		// Cleared before the loop, so every later visible call goes to updatechild
        		// instead.
        		isFirstShow = false;
        		for(int i=0;i<fragments.size();i++){
        			HomeViewpagetFragment frag = ((HomeViewpagetFragment)fragments.get(i));
        			// A null element passes the cast unchanged and is skipped here.
        			if(frag != null){
        				frag.SetData();
        			}
        		}
        		MyApplication.isNeedSearch++;
			}
        	else
        	{
        		updatechild();
        	}

        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		m_view = inflater.inflate(R.layout.home_view_parent_fragment_layout, container, false);

		child1 = (FrameLayout) m_view.findViewById(R.id.child_frame1);
		child2 = (FrameLayout) m_view.findViewById(R.id.child_frame2);
		child3 = (FrameLayout) m_view.findViewById(R.id.child_frame3);
		
        // Example: two children fill frames 1 and 2 and frame 3 is hidden. Zero children, or more
        // than three, hide all frames and attach none.
        switch (fragments.size()) {
		case 1:
			this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame1, fragments.get(0)).commit();
	        child2.setVisibility(View.INVISIBLE);
	        child3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame1, fragments.get(0)).commit();
	        this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame2, fragments.get(1)).commit();
	        child3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame1, fragments.get(0)).commit();
	        this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame2, fragments.get(1)).commit();
	        this.getChildFragmentManager().beginTransaction().replace(R.id.child_frame3, fragments.get(2)).commit();
			break;
		default:
			child1.setVisibility(View.INVISIBLE);
	        child2.setVisibility(View.INVISIBLE);
	        child3.setVisibility(View.INVISIBLE);
			break;
		}
            
		return m_view;
	}

    public void updatechild()
    {
        // Skips the refresh while the page is not visible. When called from
        // setUserVisibleHint(true), this check passes because super has already stored the hint.
        if (this.getUserVisibleHint())
        {
            for (int i = 0; i<fragments.size(); i++) {
                HomeViewpagetFragment frag = ((HomeViewpagetFragment) fragments.get(i));
                if (frag != null)
                {
                    frag.update();
                }
            }
        }
    }

}
