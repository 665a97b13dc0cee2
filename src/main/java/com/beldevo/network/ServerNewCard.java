/*
 * Adds nothing to ServerBase; the constructor only hands the ServerInterface on to it.
 */
package com.beldevo.network;

public class ServerNewCard extends ServerBase {
	public ServerNewCard(ServerInterface iInterface) {
		super(iInterface);
	}
}
