/*
 * Hosts the scene screen: a left pane with the scene list, and a right pane that switches between
 * a details page and a timing page. Creating the view starts a thread that loads scenes from
 * SceneAction while mHandler shows a progress dialog. When the load message arrives, the handler
 * places the list fragment and shows the details of the first scene. The list fragment calls back
 * into SwitchFragmentPage, and edits reach it through EditSceneInfo.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.DCScene;
import com.dalravex.smarthome.client.SceneAction;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SceneModeFragment extends Fragment {
    private View m_view;
    private SceneLeftFragment leftFragment;
    private SceneDetailsFragment detailsFragment;
    private SceneTimingFragment sceneTimingFragment;
    private ProgressDialog progressDialog;
    /**
     * Filled by the load thread and handed to the left pane by reference, so that pane edits this
     * same list.
     */
    private List<DCScene> scenes = new ArrayList<>();
    /**
     * Stays a blank DCScene when the load returns no scenes, so the details page is still shown,
     * for an empty scene.
     */
    private DCScene currentScene = new DCScene();
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    private static final int MSG_UPDATE_ADAPTER = 0x1003;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_view = inflater.inflate(R.layout.scene_mode_fragment_layout, container, false);
        // The start message is sent before the blocking load, so the dialog appears before the
        // update message, which is queued after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                scenes = SceneAction.Instance.getScenes();
                mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "更新adapter").sendToTarget();
            }
        }).start();
        return m_view;
    }
    /**
     * Built with no Looper argument, so it runs on the thread that constructs the fragment, where
     * the worker's messages are then handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A load that ends after the fragment left its activity has nothing to show on.
            if (!isAdded())
                return;
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    if (progressDialog == null){
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("正在更新...");
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                    break;
                case MSG_UPDATE_ADAPTER:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // The left pane is created only on the first load; later loads put the same
                    // instance back into the left frame.
                    if (leftFragment == null)
                        leftFragment = new SceneLeftFragment(scenes);
                    // The load may end after the state was saved; the pages are then still shown.
                    getChildFragmentManager().beginTransaction().replace(R.id.left_frame, leftFragment).commitAllowingStateLoss();
                    if (scenes.size() > 0){
                        currentScene = scenes.get(0);
                    }
                    SwitchFragmentPage(0,currentScene);
                    break;
            }
        }
    };
    /**
     * Before the first load finishes there is no left pane, and the edit is dropped.
     */
    public void EditSceneInfo(DCScene dcScene) {//修改情景模式名称和图标
        if (leftFragment != null)
            leftFragment.EditScene(dcScene);
    }
    /**
     * Index 0 shows the details page and 1 shows the timing page. Both pages are hidden first so
     * only the chosen one stays visible, and any other index leaves both hidden. Each page is
     * added to the right frame once, then updated with the new scene and shown on later calls; a
     * new timing page gets its scene through its constructor.
     */
    public void SwitchFragmentPage(int index,DCScene scene) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (detailsFragment != null)
            transaction.hide(detailsFragment);
        if(sceneTimingFragment != null)
            transaction.hide(sceneTimingFragment);
        switch (index) {
            case 0:
                if (detailsFragment == null) {
                    detailsFragment = new SceneDetailsFragment();
                    transaction.add(R.id.right_frame, detailsFragment);
                    detailsFragment.UpdateEquipmentDate(scene);
                } else {
                    detailsFragment.UpdateEquipmentDate(scene);
                    transaction.show(detailsFragment);
                }
                break;
            case 1:
                if (sceneTimingFragment == null) {
                    sceneTimingFragment = new SceneTimingFragment(scene);
                    transaction.add(R.id.right_frame, sceneTimingFragment);
                } else {
                    sceneTimingFragment.UpdateSceneTimeDate(scene);
                    transaction.show(sceneTimingFragment);
                }
                break;
        }
        // commit is asynchronous, so the hide, show and add steps take effect on a later
        // main-thread pass. The scene load may reach here after the state was saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running when the fragment goes would leave its progress dialog open.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
