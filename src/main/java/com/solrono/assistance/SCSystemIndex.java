/*
 * Wraps one native configuration node behind a Java handle that keeps its address in swigCPtr.
 * Each method hands that address plus the wrapper itself to a matching zytJNI native call, so the
 * wrapper stays reachable while the call runs. Methods that return a node build a new wrapper that
 * owns its native object. delete, which finalize also runs, releases the native object and then
 * the base class part.
 */
package com.solrono.assistance;

public class SCSystemIndex extends ConfigBase {
	private long swigCPtr;

	protected SCSystemIndex(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.SCSystemIndex_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SCSystemIndex obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Clearing swigCMemOwn before the native delete, and zeroing swigCPtr afterwards, make a
	 * second call skip the release, for example finalize after an explicit delete. super.delete()
	 * still runs on every call.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_SCSystemIndex(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public SCSystemIndex() {
		this(zytJNI.new_SCSystemIndex(), true);
	}

	public boolean empty() {
		return zytJNI.SCSystemIndex_empty(swigCPtr, this);
	}

	/**
	 * The result owns its own native object and needs its own delete. Neither next nor previous
	 * changes this wrapper's address.
	 */
	public SCSystemIndex next() {
		return new SCSystemIndex(zytJNI.SCSystemIndex_next(swigCPtr, this), true);
	}

	public SCSystemIndex previous() {
		return new SCSystemIndex(zytJNI.SCSystemIndex_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.SCSystemIndex_getNodeName(swigCPtr, this);
	}

	public String get_attr(String key) {
		return zytJNI.SCSystemIndex_get_attr(swigCPtr, this, key);
	}

	public boolean set_attr(String key, String value) {
		return zytJNI.SCSystemIndex_set_attr(swigCPtr, this, key, value);
	}

	public boolean set_txt_child(String key, String value) {
		return zytJNI.SCSystemIndex_set_txt_child(swigCPtr, this, key, value);
	}

	public boolean add_txt_child(String key, String value) {
		return zytJNI.SCSystemIndex_add_txt_child(swigCPtr, this, key, value);
	}

	public String toXml() {
		return zytJNI.SCSystemIndex_toXml(swigCPtr, this);
	}

	public SCSystemIndex copy() {
		return new SCSystemIndex(zytJNI.SCSystemIndex_copy(swigCPtr, this), true);
	}

	public static SCSystemIndex fromNodeWrap(XmlNodeWrap wrap) {
		return new SCSystemIndex(zytJNI.SCSystemIndex_fromNodeWrap(XmlNodeWrap.getCPtr(wrap), wrap), true);
	}

	public static SCSystemIndex fromXml(String xml) {
		return new SCSystemIndex(zytJNI.SCSystemIndex_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.SCSystemIndex_node_name();
	}

	public String getName() {
		return zytJNI.SCSystemIndex_getName(swigCPtr, this);
	}

	public String getLabel() {
		return zytJNI.SCSystemIndex_getLabel(swigCPtr, this);
	}

	public String getIcon() {
		return zytJNI.SCSystemIndex_getIcon(swigCPtr, this);
	}

	public String getActivity() {
		return zytJNI.SCSystemIndex_getActivity(swigCPtr, this);
	}

}
