/*
 * Adds nothing to ServerBase; login and streaming behave exactly as in the base class.
 */
package com.beldevo.network;

public class ServerDVRDVS extends ServerBase {
	public ServerDVRDVS(ServerInterface iInterface) {
		super(iInterface);
	}
}
