/*
 * Serializable holder for one pin's index, offset, value and length; the constructor raises a
 * negative offset or value to zero, and only the value is readable.
 */
package com.example.motorcontroller;

import java.io.Serializable;

public class PinFunctiom implements Serializable{
	
	private int pinIndex;
	private int pinOffset;
	private float pinData;
	private int pinLen;
	
	public PinFunctiom(int PosIndex, int offset, float data, int dataLen) {
		
		if(offset <= 0) offset = 0;
		if (data <= 0.0f) data = 0.0f;
		
		pinIndex = PosIndex;
		pinOffset = offset;
		pinData = data;
		pinLen = dataLen;
	}

	public float getData() {
		
		return pinData;
	}

	

}
