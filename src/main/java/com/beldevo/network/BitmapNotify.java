/*
 * Three one-way callbacks: capture saved, capture failed and recording stopped.
 */
package com.beldevo.network;

/**
 * What a VideoView tells its activity about capture and record, on the UI thread.
 */
public interface BitmapNotify {
	void captureSuccessNotify();

	void captureFailNotify();

	void recordStopNotify();
}
