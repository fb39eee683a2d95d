/*
 * Holds a bare native address for an opaque vector type. The boolean constructor argument is
 * ignored, and nothing here releases the address.
 */
package com.solrono.assistance;

public class SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t {
	private long swigCPtr;

	protected SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_std__vectorT_zyt__DCSpatial_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

}
