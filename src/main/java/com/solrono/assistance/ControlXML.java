package com.solrono.assistance;

/**
 * Keeps its own address apart from the upcast base address; the two may differ, so every call here
 * uses this class's address.
 */
public class ControlXML extends ConfigBase {
	private long swigCPtr;

	protected ControlXML(long cPtr, boolean cMemoryOwn) {
		super(zytJNI.ControlXML_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ControlXML obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Runs the derived destructor first and clears the shared ownership flag, so super.delete()
	 * only zeroes the base address and never frees twice.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				zytJNI.delete_ControlXML(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public ControlXML() {
		this(zytJNI.new_ControlXML(), true);
	}

	public boolean empty() {
		return zytJNI.ControlXML_empty(swigCPtr, this);
	}

	/**
	 * Results are wrapped as owned with no null check; a 0 address is kept as is.
	 */
	public ControlXML next() {
		return new ControlXML(zytJNI.ControlXML_next(swigCPtr, this), true);
	}

	public ControlXML previous() {
		return new ControlXML(zytJNI.ControlXML_previous(swigCPtr, this), true);
	}

	public String getNodeName() {
		return zytJNI.ControlXML_getNodeName(swigCPtr, this);
	}

	public String get_attr(String keyName) {
		return zytJNI.ControlXML_get_attr(swigCPtr, this, keyName);
	}

	public boolean set_attr(String keyName, String value) {
		return zytJNI.ControlXML_set_attr(swigCPtr, this, keyName, value);
	}

	public boolean set_txt_child(String node_name, String value) {
		return zytJNI.ControlXML_set_txt_child(swigCPtr, this, node_name, value);
	}

	public boolean add_txt_child(String node_name, String value) {
		return zytJNI.ControlXML_add_txt_child(swigCPtr, this, node_name, value);
	}

	public String toXml() {
		return zytJNI.ControlXML_toXml(swigCPtr, this);
	}

	public ControlXML copy() {
		return new ControlXML(zytJNI.ControlXML_copy(swigCPtr, this), true);
	}

	public static ControlXML fromNodeWrap(XmlNodeWrap src) {
		return new ControlXML(zytJNI.ControlXML_fromNodeWrap(XmlNodeWrap.getCPtr(src), src), true);
	}

	public static ControlXML fromXml(String xml) {
		return new ControlXML(zytJNI.ControlXML_fromXml(xml), true);
	}

	public static String node_name() {
		return zytJNI.ControlXML_node_name();
	}

	public HA_CMDID_E getCmdId() {
		return HA_CMDID_E.swigToEnum(zytJNI.ControlXML_getCmdId(swigCPtr, this));
	}

	/**
	 * value must be non-null, or value.swigValue() throws NullPointerException.
	 */
	public boolean setCmdId(HA_CMDID_E value) {
		return zytJNI.ControlXML_setCmdId(swigCPtr, this, value.swigValue());
	}

	public int getCmdDelay() {
		return zytJNI.ControlXML_getCmdDelay(swigCPtr, this);
	}

	public boolean setCmdDelay(int value) {
		return zytJNI.ControlXML_setCmdDelay(swigCPtr, this, value);
	}

	public String getEqName() {
		return zytJNI.ControlXML_getEqName(swigCPtr, this);
	}

	public boolean setEqName(String value) {
		return zytJNI.ControlXML_setEqName(swigCPtr, this, value);
	}

	/**
	 * id must be non-null for the same reason.
	 */
	public String getValue(HA_ATTRID_E id) {// 获取id属性值
		return zytJNI.ControlXML_getValue(swigCPtr, this, id.swigValue());
	}

	public boolean setValue(HA_ATTRID_E id, String value) {// 设置id属性的值
		return zytJNI.ControlXML_setValue(swigCPtr, this, id.swigValue(), value);
	}
 
	public boolean existAttr(HA_ATTRID_E id) {// 判断是否存在id属性的值，如果存在返回true，否则返回false
		return zytJNI.ControlXML_existAttr(swigCPtr, this, id.swigValue());
	}

	public boolean clear() {// 清空孩子节点
		return zytJNI.ControlXML_clear(swigCPtr, this);
	}

	/**
	 * A null src passes a null object along with address 0.
	 */
	public boolean compareValue(ControlXML src) {// 比对数值
		return zytJNI.ControlXML_compareValue(swigCPtr, this, ControlXML.getCPtr(src), src);
	}

	public ControlChild getFirstChild() {// 获取第一个节点地址
		return new ControlChild(zytJNI.ControlXML_getFirstChild(swigCPtr, this), true);
	}

}
