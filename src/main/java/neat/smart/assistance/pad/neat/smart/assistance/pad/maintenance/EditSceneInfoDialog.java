/*
 * Collects a scene's name and icon, either for a new scene or to edit one passed to the
 * three-argument constructor, and returns the result through a listener. In edit mode onCreate
 * fills in the fields. Tapping the icon opens a separate icon dialog, which writes the chosen name
 * into StrIcon. On submit the name is checked with isValidSceneName and the icon name is
 * normalised by switchIcon. In edit mode, an unchanged label and icon keep the dialog open with a
 * message. getResId and switchIcon share one list of icon names and must be kept in step.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.DCScene;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import neat.smart.assistance.pad.R;

public class EditSceneInfoDialog extends Dialog implements View.OnClickListener {
	private Context context;	
	
	private TextView btn_cancel;
	private TextView btn_submit;
	private EditText scene_name;
	private ImageView iconScene;
	
	private String strName = "";
	/**
	 * Icon name as chosen, in any letter case, because getResId and switchIcon lower-case it
	 * before matching.
	 */
	private String StrIcon = "";
	
	private DialogCompleteListener listener;
	
	private DCScene CurrentScene = new DCScene();	
	/**
	 * In edit mode onCreate replaces this with CurrentScene.copy() before the label and icon are
	 * set; in create mode it stays a new DCScene with only those two set.
	 */
	private DCScene ResultScene = new DCScene();
		
	private Boolean IsEditState = false;
	
	//编辑完成接口监听器
	public interface DialogCompleteListener{
		public void onCompleteResult(DCScene scene);
	}
	//设置完成参数
	public void setOnDialogCompleteListener(DialogCompleteListener listener) {
		this.listener = listener;
	}
	
	public EditSceneInfoDialog(Context context) {
		super(context);
		this.context = context;		
	}
	
	public EditSceneInfoDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;	
		IsEditState = false;
	}
	
	/**
	 * scene and its icon must be non-null, since getResId later lower-cases the icon.
	 */
	public EditSceneInfoDialog(Context context, int theme,DCScene scene) {
		super(context,theme);
		this.context = context;	
		this.CurrentScene = scene;
		this.strName = scene.getLabel();
		this.StrIcon = scene.getIcon();
		IsEditState = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_scene_info_dialog_layout);
		
		btn_cancel = (TextView)findViewById(R.id.select_cancel);
		btn_cancel.setOnClickListener(this);
		btn_submit = (TextView)findViewById(R.id.select_submit);
		btn_submit.setOnClickListener(this);
		scene_name = (EditText)findViewById(R.id.scene_name);
		iconScene = (ImageView)findViewById(R.id.scene_image);
		
		if (IsEditState) {
			ResultScene = CurrentScene.copy();
			scene_name.setText(strName);
			iconScene.setImageResource(getResId(StrIcon));
		}
		
		iconScene.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectSceneIcoDialog selectSceneIcoDialog = new SelectSceneIcoDialog(
						context, R.style.My_Dialog);
				selectSceneIcoDialog
						.setOnSettingListener(new SelectSceneIcoDialog.DialogListener() {

							@Override
							public void onCompleteSetting(String drawableId) {
								// Only the field and the preview change here; the scene is updated
								// on submit.
								StrIcon = drawableId;
								iconScene.setImageResource(getResId(StrIcon));
							}
						});
				selectSceneIcoDialog.show();
			}
		});
	}
	
	/**
	 * Accepts one or more ASCII letters, digits or CJK ideographs from U+4E00 to U+9FA5 and
	 * nothing else, so "Home2" passes, while an empty name or "my home" (with a space) fails.
	 */
	public static boolean isValidSceneName(String sceneName){
	    String strPattern = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
	    Pattern pattern = Pattern.compile(strPattern);
	    Matcher matcher = pattern.matcher(sceneName);
	    return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_cancel:
			dismiss();		
			break;
		case R.id.select_submit:
			if (isValidSceneName(scene_name.getText().toString())) {
				ResultScene.setLabel(scene_name.getText().toString());
				// Stores the normalised spelling, so "scene_huike_icon" becomes
				// "Scene_HuiKe_Icon".
				ResultScene.setIcon(switchIcon(StrIcon));
				if (IsEditState) {
					// Both checks compare case-sensitively against the normalised icon, so a
					// stored icon that differs from its canonical spelling only in letter case
					// counts as changed.
					if (ResultScene.getLabel().equals(CurrentScene.getLabel()) && ResultScene.getIcon().equals(CurrentScene.getIcon())) {
						Toast.makeText(context, "情景模式信息没有变化!", Toast.LENGTH_SHORT).show();
					}
					else {
						if (listener != null) {
							listener.onCompleteResult(ResultScene);
						}
						dismiss();
					}
				}
				else {
					if (listener != null) {
						listener.onCompleteResult(ResultScene);
					}
					dismiss();
				}
			}
			else {
				// Invalid names keep the dialog open, with the field unchanged.
				Toast.makeText(context, "只能使用汉字英文字母数字组合", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches case-insensitively: "Scene_HuiKe_Icon" lower-cases to "scene_huike_icon" and gives
	 * scene_huike_selected, and any unknown name falls back to the zidingyi drawable. A null icon
	 * throws.
	 */
	public int getResId(String icon) {
		int resId;
		switch (icon.toLowerCase()) {
		case "scene_huijia_icon":
			resId = R.drawable.scene_home_selected;
			break;
		case "scene_huike_icon":
			resId = R.drawable.scene_huike_selected;
			break;
		case "scene_jiucan_icon":
			resId = R.drawable.scene_jiucan_selected;
			break;
		case "scene_dianying_icon":
			resId = R.drawable.scene_film_selected;
			break;
		case "scene_juhui_icon":
			resId = R.drawable.scene_party_selected;
			break;
		case "scene_shuimian_icon":
			resId = R.drawable.scene_sleep_selected;
			break;
		case "scene_qichuang_icon":
			resId = R.drawable.scene_morning_selected;
			break;
		case "scene_waichu_icon":
			resId = R.drawable.scene_out_selected;
			break;
		case "scene_zidingyi_icon":
			resId = R.drawable.scene_zidingyi_selected;
			break;
		case "scene_duanlian_icon":
			resId = R.drawable.scene_duanlian_selected;
			break;
		case "scene_quanguan_icon":
			resId = R.drawable.scene_quanguan_selected;
			break;
		default:
			resId = R.drawable.scene_zidingyi_selected;
			break;
		}
		return resId;
	}

	/**
	 * Maps any letter case of a known icon name to its one mixed-case spelling, and maps unknown
	 * names to "Scene_ZiDingYi_Icon", so the stored icon resolves back through getResId.
	 */
	public String switchIcon(String icon) {
		String iconName;
		switch (icon.toLowerCase()) {
		case "scene_huijia_icon":
			iconName = "Scene_HuiJia_Icon";
			break;
		case "scene_huike_icon":
			iconName = "Scene_HuiKe_Icon";
			break;
		case "scene_jiucan_icon":
			iconName = "Scene_JiuCan_Icon";
			break;
		case "scene_dianying_icon":
			iconName = "Scene_DianYing_Icon";
			break;
		case "scene_juhui_icon":
			iconName = "Scene_JuHui_Icon";
			break;
		case "scene_shuimian_icon":
			iconName = "Scene_ShuiMian_Icon";
			break;
		case "scene_qichuang_icon":
			iconName = "Scene_QiChuang_Icon";
			break;
		case "scene_waichu_icon":
			iconName = "Scene_WaiChu_Icon";
			break;
		case "scene_zidingyi_icon":
			iconName = "Scene_ZiDingYi_Icon";
			break;
		case "scene_duanlian_icon":
			iconName = "Scene_DuanLian_Icon";
			break;
		case "scene_quanguan_icon":
			iconName = "Scene_QuanGuan_Icon";
			break;
		default:
			iconName = "Scene_ZiDingYi_Icon";
			break;
		}
		return iconName;
	}
}
