/*
 * Exposes a native configuration node whose typed fields can be written as well as read, unlike
 * SCSystemIndex, SCSystemProtocol, SCUser and SCView. Each getter and setter hands swigCPtr and
 * the wrapper to a matching zytJNI call. Every field value travels as a string, the port included,
 * and each setter returns the boolean that its native call gives back. Creation, navigation and
 * copying follow the same owning-wrapper pattern as those classes, and delete releases the native
 * object.
 */
package com.solrono.assistance;

public class SCSystemServer extends ConfigBase {
	private long swigCPtr;

	protected SCSystemServer(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.SCSystemServer_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SCSystemServer obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Runs on explicit calls and from finalize. It is synchronized so that two threads cannot both
	 * see the ownership flag set and release the same native object twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_SCSystemServer(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public SCSystemServer() {
		this(zytJNI.new_SCSystemServer(), true);
	}

	public boolean empty() {
		return zytJNI.SCSystemServer_empty(swigCPtr, this);
	}

	public SCSystemServer next() {
		return new SCSystemServer(zytJNI.SCSystemServer_next(swigCPtr, this), true);
	}

	public SCSystemServer previous() {
		return new SCSystemServer(zytJNI.SCSystemServer_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.SCSystemServer_getNodeName(swigCPtr, this);
	}

	public String get_attr(String key) {
		return zytJNI.SCSystemServer_get_attr(swigCPtr, this, key);
	}

	/**
	 * Takes any attribute key, while the setters from setName onward each target one fixed field
	 * through its own native call.
	 */
	public boolean set_attr(String key, String value) {
		return zytJNI.SCSystemServer_set_attr(swigCPtr, this, key, value);
	}

	public boolean set_txt_child(String key, String value) {
		return zytJNI.SCSystemServer_set_txt_child(swigCPtr, this, key, value);
	}

	public boolean add_txt_child(String key, String value) {
		return zytJNI.SCSystemServer_add_txt_child(swigCPtr, this, key, value);
	}

	public String toXml() {
		return zytJNI.SCSystemServer_toXml(swigCPtr, this);
	}

	public SCSystemServer copy() {
		return new SCSystemServer(zytJNI.SCSystemServer_copy(swigCPtr, this), true);
	}

	public static SCSystemServer fromNodeWrap(XmlNodeWrap wrap) {
		return new SCSystemServer(zytJNI.SCSystemServer_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
	}

	public static SCSystemServer fromXml(String xml) {
		return new SCSystemServer(zytJNI.SCSystemServer_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.SCSystemServer_node_name();
	}

	public String getName() {
		return zytJNI.SCSystemServer_getName(swigCPtr, this);
	}

	/**
	 * Returns whatever success flag the native setter reports; Java does not check it.
	 */
	public boolean setName(String name) {
		return zytJNI.SCSystemServer_setName(swigCPtr, this, name);
	}

	public String getType() {
		return zytJNI.SCSystemServer_getType(swigCPtr, this);
	}

	public boolean setType(String type) {
		return zytJNI.SCSystemServer_setType(swigCPtr, this, type);
	}

	public String getMsgType() {
		return zytJNI.SCSystemServer_getMsgType(swigCPtr, this);
	}

	public boolean setMsgType(String msgType) {
		return zytJNI.SCSystemServer_setMsgType(swigCPtr, this, msgType);
	}

	public String getIp() {
		return zytJNI.SCSystemServer_getIp(swigCPtr, this);
	}

	public boolean setIp(String ip) {
		return zytJNI.SCSystemServer_setIp(swigCPtr, this, ip);
	}

	public String getPort() {
		return zytJNI.SCSystemServer_getPort(swigCPtr, this);
	}

	/**
	 * The port is passed as text, so Java does no number or range check, and a value such as 70000
	 * reaches native code unchanged.
	 */
	public boolean setPort(String port) {
		return zytJNI.SCSystemServer_setPort(swigCPtr, this, port);
	}

	public String getExtAddr() {
		return zytJNI.SCSystemServer_getExtAddr(swigCPtr, this);
	}

	public boolean setExtAddr(String extAddr) {
		return zytJNI.SCSystemServer_setExtAddr(swigCPtr, this, extAddr);
	}

	public String getUser() {
		return zytJNI.SCSystemServer_getUser(swigCPtr, this);
	}

	public boolean setUser(String user) {
		return zytJNI.SCSystemServer_setUser(swigCPtr, this, user);
	}

	public String getPass() {
		return zytJNI.SCSystemServer_getPass(swigCPtr, this);
	}

	/**
	 * The password is handed over and read back as a plain Java String, which stays on the heap
	 * until it is collected.
	 */
	public boolean setPass(String pass) {
		return zytJNI.SCSystemServer_setPass(swigCPtr, this, pass);
	}

	public String getCert() {
		return zytJNI.SCSystemServer_getCert(swigCPtr, this);
	}

	public boolean setCert(String cert) {
		return zytJNI.SCSystemServer_setCert(swigCPtr, this, cert);
	}

}
