/*
 * Reads the gateway's device configuration XML from app files, turns each spatial into an AreaInfo
 * holding the equipment that can be put on a timer, and lays out two child fragments: an area list
 * on the left and an equipment grid on the right. onCreateView does the whole build in one pass.
 * Each equipment's control type and sub_type decide its control id, line and address, and a fixed
 * set of control ids and key devices is dropped. The left fragment calls UpdateRightInfo with a
 * row position, which hands that area's label and equipment list to the right fragment. areaInfos
 * is shared by the build and UpdateRightInfo, and its positions match the rows of the left list.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.DeviceConfig;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.AreaInfo;
import neat.smart.assistance.pad.EquipmentInfo;
import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class EquipmentTimingFragment extends Fragment {

	private View m_view;
	private EquipmentTimingLeftFragment leftFragment;//左侧的fragment对象  
	private EquipmentTimingRightFragment rightFragment;
	private DeviceConfig deviceConfig;
	private List<AreaInfo> areaInfos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.equipment_timing_fragment_layout, container, false);
		
		String gatewayId = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
		// The config file is the gateway id plus .xml in the service's files directory, so each
		// gateway id reads its own file.
		String filePath = ServiceUtil.getService().getFilesDir().getAbsolutePath()+"/"+gatewayId+".xml";	
		String xml = "";
		// A read failure is only printed; parsing then goes on with whatever xml still holds.
		try {
		xml = MyApplication.getInstance().readSDFile(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		DeviceConfig deviceConfig = DeviceConfig.fromXml(xml);
		// Spatials form a chain: getFirstSpatial starts it, next() advances it, and the loop ends
		// once empty() is true.
		DCSpatial mCurrentDCSpatial = deviceConfig.getFirstSpatial();
		areaInfos = new ArrayList<>();
		// count numbers the spatials from 0 and is used only for the icon id below.
		int count = 0;
		while (!mCurrentDCSpatial.empty()) {
			AreaInfo areaInfo = new AreaInfo();
			List<EquipmentInfo> equipmentInfos = new ArrayList<>();
			// Each equipment of this spatial becomes one EquipmentInfo. Its name and control type
			// name must parse as integers, or Integer.parseInt throws out of onCreateView.
			for(int i = 0; i < deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).size();i++){
				EquipmentInfo equipmentInfo = new EquipmentInfo();
				equipmentInfo.setId(Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getName()));
				equipmentInfo.setAreaId(mCurrentDCSpatial.getName());
				equipmentInfo.setName(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getName());
				equipmentInfo.setEquipmentName(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getLabel());
				equipmentInfo.setControlId(Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getControlequipmentname()));
				// The line is first taken from the line param; some control types below replace
				// it.
				equipmentInfo.setDeviceId(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("deviceid"));
				equipmentInfo.setUsername(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("username"));
				equipmentInfo.setPassword(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("password"));
				equipmentInfo.setAllowremote(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getAllowedremote());
				equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("line"));
				equipmentInfo.setEquipment(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).copy());
				// Control type 34 takes its line from causeaddr2 and its address from causeaddr1,
				// replacing the line set above.
				if(34 == Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getControlequipmentname())){
					equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("causeaddr2"));
					equipmentInfo.setAddress(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("causeaddr1"));
				}
				// Control type 29 reads line and address from the params of those names.
				if(29 == Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getControlequipmentname())){
					equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("line"));
					equipmentInfo.setAddress(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("address"));
				}
				// Control type 43 maps each listed sub_type to its own negative control id,
				// replacing the parsed type. Some cases also set line and address, and XF0B0,
				// XF0B1 and XF0B4 use the equipment id as the line. An unlisted sub_type keeps
				// control id 43. For example, XF0A1 gives -101, which the filter below drops.
				if(43 == Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getControlequipmentname())){
					equipmentInfo.setSubType(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("sub_type"));
					switch (deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("sub_type")) {
					case "XF0A0":
						equipmentInfo.setControlId(-100);
						
						break;
					case "XF0A1":
						equipmentInfo.setControlId(-101);
						
					break;
					case "XF0A2":
						equipmentInfo.setControlId(-102);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("line"));
						equipmentInfo.setAddress(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("address"));
						break;
					case "XF0A3":
						equipmentInfo.setControlId(-103);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("causeaddr2"));
						equipmentInfo.setAddress(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("causeaddr1"));
						break;
					case "XF0A4":
						equipmentInfo.setControlId(-104);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("line"));
						break;
					case "XF0A5":
						equipmentInfo.setControlId(-105);
						break;
					case "XF0A6":
						equipmentInfo.setControlId(-106);
						break;
					case "XF0B0":
						equipmentInfo.setControlId(-107);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getEquipmentid());
						break;  
					case "XF0B1":
						equipmentInfo.setControlId(-108);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getEquipmentid());
						break;
					case "XF0B4":
						equipmentInfo.setControlId(-111);
						equipmentInfo.setLine(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getEquipmentid());
						break;	
					default:
						break;
					}
				}

				// Type 14 is remapped only when it has a sub_type: X72C0 gives -2, X72C1 gives -1
				// and X72C2 gives -3. Because the filter drops -1 and -3, only X72C0, unlisted
				// sub_types and type 14 without a sub_type stay in the list.
				if(14 == Integer.parseInt(deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getControlequipmentname())
						&& deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("sub_type") != null){
					
					
					
					switch (deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i).getParamValue("sub_type")) {
					case "X72C0":
						equipmentInfo.setControlId(-2);
						break;
					case "X72C1":
						equipmentInfo.setControlId(-1);
						break;
					case "X72C2":
						equipmentInfo.setControlId(-3);
							
						
						break;							
					default:
						break;
					}
				}
				// 控制类型23且type为1的设备标记为-999
				DCEquipment equipment = deviceConfig.getEquipmentsBySpatial(mCurrentDCSpatial.getName()).get(i);
				// This also writes -999 into the DCEquipment itself, before controlType is read
				// below, so such equipment never matches the key checks.
				if("23".equals(equipment.getControlequipmentname())){
					if("1".equals(equipment.getParamValue("type"))){
						equipmentInfo.setControlId(-999);
						equipment.setControlequipmentname("-999");
					}
				}
				// isKey marks two pairs of control type and haid; both comparisons ignore case.
				boolean isKey=false;
				String controlType = equipment.getControlequipmentname();
				String haid=equipment.getHaid();
				if(controlType.equalsIgnoreCase("11")&&haid.equalsIgnoreCase("01040103")){
					isKey=true;
				}
				if(controlType.equalsIgnoreCase("60")&&haid.equalsIgnoreCase("010400E0")){
					isKey=true;
				}
				// 以下类型的设备不加入定时列表
				if (equipmentInfo.getControlId() == -1||equipmentInfo.getControlId() == -3||equipmentInfo.getControlId() == -999||
						equipmentInfo.getControlId() == 0x1a|| 
						equipmentInfo.getControlId() == 0x12 || equipmentInfo.getControlId() == 0x13 || 
						equipmentInfo.getControlId() == 0x21 || 
						equipmentInfo.getControlId() == 0x1e||
							equipmentInfo.getControlId() == -101||
							isKey )
					continue;
				// Only equipment that passed the filter is kept. The hex ids are compared with the
				// parsed control id, so 0x1a matches type 26 and 0x12 matches type 18.
				equipmentInfos.add(equipmentInfo);
			}
			areaInfo.setSpatialLable(mCurrentDCSpatial.getLabel());
			areaInfo.setEquipmentInfos(equipmentInfos);
			// Area ids cycle through 1 to 6: the seventh spatial has count 6 and gets 6%6+1 = 1.
			// The left adapter picks its icon from this id.
			areaInfo.setAreaId(count%6+1);
			// The count text uses the filtered list size, so dropped equipment is not counted.
			areaInfo.setEquipmentUsedInfo("共"+String.valueOf(equipmentInfos.size())+"个设备");
			areaInfo.setAreaTemperature("");
			areaInfos.add(areaInfo);
			//更新
			mCurrentDCSpatial = mCurrentDCSpatial.next();
			count++;
		}
		
		// Child fragments are made only while still null, so a rebuilt view reuses the same
		// instances. The left one keeps the copy of the list it got when first created.
		if (leftFragment == null) {  
			leftFragment = new EquipmentTimingLeftFragment(areaInfos);
		}
		
		if (rightFragment == null) {
			rightFragment = new EquipmentTimingRightFragment(new ArrayList<EquipmentInfo>());
		}
		
		// Each commit is scheduled rather than run at once, so the child views do not exist yet
		// when UpdateRightInfo(0) runs below.
		getChildFragmentManager().beginTransaction()  
					.replace(R.id.left_frame, leftFragment).commit();  
		
		getChildFragmentManager().beginTransaction()  
					.replace(R.id.right_frame, rightFragment).commit();

		// Starts the load for the first area, which the left adapter already highlights through
		// selectPosition 0.
		UpdateRightInfo(0);
		

		return m_view;
	}
	
	
	/**
	 * inAreaId is a left-list position and an index into areaInfos. A position past the end is
	 * ignored, while a negative one reaches get and throws. The area's own list is passed, never
	 * the right fragment's shown list, as UpdateInfo requires.
	 */
	public void UpdateRightInfo(int inAreaId){
	if (rightFragment != null && inAreaId < areaInfos.size()) {
		//更新信息
		rightFragment.UpdateInfo(areaInfos.get(inAreaId).getSpatialLabel(),areaInfos.get(inAreaId).getEquipmentInfos());
	}}
	
}
