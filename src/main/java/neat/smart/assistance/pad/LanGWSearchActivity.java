/*
 * Searches the local network for smart gateways, lists each one found, and opens a login screen
 * for the gateway the user taps. A search starts when the activity resumes, or when the button is
 * pressed while no search is running. GWSearcher reports through three listener callbacks that
 * only post messages, so the list, the button and the send counter change only inside
 * mSearchGWHandler. mSearchedTimes ties these together: zero means idle, and one means a search
 * command has gone out. A successful login result is passed back to the caller and closes this
 * screen.
 */
package neat.smart.assistance.pad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.client.AssistanceApplication;
import com.dalravex.assistance.utils.ContextDependentUtils;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.GWSearcher.ErrorInfo;
import neat.smart.assistance.collections.GWSearcher.GWInfo;
import neat.smart.assistance.collections.GWSearcher.GWSearcher;
import neat.smart.assistance.collections.Utils.ScreenUtil;

public class LanGWSearchActivity extends AppCompatActivity implements GWSearcher.IGWSearchListener, View.OnClickListener {

    private ListView mGWListView;
    private Button mSearchGWButton;
    /**
     * Holds 0 while idle and 1 after the first search command is announced. The button starts a
     * search only at 0, and the second announcement stops the search.
     */
    private int mSearchedTimes = 0;
    /**
     * Backing list for mSearchedGWAdapter; entries are added only by the handler, and the list is
     * cleared before each new search.
     */
    private List<GWInfo> mSearchedGWList = new ArrayList<GWInfo>();
    // 搜索网关
    private GWSearcher mGWSearcher;
    private static final int MSG_GWSEARCH_FINDONE = 1;
    private static final int MSG_GWSEARCH_ERROR = 2;
    private static final int MSG_GWSEARCH_WILL_SEND_ONE = 3;
    private static final int LAN_LOGIN = 1;

    private BaseAdapter mSearchedGWAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mSearchedGWList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchedGWList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchedGWAdapterVH tempViewHolder;
            if (convertView == null) {
                tempViewHolder = new SearchedGWAdapterVH();
                convertView = LayoutInflater.from(LanGWSearchActivity.this).inflate(R.layout.lan_searched_gw_item, null);
                tempViewHolder.gwLabel = (TextView) convertView.findViewById(R.id.lan_searched_gw_item_gwlabel);
                convertView.setTag(tempViewHolder);
            } else {
                tempViewHolder = (SearchedGWAdapterVH) convertView.getTag();
            }
            GWInfo gwInfo = mSearchedGWList.get(position);
            tempViewHolder.gwLabel.setText(gwInfo.getGWLabel() + "@" + gwInfo.getGWIp());
            return convertView;
        }

        class SearchedGWAdapterVH {
            TextView gwLabel;
        }
    };

    /**
     * Created as a field while the activity is constructed on the main thread, so it handles
     * messages there; the listener callbacks route every list and button change through it.
     */
    private Handler mSearchGWHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GWSEARCH_FINDONE: {
                    GWInfo gwInfo = (GWInfo) msg.obj;
                    mSearchedGWList.add(gwInfo);
                    mSearchedGWAdapter.notifyDataSetChanged();
                }
                break;
                case MSG_GWSEARCH_ERROR: {
                    mSearchGWButton.setText("查找智能网关");
                    mGWSearcher.stopSearch();
                    mSearchedTimes = 0;
                    mSearchGWButton.setEnabled(true);
                }
                break;
                case MSG_GWSEARCH_WILL_SEND_ONE: {
                    // On the second announcement, the first send has had its chance to collect
                    // replies, so the search is stopped and the counter and label are reset.
                    // Trace: the first callback moves the counter from 0 to 1, and the second
                    // moves it from 1 back to 0 and stops the search.
                    if (mSearchedTimes == 1) {
                        mGWSearcher.stopSearch();
                        mSearchGWButton.setText("查找智能网关");
                        mSearchedTimes = 0;
                    } else {
                        // 发送了第一次
                        mSearchedTimes++;
                        mSearchGWButton.setText("正在查找智能网关");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_gwsearch);

        // 设置对话框的高度、宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fills the screen on small displays and caps the size at 400dp otherwise. A screen 360dp
        // wide gets its full pixel width, while a 600dp one gets 400dp converted to pixels; the
        // height follows the same rule.
        if (ScreenUtil.getWidthDip(this) < 400) {
            lp.width = dm.widthPixels;
        } else {
            lp.width = ScreenUtil.dip2px(this, 400);
        }
        if (ScreenUtil.getHeightDip(this) < 400) {
            lp.height = dm.heightPixels;
        } else {
            lp.height = ScreenUtil.dip2px(this, 400);
        }
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);

        mSearchGWButton = (Button) findViewById(R.id.lan_gwsearch_searchbtn);
        mSearchGWButton.setOnClickListener(this);
        mGWListView = (ListView) findViewById(R.id.lan_gwsearch_listview);
        mGWListView.setAdapter(mSearchedGWAdapter);
        mGWListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent loginIntent =  new Intent(LanGWSearchActivity.this, LanLoginActivity.class);
                // The GWInfo is sent under the key gwinfo as a Parcelable, and the result comes
                // back in onActivityResult.
                loginIntent.putExtra("gwinfo", (Parcelable) mSearchedGWList.get(position));
                startActivityForResult(loginIntent, LAN_LOGIN);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查找网关
        startSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and zeroing the counter means the search started by onResume begins from
        // the idle state.
        if (mGWSearcher != null) {
            mGWSearcher.stopSearch();
            mSearchedTimes = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGWSearcher != null) {
            mGWSearcher = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is forwarded to this activity's caller before
        // it closes; other results leave the list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            LanGWSearchActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lan_gwsearch_searchbtn:
                // Clicks while a search is running (counter at 1) are ignored.
                if (mSearchedTimes == 0) {
                    mSearchedGWList.clear();
                    mSearchedGWAdapter.notifyDataSetChanged();
                    startSearch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOneSearchCmdWillSend() {
        mSearchGWHandler.obtainMessage(MSG_GWSEARCH_WILL_SEND_ONE).sendToTarget();
    }

    @Override
    public void onGWSearched(GWInfo gwInfo) {
        // Drops a gateway whose id, trimmed and compared ignoring case, is already in the list, so
        // " ab12 " and "AB12" count as one. A null result is ignored.
        if (gwInfo != null) {
            boolean hasSame = false;
            for (int i=0;i<mSearchedGWList.size();i++) {
                GWInfo gwInfoSaved = mSearchedGWList.get(i);
                if (gwInfoSaved.getGWId().trim().equalsIgnoreCase(gwInfo.getGWId().trim())) {
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                mSearchGWHandler.obtainMessage(MSG_GWSEARCH_FINDONE, gwInfo).sendToTarget();
            }
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // The error object is attached, but the handler only resets the search and the button.
        mSearchGWHandler.obtainMessage(MSG_GWSEARCH_ERROR, errorInfo).sendToTarget();
    }

    private void startSearch() {
        String clientId = LanGWSearchActivity.getClientId();
        // Without a client id no search starts, and the list keeps its current entries because the
        // clear below is skipped.
        if (clientId == null || clientId.trim().isEmpty()) {
            return;
        }
        mSearchedGWList.clear();
        mSearchedGWAdapter.notifyDataSetChanged();
        // The searcher is created once and reused across searches; onDestroy drops the reference.
        if (mGWSearcher == null) {
            mGWSearcher = new GWSearcher(this);
        }
        // 设置CilentId
        mGWSearcher.setClientId(LanGWSearchActivity.getClientId());
        // 设置搜索结果监听器
        mGWSearcher.setGWSearcherListener(this);
        // 开始搜索
        mGWSearcher.startSearch();
    }

    /**
     * 获取ClientId，使用IMEIID；获取失败时返回空字符串
     */
    private static String getClientId() {
        // Starts empty, so a failed lookup returns an empty string, which startSearch treats as
        // having no id.
        String clientId = "";
        try {
            clientId = ContextDependentUtils.getIMEIID(AssistanceApplication.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientId;
    }

}
