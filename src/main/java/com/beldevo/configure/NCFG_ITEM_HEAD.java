/*
 * Filled by CombinedData.parseNcfgItemHead; the 12 is two 2-byte shorts plus two 4-byte ints.
 */
package com.beldevo.configure;

/**
 * Head of one item of a configure block, 12 bytes little-endian: item id (short), element
 * count (short), element size, length of the item's values.
 */
public class NCFG_ITEM_HEAD {
	public short itemID;
	public int num;
	public int subLen;
	public int len;

	public static int GetSize() {
		return 12;
	}
}
