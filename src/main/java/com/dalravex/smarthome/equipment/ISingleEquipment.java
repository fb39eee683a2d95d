/*
 * Declares one method, setLoadingLable, which takes the text for a loading label.
 */
package com.dalravex.smarthome.equipment;

public interface ISingleEquipment {
	
	public void setLoadingLable(CharSequence lable);
}
