/*
 * Filled by CombinedData.parseNcfgInfoCruiseHead; the 44 from GetSize is three 4-byte ints plus
 * the 32-byte name.
 */
package com.beldevo.configure;

/**
 * A cruise head, 44 bytes little-endian: index, point count, offset of its points in the
 * item's values, name (32 bytes, zero padded).
 */
public class NCFG_INFO_CRUISE_HEAD {
	public int index;
	public int cruisepointnum;
	public int offset;
	public byte[] name = new byte[32];

	public static int GetSize() {
		return 44;
	}
}
