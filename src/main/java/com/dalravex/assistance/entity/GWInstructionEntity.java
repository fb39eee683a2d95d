/*
 * Serializable holder for a gateway instruction result: a numeric result code, a message, and
 * version, size and product-type strings. Each field starts at 0 or an empty string, so the
 * getters return non-null strings unless a setter was given null. The setters store values without
 * any checks.
 */
package com.dalravex.assistance.entity;

import java.io.Serializable;

public class GWInstructionEntity implements Serializable{
	private int result = 0;
	private String msg = "";
	private String instructionversion = "";
	private String instructionsize = "";
	private String producttype = "";
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getInstructionversion() {
		return instructionversion;
	}
	public void setInstructionversion(String instructionversion) {
		this.instructionversion = instructionversion;
	}
	public String getInstructionsize() {
		return instructionsize;
	}
	public void setInstructionsize(String instructionsize) {
		this.instructionsize = instructionsize;
	}
	public String getProducttype() {
		return producttype;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	
	

}
