/*
 * Filled by CombinedData.parsePtzCurisePoint; GetSize's 12 covers the three 4-byte ints.
 */
package com.beldevo.configure;

/**
 * A cruise point, 12 bytes little-endian: preset, dwell speed, dwell time.
 */
public class PTZ_CURISE_POINT {
	public int preset;
	public int dwellSpeed;
	public int dwellTime;

	public static int GetSize() {
		return 12;
	}
}
