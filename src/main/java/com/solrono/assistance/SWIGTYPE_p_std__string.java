/*
 * Holds a bare native string address with no ownership flag, so nothing here releases it.
 */
package com.solrono.assistance;

public class SWIGTYPE_p_std__string {
	private long swigCPtr;

	protected SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_std__string() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_std__string obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
