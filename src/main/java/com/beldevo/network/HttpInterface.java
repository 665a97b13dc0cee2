/*
 * Single callback, made on HttpClient's probe thread rather than the UI thread.
 */
package com.beldevo.network;

/**
 * Answer of HttpClient: 0 known device, 1 no connection, 2 not a device, 4 unsupported device.
 */
public interface HttpInterface {
	void onHttpReturnCode(int iCode);
}
