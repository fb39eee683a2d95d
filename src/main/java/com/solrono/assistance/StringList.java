/*
 * Wraps a native list of strings held at swigCPtr, letting Java grow, read, overwrite and clear it
 * through zytJNI. Values cross as Java Strings on each call rather than being cached here.
 */
package com.solrono.assistance;

public class StringList {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected StringList(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(StringList obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * With no base class there is no super.delete(). Once swigCPtr is zero, further list calls
	 * pass a zero address.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_StringList(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public StringList() {
		this(zytJNI.new_StringList__SWIG_0(), true);
	}

	public StringList(long n) {
		this(zytJNI.new_StringList__SWIG_1(n), true);
	}

	public long size() {
		return zytJNI.StringList_size(swigCPtr, this);
	}

	public long capacity() {
		return zytJNI.StringList_capacity(swigCPtr, this);
	}

	/**
	 * Sizes are Java long here, while get and set take int indexes.
	 */
	public void reserve(long n) {
		zytJNI.StringList_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty() {
		return zytJNI.StringList_isEmpty(swigCPtr, this);
	}

	public void clear() {
		zytJNI.StringList_clear(swigCPtr, this);
	}

	public void add(String x) {
		zytJNI.StringList_add(swigCPtr, this, x);
	}

	public String get(int i) {
		return zytJNI.StringList_get(swigCPtr, this, i);
	}

	public void set(int i, String val) {
		zytJNI.StringList_set(swigCPtr, this, i, val);
	}

}
