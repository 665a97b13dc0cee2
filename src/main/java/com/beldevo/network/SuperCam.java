/*
 * Runs the login screen: it reads address, user and password, connects over HTTP, then opens a
 * protocol client chosen by server type and on success starts the main screen. onCreate first
 * fills shared GlobalUnit state (storage path, version, screen size, scaled text sizes) that later
 * screens read. Login parses the address into GlobalUnit, shows a progress dialog, starts a
 * 30-second timer thread and calls HttpClient, whose answers come back through onHttpReturnCode
 * and onInformation. Each failure, the timeout and the success path end in a message to handler,
 * which stops the timer, closes the protocol client, dismisses the dialog and, for error codes,
 * shows an alert.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldevo.skin.StoragePath;

import java.util.ArrayList;

public class SuperCam extends Activity implements HttpInterface,
		ServerInterface {
	private Button btnLogin;
	
	private Button btnServerList;
	private RelativeLayout relServerList;
	private Button btnRemember;
	private Button btnExit;
	/**
	 * When true, a successful login appends this server to the saved list; onActivityResult resets
	 * it to false.
	 */
	private boolean m_bRemember = false;
	private boolean m_bHttpConnected = false;
	private ProgressDialog pd;
	/**
	 * Created in onHttpReturnCode from GlobalUnit.m_iServerType; stays null for other types and is
	 * set back to null by handler.
	 */
	private ServerBase m_ServerClient = null;
	Handler handler;
	HttpClient m_http;

	/**
	 * Written by the main thread and the timer thread and polled by the timer loop; volatile lets
	 * the loop see the false that handler writes.
	 */
	private volatile boolean m_bTiming = true;
	private long m_lBeginTime = 0;
	private long m_lCurTime = 0;
	/**
	 * Text shown for message 1004; onInformation sets it before sending that message.
	 */
	private String m_strErrorCode = "";
	private final int PTZ_PRESET_SIZE = 40;
	/**
	 * Static so the dip-to-pixel conversion below survives recreation of the activity within the
	 * same process.
	 */
	private static boolean m_bTextSizeScaled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("test svn clien");
		GlobalUnit.HideStatusBar(this);
		this.setContentView(R.layout.login);
		setProgressBarIndeterminateVisibility(true);
		// get application path
		GlobalUnit.PATH = getApplication().getFilesDir().getAbsolutePath();
		GlobalUnit.m_strPhoneVersion = android.os.Build.VERSION.RELEASE;
		// Falls back to the internal files directory so STORAGEPATH has a value even without
		// external storage.
		if (!DiskOperation.externalMemoryAvailable()) {
			GlobalUnit.STORAGEPATH = GlobalUnit.PATH;
		} else {
			GlobalUnit.STORAGEPATH = Environment
					.getExternalStorageDirectory().toString();
		}
		// A failed package lookup is ignored, leaving the version name and code as they were.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			GlobalUnit.m_strVersionName = pinfo.versionName;
			GlobalUnit.m_iVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		ReadFirstEnterApp();
		// get the screen
		GlobalUnit.m_dm = getResources().getDisplayMetrics();
		GlobalUnit.m_iScreenWidth = GlobalUnit.m_dm.widthPixels;
		GlobalUnit.m_iScreenHeight = GlobalUnit.m_dm.heightPixels;

		// Needs an exact release string and one of four exact model strings; for example a width
		// of 960 becomes 960 * 2 / 3 = 640.
		if (android.os.Build.VERSION.RELEASE.equals("4.0.4")) {
			if (android.os.Build.MODEL.equals("XT910")
					|| android.os.Build.MODEL.equals("XT912")
					|| android.os.Build.MODEL.equals("XT894")
					|| android.os.Build.MODEL.equals("ME865")) {
				// scale the screen size down to 2/3 for these Motorola models
				GlobalUnit.m_iScreenWidth = (GlobalUnit.m_iScreenWidth * 2) / 3;
				GlobalUnit.m_iScreenHeight = (GlobalUnit.m_iScreenHeight * 2) / 3;
			}
		}

		// Converts the dip sizes stored in GlobalUnit to pixels in place, once a process: a
		// second onCreate would multiply them again. For example, 12 at density 1.5 becomes 18.
		if (!m_bTextSizeScaled) {
			m_bTextSizeScaled = true;
			GlobalUnit.m_SmallTextSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_SmallTextSize,
					GlobalUnit.m_dm);
			GlobalUnit.m_NormalTextSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_NormalTextSize,
					GlobalUnit.m_dm);
			GlobalUnit.m_BigTextSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_BigTextSize,
					GlobalUnit.m_dm);
			GlobalUnit.m_SmallerTextSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_SmallerTextSize,
					GlobalUnit.m_dm);
		}

		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
		
		btnRemember = findViewById(R.id.btnRemember);
		btnRemember.setOnClickListener(RememberListen);
		relServerList = findViewById(R.id.layoutFavorite);
		relServerList.setOnClickListener(ServerListListen);
		btnServerList = findViewById(R.id.btnFavorite);
		btnServerList.setOnClickListener(ServerListListen);
		btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(LoginListen);

		btnExit = findViewById(R.id.btnExit);
		btnExit.setOnClickListener(ExitListen);

		// Created on the main thread in onCreate, so messages are handled there. Every message,
		// whatever its code, first stops the timer, closes the protocol client and dismisses the
		// dialog; 1005 (login success) then falls to default and shows nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				m_bTiming = false;
				if(m_ServerClient !=null){
					m_ServerClient.closeConnection();
					m_ServerClient = null;
				}
				pd.dismiss();
				switch (msg.what) {
				case 1001:
					showMessageBox(getString(R.string.connect_failed));
					break;
				case 1002:
					showMessageBox(getString(R.string.unknow_server));
					break;
				case 1003:
					showMessageBox(getString(R.string.unsupport_server));
					break;
				case 1004:
					showMessageBox(m_strErrorCode);
					break;
				case 1006:
					showMessageBox(getString(R.string.Login_Connect_Timeout));
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Copies width and height again from the metrics object kept in onCreate; the 2/3 model
	 * scaling is not reapplied, and any exception is ignored.
	 */
	public void onConfigurationChanged(Configuration config) {
		

	    try {
	          super.onConfigurationChanged(config);
	          GlobalUnit.m_iScreenWidth = GlobalUnit.m_dm.widthPixels;
	          GlobalUnit.m_iScreenHeight = GlobalUnit.m_dm.heightPixels;
	       } 
	    catch (Exception ex) { }
	   
	}

	// on click listener for remember button
	private View.OnClickListener RememberListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The image is chosen from the old value before the flag flips.
			if (m_bRemember) {
				v.setBackgroundResource(R.drawable.checkoff);
			} else {
				v.setBackgroundResource(R.drawable.checkon);
			}
			m_bRemember = !m_bRemember;
		}
	};

	// on click listnener for login button
	private View.OnClickListener LoginListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Login();
		}
	};

	// on click listener for exit button
	private View.OnClickListener ExitListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Cancel();
		}
	};
	
	private View.OnClickListener ServerListListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OpenServerList();
		}
	};
	
	void OpenServerList()
	{
		Intent intent = new Intent();
		intent.setClass(SuperCam.this, ServerListView.class);
		// Uses request code 1, the same as the Main screen, so onActivityResult treats returns
		// from both alike.
		startActivityForResult(intent, 1);
	}
	
	// login method
	void Login() {
		// get server information from host address text , user and password text
		EditText server = findViewById(R.id.eTxtServer);
		String m_strServer = server.getText().toString().trim();
		if (m_strServer.length() <= 0) {
			Toast.makeText(SuperCam.this, getString(R.string.emptyaddress),
					Toast.LENGTH_LONG).show();
			return;
		}
		EditText user = findViewById(R.id.eTxtUser);
		String m_strUser = user.getText().toString().trim();
		if (m_strUser.length() <= 0) {
			Toast.makeText(SuperCam.this, getString(R.string.emptyuser),
					Toast.LENGTH_LONG).show();
			return;
		}
		if (m_strUser.length() > 32) {
			Toast.makeText(SuperCam.this, getString(R.string.username_exceed),
					Toast.LENGTH_LONG).show();
			return;
		}
		EditText password = findViewById(R.id.eTxtPassword);
		String m_strPassword = password.getText().toString();
		if (m_strPassword.length() > 32) {
			Toast.makeText(SuperCam.this, getString(R.string.password_exceed),
					Toast.LENGTH_LONG).show();
			return;
		}
		// store user and password information in global class
		GlobalUnit.m_strUserName = m_strUser;
		GlobalUnit.m_strPassword = m_strPassword;

		// store host and port information in global class
		int iIndex = m_strServer.indexOf("http://");
		if (iIndex != -1) {
			m_strServer = m_strServer.substring(iIndex + 7,
					m_strServer.length());
		}
		// The first colon splits host from port: "host:8080" gives address "host" and port 8080;
		// with no colon the port is 80.
		iIndex = m_strServer.indexOf(":");
		if (iIndex != -1) {
			GlobalUnit.m_strServerAddress = m_strServer.substring(0, iIndex);
			String StrPort = m_strServer.substring(iIndex + 1,
					m_strServer.length()).trim();
			// an empty or non-numeric port (as in "host:" or "https://host") is no address
			try {
				GlobalUnit.m_iServerPort = Integer.parseInt(StrPort);
			} catch (NumberFormatException e) {
				showMessageBox(getString(R.string.connect_failed));
				return;
			}
		} else {
			GlobalUnit.m_strServerAddress = m_strServer;
			GlobalUnit.m_iServerPort = 80;
		}
		// show processing progress
		pd = ProgressDialog.show(SuperCam.this, "",
				getString(R.string.connectserver), true, false);

		// create http client and begin to connect to the server
		m_http = new HttpClient(SuperCam.this, GlobalUnit.m_strServerAddress,
				Integer.toString(GlobalUnit.m_iServerPort));
		if (m_http != null) {
			// The timer runs before connecting; if startHttpConnect returns false, message 1001
			// goes to handler, which stops the timer again.
			StartConnectTimer();
			m_bHttpConnected = false;
			if (!m_http.startHttpConnect())
				handler.sendEmptyMessage(1001);
		}
	}

	// method to invoke when exit button is pushed
	void Cancel() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
		System.exit(0); // 常规java、c#的标准退出法，返回值为0代表正常退出
	}

	// method to be used when code is returned from the Http client connection
	@Override
	public void onHttpReturnCode(int iCode) {
		switch (iCode) {
		case 0:
			System.out.println("Http connect ok");
			m_bHttpConnected = true;
			if (GlobalUnit.m_iServerType == 4) {
				m_ServerClient = new ServerNewCard(SuperCam.this);
			} else if (GlobalUnit.m_iServerType == 5) {
				m_ServerClient = new ServerDVRDVS(SuperCam.this);
			} else if (GlobalUnit.m_iServerType == 6) {
				m_ServerClient = new ServerDVR3(SuperCam.this);
			} else if (GlobalUnit.m_iServerType == 7) {
				m_ServerClient = new ServerIPCamera(SuperCam.this);
			}
			if (m_ServerClient != null) {
				// Connects on the data and command ports from GlobalUnit, not on the HTTP port the
				// user typed.
				if (!m_ServerClient.createConnection(
						GlobalUnit.m_strServerAddress,
						GlobalUnit.m_iServerDataPort,
						GlobalUnit.m_iServerCmdPort)) {
					handler.sendEmptyMessage(1001);
					System.out.println("Connect server failed");
				}
			}

			break;
		case 1:
			handler.sendEmptyMessage(1001);
			break;
		case 2:
			handler.sendEmptyMessage(1002);
			break;
		case 3:
			break;
		case 4:
			handler.sendEmptyMessage(1003);
			break;
		default:
			break;
		}
	}

	@Override
	public void onInformation(int iCode) {
		switch (iCode) {
		case 0: // data connection ok, login
		{
			if(m_bRemember)
			{
				ServerItem iItem = new ServerItem();
				// Names the saved entry from the current date and time strings and stores the
				// address as host:port, as typed in the login field.
				iItem.m_strServerName = "Server"+GlobalUnit.getCurrentDate("")+GlobalUnit.getCurrentTime("");
				iItem.m_strServerAddress = GlobalUnit.m_strServerAddress+":"+Integer.toString(GlobalUnit.m_iServerPort);
				iItem.m_strServerUser = GlobalUnit.m_strUserName;
				iItem.m_strServerPassword = GlobalUnit.m_strPassword;
				ServerListView.AddItemToFile(iItem);
			}
			StoragePath.InitConfigureData();
			GlobalUnit.WriteLog(getString(R.string.theuser) + " "
					+ GlobalUnit.m_strUserName + " "
					+ getString(R.string.login).toLowerCase() + " "
					+ getString(R.string.succeed).toLowerCase() + "!", "1");
			// Sent before Main starts; handler treats it only with its shared cleanup, which also
			// closes the protocol client and stops the timer.
			handler.sendEmptyMessage(1005);
			Intent intent = new Intent();
			intent.setClass(SuperCam.this, Main.class);
			startActivityForResult(intent, 1);
		}
			break;
		case 1: {
			// Maps GlobalUnit.iLoginFailCode to text; for any other value m_strErrorCode keeps its
			// previous text, which may be empty.
			switch (GlobalUnit.iLoginFailCode) {
			case 1: {
				m_strErrorCode = getString(R.string.versionerror);
			}
				break;
			case 2: {
				m_strErrorCode = getString(R.string.usernameorpasserror);
			}
				break;
			case 3: {
				m_strErrorCode = getString(R.string.networkoverload);
			}
				break;
			case 4: {
				m_strErrorCode = getString(R.string.filteriperror);
			}
				break;
			default:
				break;
			}
			handler.sendEmptyMessage(1004);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String serveraddress = null;
		String serveruser = null;
		String serverpassword = null;
		if(resultCode == RESULT_FIRST_USER)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				serveraddress = bundle.getString("ServerAddress");
				serveruser = bundle.getString("ServerUser");
				serverpassword = bundle.getString("ServerPassword");
			}
		}
		EditText server = findViewById(R.id.eTxtServer);
		server.setText(serveraddress);
		EditText user = findViewById(R.id.eTxtUser);
		user.setText(serveruser);
		EditText password = findViewById(R.id.eTxtPassword);
		password.setText(serverpassword);
		btnRemember.setBackgroundResource(R.drawable.checkoff);
		m_bRemember = false;
	}

	// Show alert message
	public void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(RESULT_OK);
					}
				});
		ad.show();
	}

	/**
	 * These ServerInterface and HttpInterface callbacks do nothing on the login screen.
	 */
	@Override
	public void Server_EnterConfigureResult(boolean succeed) {
		
	}

	@Override
	public void Server_QueryConfigureParams(byte[] dataBuffer, int dataLen) {
		
	}

	@Override
	public void Server_SaveConfigureResult(boolean succeed) {
		
	}
	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {
		
	}

	

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth,
			int iVideoHeight) {
		
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer,
			int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth,
			int iVideoHeight, long lRelativeTime) {
		
	}
	
	/**
	 * Back exits the process through Cancel instead of the default finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
		
	}

	@Override
	public void onRemoteVideoEnd() {
		
	}

	@Override
	public void onHeadFlag() {
		
	}

	@Override
	public void onSearchLiveData(
			ArrayList<DVR3NET_SECTION_INFO> iDataList) {
		
	}

	/**
	 * Any stored value except exactly "false", including a missing key read as "", marks the app
	 * as entered for the first time; nothing here writes the key.
	 */
	public void ReadFirstEnterApp() {
		SharedPreferences prefs = getSharedPreferences("SuperLivePro",
				MODE_PRIVATE);
		String strFirstEnter = prefs.getString("FirstEnterApp", "");
		if (strFirstEnter.equals("false")) {
			GlobalUnit.m_bFirstEnterApp = false;
		} else {
			GlobalUnit.m_bFirstEnterApp = true;
		}
	}

	@Override
	public void RequestTalkResult(boolean bSucceed) {
		
	}

	/**
	 * Spins without sleeping, comparing elapsed time with 30000 ms. On timeout it closes HTTP and
	 * the protocol client, dismisses the dialog and sends 1006; otherwise it ends when handler
	 * sets m_bTiming to false.
	 */
	public void StartConnectTimer() {
		// set before the thread starts, so an answer that comes first is not undone
		m_bTiming = true;
		Thread thread = new Thread("Connect Timer Thread in Login") {
			public void run() {
				m_lBeginTime = System.currentTimeMillis();
				while (m_bTiming) {
					m_lCurTime = System.currentTimeMillis();
					if (m_lCurTime - m_lBeginTime >= 30000) {
						if (m_http != null) {
							m_http.closeHttpConnect();
						}
						// Read once into a local so handler nulling the field between the check
						// and the call cannot cause a null call.
						ServerBase iClient = m_ServerClient;
						if (iClient != null) {
							iClient.closeConnection();
						}
						if (pd != null) {
							pd.dismiss();
						}
						m_lBeginTime = 0;
						m_lCurTime = 0;
						m_bTiming = false;
						System.out
								.println("-------------connect time over---------");
						handler.sendEmptyMessage(1006);
					}
				}
			}
		};
		thread.start();
	}
}
