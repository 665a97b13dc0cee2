package com.beldevo.network;

import android.app.Activity;

// SKELETON
public class ServerListView extends Activity {
	public static void AddItemToFile(ServerItem item) {}
}
