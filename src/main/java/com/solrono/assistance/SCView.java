/*
 * Exposes a native configuration node that carries a key and a value, readable through getKey and
 * getValue. It shares the construction, navigation, attribute, XML and release methods of the
 * other node wrappers, and every call forwards swigCPtr and the wrapper to zytJNI.
 */
package com.solrono.assistance;

public class SCView extends ConfigBase {
	private long swigCPtr;

	protected SCView(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.SCView_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, which is the address native calls receive for a missing wrapper.
	 */
	protected static long getCPtr(SCView obj) {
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
				zytJNI.delete_SCView(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public SCView() {
		this(zytJNI.new_SCView(), true);
	}

	public boolean empty() {
		return zytJNI.SCView_empty(swigCPtr, this);
	}

	/**
	 * Allocates a new owning wrapper on every call, so stepping through a long sequence leaves one
	 * wrapper per step. Each of them releases its native object only when it is deleted or
	 * finalized.
	 */
	public SCView next() {
		return new SCView(zytJNI.SCView_next(swigCPtr, this), true);
	}

	public SCView previous() {
		return new SCView(zytJNI.SCView_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.SCView_getNodeName(swigCPtr, this);
	}

	public String get_attr(String key) {
		return zytJNI.SCView_get_attr(swigCPtr, this, key);
	}

	public boolean set_attr(String key, String value) {
		return zytJNI.SCView_set_attr(swigCPtr, this, key, value);
	}

	public boolean set_txt_child(String key, String value) {
		return zytJNI.SCView_set_txt_child(swigCPtr, this, key, value);
	}

	public boolean add_txt_child(String key, String value) {
		return zytJNI.SCView_add_txt_child(swigCPtr, this, key, value);
	}

	public String toXml() {
		return zytJNI.SCView_toXml(swigCPtr, this);
	}

	public SCView copy() {
		return new SCView(zytJNI.SCView_copy(swigCPtr, this), true);
	}

	public static SCView fromNodeWrap(XmlNodeWrap wrap) {
		return new SCView(zytJNI.SCView_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
	}

	/**
	 * Parses XML text in native code; the Java side passes the string straight through.
	 */
	public static SCView fromXml(String xml) {
		return new SCView(zytJNI.SCView_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.SCView_node_name();
	}

	public String getValue() {
		return zytJNI.SCView_getValue(swigCPtr, this);
	}

	public String getKey() {
		return zytJNI.SCView_getKey(swigCPtr, this);
	}

}
