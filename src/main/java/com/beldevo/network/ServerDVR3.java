/*
 * Adds only a login hook: each accepted login sets the GlobalUnit flag that makes the live screen
 * fetch presets and cruises.
 */
package com.beldevo.network;

/**
 * A device whose presets and cruises live in its configuration: the live screen asks for them.
 */
public class ServerDVR3 extends ServerBase {
	public ServerDVR3(ServerInterface iInterface) {
		super(iInterface);
	}

	@Override
	protected void onLoginSucceed() {
		GlobalUnit.m_bServerDVR3NeedRequestPTZInLive = true;
	}
}
