/*
 * ServerListView stores these four strings as consecutive writeUTF fields.
 */
package com.beldevo.network;

/**
 * One saved server of the server list.
 */
public class ServerItem {
	public String m_strServerName;
	public String m_strServerAddress;
	public String m_strServerUser;
	public String m_strServerPassword;
}
