/*
 * Lists the stored spaces in a grid and lets the user add, edit or delete them. onStart runs
 * SpatialListAsyncTask, which fetches the spaces off the main thread, turns them into
 * label/name/image maps and binds them through SpatialAdapter. A tap opens SettingSpatialAdd
 * filled with the item's values, and the add button opens it empty; both replace the
 * fragmentContent container and go on the back stack. A long press leads through a popup and a
 * confirmation dialog to DeleteSpatialAsyncTask, whose success triggers a configuration
 * re-download and a list reload. At most one task of each kind is referenced, and both are
 * cancelled in onDestroy.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.SCView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.ArrayUtil;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSpatialFragment extends Fragment {

    /**
     * Read when a delete is confirmed, to get the comma-separated list of system space names that
     * are refused.
     */
    private ConfigManager mConfigManager;
    /**
     * The latest list task; a reload cancels it if it is still running, then replaces it.
     */
    private SpatialListAsyncTask spatialListAsyncTask = null;
    /**
     * The latest delete task, kept under the same cancel-and-replace rule as the list task.
     */
    private DeleteSpatialAsyncTask deleteSpatialAsyncTask = null;
    private String title;
    private GridView mSpatialList;
    private View loadingView;
    /**
     * A single popup reused for every long press, created lazily on the first one.
     */
    private QuickActionWidget mQuickAction;
    private TextView mEmptyTextView;
    private com.dalravex.smarthome.widget.BootstrapButton mAddSpatialButton;
    private RandomSelectionColor randomSelectionColor;
    private Fragment mFragment;
    /**
     * Built anew each time a list load completes rather than updated in place.
     */
    private SpatialAdapter mSpatialAdapter;

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        randomSelectionColor = new RandomSelectionColor();
        // Expects arguments carrying "label" for the header; with no arguments getArguments() is
        // null and this line throws.
        title = getArguments().getString("label");
        mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        View viewSpatial = inflater.inflate(R.layout.zyt_layout_scene_gridview, container, false);
        TextView label = (TextView) viewSpatial.findViewById(R.id.sub_title);
        label.setText(title);
        loadingView = viewSpatial.findViewById(R.id.loading_load);
        mAddSpatialButton = (com.dalravex.smarthome.widget.BootstrapButton) viewSpatial.findViewById(R.id.buttonRefresh);
        mAddSpatialButton.setOnClickListener(addClickListener);
        mAddSpatialButton.setLeftIcon("fa-plus");
        mAddSpatialButton.setVisibility(View.VISIBLE);
        mSpatialList = (GridView)viewSpatial.findViewById(R.id.zyt_gridview);
        mEmptyTextView= (TextView)viewSpatial.findViewById(R.id.zyt_empty);
        // The grid shows this text view whenever its adapter is empty; the text switches from the
        // searching message to the no-content message once a load finishes.
        mSpatialList.setEmptyView(mEmptyTextView);
        mSpatialList.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());
        // One spacing value from ViewWorkConfig pads all four sides and also separates cells in
        // both directions.
        int space = ViewWorkConfig.GetSpacing();
        mSpatialList.setPadding(space, space,space, space);
        mSpatialList.setHorizontalSpacing(space);
        mSpatialList.setVerticalSpacing(space);
        mSpatialList.clearChoices();
        mSpatialList.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        // Long press leads to deletion; the tap-to-edit listener is attached only after data
        // arrives, in onPostExecute.
        mSpatialList.setOnItemLongClickListener(onItemLongClickListener);
        return viewSpatial;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again each time the fragment becomes
        // visible, including after returning from SettingSpatialAdd through the back stack.
        getSpatialList();
    }
    /**
     * An unfinished earlier fetch is cancelled before the new one starts; a cancelled AsyncTask
     * ends in onCancelled instead of onPostExecute, so a stale result does not rebind the grid.
     */
    private void getSpatialList(){
        if (spatialListAsyncTask != null && spatialListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            spatialListAsyncTask.cancel(true);
            spatialListAsyncTask = null;
        }
        spatialListAsyncTask = new SpatialListAsyncTask();
        spatialListAsyncTask.execute();
    }
    /**
     * Runs the removal at once, without asking; the two-argument overload below shows the
     * confirmation dialog and calls this one.
     */
    private void deleteSpatial(String spatialName){
        if (deleteSpatialAsyncTask != null && deleteSpatialAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteSpatialAsyncTask.cancel(true);
            deleteSpatialAsyncTask = null;
        }
        deleteSpatialAsyncTask = new DeleteSpatialAsyncTask();
        deleteSpatialAsyncTask.execute(spatialName);
    }

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Add mode passes empty icon and name; the item click instead passes the item's
            // current label, image and name.
            showAddOrUpdate(getString(R.string.zyt_setting_spatial_add),getString(R.string.zyt_setting_spatial_label),getString(R.string.zyt_setting_enter_label),"","");
        }
    };
    
    /**
     * Opens SettingSpatialAdd with the texts packed into its arguments under fixed keys; "name" is
     * empty when adding and holds the existing space's name when editing.
     */
    public  void showAddOrUpdate(String title,String label,String editTextLabel, String editTextIcon, String name){
        mFragment = Fragment.instantiate(getActivity(),
                SettingSpatialAdd.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("labelName", label);
        bundle.putString("label", editTextLabel);
        bundle.putString("image", editTextIcon);
        bundle.putString("name", name);
        bundle.putString("type", "1");
        mFragment.setArguments(bundle);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The same enter and exit animations are used when the transaction is popped.
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,R.anim.push_left_in, R.anim.push_left_out);
        ft.replace(R.id.fragmentContent, mFragment);
        // Pressing back returns to this fragment, whose onStart then reloads the list.
        ft.addToBackStack(null);
        // Commits even after the activity has saved its state, accepting that the transaction may
        // be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }
    
    class SpatialListAsyncTask extends AsyncTask<String, Boolean, List<DCSpatial>> {
        @Override
        protected void onPreExecute() {
            // The spinner is switched on only if it is not already visible.
            if(loadingView!=null&&loadingView.getVisibility()!=View.VISIBLE)loadingView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(getString(R.string.zyt_find));
            super.onPreExecute();
        }
        @Override
        protected List<DCSpatial> doInBackground(String... params) {
            // Runs on a background thread; the returned list is consumed on the main thread in
            // onPostExecute.
            return SpatialAction.Instance.getSpatials();
        }
        @Override
        protected void onPostExecute(List<DCSpatial> result) {
            List<HashMap<String,Object>> spatialListData = new ArrayList<HashMap<String,Object>>();
            // Only a non-empty result is converted; otherwise the empty list stays and the grid
            // falls back to its empty view.
            if(result.size()>0){
                 spatialListData = BindingUtils.builderSpatialAdapter(result); 
            }
            // An ArrayList's toString is at least "[]", so this block also runs for an empty list,
            // installing an empty adapter and the no-content text.
            if(!TextUtils.isEmpty(spatialListData.toString())){
                mSpatialAdapter = new SpatialAdapter(getActivity(), spatialListData);
                mEmptyTextView.setText(R.string.app_no_content);
                mSpatialList.setAdapter(mSpatialAdapter);
                // The edit click listener is first attached here, once a load has completed.
                mSpatialList.setOnItemClickListener(onItemClickListener);
                mSpatialAdapter.notifyDataSetChanged();
            }
            if(loadingView!=null) loadingView.setVisibility(View.GONE);
        }
    }

    
    /**
     * Removes one space by name off the main thread and reloads the list on success.
     */
    class DeleteSpatialAsyncTask extends AsyncTask<String, Boolean, HttpMessageEntity> {
    
        @Override
        protected void onPreExecute() {
            if(loadingView!=null)loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected HttpMessageEntity doInBackground(String... params) {
            HttpMessageEntity hme = SpatialAction.Instance.removeSpatial(params[0]);
            if (hme != null && hme.mSuccess) {
                // On success the configuration re-download is called on this same background
                // thread before the result is returned, so the reload in onPostExecute starts
                // after that call.
                SystemAction.Instance.reDownloadConfig();
            }
            return hme;
        }
        @Override
        protected void onPostExecute(HttpMessageEntity result) {
            // Success keeps the spinner up, because the list reload hides it when done; a failure
            // shows the returned message and hides the spinner; a null result just hides it.
            if(result!=null){
                if(result.mSuccess){
                    getSpatialList();
                }else{
                    if(loadingView!=null)loadingView.setVisibility(View.GONE);
                    ServiceUtil.sendMessageState(getActivity(),"info",result.mMessageContent);
                }
            }else{
                if(loadingView!=null)loadingView.setVisibility(View.GONE);
            }
        }
    }
    
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View item_view, int position, long id) {
            HashMap<String,Object> dataMap = (HashMap<String,Object>)adapter.getAdapter().getItem (position);
            if (mQuickAction==null) {
                mQuickAction = new QuickActionBar(getActivity());
            }
            // The popup is reused, so earlier actions are cleared before the single delete action
            // is added; otherwise actions would pile up on each long press.
            mQuickAction.clearAllQuickActions();
            QuickAction deleteAction = new QuickAction(getResources()
                    .getDrawable(R.drawable.zyt_setting_delete), getString(R.string.app_btndelete));
            deleteAction.setTag("delete");
            mQuickAction.addQuickAction(deleteAction);
            // The pressed item's map is stored on the widget, and the click callback reads name
            // and label back from widget.getTag().
            mQuickAction.setTag(dataMap);
            mQuickAction.show(item_view);
            mQuickAction.setDismissOnClick(true);
            mQuickAction.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener() {
                public void onQuickActionClicked(QuickActionWidget widget,int position) {
                    QuickAction quickAction = widget.getQuickAction(position);
                    // Any tagged action is treated as delete, since delete is the only action
                    // added.
                    if(null!=quickAction&&null!=quickAction.getTag()){
                        String name = ((HashMap<String,Object>)widget.getTag()).get("name").toString();
                        String label = ((HashMap<String,Object>)widget.getTag()).get("label").toString();
                        // Calls the two-argument overload, which asks for confirmation before
                        // anything is removed.
                        deleteSpatial(name,label);
                    }
                    mQuickAction.setDismissOnClick(false);
                    mQuickAction.dismiss();
                }
            });
            mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mQuickAction.clearAllQuickActions();
                    mQuickAction.dismiss();
                }
            });
            // Returning true consumes the long press, so the edit click does not also fire.
            return true;
        }
    };
    
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> gridview, View view, int index, long id) {
            // Each of "label", "name" and "image" must be present, since toString on a missing
            // value throws.
            Map<String,Object> item = (Map<String,Object>)gridview.getAdapter().getItem(index);
            String spatialLabel = item.get("label").toString();
            String spatialName  = item.get("name").toString();
            String spatialIcon  = item.get("image").toString();
            showAddOrUpdate(getString(R.string.zyt_setting_spatial_update),getString(R.string.zyt_setting_spatial_label),spatialLabel,spatialIcon,spatialName);
        }
    };
    
    /**
     * Asks for confirmation; the label only fills the message text, while the name is what gets
     * checked and removed.
     */
    public void deleteSpatial(final String name, String label){
        DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.zyt_setting_spatial_delete));
        dialog.setMessage(String.format(getString(R.string.zyt_setting_spatial_delete_content), label));
        dialog.setButton(getString(R.string.app_btnok),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The system view "system_action_spatial_name" holds comma-separated names; for
                // example value "a,b" and name "b" split to ["a","b"], contains is true, and an
                // error message is shown instead of deleting.
                SCView view = mConfigManager.getSysConfig().getSystem().getView("system_action_spatial_name");
                String[] sysSpatial = view.getValue().split(",");
                if(!ArrayUtil.contains(sysSpatial, name)){
                    deleteSpatial(name);
                }else{
                    ServiceUtil.sendMessageState(getActivity(), "error", getResources().getString(R.string.app_message_system_content));
                }
                dialog.dismiss();
            }
        });
        dialog.setButton2(getString(R.string.app_btncancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter over the converted maps; item ids are the positions, and each cell shows the "image"
     * icon and the "label" text.
     */
    class SpatialAdapter extends BaseAdapter {
        Context context;
        List<HashMap<String,Object>> list;
        SpatialAdapter(Context context, List<HashMap<String,Object>> mSpatialList) {
            this.context = context;
            this.list = mSpatialList;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflation, sizing and one-time styling happen only for a new cell; a recycled cell
            // reuses the ViewHolder in its tag and just gets new content.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.zyt_layout_mygridview_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.label);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                holder.text.setTextColor(0xFFFFFFFF);
                holder.imgDeleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
                holder.imgDeleteView.setVisibility(View.GONE);
                convertView.setTag(holder);
                // The icon is made square, with its side length taken from ViewWorkConfig.
                int width = ViewWorkConfig.GetEquipmentItemWidth(getActivity());
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width);
                holder.icon.setLayoutParams(params);
                android.widget.AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetEquipmentItemLayoutParams(getActivity());
                convertView.setLayoutParams(viewLayoutParams); 
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The background is chosen from the position on every bind, because a recycled cell
            // may have shown a different position before.
            convertView.setBackgroundResource(randomSelectionColor.selectColor(position,1));
            // String.valueOf turns a missing "image" into the text "null" instead of throwing
            // before the icon lookup.
            holder.icon.setImageResource(IconUtil.get_ImageRSID(context,String.valueOf(list.get(position).get("image"))));
            holder.text.setText(String.valueOf(list.get(position).get("label")));
            return convertView;
        }
    }
    /**
     * Caches a cell's child views so getView skips findViewById on recycled cells.
     */
    static class ViewHolder {
        ImageView icon;
        ImageView imgDeleteView;
        TextView text;
        boolean isChecked;
    }
    @Override
    public void onDestroy() {
        // Unfinished tasks are cancelled so their results are not delivered to a destroyed
        // fragment.
        if (spatialListAsyncTask != null && spatialListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            spatialListAsyncTask.cancel(true);
            spatialListAsyncTask = null;
        }
        if (deleteSpatialAsyncTask != null && deleteSpatialAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteSpatialAsyncTask.cancel(true);
            deleteSpatialAsyncTask = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // The popup is cleared and dismissed so it is not left on screen while the fragment is
        // paused.
        if(mQuickAction!=null){
            mQuickAction.clearAllQuickActions();
            mQuickAction.dismiss();
        }
        super.onPause();
    }
}
