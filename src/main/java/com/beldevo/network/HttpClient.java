/*
 * Probes a device before a link is opened. startHttpConnect runs askDevice on a new thread, which
 * connects, sends one HTTP/1.0 GET and reads the whole answer. On success it stores the device
 * kind and the data and command ports in GlobalUnit. The thread reports a code through
 * HttpInterface unless closeHttpConnect ran first. closeHttpConnect also closes the socket,
 * unblocking a pending connect or read.
 */
package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Asks the device's web port which kind of device it is: "GET /dvrinfo" answered by a body
 * "DVRINFO kind=K data=D cmd=C". Answers onHttpReturnCode on its own thread.
 */
public class HttpClient {
	private HttpInterface m_Interface;
	private String m_strHost;
	private String m_strPort;
	private volatile Socket m_Socket = null;
	/**
	 * volatile, so the probe thread sees a close made from another thread.
	 */
	private volatile boolean m_bClosed = false;

	public HttpClient(HttpInterface iInterface, String strHost, String strPort) {
		m_Interface = iInterface;
		m_strHost = strHost;
		m_strPort = strPort;
	}

	public boolean startHttpConnect() {
		Thread thread = new Thread("Http Client Thread") {
			public void run() {
				int iCode = askDevice();
				if (!m_bClosed) {
					m_Interface.onHttpReturnCode(iCode);
				}
			}
		};
		try {
			thread.start();
		} catch (Throwable e) {
			// If starting the thread throws, false tells the caller that no callback will follow.
			return false;
		}
		return true;
	}

	public void closeHttpConnect() {
		m_bClosed = true;
		try {
			if (m_Socket != null) {
				m_Socket.close();
			}
		} catch (Exception e) {
		}
	}

	private int askDevice() {
		String strAnswer;
		try {
			m_Socket = new Socket();
			// Connect waits at most 10000 ms, while reads have no timeout. A non-numeric port
			// throws and ends as code 1.
			m_Socket.connect(new InetSocketAddress(m_strHost, Integer.parseInt(m_strPort)), 10000);
			m_Socket.getOutputStream().write(("GET /dvrinfo HTTP/1.0\r\nHost: " + m_strHost
					+ "\r\n\r\n").getBytes("US-ASCII"));
			InputStream in = m_Socket.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int iRead;
			// Reads until the device closes the line or 64 KiB is buffered. The last read can push
			// the total up to 1023 bytes past 65536.
			while ((iRead = in.read(buffer)) > 0 && out.size() < 65536) {
				out.write(buffer, 0, iRead);
			}
			strAnswer = out.toString("US-ASCII");
		} catch (Exception e) {
			return 1;
		} finally {
			closeSocket();
		}
		// Needs a status line starting with HTTP/1. and the DVRINFO marker somewhere in the
		// answer; otherwise code 2.
		int iIndex = strAnswer.indexOf("DVRINFO ");
		if (!strAnswer.startsWith("HTTP/1.") || iIndex < 0) {
			return 2;
		}
		// Skips the 8 characters of "DVRINFO " and splits on whitespace. Example: "kind=5
		// data=6000 cmd=6001" gives 5, 6000 and 6001 by dropping 5, 5 and 4 leading characters.
		// The key names themselves are not checked.
		String[] fields = strAnswer.substring(iIndex + 8).trim().split("\\s+");
		try {
			// With fewer than three fields or a non-number the result is code 2. Any fields parsed
			// before the failure stay in GlobalUnit.
			GlobalUnit.m_iServerType = Integer.parseInt(fields[0].substring(5));
			GlobalUnit.m_iServerDataPort = Integer.parseInt(fields[1].substring(5));
			GlobalUnit.m_iServerCmdPort = Integer.parseInt(fields[2].substring(4));
		} catch (Exception e) {
			return 2;
		}
		return (GlobalUnit.m_iServerType >= 4 && GlobalUnit.m_iServerType <= 7) ? 0 : 4;
	}

	private void closeSocket() {
		try {
			m_Socket.close();
		} catch (Exception e) {
		}
	}
}
