/*
 * Lazily creates one shared instance whose constructor reads the declared fields of R.drawable by
 * reflection and sorts the drawable names into three arrays by prefix: "house_", "equiment_" and
 * "sence_", where the last two skip names ending in "_close". Each group is joined with "#" and
 * split back into an array. Callers read the arrays through the getters, or filter the equipment
 * names by a type prefix with GetEquipmentType.
 */
package com.dalravex.assistance.utils;

import com.dalravex.assistance.core.ext.R;

import java.lang.reflect.Field;

/**
 * 获取资源文件图片工具类
 * 
 */
public class GetResourceIconUtil {
	// 定义一个GetResourceIconUtil的实例
	private static volatile GetResourceIconUtil getResourceIconUtil = null;
	// 定义一个空间图标字符串数组
	private String[] mSpatialIcon = null;
	// 定义一个设备图标字符串数组
	private String[] mEquipmentIcon = null;
	// 定义一个场景图标字符串数组
	private String[] mSenceIcon = null;

	/**
	 * 构造方法
	 */
	private GetResourceIconUtil() {
		// 调用InitResourceIcon()方法
		InitResourceIcon();
	}

	/**
	 * 获取GetResourceIconUtil实例
	 * 
	 * @return
	 */
	public static GetResourceIconUtil getInstance() {
		// The unlocked check skips the lock once the instance exists. The second check, under the
		// lock, stops two threads that both saw null from building two instances, and volatile
		// lets threads that never lock see the finished object.
		if (getResourceIconUtil == null) {
			synchronized (GetResourceIconUtil.class) {
				// 当该实例为空，创建一个GetResourceIconUtil实例
				if (getResourceIconUtil == null) {
					getResourceIconUtil = new GetResourceIconUtil();
				}
			}
		}
		return getResourceIconUtil;
	}

	/**
	 * 初始化资源图标方法
	 */
	private void InitResourceIcon() {
		// 定义空间图标字符串构造器
		StringBuilder spatialIconSB = new StringBuilder();
		// 定义设备图标字符串构造器
		StringBuilder equipmentIconSB = new StringBuilder();
		// 定义场景图标字符串构造器
		StringBuilder senceIconSB = new StringBuilder();
        //获取R.drawable.class文件下所有图片
		Field[] fields = R.drawable.class.getDeclaredFields();
		// 循环遍历所有的图片类型
		for (Field field : fields) {
			// 获取图片名称，如果以"house_"开头
			if (field.getName().startsWith("house_")) {
				// No Java identifier contains "#", so splitting recovers the names exactly and
				// drops the trailing separator. With no match at all, the empty string splits into
				// one element holding "".
				spatialIconSB.append(field.getName() + "#");
				// 获取图片名称，如果以"equiment_"开头，并且不以"_close"结尾
			} else if (field.getName().startsWith("equiment_")
					&& !field.getName().endsWith("_close")) {
				equipmentIconSB.append(field.getName() + "#");
				// 获取图片名称，如果以"sence_"开头，并且不以"_close"结尾
			} else if (field.getName().startsWith("sence_")
					&& !field.getName().endsWith("_close")) {
				senceIconSB.append(field.getName() + "#");
			}
		}
		// 定义一个空间字符串数组，再把空间图标字符串转变为空间字符串数组
		mSpatialIcon = spatialIconSB.toString().split("#");
		// 定义一个设备字符串数组，再把设备图标字符串转变为设备字符串数组
		mEquipmentIcon = equipmentIconSB.toString().split("#");
		// 定义一个场景字符串数组，再把场景图标字符串转变为场景字符串数组
		mSenceIcon = senceIconSB.toString().split("#");
	}

	/**
	 * 获取设备类型
	 * 
	 * @param eqType
	 * @return
	 */
	public String[] GetEquipmentType(String eqType) {
		// 定义设备类型字符串构造器
		StringBuilder equipmentTypeSB = new StringBuilder();
		// 循环遍历图标字符串数组
		for (int i = 0; i < mEquipmentIcon.length; i++) {
			// 如果设备图标名称以"设备类型_"开头
			if (mEquipmentIcon[i].startsWith(eqType + "_")) {
				// Stored names keep their "equiment_" prefix, so eqType must include it:
				// "equiment_light" matches "equiment_light_on" but not "equiment_lights_on".
				equipmentTypeSB.append(mEquipmentIcon[i] + "#");
			}
		}
		// Splitting an empty string would return one empty name instead of none.
		if (equipmentTypeSB.length() == 0) {
			return new String[0];
		}
		return equipmentTypeSB.toString().split("#");
	}

	/**
	 * 获取空间图标
	 * 
	 * @return
	 */
	public String[] GetSpatialIcon() {
		return mSpatialIcon;
	}

	/**
	 * 获取设备图标
	 * 
	 * @return
	 */
	public String[] GetEquipmentIcon() {
		return mEquipmentIcon;
	}

	/**
	 * 获取场景图标
	 * 
	 * @return
	 */
	public String[] GetSenceIcon() {
		return mSenceIcon;
	}

}
