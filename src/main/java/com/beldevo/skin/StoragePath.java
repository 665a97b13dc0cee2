/*
 * Makes the storage folders and reads and writes the settings file. InitConfigureData first
 * creates the picture, record and log folders, then reads the file with built-in defaults behind
 * it. It writes the defaults out when the file is missing or unreadable, and last copies the
 * settings into GlobalUnit's fields, which the rest of the app reads.
 */
package com.beldevo.skin;

import com.beldevo.network.GlobalUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The storage folders under GlobalUnit.STORAGEPATH and the settings file under GlobalUnit.PATH.
 */
public class StoragePath {
	public static final String PICTURE = "/SuperCam/Picture";
	public static final String RECORD = "/SuperCam/Record";
	public static final String LOG = "/SuperCam/Log";
	public static final String CONFIGURE = "/configure.properties";

	/**
	 * Null when the file is missing or cannot be read; with no defaults attached, keys absent from
	 * the file read as null.
	 */
	public static Properties ReadConfigureFile() {
		return LoadConfigureFile(new Properties());
	}

	/**
	 * Fills the Properties it is given, so a caller can pass one that has defaults; null on a
	 * missing file or a read error.
	 */
	static Properties LoadConfigureFile(Properties iProp) {
		File file = new File(GlobalUnit.PATH + CONFIGURE);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			iProp.load(in);
			in.close();
		} catch (IOException e) {
			System.out.println("ReadConfigureFile " + e.toString());
			return null;
		}
		return iProp;
	}

	public static void InitConfigureData() {
		new File(GlobalUnit.STORAGEPATH + PICTURE).mkdirs();
		new File(GlobalUnit.STORAGEPATH + RECORD).mkdirs();
		new File(GlobalUnit.STORAGEPATH + LOG).mkdirs();

		Properties iDefault = new Properties();
		iDefault.setProperty("DefaultMode", "4");
		iDefault.setProperty("RememberMode", "0");
		iDefault.setProperty("VideoLossAlarm", "1");
		iDefault.setProperty("MotionAlarm", "1");
		iDefault.setProperty("SensorAlarm", "1");
		iDefault.setProperty("AudioAlarm", "1");
		iDefault.setProperty("ShakeAlarm", "1");
		iDefault.setProperty("ReserveredSize", "100");
		iDefault.setProperty("RecycleRecord", "0");
		iDefault.setProperty("MainCodeStream", "0");
		iDefault.setProperty("CodeStreamDisPlayMode", "1");

		// keys missing from the file read as their defaults
		Properties iProp = LoadConfigureFile(new Properties(iDefault));
		if (iProp == null) {
			// The defaults themselves are used and stored, so the new file holds every key; an
			// existing but unreadable file is replaced by them.
			iProp = iDefault;
			try {
				FileOutputStream out = new FileOutputStream(GlobalUnit.PATH + CONFIGURE);
				iProp.store(out, null);
				out.close();
			} catch (IOException e) {
				System.out.println("InitConfigureData " + e.toString());
			}
		}
		// Only an exact 1 turns a flag on.
		GlobalUnit.m_bVideoLossAlarm = iProp.getProperty("VideoLossAlarm").equals("1");
		GlobalUnit.m_bMotionAlarm = iProp.getProperty("MotionAlarm").equals("1");
		GlobalUnit.m_bSensorAlarm = iProp.getProperty("SensorAlarm").equals("1");
		GlobalUnit.m_bAudioAlarm = iProp.getProperty("AudioAlarm").equals("1");
		GlobalUnit.m_bShakeAlarm = iProp.getProperty("ShakeAlarm").equals("1");
		// A non-numeric value in the file makes the parse throw out of InitConfigureData before
		// the remaining fields are set.
		GlobalUnit.m_ReservedSize = Long.parseLong(iProp.getProperty("ReserveredSize"));
		GlobalUnit.m_RecycleRecord = iProp.getProperty("RecycleRecord").equals("1");
		GlobalUnit.m_bIsMainCodeStream = iProp.getProperty("MainCodeStream").equals("1");
		GlobalUnit.m_iCodeStreamDisPlayMode = Integer.parseInt(iProp.getProperty("CodeStreamDisPlayMode"));
	}
}
