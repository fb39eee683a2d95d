/*
 * Holds the data for one piece of equipment: names, area, numeric ids, on/off and timing flags,
 * status text, connection details and a selection flag. Every field except equipment starts with a
 * non-null default, so a fresh instance can be drawn before any setter runs. Callers fill it
 * through setters and read it back through getters. HomeGridViewAdapter reads the equipment name,
 * control id, on/off state and state text when it draws a grid cell.
 */
package neat.smart.assistance.pad;

import com.solrono.assistance.DCEquipment;

public class EquipmentInfo {

	/**
	 * Stays null until setEquipment runs, and only ever holds what copy() returned.
	 */
	private com.solrono.assistance.DCEquipment equipment;
	private String equipmentName = "未知";
	private String areaId = "";
	private String areaName = "NO";
	private int Id = 0;
	/**
	 * These boxed flags start as false, not null. HomeGridViewAdapter unboxes onOrOff inside if
	 * statements, so setting it to null would throw NullPointerException when the cell is drawn.
	 */
	private Boolean onOrOff = false;
	private Boolean isTiming = false;
	private String name = "";
	/**
	 * Passed to getEquipmentResId together with the area id and onOrOff to choose the cell icon.
	 */
	private int controlId = 0;
	private String line = "";
	/**
	 * Shown as the status label in each grid cell. The adapter compares it with exact strings to
	 * choose colour and size, so it must not be null.
	 */
	private String stateText = "一";
	private String DeviceId = "";
	private String username = "";
	private String password = "";
	private Boolean checked = false;
	private String address = "";
    private String subType = "";
	private Boolean allowremote = false;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public com.solrono.assistance.DCEquipment getEquipment() {
        return equipment;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public void setEquipment(com.solrono.assistance.DCEquipment equipment) {

        // Stores what copy() returns, so getEquipment gives back that object rather than the
        // argument. A null argument throws NullPointerException.
        this.equipment = equipment.copy();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Boolean getAllowremote() {
        return allowremote;
    }

    public void setAllowremote(Boolean allowremote) {
        this.allowremote = allowremote;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public Boolean getOnOrOff() {
		return onOrOff;
	}

	public void setOnOrOff(Boolean onOrOff) {
		this.onOrOff = onOrOff;
	}

	public Boolean getIsTiming() {
		return isTiming;
	}

	public void setIsTiming(Boolean isTiming) {
		this.isTiming = isTiming;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getControlId() {
		return controlId;
	}
	public void setControlId(int controlId) {
		this.controlId = controlId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
}
