/*
 * Shows a modal dialog that lists connection test targets and checks them one at a time on a
 * background thread, updating each row's indicator as results come in. The caller passes the
 * targets to setTestingItems and then calls startTesting, which shows the dialog and starts the
 * AsyncTask. onCreateView adds one row per target in list order, so the row index the task
 * publishes matches the list index. Stopping the dialog cancels a running task. When the task
 * finishes normally, the close button text changes.
 */
package com.dalravex.smarthome.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.smarthome.client.SystemAction;

import java.util.ArrayList;

public class ConnectionTestingFragment extends DialogFragment {

    /**
     * The background task reads this list while it runs, and row i on screen shows entry i.
     */
    ArrayList<TestingBean> testNodes = new ArrayList<>();
    ScrollView contentView;
    Button closeBtn;
    TestingTask task;


    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent background lets the inflated layout supply the dialog's look. Because
        // touches outside are ignored, the dialog closes only through the close button or the back
        // key.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DalraVex_Animation_DialogTop2Bottom;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, and the dialog
        // sets its content only after onCreateView returns.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view =  inflater.inflate(R.layout.zyt_layout_connection_testing_dialog, container);
        contentView = (ScrollView)view.findViewById(R.id.contentView);
        closeBtn = (Button)view.findViewById(R.id.buttonClose);
        closeBtn.setOnClickListener(closeListener);

        // Each row is added to the ScrollView's single child and starts in STATUS_READY through
        // init. Keeping list order is what lets the task find a row by its index.
        for(int i=0; i<testNodes.size(); i++){
            TestingItemView itemView = new TestingItemView(getActivity());
            itemView.setLabelText(testNodes.get(i).labelText);
            itemView.setUrlText(testNodes.get(i).url);
            ((ViewGroup)contentView.getChildAt(0)).addView(itemView);
        }
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        android.view.Window window = getDialog().getWindow();
        // The fixed 750×500 dp size is converted to pixels for the screen density. It is set in
        // onResume so that it applies to the window once the dialog is showing.
        window.setLayout(ViewWorkConfig.dip2px(getActivity(), 750.0F), ViewWorkConfig.dip2px(getActivity(), 500.0F));
        window.setGravity(Gravity.CENTER);
    }

    public void closeDialog(){
        dismiss();
    }


    @Override
    public void onStop() {
        // cancel(true) interrupts the worker thread. If the thread is inside Thread.sleep, the
        // InterruptedException is caught in doInBackground and the loop stops.
        if(task!=null && task.getStatus()== AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
        super.onStop();
    }

    public void setTestingItems(ArrayList<TestingBean> testItems){
        // A null argument leaves an empty list, so no rows are built and the task ends at once.
        // Otherwise the caller's own list object is kept.
        testNodes = new ArrayList<>();
        if(testItems!=null){
            testNodes = testItems;
        }
    }

    public void startTesting(FragmentManager fm, String tag){
        // show commits the fragment transaction without running it immediately. Early progress
        // updates can therefore arrive before onCreateView has set contentView, and
        // onProgressUpdate drops them in that case.
        show(fm, tag);
        task = new TestingTask();
        task.execute();
    }

    /**
     * Only the close button uses this listener. Any click dismisses the dialog.
     */
    class OnItemClickedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    }

    OnItemClickedListener closeListener = new OnItemClickedListener();

    /**
     * 异步依次检测各节点的连接
     */
    private class TestingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // For each entry, the row is marked running, the thread pauses 500 ms, and the row
                // is then marked OK or failed. Each update is published as (row index, status).
                for(int i=0;i<testNodes.size();i++) {
                    publishProgress(i, TestingItemView.STATUS_RUNNING);
                    Thread.sleep(500);
                    boolean isOk = false;
                    // The entry's url, its result string and its ping flag go to testConnection. A
                    // true return shows the OK icon.
                    isOk = SystemAction.Instance.testConnection(testNodes.get(i).url, testNodes.get(i).result, testNodes.get(i).isPing);
                    publishProgress(i, isOk? TestingItemView.STATUS_OK : TestingItemView.STATUS_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if(contentView!=null){
                // values[0] is the row index and values[1] is a STATUS_ constant. For example,
                // publishProgress(2, STATUS_OK) shows the OK icon on the third row.
                TestingItemView item = (TestingItemView) ((ViewGroup) contentView.getChildAt(0)).getChildAt(values[0]);
                item.setTestingStatus(values[1]);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // AsyncTask calls this only when the task was not cancelled.
            closeBtn.setText("完成");
        }
    }

    

    /**
     * labelText and url fill a row. result and isPing are passed unchanged to testConnection.
     */
    public class TestingBean{
        public String labelText = "";
        public String url = "";
        public boolean isPing = false;
        public String result;
    }


    private class TestingItemView extends LinearLayout {
        /* 检测状态 */
        static final int STATUS_READY = 0;
        static final int STATUS_RUNNING = 1;
        static final int STATUS_OK = 2;
        static final int STATUS_FAILED = 3;

        private TextView labelText;
        private TextView urlText;
        private TextView testingText;
        private View okLabel;
        private View failedLabel;


        public TestingItemView(Context context) {
            super(context); 
            init(context);
        }
    
        public TestingItemView(Context context, AttributeSet attrs) {
            super(context, attrs); 
            init(context);
        }
    
        public TestingItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle); 
            init(context);
        }

        private void init(Context context){
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with this as the root makes the item layout's views children of this
            // LinearLayout.
            View view = inflater.inflate(R.layout.zyt_layout_connection_testing_item, this);
            labelText = (TextView)view.findViewById(R.id.textLabel);
            urlText = (TextView)view.findViewById(R.id.textUrl);
            testingText = (TextView)view.findViewById(R.id.icon_testing);
            okLabel = view.findViewById(R.id.icon_ok);
            failedLabel = view.findViewById(R.id.icon_failed);
            setTestingStatus(STATUS_READY);
        }

        public void setLabelText(CharSequence text){
            labelText.setText(text);
        }

        public void setUrlText(CharSequence text){
            urlText.setText(text);
        }

        /**
         * All three indicators are hidden first, so at most one is visible afterwards. A status
         * outside the four constants leaves all of them hidden.
         */
        public void setTestingStatus(int status){
            testingText.setVisibility(GONE);
            okLabel.setVisibility(GONE);
            failedLabel.setVisibility(GONE);
            switch (status){
                case STATUS_READY:
                    testingText.setVisibility(VISIBLE);
                    testingText.setText("等待开始");
                    break;
                case STATUS_RUNNING:
                    testingText.setVisibility(VISIBLE);
                    testingText.setText("检测中 ...");
                    break;
                case STATUS_OK:
                    okLabel.setVisibility(VISIBLE);
                    break;
                case STATUS_FAILED:
                    failedLabel.setVisibility(VISIBLE);
                    break;
            }
        }
    }





}
