/*
 * Shows the scenes from SceneAction in a grid and lets the user record a scene: the add button
 * opens a setting mode, and tapping a scene during that mode saves it under that scene's name.
 * Each SceneAction call runs on a background HandlerThread, and its result returns to MainUIHander
 * on the main looper as message 1 (scene list), 2 (setting mode opened or not) or 3 (scene stored
 * or not). A non-null mSettingSceneThread marks a call in flight, and the handler stops the thread
 * before acting on any message. Setting mode lasts until a save result arrives or the 30-second
 * countdown ends, and isBegines tracks it.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;

import com.solrono.assistance.DCScene;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSceneFragmentNeat extends Fragment {
    private GridView mSceneList;
    private SceneAdapter mSceneAdapter;
    private MainUIHander mUIHander;
    private TextView mEmptyTextView;
    private String title;
    private View loadingView;
    private RandomSelectionColor randomSelectionColor;
    private BootstrapButton mSettingSceneButton;//设置刷新按钮
    /**
     * Posts work to mSettingSceneThread's looper; it is rebuilt by each startThread call.
     */
    private Handler mSettingSceneHandler;
    /**
     * The button and item paths read a non-null value as busy and refuse to start a second call.
     */
    private HandlerThread mSettingSceneThread;
    /**
     * True while setting mode is open, since scene taps only save then; cleared by a failed
     * message 2, by message 3, by the countdown finishing and by onDestroy.
     */
    private boolean isBegines = false;
    private TextView mHintTextView;
    /**
     * Must run before posting to mSettingSceneHandler, because after stopThread the old handler
     * points at a looper that has quit.
     */
    private void startThread() {
        mSettingSceneThread = new HandlerThread("DalraVex.Setting.Scene");
        mSettingSceneThread.start();
        mSettingSceneHandler = new Handler(mSettingSceneThread.getLooper());
    }

    /**
     * Quitting the looper discards runnables not yet run; nulling the field is what lets the busy
     * checks see the thread as idle, and a second call does nothing.
     */
    private void stopThread() {
        if (mSettingSceneThread != null) {
            mSettingSceneThread.getLooper().quit();
            mSettingSceneThread.interrupt();
            mSettingSceneThread = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        randomSelectionColor = new RandomSelectionColor();
        // Requires an arguments bundle: getArguments returns null when none was set, and this line
        // then throws.
        title = getArguments().getString("label");
        // Bound to the main looper so results from the worker thread can update views.
        mUIHander = new MainUIHander(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewScene = inflater.inflate(R.layout.zyt_layout_scene_gridview,
                container, false);
        TextView label = (TextView) viewScene.findViewById(R.id.sub_title);

        label.setText(title);

        mSettingSceneButton = (BootstrapButton) viewScene.findViewById(R.id.buttonRefresh);
        mSettingSceneButton.setLeftIcon("fa-plus");
        mSettingSceneButton.setOnClickListener(settingSceneClickListener);
        mSettingSceneButton.setVisibility(View.VISIBLE);

        mHintTextView=(TextView) viewScene.findViewById(R.id.hintTextView);

        loadingView = viewScene.findViewById(R.id.loading_load);
        mSceneList = (GridView) viewScene.findViewById(R.id.zyt_gridview);
        mEmptyTextView = (TextView) viewScene.findViewById(R.id.zyt_empty);
        mSceneList.setEmptyView(mEmptyTextView);
        mSceneList.setNumColumns(ViewWorkConfig.GetEquimentFragmentColumns());
        int Spacing = ViewWorkConfig.GetSpacing();
        mSceneList.setPadding(Spacing, Spacing, Spacing, Spacing);
        mSceneList.setHorizontalSpacing(Spacing);
        mSceneList.setVerticalSpacing(Spacing);
        mSceneList.clearChoices();
        mSceneList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        mSceneList.setOnItemClickListener(sceneItemListener);
        return viewScene;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the scene list each time the fragment starts, not only after creation.
        initScenesData();
    }

    private void initScenesData() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The empty view shows a searching text until message 1 replaces it.
        mEmptyTextView.setText(getString(R.string.zyt_find));
        Runnable mSettingSceneRunnable = new Runnable() {
            @Override
            public void run() {
                List<DCScene> scenes = SceneAction.Instance.getScenes();
                Message message = mUIHander.obtainMessage();
                message.obj = scenes;
                message.what = 1;
                mUIHander.sendMessage(message);
            }
        };
        // Any earlier worker is stopped first, so a reload replaces a pending call rather than
        // being refused like the button and item paths.
        stopThread();
        startThread();
        mSettingSceneHandler.post(mSettingSceneRunnable);
    }


    class MainUIHander extends Handler {
        public MainUIHander(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every result ends the worker's job; clearing the thread here is what frees the busy
            // checks for the next action.
            stopThread();
            if (msg.what == 1) {
                List<DCScene> scenes = (List<DCScene>) msg.obj;
                List<HashMap<String, Object>> scenesList = null;
                // A null or empty result becomes an empty list, so the adapter is still replaced
                // and the grid falls back to mEmptyTextView.
                if (scenes != null && scenes.size() > 0) {
                    scenesList = BindingUtils.builderSceneAdapter(scenes);
                } else {
                    scenesList = new ArrayList<HashMap<String, Object>>();
                }
                // For the empty ArrayList, toString gives "[]", so this branch still runs and the
                // empty view switches to the no-content text.
                if (!TextUtils.isEmpty(scenesList.toString())) {
                    mSceneAdapter = new SceneAdapter(getActivity(), scenesList);
                    mSceneList.setAdapter(mSceneAdapter);
                    mEmptyTextView.setText(R.string.app_no_content);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }else if(msg.what==2){
                // On success the hint appears and the countdown starts; on failure an info message
                // is sent and scene taps stay inert.
                boolean isBegine = (boolean) msg.obj;
                if (isBegine) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    mHintTextView.setVisibility(View.VISIBLE);
                    isBegines=true;
                    tim.start();
                }else{
                    isBegines=false;
                    ServiceUtil.sendMessageState(getActivity(),"info", "打开设置情景模式失败");
                }
            }else if(msg.what==3){
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                isBegines=false;
                tim.cancel();
                mHintTextView.setVisibility(View.GONE);
                boolean isEnd = (boolean) msg.obj;
                if(isEnd){
                    ServiceUtil.sendMessageState(getActivity(), "info", "存储情景成功。");
                }else{
                    ServiceUtil.sendMessageState(getActivity(), "info", "存储情景失败，请检查网络。");
                }
            }
        }
    }

    /**
     * Caches a cell's views in its tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        TextView label;
        ImageView image;
        boolean isSelete;
    }

    /**
     * Each map must hold "label" and "image" for display; the item listener also reads "name".
     */
    class SceneAdapter extends BaseAdapter {
        List<HashMap<String, Object>> list;
        Context context;

        SceneAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
            list = dataHashMaps;
            this.context = context;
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
            ViewHolder holder;
            // Only newly inflated cells are sized, as a square image of the configured width
            // inside configured cell params; recycled cells keep that size.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.zyt_layout_item_equipment, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.label.setTextColor(Color.WHITE);

                int width = ViewWorkConfig.GetEquipmentItemWidth(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        width, width);
                holder.image.setLayoutParams(params);
                AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
                        .GetEquipmentItemLayoutParams(getActivity());
                convertView.setLayoutParams(viewLayoutParams);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // HashMap.get returns null for a missing "label", so toString would throw here.
            holder.label.setText(list.get(position).get("label").toString());
            // String.valueOf turns a missing "image" into the text "null" instead of throwing.
            holder.image.setImageResource(IconUtil.get_ImageRSID(context, String
                    .valueOf(list.get(position).get("image"))));
            // The background is chosen by position on every bind, including recycled cells.
            convertView.setBackgroundResource(randomSelectionColor
                    .selectColor(position, 1));
            return convertView;
        }
    }

    /**
     * Opens setting mode; while a worker thread exists it only sends an action-running message.
     */
    View.OnClickListener settingSceneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSettingSceneThread != null) {
                ServiceUtil.sendMessageState(
                        getActivity(),
                        "info",
                        getString(R.string.app_action_running));
            } else {
                Runnable mSettingSceneRunnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean isBegine=SceneAction.Instance.begineSceneSetting();
                        Message message = mUIHander.obtainMessage();
                        message.obj = isBegine;
                        message.what = 2;
                        mUIHander.sendMessage(message);
                    }
                };
                startThread();
                mSettingSceneHandler.post(mSettingSceneRunnable);
            }
        }
    };

    AdapterView.OnItemClickListener sceneItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The scene is identified by its "name" entry, not by its display label.
            String sceneName = ((HashMap) parent.getAdapter().getItem(position))
                    .get("name").toString();
            // Taps outside setting mode do nothing.
            if(isBegines){
                endSceneSetting(sceneName);
            }
        }
    };

    /**
     * Saves the current setting under sceneName and reports through message 3; if another call is
     * pending it is refused and setting mode stays open.
     */
    private void endSceneSetting(String sceneName){
        final String name=sceneName;
        if (mSettingSceneThread != null) {
            ServiceUtil.sendMessageState(
                    getActivity(),
                    "info",
                    getString(R.string.app_action_running));
        } else {
            Runnable mSettingSceneRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean isEnd=SceneAction.Instance.endSceneSetting(name);
                    Message message = mUIHander.obtainMessage();
                    message.obj = isEnd;
                    message.what = 3;
                    mUIHander.sendMessage(message);
                }
            };
            startThread();
            mSettingSceneHandler.post(mSettingSceneRunnable);
        }
    }

    /**
     * Setting mode times out after 30000 ms, ticking every 1000 ms.
     */
    CountDownTimer tim=new CountDownTimer(30000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: with 29600 ms left the hint shows 29.
            mHintTextView.setText(millisUntilFinished/1000+"秒后关闭情景设置");
        }

        @Override
        public void onFinish() {
            // Reached only if message 3 never cancelled the timer; it closes the mode locally
            // without any SceneAction call.
            ServiceUtil.sendMessageState(
                    getActivity(),
                    "info",
                    "情景设置模式已关闭。");
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            isBegines=false;
            mHintTextView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears setting mode and tears down any worker thread, the same way stopThread does.
        isBegines=false;
        if (mSettingSceneThread != null) {
            mSettingSceneThread.getLooper().quit();
            mSettingSceneThread.interrupt();
            mSettingSceneThread = null;
        }
    }
}
