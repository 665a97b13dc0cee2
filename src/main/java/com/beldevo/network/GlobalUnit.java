/*
 * Process-wide static state that the activities and ServerBase read and write. It holds settings,
 * screen sizes, login details, and the device capabilities and rights taken from the login reply.
 * It also holds channel state masks, which each STATE message refreshes. The fields are plain
 * statics without locking, and ServerBase writes the device fields from its reading thread.
 * Helpers build styled views: getTextView and getButton both go through setView, which styles a
 * view and adds it to a parent. WriteLog appends timestamped lines to a file under PATH, which
 * must be set before logging or reading the server list.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beldevo.configure.CruiseAtom;
import com.beldevo.configure.PresetAtom;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The state shared by the screens: the device, the user, the settings and the screen.
 */
public class GlobalUnit {
	// paths of the application files and of the pictures and records
	public static String PATH = "";
	public static String STORAGEPATH = "";

	// application and phone
	public static String m_strVersionName = "";
	public static int m_iVersionCode = 0;
	public static String m_strPhoneVersion = "";
	public static String m_strLanguage = "";
	public static boolean m_bFirstEnterApp = true;

	// screen; the text sizes are in dip until SuperCam converts them to pixels
	public static DisplayMetrics m_dm;
	public static int m_iScreenWidth = 240;
	public static int m_iScreenHeight = 320;
	/**
	 * setView and MyCheckBox apply these as raw pixel sizes (COMPLEX_UNIT_PX), so they must
	 * already be converted when used.
	 */
	public static int m_SmallerTextSize = 10;
	public static int m_SmallTextSize = 12;
	public static int m_NormalTextSize = 14;
	public static int m_BigTextSize = 18;
	public static boolean m_bFull = false;

	// server and login
	public static String m_strServerAddress = "";
	public static int m_iServerPort = 80;
	/**
	 * Both ports stay 0 until HttpClient parses a DVRINFO answer into them.
	 */
	public static int m_iServerDataPort = 0;
	public static int m_iServerCmdPort = 0;
	/**
	 * HttpClient sets this from the kind= field and reports code 0 only for values 4 to 7.
	 */
	public static int m_iServerType = 0;
	public static String m_strUserName = "";
	public static String m_strPassword = "";
	/**
	 * ServerBase stores the non-zero code of a refused login here before reporting
	 * onInformation(1).
	 */
	public static int iLoginFailCode = 0;

	// what the device has and supports
	public static int m_iTotalChannelCount = 0;
	public static int m_iTotalAudioChannelCount = 0;
	public static String m_strMac = "";
	/**
	 * ServerBase.onLoginReply fills the four support flags from bits 1, 2, 4 and 8 of one int.
	 */
	public static boolean m_bSupportPTZ = false;
	public static boolean m_bSupportRecordState = false;
	public static boolean m_bSupportTalkState = false;
	public static boolean m_bSupportAudioState = false;

	// rights of the user; the channel masks hold bit n-1 for channel n
	public static boolean m_bAuthRemoteView = false;
	/**
	 * Bit n-1 set means channel n may be viewed, and m_bAuthRemoteView is only whether any bit is
	 * set. Example: 0b101 allows channels 1 and 3.
	 */
	public static long m_authRemoteViewCH = 0;
	public static boolean m_bAuthPTZCtrl = false;
	public static long m_authPTZCtrlCH = 0;
	public static boolean m_bAuthAudioTalk = false;

	// channel states, bit n-1 for channel n
	public static long iVideoLoss = 0;
	/**
	 * iVideoLoss through iSwitch are overwritten together by each STATE message. They are read as
	 * eight longs in declaration order, before onInformation(2) is sent.
	 */
	public static long iMotion = 0;
	public static long iSensor = 0;
	public static long iScheduleRec = 0;
	public static long iManualRec = 0;
	public static long iMotionRec = 0;
	public static long iSensorRec = 0;
	public static long iSwitch = 0;

	// display mode (1 or 4 screens) and the remembered channels
	public static int m_iDisPlayMode = 4;
	public static int m_iRememberDisPlayMode = 4;
	public static boolean m_bRememberDisplayOrder = false;
	public static Vector<String> m_DisplayOrder = new Vector<String>();

	// settings
	public static boolean m_bVideoLossAlarm = true;
	public static boolean m_bMotionAlarm = true;
	public static boolean m_bSensorAlarm = true;
	public static boolean m_bAudioAlarm = true;
	public static boolean m_bShakeAlarm = true;
	public static long m_ReservedSize = 100;
	public static boolean m_RecycleRecord = false;
	public static boolean m_bIsMainCodeStream = false;
	public static int m_iCodeStreamDisPlayMode = 1;

	// presets and cruises of a DVR3 device
	public static boolean m_bServerDVR3NeedRequestPTZInLive = false;
	public static int m_iServerDVR3PresetPointCountOfCH = 0;
	public static int m_iServerDVR3CruiseLineCountOfCH = 0;
	public static ArrayList<PresetAtom> m_PtzPointArray = new ArrayList<PresetAtom>();
	public static ArrayList<CruiseAtom> m_PtzCruiseArray = new ArrayList<CruiseAtom>();

	/**
	 * Must run before setContentView, because requestWindowFeature fails once content is set. Main
	 * and ServerListView call it first in onCreate.
	 */
	public static void HideStatusBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static String getLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so threads never share one. A separator of "-"
	 * gives the yyyy-MM-dd form.
	 */
	public static String getCurrentDate(String strSeparator) {
		return new SimpleDateFormat("yyyy" + strSeparator + "MM" + strSeparator
				+ "dd").format(new Date());
	}

	/**
	 * HH is the 24-hour clock, so ":" gives HH:mm:ss.
	 */
	public static String getCurrentTime(String strSeparator) {
		return new SimpleDateFormat("HH" + strSeparator + "mm" + strSeparator
				+ "ss").format(new Date());
	}

	/**
	 * Appends a dated line to the log file: the type (1 login, 2 video loss, 3 sensor, 4
	 * motion) and the text.
	 */
	public static void WriteLog(String strText, String strType) {
		// Any failure is printed and swallowed, so logging never throws to the caller.
		try {
			// Opens the file in append mode on each call, creating it if it is missing.
			FileWriter writer = new FileWriter(PATH + "/log.txt", true);
			writer.write(getCurrentDate("-") + " " + getCurrentTime(":") + " "
					+ strType + " " + strText + "\n");
			writer.close();
		} catch (Exception e) {
			System.out.println("WriteLog " + e.toString());
		}
	}

	public static TextView getTextView(Context context, int iBackground,
			String strText, int iColor, int iTextSize, int iGravity,
			View.OnClickListener listener, ViewGroup parent,
			ViewGroup.LayoutParams params) {
		return setView(new TextView(context), iBackground, strText, iColor,
				iTextSize, iGravity, listener, parent, params);
	}

	public static Button getButton(Context context, int iBackground,
			View.OnClickListener listener, ViewGroup parent,
			ViewGroup.LayoutParams params) {
		// Buttons get empty text, white colour, the small size and centred gravity.
		// LiveView.TouchLight is attached as the touch listener alongside the click listener.
		Button button = setView(new Button(context), iBackground, "", Color.WHITE,
				m_SmallTextSize, Gravity.CENTER, listener, parent, params);
		button.setOnTouchListener(LiveView.TouchLight);
		return button;
	}

	/**
	 * Shared by getTextView and getButton; being generic, it lets callers keep the concrete view
	 * type. A background of 0 keeps the default and a null listener adds none. A null parent
	 * throws NullPointerException.
	 */
	static <T extends TextView> T setView(T view, int iBackground,
			String strText, int iColor, int iTextSize, int iGravity,
			View.OnClickListener listener, ViewGroup parent,
			ViewGroup.LayoutParams params) {
		if (iBackground != 0) {
			view.setBackgroundResource(iBackground);
		}
		view.setText(strText);
		view.setTextColor(iColor);
		// Sizes are applied in raw pixels, so callers pass converted values such as
		// m_SmallTextSize.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
		view.setGravity(iGravity);
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		parent.addView(view, params);
		return view;
	}
}
