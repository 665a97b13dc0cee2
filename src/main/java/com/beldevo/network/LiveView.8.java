package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.beldevo.configure.CombinedData;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.server.ServerTool;
import com.beldevo.skin.StoragePath;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class LiveView extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, BitmapNotify {

	private int iTitleHeight;
	private int iVideoPlayerHeight;
	private Timer m_CheckTimer = null;
	private TimerTask m_CheckTimerTask = null;
	private LiveView _liveApp;
	private VideoView m_Video41;
	private VideoView m_Video42;
	private VideoView m_Video43;
	private VideoView m_Video44;
	private ProgressBar loadingBar41;
	private ProgressBar loadingBar42;
	private ProgressBar loadingBar43;
	private ProgressBar loadingBar44;
	private Handler handler;
	AbsoluteLayout layout;
	private Button btnOneShow;
	private Button btnFourShow;
	private Vector<VideoView> m_PlayList;
	private Vector<VideoView> m_AllVideoViewList;
	private Object computemutex = new Object();
	public int m_iCheckSize; 
	public boolean m_bInHideState = false;
	boolean m_bPlayingAlarm = false;
	MediaPlayer mediaPlayerAudio;
	MediaPlayer mediaPlayerCapture;
	private ViewFlipper m_vfVideoView;
	private int m_iSelectedVideoOfFullScreenOfFourMode;
	private boolean m_bReconnecting;
	private SQLiteDatabase m_SQLiteDatabase;
	private String TABLENAME;
	private String DATABASENAME;
	private byte[] m_byteLoveCh;
	private boolean m_bLoveChExist = false;
	private Cursor m_cursor;
	private boolean m_bIsMainCodeStream = false;
	private boolean m_bPreAudio = true;
	private boolean m_bPreRecord = false;
	private String CREATE_TABLE;
	boolean m_bFirstRequest;

	void changeFourToOne() { 
		btnFourShow.setBackgroundResource(R.drawable.channelfour);
		btnOneShow.setBackgroundResource(R.drawable.channeloneon);
		// If several views are selected, the last one in m_AllVideoViewList gives the index.
		for (int i = 0; i < m_AllVideoViewList.size(); i++) {
			VideoView iTempVideoView = m_AllVideoViewList.elementAt(i);
			if (iTempVideoView.getSelectState()) {
				m_iSelectedVideoOfFullScreenOfFourMode = i;
			}
		}

		VideoView iSelectedVideoView = null;
		for (int i = 0; i < m_PlayList.size(); i++) {
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			if (iTempVideoView.getSelectState()) {
				m_bPreAudio = iTempVideoView.getAudioState(); 
				m_bPreRecord = iTempVideoView.getRecordState(); 
				iSelectedVideoView = iTempVideoView;
				if (GlobalUnit.m_bFull) {
					// Full screen swaps the GlobalUnit height and width, so the view's width is
					// m_iScreenHeight.
					iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
							GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0,
							0));

					if (iTempVideoView.getProgressBar() != null) {
						// The bar is a sixth of each side and starts at 5/12, which centres it.
						// For a 720-wide side: 120 wide at x = 300, with 300 on each side.
						iTempVideoView.getProgressBar().setLayoutParams(
								new AbsoluteLayout.LayoutParams(
										GlobalUnit.m_iScreenHeight / 6,
										GlobalUnit.m_iScreenWidth / 6,
										GlobalUnit.m_iScreenHeight * 5 / 12,
										GlobalUnit.m_iScreenWidth * 5 / 12));
					}
				} else {
					iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
							GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0,
							iTitleHeight));

					if (iTempVideoView.getProgressBar() != null) {
						// The bar is centred in the two-row area: top at title + 5/6 h, height
						// h/3, so its centre is title + h.
						iTempVideoView.getProgressBar().setLayoutParams(
								new AbsoluteLayout.LayoutParams(
										GlobalUnit.m_iScreenWidth / 6,
										iVideoPlayerHeight / 3,
										GlobalUnit.m_iScreenWidth * 5 / 12,
										iTitleHeight + iVideoPlayerHeight * 5 / 6));
					}

				}

				if (iTempVideoView.getPlayerIndex() != -1) { 
					iTempVideoView.setPrePlayerIndexOfFourMode(iTempVideoView
							.getPlayerIndex());
				}

				// The display mode is 4 while the channel stops and 1 before it is requested
				// again. The stop and the new request run under different modes.
				int channel = iTempVideoView.getPlayerIndex();
				GlobalUnit.m_iDisPlayMode = 4;
				stopRequestChannel(channel, true);
				GlobalUnit.m_iDisPlayMode = 1;
				requestLive(channel, iTempVideoView);
				// Audio that was on before the switch is turned back on if the new request left it
				// off.
				if (m_bPreAudio && (iTempVideoView.getAudioState() != true))
				{ 
					audio();
				}
			} else { 
				iTempVideoView.setVisibility(View.INVISIBLE);
				int iChannelIndex = iTempVideoView.getPlayerIndex();
				// Only channels above 0 are stopped here, while the selected view checks for -1.
				if (iChannelIndex > 0) {
					GlobalUnit.m_iDisPlayMode = 4;
					stopRequestChannel(iChannelIndex, true); 
					iTempVideoView.setPrePlayerIndexOfFourMode(iTempVideoView
							.getPrePlayerIndex());
				}
			}
		}

		m_PlayList.removeAllElements();
		m_PlayList.add(iSelectedVideoView);
		initFlipping();
		GlobalUnit.m_iDisPlayMode = 1;
	}

	/**
	 * lovech is zero-based. Every playing view is stopped before the single channel lovech + 1 is
	 * started.
	 */
	void changeFourToOneForFavCh(int lovech) {
		btnFourShow.setBackgroundResource(R.drawable.channelfour);
		btnOneShow.setBackgroundResource(R.drawable.channeloneon);
		m_iSelectedVideoOfFullScreenOfFourMode = 0;

		for (int i = 0; i < m_PlayList.size(); i++) {
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			iTempVideoView.setVisibility(View.INVISIBLE);
			int iChannelIndex = iTempVideoView.getPlayerIndex();
			if (iChannelIndex > 0) {
				stopRequestChannel(iChannelIndex, true);
			}
		}
		GlobalUnit.m_iDisPlayMode = 1;
		startRequestChannel(lovech + 1); 

		VideoView iTempVideoView = getVideoField(lovech + 1);
		iTempVideoView.setSelected(true);
		iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0,
				iTitleHeight));

		if (iTempVideoView.getProgressBar() != null) {
			iTempVideoView.getProgressBar().setLayoutParams(
					new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 6,
							iVideoPlayerHeight / 3,
							GlobalUnit.m_iScreenWidth * 5 / 12,
							iTitleHeight + iVideoPlayerHeight * 5 / 6));
		}

		// All four views lose their previous indices, so no earlier four-pane assignment remains.
		m_Video41.setPrePlayIndex(-1);
		m_Video41.setPrePlayerIndexOfFourMode(-1);

		m_Video42.setPrePlayIndex(-1);
		m_Video42.setPrePlayerIndexOfFourMode(-1);

		m_Video43.setPrePlayIndex(-1);
		m_Video43.setPrePlayerIndexOfFourMode(-1);

		m_Video44.setPrePlayIndex(-1);
		m_Video44.setPrePlayerIndexOfFourMode(-1); 

		m_PlayList.removeAllElements(); 
		m_PlayList.add(iTempVideoView); 
		initFlipping(); 
	}

	void PlayButtonAudio() {

		// Any earlier player is released first, so a quick second press restarts the sound instead
		// of stacking players.
		if (mediaPlayerAudio != null) { 
			mediaPlayerAudio.release();
			mediaPlayerAudio = null;
		}
		if (mediaPlayerAudio == null) {
			mediaPlayerAudio = MediaPlayer.create(this, R.raw.press);
		}

		mediaPlayerAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

			}
		});
		mediaPlayerAudio.start();
	}

	void PlayCaptureAudio() {

		if (mediaPlayerCapture != null) { 
			mediaPlayerCapture.release();
			mediaPlayerCapture = null;
		}
		if (mediaPlayerCapture == null) {
			mediaPlayerCapture = MediaPlayer.create(this, R.raw.captureaudio);
		}
		mediaPlayerCapture.start();
	}

	void PlayAlarmAudio() {
		// The flag blocks overlapping alarms until the current one completes.
		if (!m_bPlayingAlarm) {
			m_bPlayingAlarm = true;
			MediaPlayer mediaPlayer01 = MediaPlayer.create(this, R.raw.hifi);
			mediaPlayer01.start();
			mediaPlayer01
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							m_bPlayingAlarm = false;
						}
					});
		}
	}

	void PlayShakeAudio() {

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Wait 100 ms, vibrate 10 ms, pause 100 ms, then vibrate 1000 ms. A repeat index of -1
		// plays the pattern once.
		long[] pattern = { 100, 10, 100, 1000 }; 

		vibrator.vibrate(pattern, -1); 
	}

	public void createCheckMessageTimer() { 
		m_CheckTimer = new Timer();
		m_CheckTimerTask = new TimerTask() {

			@Override
			public void run() {
				checkCompute();
			}
		};
		// First check after 10 ms, then once a second. The counter is zeroed only after
		// scheduling.
		m_CheckTimer.schedule(m_CheckTimerTask, 10, 1000);
		synchronized (computemutex) { 
			m_iCheckSize = 0;
		}
	}

	public void closeCheckMessageTimer() {
		if (m_CheckTimer != null) {
			m_CheckTimer.cancel();
			m_CheckTimer = null;
		}
		if (m_CheckTimerTask != null) {
			m_CheckTimerTask.cancel();
			m_CheckTimer = null;
		}
		synchronized (computemutex) { 
			m_iCheckSize = 0;
		}
	}

	public void checkCompute() {
		if (!m_bInHideState) {
			if (!m_bFirstRequest) {
				synchronized (computemutex) { 
					m_iCheckSize++;

					// The timer fires every 1000 ms, so the counter passes 10 after about 11
					// seconds with no reset elsewhere. Counting is paused while hidden or while
					// m_bFirstRequest is set.
					if (m_iCheckSize > 10) // counter not reset for more than ten ticks
					{
						m_bReconnecting = true;
						m_iCheckSize = 0;
						// This runs on the timer's own thread. Java locks are reentrant, so
						// closeCheckMessageTimer can take computemutex again here.
						closeCheckMessageTimer();
						handler.sendEmptyMessage(1006);
						connectServer(); // start reconnect
					}
				}
			}
		}
	}

	public boolean onDoubleTap(MotionEvent e) {

		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {

		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {

		return false;
	}

	public void initFlipping() {

		// Runs only when no flipper exists. A view can have only one parent, so the four players
		// and their bars are taken out of the layout before the flipper takes them.
		if (null == m_vfVideoView) {
			layout.removeView(m_Video41);
			layout.removeView(m_Video42);
			layout.removeView(m_Video43);
			layout.removeView(m_Video44);
			layout.removeView(loadingBar41);
			layout.removeView(loadingBar42);
			layout.removeView(loadingBar43);
			layout.removeView(loadingBar44);

			m_vfVideoView = new ViewFlipper(_liveApp);
			if (_liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				m_vfVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0,
						0));
			} else {
				m_vfVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0,
						iTitleHeight));
			}
			layout.addView(m_vfVideoView);

			for (int i = 0; i < m_PlayList.size(); i++) {
				VideoView iTempVideoView = m_PlayList.elementAt(i);
				if (null != iTempVideoView && true == iTempVideoView.getSelectState()) {
					m_vfVideoView.addView(iTempVideoView);
					layout.addView(iTempVideoView.getProgressBar());
				}
			}
			// At most one further page is added: the first unselected view with no channel.
			// Progress bars go on the layout, not the flipper.
			for (int i = 0; i < m_AllVideoViewList.size(); i++) {
				VideoView iTempVideoView = m_AllVideoViewList.elementAt(i);
				if (iTempVideoView.getPlayerIndex() == -1
						&& iTempVideoView.getSelectState() != true) {

					if (_liveApp.getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
								GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth,
								0, 0));
						if (iTempVideoView.getProgressBar() != null) {
							iTempVideoView.getProgressBar()
									.setLayoutParams(
											new AbsoluteLayout.LayoutParams(
													GlobalUnit.m_iScreenHeight / 6,
													GlobalUnit.m_iScreenWidth / 6,
													GlobalUnit.m_iScreenHeight * 5 / 12,
													GlobalUnit.m_iScreenWidth * 5 / 12));
						}
					} else {
						iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(
								GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0,
								iTitleHeight));
						if (iTempVideoView.getProgressBar() != null) {
							iTempVideoView
									.getProgressBar()
									.setLayoutParams(
											new AbsoluteLayout.LayoutParams(
													GlobalUnit.m_iScreenWidth / 6,
													iVideoPlayerHeight / 3,
													GlobalUnit.m_iScreenWidth * 5 / 12,
													iTitleHeight + iVideoPlayerHeight
															* 5 / 6));
						}

					}
					m_vfVideoView.addView(iTempVideoView);
					layout.addView(iTempVideoView.getProgressBar());
					break;
				}
			}
		}
	}

	public void cancelFlipping() {
		if (null != m_vfVideoView) { 
			m_vfVideoView.removeAllViews();
			layout.removeView(m_vfVideoView);

			layout.removeView(loadingBar41); 
			layout.removeView(loadingBar42);
			layout.removeView(loadingBar43);
			layout.removeView(loadingBar44);

			// Players are added before the bars so the bars draw on top. The bars were removed
			// above so they are not added twice.
			layout.addView(m_Video41);
			layout.addView(m_Video42);
			layout.addView(m_Video43);
			layout.addView(m_Video44);

			layout.addView(loadingBar41);
			layout.addView(loadingBar42);
			layout.addView(loadingBar43);
			layout.addView(loadingBar44);
			m_vfVideoView = null;
		}
	}

	public void onRemoteVideoEnd() { 

	}

	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) { 

	}

	public void onHeadFlag() { 

	}

	public void onSearchLiveData(ArrayList<DVR3NET_SECTION_INFO> iDataList) { 

	}

	public void playFavCh() {
		try {
			m_SQLiteDatabase = this.openOrCreateDatabase(DATABASENAME,
					Context.MODE_PRIVATE, null);
			m_SQLiteDatabase.execSQL(CREATE_TABLE);
			m_cursor = m_SQLiteDatabase.query(TABLENAME, new String[] {
					"username", "mac", "ch" }, null, null, null, null, null);
			System.out.println("---liveview--cursor.size = "
					+ m_cursor.getCount());
			while (m_cursor.moveToNext()) {
				String username = m_cursor.getString(m_cursor
						.getColumnIndex("username"));
				String mac = m_cursor.getString(m_cursor.getColumnIndex("mac"))
						.trim();
				String ch = m_cursor.getString(m_cursor.getColumnIndex("ch"));
				byte[] b = ch.getBytes();

				System.out.println("---username = " + username + ",mac = "
						+ mac);
				for (int i = 0; i < b.length; i++) {
					System.out.println("---ch[" + i + "] = " + b[i]);
				}

				// Only the first row matching both the user name and the device's mac is used.
				if (username.equals(GlobalUnit.m_strUserName)) {
					if (mac.equals(GlobalUnit.m_strMac)) {
						System.out.println("--------------GlobalUnit.m_strMac = "
								+ GlobalUnit.m_strMac);
						m_byteLoveCh = b;
						m_bLoveChExist = true;
						break; 
					}
				}
			}
			m_cursor.close();
			m_SQLiteDatabase.close();
		} catch (Exception e) {
			System.out.println("--------query sqlite wrong:" + e.toString());
			m_cursor.close();
			m_SQLiteDatabase.close();
		}

		if (m_bLoveChExist) {
			ArrayList<Integer> lovechlist = new ArrayList<Integer>();
			for (int i = 0; i < m_byteLoveCh.length; i++) {
				// Byte i set to 1 marks a favourite at zero-based position i; the channel
				// requested is i + 1.
				if (m_byteLoveCh[i] == 1) {
					lovechlist.add(i);
				}
			}

			if (lovechlist.size() == 0) {
				Toast.makeText(LiveView.this,
						getResources().getString(R.string.nothavefavorite),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (GlobalUnit.m_iDisPlayMode == 1) {
				if (lovechlist.size() == 1) {
					if (lovechlist.get(0) + 1 == getSelectedPlayerIndex()) { 
						Toast.makeText(
								_liveApp,
								getResources().getString(
										R.string.favoritechannelplaying),
								Toast.LENGTH_SHORT).show();
						return;
					} else { 
						stopRequestChannel(getSelectedPlayerIndex(), true);
						startRequestChannel(lovechlist.get(0) + 1); 
						Toast.makeText(
								_liveApp,
								getResources().getString(
										R.string.playfavoritesucceed),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (lovechlist.size() > 1 && lovechlist.size() < 5) {
					changeOneToFourForFavCh(lovechlist);
					Toast.makeText(_liveApp,
							getResources().getString(R.string.playfavoritesucceed),
							Toast.LENGTH_SHORT).show();
				}
			} else if (GlobalUnit.m_iDisPlayMode == 4) {
				if (lovechlist.size() == 1) {
					changeFourToOneForFavCh(lovechlist.get(0));
					Toast.makeText(_liveApp,
							getResources().getString(R.string.playfavoritesucceed),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (lovechlist.size() > 1 && lovechlist.size() < 5) { 
					boolean isSuccess = changeChannel(lovechlist); 
					if (isSuccess) {
						Toast.makeText(_liveApp, getResources()
								.getString(R.string.playfavoritesucceed),
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						Toast.makeText(_liveApp, getResources()
								.getString(R.string.favoritechannelplaying),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

		} else {
			Toast.makeText(LiveView.this,
					getResources().getString(R.string.nothavefavorite),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void Server_EnterConfigureResult(boolean succeed) { 

	}

	public void Server_QueryConfigureParams(byte[] dataBuffer, int dataLen) { 
		if (dataBuffer != null && dataLen > 0) {
			if (dataLen > dataBuffer.length || dataLen < NCFG_BLOCK_HEAD.GetSize()) {
				return;
			}

			int iPosition = 0;
			NCFG_BLOCK_HEAD pBlockHead = CombinedData.parseNcfgBlockHead(
					dataBuffer, iPosition);

			if (pBlockHead.ItemNum <= 0) {
				return;
			}

			iPosition += NCFG_BLOCK_HEAD.GetSize();
			// Computed in long so a large ItemNum cannot overflow int before the sign check. The
			// buffer is a block head, then ItemNum item heads, then the values. For example, with
			// a 100-byte buffer, an 8-byte block head and two 12-byte item heads, 100 - 8 - 24
			// leaves 68 bytes of values.
			long lRealDataSize = (long) dataLen - iPosition
					- (long) pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize();
			if (lRealDataSize < 0) {
				return;
			}
			int iRealDataSize = (int) lRealDataSize;
			int iRemainSize = iRealDataSize;
			byte[] pRealData = new byte[iRealDataSize];
			// The values start right after the last item head, at iPosition + ItemNum * item head
			// size.
			ServerTool.le_byteArray2Array(dataBuffer, pRealData, iPosition
					+ pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize()); 

			for (int i = 0; i < pBlockHead.ItemNum; i++) {
				NCFG_ITEM_HEAD pItemHead = CombinedData.parseNcfgItemHead(
						dataBuffer, iPosition);
				// Item lengths are taken in order from the shared value region. A negative length,
				// or one larger than what is left, ends parsing, and the earlier items stay
				// applied.
				if (pItemHead.len < 0 || pItemHead.len > iRemainSize) {
					break;
				}
				iRemainSize -= pItemHead.len;
				OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len,
						pItemHead.num);
				ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
				iPosition += NCFG_ITEM_HEAD.GetSize();
			}
			// Reached only when a block head with at least one item was parsed.
			GlobalUnit.m_bServerDVR3NeedRequestPTZInLive = false;
		}
	}

	public void Server_SaveConfigureResult(boolean succeed) { 

	}

	public void Server_CheckEmailResult(boolean bSucceed) { 

	}

	public void CheckFirstPlayMode() {
		Properties iProp = StoragePath.ReadConfigureFile();
		if (iProp != null) {
			String strKey = (String) iProp.get("DefaultMode");
			if (strKey != null) {
				GlobalUnit.m_iDisPlayMode = Integer.valueOf(strKey);
			}

			String strKey1 = (String) iProp.get("RememberMode");
			if (strKey1 != null) {
				// A RememberMode above 0 overrides DefaultMode with the remembered mode. A
				// non-numeric value makes Integer.valueOf throw out of this method.
				if (Integer.valueOf(strKey1) > 0) {
					GlobalUnit.m_bRememberDisplayOrder = true;
					GlobalUnit.m_iDisPlayMode = GlobalUnit.m_iRememberDisPlayMode;
				}
			}
		}
	}

	public boolean CheckMainCodeStream() { 
		if (GlobalUnit.m_bIsMainCodeStream) {
			// The main stream is used only when enabled and the pane count is at most the
			// threshold. For example, a threshold of 1 gives the main stream in single mode only.
			if (GlobalUnit.m_iDisPlayMode <= GlobalUnit.m_iCodeStreamDisPlayMode) {
				m_bIsMainCodeStream = true;
			} else {
				m_bIsMainCodeStream = false;
			}
		} else {
			m_bIsMainCodeStream = false;
		}
		System.out.println("------m_bIsMainCodeStream = " + m_bIsMainCodeStream);
		return m_bIsMainCodeStream;
	}
}
