/*
 * Exposes a native configuration node to Java through the address in swigCPtr, forwarding each
 * call to zytJNI. Its typed fields can only be read here, and every value but the enable flag
 * comes back as a string. Changes go through set_attr, set_txt_child and add_txt_child by key.
 * Navigation, copying and parsing return new wrappers that own their native objects, and delete or
 * finalize releases this one.
 */
package com.solrono.assistance;

public class SCSystemProtocol extends ConfigBase {
	private long swigCPtr;

	/**
	 * Two addresses come from one pointer: the base class receives the upcast form, while swigCPtr
	 * keeps the original for this class's own native calls.
	 */
	protected SCSystemProtocol(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.SCSystemProtocol_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Gives zero for null, so a missing wrapper can be passed to native code without a Java null
	 * check.
	 */
	protected static long getCPtr(SCSystemProtocol obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_SCSystemProtocol(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public SCSystemProtocol() {
		this(zytJNI.new_SCSystemProtocol(), true);
	}

	public boolean empty() {
		return zytJNI.SCSystemProtocol_empty(swigCPtr, this);
	}

	public SCSystemProtocol next() {
		return new SCSystemProtocol(zytJNI.SCSystemProtocol_next(swigCPtr, this), true);
	}

	public SCSystemProtocol previous() {
		return new SCSystemProtocol(zytJNI.SCSystemProtocol_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.SCSystemProtocol_getNodeName(swigCPtr, this);
	}

	public String get_attr(String key) {
		return zytJNI.SCSystemProtocol_get_attr(swigCPtr, this, key);
	}

	public boolean set_attr(String key, String value) {
		return zytJNI.SCSystemProtocol_set_attr(swigCPtr, this, key, value);
	}

	public boolean set_txt_child(String key, String value) {
		return zytJNI.SCSystemProtocol_set_txt_child(swigCPtr, this, key, value);
	}

	public boolean add_txt_child(String key, String value) {
		return zytJNI.SCSystemProtocol_add_txt_child(swigCPtr, this, key, value);
	}

	public String toXml() {
		return zytJNI.SCSystemProtocol_toXml(swigCPtr, this);
	}

	public SCSystemProtocol copy() {
		return new SCSystemProtocol(zytJNI.SCSystemProtocol_copy(swigCPtr, this), true);
	}

	public static SCSystemProtocol fromNodeWrap(XmlNodeWrap wrap) {
		return new SCSystemProtocol(zytJNI.SCSystemProtocol_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
	}

	public static SCSystemProtocol fromXml(String xml) {
		return new SCSystemProtocol(zytJNI.SCSystemProtocol_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.SCSystemProtocol_node_name();
	}

	public String getName() {
		return zytJNI.SCSystemProtocol_getName(swigCPtr, this);
	}

	public String getLabel() {
		return zytJNI.SCSystemProtocol_getLabel(swigCPtr, this);
	}

	public String getProfile() {
		return zytJNI.SCSystemProtocol_getProfile(swigCPtr, this);
	}

	public String getSerial() {
		return zytJNI.SCSystemProtocol_getSerial(swigCPtr, this);
	}

	public String get485Ctl() {
		return zytJNI.SCSystemProtocol_get485Ctl(swigCPtr, this);
	}

	/**
	 * The rate comes back as text, so a caller that needs a number must parse it and handle a
	 * malformed value itself.
	 */
	public String getBaudRate() {
		return zytJNI.SCSystemProtocol_getBaudRate(swigCPtr, this);
	}

	public boolean isEnable() {
		return zytJNI.SCSystemProtocol_isEnable(swigCPtr, this);
	}

}
