package com.beldevo.network;

// SKELETON: filled by the device-link work
public class HttpClient {
	public HttpClient(HttpInterface iInterface, String strHost, String strPort) {
	}

	public boolean startHttpConnect() {
		return false;
	}

	public void closeHttpConnect() {
	}
}
