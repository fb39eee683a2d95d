/*
 * Wraps a native list whose elements cross into Java as int. It forwards size, capacity,
 * reservation, element access and clearing to zytJNI on swigCPtr, and delete or finalize frees the
 * list when this wrapper owns it.
 */
package com.solrono.assistance;

public class ShortList {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * Unlike the node wrappers, this class stores ownership itself because it has no base class.
	 */
	protected ShortList(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ShortList obj) {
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
				zytJNI.delete_ShortList(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public ShortList() {
		this(zytJNI.new_ShortList__SWIG_0(), true);
	}

	public ShortList(long n) {
		this(zytJNI.new_ShortList__SWIG_1(n), true);
	}

	public long size() {
		return zytJNI.ShortList_size(swigCPtr, this);
	}

	public long capacity() {
		return zytJNI.ShortList_capacity(swigCPtr, this);
	}

	public void reserve(long n) {
		zytJNI.ShortList_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty() {
		return zytJNI.ShortList_isEmpty(swigCPtr, this);
	}

	public void clear() {
		zytJNI.ShortList_clear(swigCPtr, this);
	}

	public void add(int x) {
		zytJNI.ShortList_add(swigCPtr, this, x);
	}

	/**
	 * Java adds no bound check on index i; any check happens in native code.
	 */
	public int get(int i) {
		return zytJNI.ShortList_get(swigCPtr, this, i);
	}

	public void set(int i, int val) {
		zytJNI.ShortList_set(swigCPtr, this, i, val);
	}

}
