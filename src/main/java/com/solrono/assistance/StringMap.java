/*
 * Wraps a native string-to-string map at swigCPtr, forwarding lookup, insertion, removal and key
 * tests to zytJNI. The second constructor builds a new owning map from another map's native
 * address.
 */
package com.solrono.assistance;

public class StringMap {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected StringMap(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(StringMap obj) {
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
				zytJNI.delete_StringMap(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public StringMap() {
		this(zytJNI.new_StringMap__SWIG_0(), true);
	}

	/**
	 * A null other sends address 0 to the native constructor through getCPtr.
	 */
	public StringMap(StringMap other) {
		this(zytJNI.new_StringMap__SWIG_1(StringMap.getCPtr(other), other), true);
	}

	public long size() {
		return zytJNI.StringMap_size(swigCPtr, this);
	}

	public boolean empty() {
		return zytJNI.StringMap_empty(swigCPtr, this);
	}

	public void clear() {
		zytJNI.StringMap_clear(swigCPtr, this);
	}

	/**
	 * What a missing key yields is decided in native code, so has_key can be asked first.
	 */
	public String get(String key) {
		return zytJNI.StringMap_get(swigCPtr, this, key);
	}

	public void set(String key, String value) {
		zytJNI.StringMap_set(swigCPtr, this, key, value);
	}

	public void del(String key) {
		zytJNI.StringMap_del(swigCPtr, this, key);
	}

	public boolean has_key(String key) {
		return zytJNI.StringMap_has_key(swigCPtr, this, key);
	}

}
