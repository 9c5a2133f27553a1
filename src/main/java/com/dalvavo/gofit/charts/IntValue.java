/*
 * Holds one integer reading plus the creation time kept by Record; toString yields just the
 * number, which is used as a chart bar label.
 */
package com.dalvavo.gofit.charts;

public class IntValue extends Record {
	private int mValue;
	
	public IntValue() {
		// Leave empty
	}
	
	public IntValue(long createDate, int value) {
		super(createDate);
		
		mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}
	
	@Override
	public String toString() {
		return String.valueOf(mValue);
	}
}
