/*
 * Filled by CombinedData.parsePtzPreset; the 40 is two 4-byte ints plus the 32-byte name.
 */
package com.beldevo.configure;

/**
 * A preset, 40 bytes little-endian: index, enable, name (32 bytes, zero padded).
 */
public class PTZ_PRESET {
	public int index;
	public boolean enable;
	public byte[] name = new byte[32];

	public static int GetSize() {
		return 40;
	}
}
