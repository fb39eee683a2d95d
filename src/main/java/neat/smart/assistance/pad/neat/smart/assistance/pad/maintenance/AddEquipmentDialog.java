/*
 * Shows a dialog that lists equipment grouped by space in an expandable list. It marks the entries
 * the caller already has, and when one is tapped it opens a full-screen control dialog chosen by
 * that equipment's numeric control id. onCreate sets every equipment's "check" attribute to "on"
 * or "off" by matching names against the owned list, stores a match count on each group, then
 * builds the adapter and gives it the grid click listener. The expand listener stores the open
 * group in GroupPosition, which the click handler reads to find the tapped equipment. Each control
 * dialog's result becomes one XML string, which is passed with the equipment and the delay as text
 * to the registered DialogCompleteListener.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class AddEquipmentDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private ExpandableListView expandableListView;
	private TextView cancel;
	private AddEquipmentExpandableAdapter adapter;
	/**
	 * Holds the same group objects the caller passed in, so the "check" attributes and counts set
	 * in onCreate also change the caller's equipment objects.
	 */
	private List<SpatialInfoListGroup> spatialInfoListGroups = new ArrayList<>();
	/**
	 * Index of the most recently expanded group, starting at 0. The grid click handler reads it as
	 * the group of the tapped item, so it must match the group that is currently open.
	 */
	private Integer GroupPosition = 0;
	/**
	 * Equipment already added. onCreate compares it with the group lists by name only.
	 */
	List<DCEquipment> MyDcEquipments = new ArrayList<DCEquipment>();
	/**
	 * Receives the chosen equipment, the delay as text and the joined XML. If it is null, a
	 * finished control dialog still closes itself, but this dialog stays open and the result is
	 * dropped.
	 */
	private DialogCompleteListener listener;

	/**
	 * Callback fired once a control dialog completes, right before this dialog dismisses itself.
	 */
	public interface DialogCompleteListener{
		void onCompleteResult(DCEquipment equipment, String delay, String controlXmlData);
	}

	/**
	 * The context must be an Activity, because it is cast to set the owner activity; any other
	 * Context throws ClassCastException here. The group list is copied into a new list, but the
	 * owned-equipment list is kept by reference.
	 */
	public AddEquipmentDialog(Context context, int theme, List<SpatialInfoListGroup> spatialGroups,List<DCEquipment> MyDc){
		super(context, theme);
		setOwnerActivity((Activity)context);
		this.context = context;
		spatialInfoListGroups.addAll(spatialGroups);
		MyDcEquipments = MyDc;
	}
	/**
	 * Must be called before the user finishes a control dialog, because the listener is only read
	 * inside those completion callbacks.
	 */
	public void setOnDialogCompleteListener(DialogCompleteListener listener){
		this.listener = listener;
	}

	/**
	 * The "check" marking has to finish before the adapter is created, because the adapter and the
	 * click handler both read that attribute.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_equipment_dialog_layout);
		cancel = (TextView) findViewById(R.id.add_equipment_cancel);
		cancel.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.add_equipment_expandablelistview);
		expandableListView.setGroupIndicator(null);

		// Mark equipment already present and count them per group
		for (int k=0;k<spatialInfoListGroups.size();k++) {
			// Counts matches rather than distinct items, so a name that appears twice in the owned
			// list adds two to the group's count.
			int addedCount = 0;
			for (int j = 0; j < spatialInfoListGroups.get(k).getDcEquipments().size(); j++) {
				// Resets to "off" first, so a flag left over from an earlier showing of these
				// shared objects is cleared when the equipment is no longer owned.
				spatialInfoListGroups.get(k).getDcEquipments().get(j).set_attr("check", "off");
				for (int i = 0; i < MyDcEquipments.size(); i++) {
					if (spatialInfoListGroups.get(k).getDcEquipments().get(j).getName().equals(MyDcEquipments.get(i).getName())) {
						addedCount++;
						spatialInfoListGroups.get(k).getDcEquipments().get(j).set_attr("check", "on");
					}
				}
			}
			// For example, a group with equipment A, B, C and an owned list with B and C gets 2.
			spatialInfoListGroups.get(k).setNum(addedCount);
		}


		// Uses the same list objects that were just marked, so the grid can reflect the "on"/"off"
		// state.
		adapter = new AddEquipmentExpandableAdapter(context,spatialInfoListGroups);

		adapter.setOnGridviewItemClick(new OnGridviewItemClick());
		expandableListView.setAdapter(adapter);
		// Keeps only one group open at a time. Expanding group 2 sets GroupPosition to 2 and
		// collapses every other group, so a tap can only come from group 2's grid.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				GroupPosition = groupPosition;
				for(int i=0;i<adapter.getGroupCount();i++){
					if(groupPosition!=i){
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
	}
	/**
	 * Only the cancel view is registered, so dismissing without a result is the only action here.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_equipment_cancel:
			dismiss();
			break;
		}
	}
	/**
	 * Handles taps on a group's grid. The tap position indexes the equipment list of the group in
	 * GroupPosition.
	 */
	public class OnGridviewItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Copied into a final local so the callbacks below use this group index, even if
			// another group is expanded later.
			final int groupPosition =GroupPosition;
			final DCEquipment equipment = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position);
			// Equipment already marked "on" gets a short toast and opens no control dialog.
			if (equipment.get_attr("check").equals("on")){
				Toast.makeText(context,"该设备已添加",Toast.LENGTH_SHORT).show();
			}else{
			// The control equipment name must be a decimal integer; otherwise Integer.parseInt
			// throws NumberFormatException. An id that matches no case below opens nothing.
			Integer congtolId = Integer.parseInt(equipment.getControlequipmentname());
			switch (congtolId) {
				case 54: //音乐播放器
				case -107:
					// These two ids share one music dialog, which gets the name, the label and the
					// "line" and "sub_type" parameters.
					final ControlMusic54Dialog dialog54 = new ControlMusic54Dialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("line"),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("sub_type"));
					dialog54.setOnDialogCompleteListener(new ControlMusic54Dialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							// Joins the XML pieces with "*" between them: three results a, b, c
							// give "a*b*c", one gives "a" with no separator, and an empty list
							// gives "".
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}
							// Dismisses only after the listener has been called, so without a
							// listener this dialog stays open.
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					// Clears the window's decor padding and sets width and height to MATCH_PARENT
					// so the control dialog fills the screen. The same setup is repeated before
					// each show() below.
					Window win54 = dialog54.getWindow();
					win54.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp54 = win54.getAttributes();
					lp54.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp54.height = WindowManager.LayoutParams.MATCH_PARENT;
					win54.setAttributes(lp54);
					dialog54.show();
					break;
				case -100: //智能音乐播放器
				case 24:
					// Uses the same arguments as the music dialog above but a different dialog
					// class.
					final ControlMusicDialog dialog24 = new ControlMusicDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("line"),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("sub_type"));
					dialog24.setOnDialogCompleteListener(new ControlMusicDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					Window win24 = dialog24.getWindow();
					win24.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp24 = win24.getAttributes();
					lp24.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp24.height = WindowManager.LayoutParams.MATCH_PARENT;
					win24.setAttributes(lp24);
					dialog24.show();
					break;
				case -2://空调
				case 20:
					// The air-condition dialog gets the control id string and the whole equipment
					// object instead of single parameter values.
					final ControlAirConditionDialog dialog20 = new ControlAirConditionDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position));
					dialog20.setOnDialogCompleteListener(new ControlAirConditionDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					Window win20 = dialog20.getWindow();
					win20.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp20 = win20.getAttributes();
					lp20.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp20.height = WindowManager.LayoutParams.MATCH_PARENT;
					win20.setAttributes(lp20);
					dialog20.show();
					break;
				case -1: //自定义TV
				case -3:  //DIY LED 
					// This dialog returns one ControlXML instead of a list, so its XML is passed
					// on as is with no joining.
					ControlTelecontrolDialog dialogTV = new ControlTelecontrolDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel());
					dialogTV.setOnDialogCompleteListener(new ControlTelecontrolDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, ControlXML controlXML) {
							Log.e("controlXML", controlXML.toXml());
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), controlXML.toXml());
								dismiss();
							}
						}
					});
					Window winTV = dialogTV.getWindow();
					winTV.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lpTV = winTV.getAttributes();
					lpTV.width = WindowManager.LayoutParams.MATCH_PARENT;
					lpTV.height = WindowManager.LayoutParams.MATCH_PARENT;
					winTV.setAttributes(lpTV);
					dialogTV.show();
					break;
				case 29:
				case 52:
				case 55:
				case -103:
				case 34:
				case 35:
				case 3:
				case 21:
				case -105:
				case -108:
				case -102:
				case -104:
					// Address and sub_type default to empty and line defaults to the "line"
					// parameter. Ids with no branch below, such as 52, 35, 3, 21, -105 and -108,
					// keep these defaults.
					String address = "";
					String sub_type = "";
					String line = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("line");
					if (29 == congtolId) {
						address = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("address");
					}
					// For id 34, the two cause-address parameters replace line and address, and
					// sub_type stays empty. Id -103 does the same and also reads sub_type.
					if (34 == congtolId) {
						line = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("causeaddr2");
						address = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("causeaddr1");
					}
					if (-103 == congtolId) {
						line = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("causeaddr2");
						address = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("causeaddr1");
						sub_type = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("sub_type");
					}
					// Id -102 keeps line from "line" and also fills address and sub_type. Id -104
					// only adds sub_type.
					if (congtolId == -102) {
						address = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("address");
						sub_type = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("sub_type");
					}
					if (congtolId == -104) {
						sub_type = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getParamValue("sub_type");
					}
					// Id 55 replaces line with the equipment id instead of a parameter.
					if (congtolId == 55) {
						line = spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getEquipmentid();
					}

					// One dialog class serves every id in this group. The id string is passed
					// along, so the dialog gets the raw id together with the line, address and
					// sub_type chosen above.
					final ControlCenterAirDialog dialog29 = new ControlCenterAirDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel(),
							line, address, sub_type);
					dialog29.setOnDialogCompleteListener(new ControlCenterAirDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					Window win29 = dialog29.getWindow();
					win29.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp29 = win29.getAttributes();
					lp29.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp29.height = WindowManager.LayoutParams.MATCH_PARENT;
					win29.setAttributes(lp29);
					dialog29.show();
					break;
				case 2://智能灯
				case 25://智能灯
				case 32:  //智能单色灯
				case 37:
				case 53:
				case -106://仿真灯
					// All these ids open the same light dialog, which also receives the id string
					// and returns a list that is joined with "*".
					final ControlSmartLightDialog dialog25 = new ControlSmartLightDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname());
					dialog25.setOnDialogCompleteListener(new ControlSmartLightDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					Window win25 = dialog25.getWindow();
					win25.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp25 = win25.getAttributes();
					lp25.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp25.height = WindowManager.LayoutParams.MATCH_PARENT;
					win25.setAttributes(lp25);
					dialog25.show();
					break;
				case 56://新风无线控制器
				case -111:  //仿真新风
					// The id string is passed before the label here, which is a different argument
					// order from the light dialog.
					ControlXinFeng56Dialog dialogFeng56 = new ControlXinFeng56Dialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel());
					dialogFeng56.setOnDialogCompleteListener(new ControlXinFeng56Dialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, List<ControlXML> controlXMLs) {
							String xmlDate = "";
							for (int i = 0; i < controlXMLs.size(); i++) {
								xmlDate += controlXMLs.get(i).toXml();
								if (controlXMLs.size() > 1 && i < controlXMLs.size() - 1) {
									xmlDate += "*";
								}
								Log.e("controlXML", controlXMLs.get(i).toXml());
							}

							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), xmlDate);
								dismiss();
							}
						}
					});
					Window win56 = dialogFeng56.getWindow();
					win56.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp56 = win56.getAttributes();
					lp56.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp56.height = WindowManager.LayoutParams.MATCH_PARENT;
					win56.setAttributes(lp56);
					dialogFeng56.show();
					break;
				case 4://台灯
				case 11://彩色灯
				case 17://插座
				case 22://窗帘
				case 23://风扇
				case 36:
				case 40:
				case 1: //智能灯
					// These ids share the appliance dialog, which returns a single ControlXML that
					// is forwarded without joining.
					ControlApplianceDialog dialog = new ControlApplianceDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel());
					dialog.setOnDialogCompleteListener(new ControlApplianceDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, ControlXML controlXML) {
							Log.e("controlXML", controlXML.toXml());
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), controlXML.toXml());
								dismiss();
							}
						}
					});
					Window win = dialog.getWindow();
					win.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;
					win.setAttributes(lp);
					dialog.show();
					break;
				case 31://新风
				case 47:
					// Ids 31 and 47 use a separate single-result dialog. Id 56 and -111 above use
					// the list-returning variant instead.
					ControlXinFengDialog dialogFeng = new ControlXinFengDialog(context, R.style.My_Dialog,
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getName(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getControlequipmentname(),
							spatialInfoListGroups.get(groupPosition).getDcEquipments().get(position).getLabel());
					dialogFeng.setOnDialogCompleteListener(new ControlXinFengDialog.DialogCompleteListener() {
						@Override
						public void onCompleteResult(int delay, ControlXML controlXML) {
							Log.e("controlXML", controlXML.toXml());
							if (listener != null) {
								listener.onCompleteResult(equipment, String.valueOf(delay), controlXML.toXml());
								dismiss();
							}
						}
					});
					Window win47 = dialogFeng.getWindow();
					win47.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp47 = win47.getAttributes();
					lp47.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp47.height = WindowManager.LayoutParams.MATCH_PARENT;
					win47.setAttributes(lp47);
					dialogFeng.show();
					break;
			}
			}
		}
	}
}
