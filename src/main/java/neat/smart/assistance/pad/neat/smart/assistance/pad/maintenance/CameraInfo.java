package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

/**
 * A camera found by the LAN search: address, name, mac, device id (no) and port, and whether it
 * is already among the configured equipment.
 */
public class CameraInfo {
	private String address;
	private String name;
	private String mac;
	private String no;
	private String port;
	private boolean isExit = false;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean getIsExit() {
		return isExit;
	}

	public void setIsExit(boolean isExit) {
		this.isExit = isExit;
	}
}
