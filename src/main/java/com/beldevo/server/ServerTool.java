/*
 * Static byte-copy helper; an offset at or past src's end gives a length of zero or less, so
 * nothing is copied and nothing throws.
 */
package com.beldevo.server;

public class ServerTool {
	/**
	 * Copies from src at iOffset into dst from its start, as many bytes as both hold.
	 */
	public static void le_byteArray2Array(byte[] src, byte[] dst, int iOffset) {
		int iLength = Math.min(src.length - iOffset, dst.length);
		if (iLength > 0) {
			System.arraycopy(src, iOffset, dst, 0, iLength);
		}
	}
}
