package com.beldevo.network;

import java.util.ArrayList;

// SKELETON: filled by the device-link work
public class ServerBase {
	protected ServerInterface m_Interface;

	public ServerBase(ServerInterface iInterface) {
		m_Interface = iInterface;
	}

	public boolean createConnection(String strAddress, int iDataPort, int iCmdPort) {
		return false;
	}

	public void closeConnection() {
	}

	public void setChannel(int iChannel, boolean bFirstRequest, boolean bStop, boolean bMainStream) {
	}

	public void stopFrameThread() {
	}

	public void requestIFrame(int iChannel) {
	}

	public void sendPtzCommand(int iOperation, int iCommand, int iChannel, int iSpeed) {
	}

	public void RequestPtz(int iChannel, int iType, int iIndex, int iSpeed) {
	}

	public void sendAudioCommand(int iChannel, boolean bOn) {
	}

	public void sendTalkCommand(boolean bOn) {
	}

	public void RequestConfigureItemParams(ArrayList<Integer> itemList, boolean bFlag) {
	}
}
