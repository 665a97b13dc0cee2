/*
 * Adds nothing to ServerBase; login and streaming behave exactly as in the base class.
 */
package com.beldevo.network;

public class ServerIPCamera extends ServerBase {
	public ServerIPCamera(ServerInterface iInterface) {
		super(iInterface);
	}
}
