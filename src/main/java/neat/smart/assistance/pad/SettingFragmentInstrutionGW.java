package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalravex.assistance.entity.GWInstructionEntity;
import com.dalravex.smarthome.client.RequestManager;

import java.io.File;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

/**
 * 说明:网关说明书 Fragment. Asks the cloud for the manual of the gateway's product model, downloads
 * each version once into the files folder and shows it.
 */
public class SettingFragmentInstrutionGW extends Fragment
{
	/** The download next to GetInstruction of RequestManager.checkGWInstruction, on the same manual service. */
	private static final String DOWNLOAD_PATH = "/IpkWebMgt/DownloadInstruction?producttype=";
	private static final int MSG_LOADED = 0x1001;

	public SettingFragmentInstrutionGW()
	{}

	private Context context;
	private LocalClickListener localClickListener;
	private TextView stateText;
	private WebView webView;

	@SuppressLint("ValidFragment")
	public SettingFragmentInstrutionGW(Context context, LocalClickListener localClickListener)
	{
		super();
		this.context = context;
		this.localClickListener = localClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.setting_instruction_gw_layout, container, false);
		if (context == null) {
			context = getActivity();
		}
		TextView closeText = (TextView) v.findViewById(R.id.setting_instruction_gw_close);
		closeText.setOnClickListener(localClickListener);
		stateText = (TextView) v.findViewById(R.id.setting_instruction_gw_state);
		webView = (WebView) v.findViewById(R.id.setting_instruction_gw_webview);
		webView.getSettings().setAllowFileAccess(true);
		reloadData();
		return v;
	}

	/**
	 * Checks the manual of the current product model again, downloading it when this version is
	 * not stored yet. The result is shown by mHandler: the file path, or the text of the failure.
	 */
	public void reloadData()
	{
		final String productModel = MyApplication.getInstance().getProductModel();
		stateText.setText("正在获取网关说明书…");
		stateText.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				GWInstructionEntity entity = RequestManager.checkGWInstruction(productModel);
				if (entity == null) {
					result = "获取网关说明书失败，请检查网络后重试";
				} else if (entity.getResult() != 1) {
					result = entity.getMsg();
				} else {
					String version = entity.getInstructionversion();
					File file = new File(context.getFilesDir(), "gw_instruction_" + productModel + "_" + version);
					if (!file.exists()) {
						// Downloaded under a temporary name, so a broken download is never shown.
						File tmp = new File(file.getPath() + ".tmp");
						if (!RequestManager.downloadGWInstruction(System.getProperty("zyt.instruction.url", "") + DOWNLOAD_PATH + productModel + "&version=" + version,
								productModel, version, tmp.getPath()) || !tmp.renameTo(file)) {
							tmp.delete();
						}
					}
					result = file.exists() ? file : "下载网关说明书失败，请稍后重试";
				}
				mHandler.obtainMessage(MSG_LOADED, result).sendToTarget();
			}
		}).start();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_LOADED:
				if (msg.obj instanceof File) {
					stateText.setVisibility(View.GONE);
					webView.loadUrl("file://" + ((File) msg.obj).getAbsolutePath());
				} else {
					stateText.setText((String) msg.obj);
				}
				break;
			}
		}
	};
}
