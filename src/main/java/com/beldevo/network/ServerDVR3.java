package com.beldevo.network;

public class ServerDVR3 extends ServerBase {
	public ServerDVR3(ServerInterface iInterface) {
		super(iInterface);
	}
}
