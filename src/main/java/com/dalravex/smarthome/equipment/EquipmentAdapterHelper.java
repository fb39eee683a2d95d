/*
 * Keeps a process-wide map from equipment name to its latest ProtocolMessage. Each access locks
 * the map, and a put for an existing name replaces the earlier message.
 */
package com.dalravex.smarthome.equipment;

import com.solrono.assistance.ProtocolMessage;

import java.util.HashMap;

public class EquipmentAdapterHelper {
	private static HashMap<String, ProtocolMessage> equipmentData = new HashMap<String, ProtocolMessage>();

	public static void addOrUpdateEquipmentData(String name, ProtocolMessage pm) {
		synchronized (equipmentData) {
			equipmentData.put(name, pm);
		}
	}

	public static ProtocolMessage getEquipmentData(String name) {
		synchronized (equipmentData) {
			return equipmentData.get(name);
		}
	}

	public static void removeEquipmentData(String name) {
		synchronized (equipmentData) {
			equipmentData.remove(name);
		}
	}

	public static void cleanEquipmentData() {
		synchronized (equipmentData) {
			equipmentData.clear();
		}
	}
}
