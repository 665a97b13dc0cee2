/*
 * GetSize is the byte length that CombinedData.parseNcfgBlockHead wraps to decode it.
 */
package com.beldevo.configure;

/**
 * Head of a configure block, 8 bytes little-endian: block size, item count.
 */
public class NCFG_BLOCK_HEAD {
	public int biSize;
	public int ItemNum;

	public static int GetSize() {
		return 8;
	}
}
