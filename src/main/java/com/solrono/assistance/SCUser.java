/*
 * Exposes a native configuration node whose account fields are read-only from Java, apart from
 * generic key-based edits through set_attr, set_txt_child and add_txt_child. Calls pass swigCPtr
 * and the wrapper to zytJNI. Calls that return a node produce new wrappers that own their native
 * objects.
 */
package com.solrono.assistance;

public class SCUser extends ConfigBase {
	private long swigCPtr;

	/**
	 * The ownership flag passed here decides whether delete frees the native object. Wrappers
	 * built by fromXml, fromNodeWrap, copy, next and previous are created owning.
	 */
	protected SCUser(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.SCUser_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SCUser obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Only an owning wrapper frees the native object; a non-owning one just drops its address and
	 * leaves the native object alone.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_SCUser(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public SCUser() {
		this(zytJNI.new_SCUser(), true);
	}

	public boolean empty() {
		return zytJNI.SCUser_empty(swigCPtr, this);
	}

	public SCUser next() {
		return new SCUser(zytJNI.SCUser_next(swigCPtr, this), true);
	}

	public SCUser previous() {
		return new SCUser(zytJNI.SCUser_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.SCUser_getNodeName(swigCPtr, this);
	}

	public String get_attr(String key) {
		return zytJNI.SCUser_get_attr(swigCPtr, this, key);
	}

	public boolean set_attr(String key, String value) {
		return zytJNI.SCUser_set_attr(swigCPtr, this, key, value);
	}

	public boolean set_txt_child(String key, String value) {
		return zytJNI.SCUser_set_txt_child(swigCPtr, this, key, value);
	}

	public boolean add_txt_child(String key, String value) {
		return zytJNI.SCUser_add_txt_child(swigCPtr, this, key, value);
	}

	public String toXml() {
		return zytJNI.SCUser_toXml(swigCPtr, this);
	}

	public SCUser copy() {
		return new SCUser(zytJNI.SCUser_copy(swigCPtr, this), true);
	}

	public static SCUser fromNodeWrap(XmlNodeWrap wrap) {
		return new SCUser(zytJNI.SCUser_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
	}

	public static SCUser fromXml(String xml) {
		return new SCUser(zytJNI.SCUser_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.SCUser_node_name();
	}

	public String getUsername() {
		return zytJNI.SCUser_getUsername(swigCPtr, this);
	}

	/**
	 * The password comes back from native code as a Java String, with no masking on this side.
	 */
	public String getPassword() {
		return zytJNI.SCUser_getPassword(swigCPtr, this);
	}

	public boolean getIsdefault() {
		return zytJNI.SCUser_getIsdefault(swigCPtr, this);
	}

	public String getName() {
		return zytJNI.SCUser_getName(swigCPtr, this);
	}

}
