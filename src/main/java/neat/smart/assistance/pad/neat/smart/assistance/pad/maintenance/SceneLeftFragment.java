/*
 * Shows the scene list in the left pane of the scene screen and runs create, delete and rename
 * requests for it. Each request calls SceneAction on a new thread. That thread posts start,
 * success or failure messages to mHandler, so dialogs, toasts and list changes happen on the
 * handler's thread. MyScenes is shared by reference with the adapter, so handler code edits it and
 * then calls notifyDataSetChanged. The parent SceneModeFragment owns the right pane: row clicks,
 * the timing button and deletes call its SwitchFragmentPage, and it forwards edits into EditScene.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.DCScene;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.client.SystemAction;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class SceneLeftFragment extends Fragment {

    private View m_view;
    private SceneModeFragment sceneModeFragment;
    private ProgressDialog progressDialog;
    private ListView listView;
    private TextView deleBtn;
    /**
     * True means the next click on the delete button enters delete mode; each click updates the
     * button and the adapter, then flips this flag.
     */
    private Boolean delOrcomplete = true;
    private TextView btnTimgingMode;
    private RelativeLayout TimingMode;
    private SceneLeftFragmentAdapter adapter;
    private TextView text_add_mode;
    private int currentPosition;
    /**
     * The same list object passed to the constructor and handed to the adapter, so removals and
     * refills made here are exactly what the list view shows.
     */
    private List<DCScene> MyScenes = new ArrayList<>();
    /**
     * The scene used by the timing button, delete and edit. It starts as a blank DCScene and
     * becomes the first scene when the constructor's list is non-empty.
     */
    private DCScene currentScene = new DCScene();
    /**
     * Message codes for this fragment's mHandler only; SceneModeFragment's handler has its own
     * codes, so equal values there do not clash.
     */
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private static final int MSG_DELETE_SCENE_SCCESS = 0x1003;
    private static final int MSG_ADD_NEW_SCENE_SUCCESS = 0x1004;
    private static final int MSG_EDIT_SCENE_SUCCESS = 0x1005;

    public SceneLeftFragment() {
    }

    /**
     * Keeps the list by reference; an empty list leaves currentScene as the blank default.
     */
    @SuppressLint("ValidFragment")
    public SceneLeftFragment(List<DCScene> scenes) {
        MyScenes = scenes;
        if (MyScenes.size() > 0) {
            currentScene = MyScenes.get(0);
        }
    }

    /**
     * 以下为活动函数
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_view = inflater.inflate(R.layout.scene_left_fragment_layout, container, false);
        // The cast assumes the parent is a SceneModeFragment; page switches from clicks, the
        // timing button and deletes all call back through this reference.
        sceneModeFragment = (SceneModeFragment) getParentFragment();
        listView = (ListView) m_view.findViewById(R.id.scene_left_listview);
        deleBtn = (TextView) m_view.findViewById(R.id.scene_left_del);
        deleBtn.setOnClickListener(new View.OnClickListener() {//删除按钮
            @Override
            public void onClick(View v) {
                // Entering delete mode turns the button into a red "finish" label, and leaving
                // restores the white "delete" label; the adapter then redraws rows to show or hide
                // their delete icons.
                if (delOrcomplete) {
                    deleBtn.setText("完成");
                    deleBtn.setTextColor(Color.parseColor("#ff0000"));
                    adapter.setDelState(true);
                } else {
                    deleBtn.setText("删除");
                    deleBtn.setTextColor(Color.parseColor("#ffffff"));
                    adapter.setDelState(false);
                }
                delOrcomplete = !delOrcomplete;
                adapter.notifyDataSetChanged();
            }
        });
        btnTimgingMode = (TextView) m_view.findViewById(R.id.text_time_mode);
        btnTimgingMode.setOnClickListener(new View.OnClickListener() {//定时模式跳转按钮
            @Override
            public void onClick(View v) {
                sceneModeFragment.SwitchFragmentPage(1, currentScene);
            }
        });


        // The adapter receives MyScenes itself, not a copy, so every change made here must be
        // followed by notifyDataSetChanged.
        adapter = new SceneLeftFragmentAdapter(getActivity(), MyScenes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//ListView点击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                currentPosition = position;
                currentScene = MyScenes.get(position);
                // In delete mode a row click asks to delete that scene instead of selecting it.
                // Scenes whose deny flag is "1" are silently ignored, which matches the adapter
                // drawing no delete icon on them.
                if (adapter.getDelState()) {//如果处于删除模式，点击情景模式执行删除操作
                    if (!currentScene.getDeny().equals("1")) {//检测情景模式是否允许删除
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle("系统提示");
                        builder.setMessage("是否删除当前情景模式？");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The network call blocks, so it runs off the UI thread, and only
                                // messages posted to mHandler touch the views.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                        final HttpMessageEntity hme = SceneAction.Instance.removeScene(currentScene.getName());
                                        // A code attribute of "1" counts as success, and
                                        // reDownloadConfig then runs on this worker thread before
                                        // the success message is posted. Any other code shows the
                                        // response's message attribute as a toast.
                                        if (hme.getAttrValue("code").equals("1")) {//成功提示
                                            SystemAction.Instance.reDownloadConfig();
                                            mHandler.obtainMessage(MSG_DELETE_SCENE_SCCESS, "情景模式删除-成功").sendToTarget();
                                        } else {//失败提示
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, hme.getAttrValue("message")).sendToTarget();
                                        }

                                    }
                                }).start();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }

                } else {
                    // Outside delete mode a click shows the scene's details page in the right pane
                    // and moves the highlight to the clicked row.
                    sceneModeFragment.SwitchFragmentPage(0, currentScene);
                    adapter.selectPosition = position;
                    adapter.notifyDataSetChanged();
                }

            }
        });

        text_add_mode = (TextView) m_view.findViewById(R.id.text_add_mode);
        // For the gateway value "433" the delete button is hidden and the add button becomes a
        // plain title; its click handler below then does nothing.
        if (MyApplication.getInstance().getGateway().equals("433")) {
            deleBtn.setVisibility(View.INVISIBLE);
            text_add_mode.setText("情景模式");
        }
        text_add_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //增加按钮
                if (!MyApplication.getInstance().getGateway().equals("433")) {
                    // The dialog hands back a DCScene carrying a label and an icon; the icon name
                    // goes through switchIcon before newScene is sent.
                    EditSceneInfoDialog editSceneInfoDialog = new EditSceneInfoDialog(getActivity(), R.style.My_Dialog);
                    editSceneInfoDialog.setOnDialogCompleteListener(new EditSceneInfoDialog.DialogCompleteListener() {
                        @Override
                        public void onCompleteResult(final DCScene scene) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                    HttpMessageEntity hme = SceneAction.Instance.newScene(scene.getLabel(), switchIcon(scene.getIcon()));
                                    if (hme.getAttrValue("code").equals("1")) {
                                        // After a successful create the full list is fetched again
                                        // and copied on the worker thread. The swap into MyScenes
                                        // is posted to the handler because an adapter's backing
                                        // list must only change on the UI thread.
                                        final List<DCScene> scenes = new ArrayList<>(SceneAction.Instance.getScenes());
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyScenes.clear();
                                                MyScenes.addAll(scenes);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        SystemAction.Instance.reDownloadConfig();
                                        mHandler.obtainMessage(MSG_ADD_NEW_SCENE_SUCCESS, "情景模式添加-成功").sendToTarget();
                                    } else {//失败提示
                                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, hme.getAttrValue("message")).sendToTarget();
                                    }


                                }
                            }).start();
                        }
                    });
                    editSceneInfoDialog.show();
                }
            }
        });
        return m_view;
    }

    /**
     * Maps an icon name in any letter case to its mixed-case spelling for the server. For example
     * "SCENE_HUIJIA_ICON" lowercases to "scene_huijia_icon" and returns "Scene_HuiJia_Icon". Any
     * name not listed becomes "Scene_ZiDingYi_Icon", and a null icon throws NullPointerException.
     */
    public String switchIcon(String icon) {
        String newIcon;
        switch (icon.toLowerCase()) {
            case "scene_huijia_icon":
                newIcon = "Scene_HuiJia_Icon";
                break;
            case "scene_huike_icon":
                newIcon = "Scene_HuiKe_Icon";
                break;
            case "scene_jiucan_icon":
                newIcon = "Scene_JiuCan_Icon";
                break;
            case "scene_dianying_icon":
                newIcon = "Scene_DianYing_Icon";
                break;
            case "scene_juhui_icon":
                newIcon = "Scene_JuHui_Icon";
                break;
            case "scene_shuimian_icon":
                newIcon = "Scene_ShuiMian_Icon";
                break;
            case "scene_qichuang_icon":
                newIcon = "Scene_QiChuang_Icon";
                break;
            case "scene_waichu_icon":
                newIcon = "Scene_WaiChu_Icon";
                break;
            case "scene_zidingyi_icon":
                newIcon = "Scene_ZiDingYi_Icon";
                break;
            case "scene_duanlian_icon":
                newIcon = "Scene_DuanLian_Icon";
                break;
            case "scene_quanguan_icon":
                newIcon = "Scene_QuanGuan_Icon";
                break;
            default:
                newIcon = "Scene_ZiDingYi_Icon";
                break;
        }
        return newIcon;
    }

    /**
     * Reached through SceneModeFragment.EditSceneInfo. It stores the edited scene in currentScene
     * first, because the success branch of mHandler copies label and icon from currentScene onto
     * the list entry with the same name. The icon is sent as given, without switchIcon.
     */
    public void EditScene(final DCScene dcScene) {//编辑情景模式
        currentScene = dcScene;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                HttpMessageEntity hme = SceneAction.Instance.updateScene(dcScene.getLabel(), dcScene.getIcon(), dcScene.getName());
                if (hme.getAttrValue("code").equals("1")) {//成功提示
                    SystemAction.Instance.reDownloadConfig();
                    mHandler.obtainMessage(MSG_EDIT_SCENE_SUCCESS, "情景模式修改-成功").sendToTarget();
                } else {//失败提示
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, hme.getAttrValue("message")).sendToTarget();
                }

            }
        }).start();
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment; worker threads post here to reach the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since
            // dialogs and toasts need the activity as context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    // A single progress dialog is built on first use and reused for every request;
                    // each outcome message dismisses it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("正在更新...");
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                    break;
                case MSG_SEND_MESSAGE_FAILED:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DELETE_SCENE_SCCESS:

                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Removes the scene by equals and then clears the selection: the blank DCScene
                    // and selectPosition -1 leave no row highlighted, and the right pane shows the
                    // details page for the blank scene.
                    MyScenes.remove(currentScene);
                    currentScene = new DCScene();
                    adapter.selectPosition = -1;
                    adapter.notifyDataSetChanged();
                    sceneModeFragment.SwitchFragmentPage(0, currentScene);
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ADD_NEW_SCENE_SUCCESS:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // The list was already refilled by the runnable posted just before this
                    // message, which sits ahead of it in the same handler's queue.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_EDIT_SCENE_SUCCESS:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Rows are matched by name, so every entry with that name takes the new label
                    // and icon; if no name matches, the list stays unchanged.
                    for (DCScene scene : MyScenes) {
                        if (scene.getName().equals(currentScene.getName())) {
                            scene.setLabel(currentScene.getLabel());
                            scene.setIcon(currentScene.getIcon());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
}
