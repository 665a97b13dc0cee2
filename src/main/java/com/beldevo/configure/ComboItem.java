/*
 * Plain holder pairing a numeric value with its display text.
 */
package com.beldevo.configure;

/**
 * One entry of a DropView: the value and the text shown for it.
 */
public class ComboItem {
	public int iItemValue;
	public String iItemString;
}
