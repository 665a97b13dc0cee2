/*
 * Implemented by the activity. ServerBase calls onInformation with 0 for login ok, 1 for refused,
 * 2 for states updated and 3 for link lost. It calls the video methods from its frame thread, and
 * RequestTalkResult and Server_QueryConfigureParams from its command thread, not the UI thread.
 */
package com.beldevo.network;

import java.util.ArrayList;

/**
 * Callbacks that a server link (ServerBase) makes to the activity using it.
 */
public interface ServerInterface {
	void onInformation(int iCode);

	void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight);

	void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength,
			long lTime, boolean bkeyFrame, int iVideoWidth, int iVideoHeight,
			long lRelativeTime);

	void Server_EnterConfigureResult(boolean succeed);

	void Server_QueryConfigureParams(byte[] dataBuffer, int dataLen);

	void Server_SaveConfigureResult(boolean succeed);

	void Server_CheckEmailResult(boolean bSucceed);

	void onReplyRemoteLive(int iChannel, int frameIndex, int streamID);

	void onRemoteVideoEnd();

	void onHeadFlag();

	void onSearchLiveData(ArrayList<DVR3NET_SECTION_INFO> iDataList);

	void RequestTalkResult(boolean bSucceed);
}
