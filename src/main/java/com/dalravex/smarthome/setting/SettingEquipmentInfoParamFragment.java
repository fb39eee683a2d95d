/*
 * A settings page for editing the parameters of one device, shown as one step of a multi-page flow
 * inside a parent SettingEquipmentInfoFragment. It works on its own copy of the shared static
 * equipment object. It builds a template from that object's parameters and hands the parameter map
 * to a child ActivityAttrParams fragment for editing. Next and Before write the edits back to the
 * shared object and ask the parent to switch pages. Submit saves on a background HandlerThread and
 * reports the result back through a what == 1 message, which either returns to the parent or shows
 * a failure notice.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.SCEquipmentTemplateParam;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.equipment.params.ActivityAttrParams;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class SettingEquipmentInfoParamFragment extends AbstractSettingFragment {

    private ConfigManager mConfigManager;

    private DCEquipment mEquipmentObject;

    /**
     * Non-null only while a save is running; the submit guard, the runnable's result check and the
     * cleanup code all read it, so it doubles as the "save in progress" flag.
     */
    private HandlerThread mEquipmentActionThread = null;
    private Handler mEquipmentHandler;

    protected View mProcessWaiting = null;

    /**
     * Zero-based position of this page among mPageCount pages, both taken from the fragment
     * arguments.
     */
    private int mPageIndex = 0;
    private int mPageCount = 0;
    private LinearLayout mBeforeBar;
    private BootstrapButton mBeforeBtn;
    private BootstrapButton mNextBtn;

    private String mTitle = "";

    public SettingEquipmentInfoParamFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
        // Edits go into a private copy; the shared static object only changes when Next, Before or
        // a successful save writes this copy back.
        mEquipmentObject = SettingEquipmentListItemPadFragment.mEquipmentObject.copy();

        mProfileIDs = null;

        Bundle bundle = getArguments();
        // getArguments() must not be null here; a missing key reads as 0.
        mPageIndex = bundle.getInt("pageIndex");
        mPageCount = bundle.getInt("pageCount");
        mTitle = bundle.getString("pageTitle");

    }

    private ActivityAttrParams mAttrParamsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View equipmentParamView = inflater.inflate(R.layout.zyt_layout_equipment_params, container, false);

        TextView mTitleTxt = (TextView) equipmentParamView.findViewById(R.id.sub_title);
        mTitleTxt.setText(mTitle + getString(R.string.app_setting_equipment_info));

        mProcessWaiting = equipmentParamView.findViewById(R.id.loading_load);

        // The child is created before initUI() because initUI() passes the parameter map and
        // description into it.
        mAttrParamsFragment = (ActivityAttrParams) Fragment.instantiate(getActivity(), ActivityAttrParams.class.getName());

        BootstrapButton backButton = (BootstrapButton) equipmentParamView.findViewById(R.id.buttonBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mBeforeBar = (LinearLayout) equipmentParamView.findViewById(R.id.beforeLL);
        mBeforeBtn = (BootstrapButton) equipmentParamView.findViewById(R.id.btnBefore);
        mBeforeBtn.setOnClickListener(beforeClickListener);
        mBeforeBtn.setText(getString(R.string.setting_equipment_parameters_before));

        mNextBtn = (BootstrapButton) equipmentParamView.findViewById(R.id.btnNext);

        // The button bar needs all three buttons looked up first; initData() must run before
        // initUI() because initUI() copies the mModel that initData() builds.
        initButtomBar();

        initData();
        initUI();

        // The child is attached only after its parameters have been set.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.zyt_fragment_list, mAttrParamsFragment);
        ft.commit();

        return equipmentParamView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private child-manager field by reflection, so a later
        // attach does not reuse the old manager; a missing field or denied access is rethrown
        // unchecked.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    SCEquipmentTemplate mEquipmentTemplate;
    SCEquipmentTemplate mModel;

    public List<Integer> mProfileIDs;

    String mParamsDescribe;

    /**
     * When the equipment names a template, a copy of that template supplies the description and
     * has its own parameters cleared; otherwise an empty template is used. Either way, the
     * equipment's parameters are then added to it.
     */
    private void initData() {
        SCEquipmentTemplate equipmentTemplate;
        String paramsDescribe = "";
        //设置配置信息
        if (!TextUtils.isEmpty(mEquipmentObject.getParamsID())) {
            equipmentTemplate = mConfigManager.getSysConfig().getEquipmentTemplateByName(mEquipmentObject.getParamsID()).copy();
            paramsDescribe = equipmentTemplate.getParamsDescribe();
            equipmentTemplate.clearParam();

        } else {
            equipmentTemplate = new SCEquipmentTemplate();
        }

        //修改实体的参数
        SCEquipmentTemplateParam param = mEquipmentObject.getFirstParam();
        // Walks the equipment's parameter chain until an empty() parameter ends it, copying each
        // one so the template never shares parameter objects with mEquipmentObject.
        while (!param.empty()) {
            equipmentTemplate.setParam(param.copy());
            param = param.next();
        }

        mParamsDescribe = paramsDescribe;
        mModel = equipmentTemplate;
    }


    private Map<String, SCEquipmentTemplateParam> mEquipmentParams;

    private void initUI() {
        // The UI edits a copy of mModel, and the map built from that copy is the same object the
        // click handlers later write back with setEquipmentParams.
        mEquipmentTemplate = mModel.copy();

        mEquipmentParams = BindingUtils.getEquipmentTemplateParams(mEquipmentTemplate);
        mAttrParamsFragment.setParams(mEquipmentParams);
        mAttrParamsFragment.setParamsDescribe(mParamsDescribe);
    }

    private void initButtomBar() {

        // Example: with three pages, page 0 shows only Next, page 1 shows Before and Next, and
        // page 2 shows Before and Submit; a single page shows only Submit. With a count of 0 the
        // buttons are left as the layout defines them.
        if (mPageCount > 0) {

            mNextBtn.setVisibility(View.VISIBLE);
            if (mPageCount == 1) {
                mBeforeBtn.setVisibility(View.GONE);
                mBeforeBar.setVisibility(View.GONE);
                mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
                mNextBtn.setOnClickListener(saveClickListener);
            } else {
                if (mPageIndex == 0) {
                    mBeforeBtn.setVisibility(View.GONE);
                    mBeforeBar.setVisibility(View.GONE);
                    if (mPageIndex < mPageCount - 1) {
                        mNextBtn.setText(getString(R.string.setting_equipment_parameters_next));
                        mNextBtn.setOnClickListener(nextClickListener);
                    } else {
                        mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
                        mNextBtn.setOnClickListener(saveClickListener);
                    }
                } else if (mPageIndex < mPageCount) {
                    mBeforeBtn.setVisibility(View.VISIBLE);
                    mBeforeBar.setVisibility(View.VISIBLE);
                    mBeforeBtn.setOnClickListener(beforeClickListener);
                    if (mPageIndex == (mPageCount - 1)) {
                        mNextBtn.setText(getString(R.string.setting_equipment_parameters_submit));
                        mNextBtn.setOnClickListener(saveClickListener);
                    } else {
                        mNextBtn.setText(getString(R.string.setting_equipment_parameters_next));
                        mNextBtn.setOnClickListener(nextClickListener);
                    }

                }
            }

        }


    }

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stores the edited values in the local copy and publishes a copy of it, so the page
            // loaded next starts from these edits.
            BindingUtils.setEquipmentParams(mEquipmentObject, mEquipmentParams);
            SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();
            loadPage(1);
        }
    };

    View.OnClickListener beforeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BindingUtils.setEquipmentParams(mEquipmentObject, mEquipmentParams);
            SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();
            loadPage(-1);
        }
    };
    private String mNewname = "";

    View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A second tap while a save thread exists is ignored.
            if (mEquipmentActionThread != null) return;
            showProcessWaiting(true);

        Runnable mUpateEquipmentRunnable = new Runnable() {

            @Override
            public synchronized void run() {
                // Runs on the save thread: applies the edited map to the local equipment and sends
                // a copy of it to saveEquipment.
                BindingUtils.setEquipmentParams(mEquipmentObject, mEquipmentParams);
                DCEquipment editDCEquipment = mEquipmentObject.copy();
                mNewname = "";
                //提交修改姓名
                mNewname = EquipmentAction.Instance.saveEquipment(editDCEquipment);
                String eName = editDCEquipment.getName();
                // A non-empty result counts as success; in that case the equipment's own name, if
                // set, replaces the returned string as the name later passed to back().
                if (!TextUtils.isEmpty(mNewname) && !TextUtils.isEmpty(eName)) mNewname = eName;

                boolean isOK = false;
                if (!TextUtils.isEmpty(mNewname)) {
                    isOK = true;
                    SettingEquipmentListItemPadFragment.mEquipmentObject = mEquipmentObject.copy();
                    SystemAction.Instance.reDownloadConfig();
                }
                // Uses the same lock as cleanup, so the result is only sent while the thread field
                // is still set, not after onDestroy or handleMessages has cleared it.
                synchronized (SettingEquipmentInfoParamFragment.this) {
                    if (mEquipmentActionThread != null && !mEquipmentActionThread.isInterrupted()) {

                        Message message = mUIHander.obtainMessage();
                        message.obj = isOK;
                        message.what = 1;
                        mUIHander.sendMessage(message);
                    }
                }

            }
        };

            // A new single-use thread is created per save and stopped in handleMessages or
            // onDestroy.
            mEquipmentActionThread = new HandlerThread("dalravex.equipment.info.params.saveoperation");
            mEquipmentActionThread.start();
            mEquipmentHandler = new Handler(mEquipmentActionThread.getLooper());
            mEquipmentHandler.post(mUpateEquipmentRunnable);
        }
    };

    /**
     * Takes +1 or -1; for example, Next on page 1 asks the parent for page 2. This does nothing
     * unless the parent is a SettingEquipmentInfoFragment.
     */
    private void loadPage(int nextOrbefore) {
        if(getParentFragment() != null && getParentFragment().getClass().getName()==SettingEquipmentInfoFragment.class.getName()){
            SettingEquipmentInfoFragment sif = (SettingEquipmentInfoFragment) getParentFragment();
            sif.loadPageIndex(mPageIndex+nextOrbefore);
        }
    }

    @SuppressLint("NewApi")
    private void back(){
        // Passes mNewname to the parent; it holds the saved name only after a successful save and
        // is empty otherwise.
        if(getParentFragment() != null && getParentFragment().getClass().getName()==SettingEquipmentInfoFragment.class.getName()){
            SettingEquipmentInfoFragment sif = (SettingEquipmentInfoFragment) getParentFragment();
            sif.backFragment(mNewname);
        }
    }

    @Override
    public void onActive(boolean isUpdate) {

    }

    @Override
    protected void handleMessages(Message msg) {

        // On success this returns to the parent, leaving the spinner showing; on failure it hides
        // the spinner and shows a failure notice so the user can submit again.
        if(msg.what == 1) {
            boolean isUpdate = (Boolean) msg.obj;
            if(isUpdate) {
                back();
            }
            else{
                showProcessWaiting(false);
                ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.equipment_info_change_failure));
            }
        }
        // Stops and clears the save thread whatever the message was, which also reopens the submit
        // guard.
        synchronized (this) {
            if (mEquipmentActionThread != null) {
                mEquipmentActionThread.getLooper().quit();
                mEquipmentActionThread.quit();
                mEquipmentActionThread.interrupt();
                mEquipmentActionThread = null;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        synchronized (this) {
            // Drops pending UI messages so that a late save result is not handled after
            // destruction, then stops the save thread under the lock the runnable checks.
            mUIHander.removeCallbacksAndMessages(null);

            if (mEquipmentActionThread != null) {
                mEquipmentActionThread.getLooper().quit();
                mEquipmentActionThread.quit();
                mEquipmentActionThread.interrupt();
                mEquipmentActionThread = null;
            }
        }


    }


    private void showProcessWaiting(boolean isShow) {
        if (isShow) {
            mProcessWaiting.setVisibility(View.VISIBLE);
        } else {
            mProcessWaiting.setVisibility(View.GONE);
        }
    }

}
