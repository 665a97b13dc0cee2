/*
 * Shows the servers saved in the server list file under GlobalUnit.PATH and returns the tapped
 * one. ReadItemsFromFile decodes the file into ServerItems in onCreate, and each row shows name
 * and address on two lines. Row positions match the ServerItem list, so a tap returns that entry's
 * address, user and password as extras. AddItemToFile appends one record; nothing here edits or
 * deletes records.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved servers; a tap returns RESULT_FIRST_USER with the chosen server, Back RESULT_CANCELED.
 */
public class ServerListView extends Activity {
	/**
	 * Appended to GlobalUnit.PATH, so PATH must be set before reading or writing.
	 */
	static final String SERVERFILE = "/serverlist.dat";
	private ArrayList<ServerItem> m_ServerList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		this.setContentView(R.layout.serverlist);
		m_ServerList = ReadItemsFromFile();
		ArrayList<String> strItems = new ArrayList<String>();
		for (ServerItem iItem : m_ServerList) {
			// Rows are built in list order, so position n in the view is entry n of m_ServerList.
			strItems.add(iItem.m_strServerName + "\n" + iItem.m_strServerAddress);
		}
		ListView list = findViewById(R.id.lstServer);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strItems));
		list.setOnItemClickListener(ItemClickListen);
	}

	private AdapterView.OnItemClickListener ItemClickListen = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ServerItem iItem = m_ServerList.get(position);
			Intent intent = new Intent();
			intent.putExtra("ServerAddress", iItem.m_strServerAddress);
			intent.putExtra("ServerUser", iItem.m_strServerUser);
			intent.putExtra("ServerPassword", iItem.m_strServerPassword);
			// Only address, user and password go back; the name does not.
			setResult(RESULT_FIRST_USER, intent);
			finish();
		}
	};

	// each server is four writeUTF strings: name, address, user, password
	public static void AddItemToFile(ServerItem iItem) {
		try {
			// Opens in append mode and creates the file if it is missing, so existing records are
			// never rewritten.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(
					GlobalUnit.PATH + SERVERFILE, true));
			out.writeUTF(iItem.m_strServerName);
			out.writeUTF(iItem.m_strServerAddress);
			out.writeUTF(iItem.m_strServerUser);
			out.writeUTF(iItem.m_strServerPassword);
			out.close();
		} catch (IOException e) {
			System.out.println("AddItemToFile " + e.toString());
		}
	}

	/**
	 * Reads records until end of file, where EOFException is the normal stop. A record cut short
	 * is dropped, since iItem is added only after all four reads succeed.
	 */
	static ArrayList<ServerItem> ReadItemsFromFile() {
		ArrayList<ServerItem> iList = new ArrayList<ServerItem>();
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(
					GlobalUnit.PATH + SERVERFILE));
			try {
				while (true) {
					ServerItem iItem = new ServerItem();
					iItem.m_strServerName = in.readUTF();
					iItem.m_strServerAddress = in.readUTF();
					iItem.m_strServerUser = in.readUTF();
					iItem.m_strServerPassword = in.readUTF();
					iList.add(iItem);
				}
			} catch (EOFException e) {
			}
			// Another IOException while reading goes to the outer catch, which still returns the
			// items read so far.
			in.close();
		} catch (IOException e) {
			// no saved servers yet
		}
		return iList;
	}
}
