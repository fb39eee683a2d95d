/*
 * Shows one page of areas as a grid and opens a details dialog for the area the user taps. The
 * list and context come in through the two-argument constructor and are read only in onCreateView,
 * which inflates the layout, binds an adapter over the list and wires the item clicks.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

public class HomeViewpagetFragmentStyle2 extends Fragment {

    private View m_view = null;
    private Context m_context;
    private GridView gridView;
    private List<AreaInfo> areaInfos;

    public HomeViewpagetFragmentStyle2() {

    }

    @SuppressLint("ValidFragment")
    public HomeViewpagetFragmentStyle2(Context context, List<AreaInfo> areaInfo) {
        m_context = context;
        areaInfos = areaInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_view = inflater.inflate(R.layout.home_view_fragment_style2_layout, container, false);
        // Recreated by the system through the empty constructor, the page has no areas to show.
        if (areaInfos == null) {
            return m_view;
        }
        gridView = (GridView) m_view.findViewById(R.id.home_grid_view_style2);
        HomeViewGridViewAdapterStyle2 gvadapter = new HomeViewGridViewAdapterStyle2(m_context, areaInfos);
        gridView.setAdapter(gvadapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes areaInfos directly, the same list given to the
                // adapter, and the dialog is themed with the area_Dialog style.
                AreaDetailsDialog detailsDialog = new AreaDetailsDialog(getActivity(), areaInfos.get(position), R.style.area_Dialog);
                detailsDialog.show();
            }
        });
        return m_view;
    }
}
