package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Live view screen. It owns the server connection, the video views in m_PlayList and the audio,
 * PTZ and channel-switch panels. Channel numbers are 1-based, -1 marks a free view, and 0 from
 * getSelectedPlayerIndex means nothing is selected.
 */
public class LiveView extends Activity implements ServerInterface, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, BitmapNotify
{
	private int iSelectPreset;
	private LiveView _liveApp;
	private ServerBase m_ServerClient;
	private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;
	private NotificationManager manager;
	private ViewGroup.LayoutParams preFulllayout;
	private VideoView m_Video41;
	private VideoView m_Video42;
	private VideoView m_Video43;
	private VideoView m_Video44;
	private Handler handler;
	AbsoluteLayout layoutTitle;
	AbsoluteLayout layoutStateAndFun;
	AbsoluteLayout layoutChannelSwicth;
	AbsoluteLayout layoutPTZControl;
	private TextView txtTitle;
	private TextView[] txtPresetCruise;
	private Button btnAudio;
	private MyCheckBox cbPreset;
	private MyCheckBox cbCruise;
	private ViewFlipper viewFlipPTZ;
	private Vector<VideoView> m_PlayList;
	private Vector<MyCheckBox> m_CheckBoxList;
	private Timer m_TimeOutTimer;
	private TimerTask m_TimeOutTimerTask;
	private boolean m_Receivedata;
	private Object computemutex;
	public int m_iCheckSize;
	public boolean m_bInHideState;
	boolean m_bAudioPlaying;
	private boolean m_bReconnecting;
	private boolean m_bIsPTZShow;
	Object mutex;
	/**
	 * Channel whose audio is on, or 0 when none is playing. It is kept in step with
	 * m_bAudioPlaying.
	 */
	int iAudioPlayingIndex;
	private boolean m_bPreRecord;

	/***************************************************************************
	 * Function : toggle audio play of the selected channel
	 **************************************************************************/
	void audio()
	{
		synchronized (mutex)
		{
			if (GlobalUnit.m_bSupportAudioState)
			{
				// Index 0 means no view is selected, so nothing happens.
				if (getSelectedPlayerIndex() > 0)
				{
					// Channel n is allowed when bit n-1 of the mask is set. For example, channel 3
					// tests mask & 4.
					if (GlobalUnit.m_bAuthRemoteView
							&& (GlobalUnit.m_authRemoteViewCH & (1 << (getSelectedPlayerIndex() - 1))) != 0)
					{
						if (getSelectedPlayerIndex() > GlobalUnit.m_iTotalAudioChannelCount)
						{
							Toast.makeText(this, getString(R.string.noaudio), Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Talk is stopped before audio is sent, so the two are never on at
							// once.
							stopTalk();
							if (!m_bAudioPlaying)
							{
								if (m_ServerClient != null)
								{
									m_ServerClient.sendAudioCommand(getSelectedPlayerIndex(), true);
									iAudioPlayingIndex = getSelectedPlayerIndex();
									m_bAudioPlaying = true;
									if (btnAudio != null)
									{
										btnAudio.setBackgroundResource(R.drawable.audioon);
									}
								}

							}
							else
							{
								if (iAudioPlayingIndex == getSelectedPlayerIndex())
								{
									if (m_ServerClient != null)
									{
										m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
										iAudioPlayingIndex = 0;
										m_bAudioPlaying = false;
										if (btnAudio != null)
										{
											btnAudio.setBackgroundResource(R.drawable.audio);
										}
									}
								}
								else
								{
									// Another channel is playing. Its audio is turned off before
									// the selected channel's audio is turned on, so only one
									// channel plays at a time.
									if (m_ServerClient != null)
									{
										m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
										iAudioPlayingIndex = getSelectedPlayerIndex();
										m_ServerClient.sendAudioCommand(iAudioPlayingIndex, true);
										m_bAudioPlaying = true;
										if (btnAudio != null)
										{
											btnAudio.setBackgroundResource(R.drawable.audioon);
										}
									}
								}
							}
							// Refresh the per-view audio marks after any change, including turning
							// audio off.
							setAudioState();
						}
					}
					else
					{
						Toast.makeText(this, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Same toggle as audio(), but for a given view. It runs without taking mutex and without the
	 * audio channel count check.
	 */
	void audio(VideoView iTempVideoView)
	{
		if (GlobalUnit.m_bSupportAudioState)
		{
			if (iTempVideoView.getPlayerIndex() > 0)
			{
				if (GlobalUnit.m_bAuthRemoteView
						&& (GlobalUnit.m_authRemoteViewCH & (1 << (iTempVideoView.getPlayerIndex() - 1))) != 0)
				{
					stopTalk();
					if (!m_bAudioPlaying)
					{
						if (m_ServerClient != null)
						{
							System.out.println("--------------audio on---------------");
							m_ServerClient.sendAudioCommand(iTempVideoView.getPlayerIndex(), true);
							iAudioPlayingIndex = iTempVideoView.getPlayerIndex();
							m_bAudioPlaying = true;
							if (btnAudio != null)
							{
								btnAudio.setBackgroundResource(R.drawable.audioon);
							}
						}
					}
					else
					{
						System.out.println("--------------audio off---------------");
						if (iAudioPlayingIndex == iTempVideoView.getPlayerIndex())
						{
							if (m_ServerClient != null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								iAudioPlayingIndex = 0;
								m_bAudioPlaying = false;
								if (btnAudio != null)
								{
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
						}
						else
						{
							if (m_ServerClient != null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								m_ServerClient.sendAudioCommand(iTempVideoView.getPlayerIndex(), true);
								iAudioPlayingIndex = iTempVideoView.getPlayerIndex();
								m_bAudioPlaying = true;
								if (btnAudio != null)
								{
									btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
						}
					}
					setAudioState();
				}
				else
				{
					Toast.makeText(this, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/***************************************************************************
	 * Function : mark the video view whose audio is playing
	 **************************************************************************/
	void setAudioState()
	{
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			if (iTempVideoView.getPlayerIndex() == iAudioPlayingIndex)
			{
				iTempVideoView.setAudioState(true);
			}
			else
			{
				iTempVideoView.setAudioState(false);
			}
		}
	}

	/***************************************************************************
	 * Function : show the selected channel in full screen
	 **************************************************************************/
	void fullScreen()
	{
		layoutTitle.setVisibility(View.INVISIBLE);
		layoutStateAndFun.setVisibility(View.INVISIBLE);
		GlobalUnit.m_bFull = true;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			if (iTempVideoView.getSelectState())
			{
				preFulllayout = iTempVideoView.getLayoutParams();
				iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						GlobalUnit.m_iScreenHeight, 0, 0));
			}
			else
			{
				iTempVideoView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/***************************************************************************
	 * Function : hide, asking first if a channel is recording
	 **************************************************************************/
	void hide()
	{
		boolean bRecording = false;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			if (iTempVideoView.getRecordState())
			{
				bRecording = true;
				break;
			}
		}
		if (bRecording)
		{
			new AlertDialog.Builder(this).setTitle(R.string.recordhide)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							realHide();
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{

						}
					}).show();
		}
		else
		{
			realHide();
		}
	}

	/**
	 * Timers, talk, audio and recording are stopped before the players are freed. Then the home
	 * screen is shown, and ongoing notification 1 reopens this activity.
	 */
	void realHide()
	{
		m_bInHideState = true;
		closeCheckMessageTimer();
		stopTalk();
		stopAudio();
		stopRecord();
		if (m_ServerClient != null)
		{
			freeAllPlayer();
		}
		cancelFlipping();
		Intent i = new Intent("android.intent.action.MAIN");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory("android.intent.category.HOME");
		startActivity(i);
		Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
		notification.setLatestEventInfo(getApplicationContext(), "SuperLivePro", "Hide", PendingIntent.getActivity(
				this, 0, new Intent(this, LiveView.class), 0));
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		manager.notify(1, notification);
	}

	/***************************************************************************
	 * Function : display ptz layout Parameter: boolean
	 **************************************************************************/
	void showPtz(boolean m_bShow)
	{
		m_bIsPTZShow = m_bShow;
		if (m_bShow)
		{
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutPTZControl.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.ptzcontrol));
		}
		else
		{
			layoutPTZControl.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
		}
	}

	/***************************************************************************
	 * Function : display channel config layout Parameter: boolean
	 **************************************************************************/
	void showChannelConfig(boolean m_bShow)
	{
		if (m_bShow)
		{
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutChannelSwicth.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.channelconf));
		}
		else
		{
			layoutChannelSwicth.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
		}
	}

	/***************************************************************************
	 * Function : connect to server
	 **************************************************************************/
	public void connectServer()
	{
		// Connecting runs off the UI thread, so a blocking connect does not freeze the screen. Any
		// earlier client is freed and closed first.
		Thread m_connectThread = new Thread("Connect Thread")
		{
			@Override
			public void run()
			{
				if (m_ServerClient != null)
				{
					freeAllPlayer();
					m_ServerClient.closeConnection();
					m_ServerClient = null;
				}

				// Only server types 4 to 7 create a client. Any other value leaves m_ServerClient
				// null and does nothing further.
				if (GlobalUnit.m_iSeverType == 4)
				{
					m_ServerClient = new ServerNewCard(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 5)
				{
					m_ServerClient = new ServerDVRDVS(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 6)
				{
					m_ServerClient = new ServerDVR3(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 7)
				{
					m_ServerClient = new ServerIPCamera(_liveApp);
				}

				if (m_ServerClient != null)
				{
					// The timer starts before createConnection, so it covers the time the connect
					// call spends blocking.
					StartConnectTimer();
					if (!m_ServerClient.createConnection(GlobalUnit.m_strServerAddress, GlobalUnit.m_iServerDataPort,
							GlobalUnit.m_iServerCmdPort))
					{
						if (handler != null)
						{
							handler.sendEmptyMessage(1001);
						}
						System.out.println("Connect server failed");
					}
				}
			}
		};
		m_connectThread.start();
	}

	/**
	 * Maps server codes 0 to 3 onto handler messages. Other codes are ignored.
	 */
	public void onInformation(int iCode)
	{
		switch (iCode)
		{
			case 0:
				handler.sendEmptyMessage(1005);
				break;
			case 1:
				handler.sendEmptyMessage(1001);
				break;
			case 2:
				handler.sendEmptyMessage(1003);
				break;
			case 3:
				handler.sendEmptyMessage(1004);
				break;
		}
	}

	/***************************************************************************
	 * Function : Receive video format head interface Parameter: iChannel :
	 * channel index iVideoWidth: video width iVideoHeight: video height
	 **************************************************************************/
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight)
	{
		// A format head counts as received data. Cancelling the 30 s check here stops
		// checkConnectState from tearing the connection down.
		m_bReconnecting = false;
		m_Receivedata = true;
		closeTimeOutCheck();
		VideoView m_Video = getVideoField(iChannel);
		if (m_Video != null)
		{
			m_Video.onVideoDataFormatHead(iChannel, iVideoWidth, iVideoHeight);
		}
		if (m_ServerClient != null)
		{
			// Ask for a key frame so decoding of this channel can start.
			m_ServerClient.requestIFrame(iChannel);
		}
		System.out.println("onVideoDataFormatHead ,iChannel = " + iChannel);
	}

	/***************************************************************************
	 * Function : Receive video data interface Parameter: iChannel: channel index
	 * iSourceBuffer: video data buffer iSourceLength: video data length lTime
	 * iVideoWidth: video width iVideoHeight: video height
	 **************************************************************************/
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int iVideoHeight, long lRelativeTime)
	{
		// Every frame clears the counter under computemutex, which shows data is still arriving.
		synchronized (computemutex)
		{
			m_iCheckSize = 0;
		}
		VideoView m_Video = getVideoField(iChannel);
		if (m_Video != null)
		{
			m_Video.onVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame, iVideoWidth, iVideoHeight,
					lRelativeTime);
		}
		VideoView iTempVideoView = getSelectedPlayer();
		// A pending re-record starts once the selected channel has a bitmap buffer and is not
		// already recording. The flag is then cleared, so this happens only once.
		if (m_bPreRecord && iChannel == iTempVideoView.getPlayerIndex())
		{
			if (iTempVideoView.m_bitmapBuffer != null && !iTempVideoView.getRecordState())
			{
				record();
				m_bPreRecord = false;
				System.out.println("--------record again---------");
			}
			System.out.println("--------m_bPreRecord again---------");
		}
	}

	public void createTimeOutMessageTimer()
	{
		m_TimeOutTimer = new Timer();
		m_TimeOutTimerTask = new TimerTask()
		{
			public void run()
			{
				checkConnectState();

			}
		};
		// One-shot check after 30 000 ms. It runs on the Timer's own thread, not the UI thread.
		m_TimeOutTimer.schedule(m_TimeOutTimerTask, 30 * 1000);
	}

	/**
	 * The fields are not cleared, and cancelling an already cancelled Timer or TimerTask has no
	 * effect, so calling this twice is harmless.
	 */
	public void closeTimeOutCheck()
	{
		if (m_TimeOutTimer != null)
		{
			m_TimeOutTimer.cancel();
		}
		if (m_TimeOutTimerTask != null)
		{
			m_TimeOutTimerTask.cancel();
		}
	}

	void checkConnectState()
	{
		// No video arrived within the timeout. Report failure (1001) and drop the client, so the
		// next connect starts fresh.
		if (!m_Receivedata)
		{
			handler.sendEmptyMessage(1001);
			if (m_ServerClient != null)
			{
				freeAllPlayer();
				m_ServerClient.closeConnection();
				m_ServerClient = null;
			}
		}
	}

	void selectChannel(View v)
	{
		MyCheckBox checkBox = (MyCheckBox) v;
		if (!checkBox.isChecked())
		{
			// At most m_iDisPlayMode boxes stay checked, and the oldest is dropped first. In mode
			// 4 with four boxes checked, a fifth click unchecks the first.
			while (m_CheckBoxList.size() >= GlobalUnit.m_iDisPlayMode)
			{
				MyCheckBox preCheckBox = m_CheckBoxList.elementAt(0);
				preCheckBox.setChecked(false);
				m_CheckBoxList.remove(0);
			}
			checkBox.setChecked(true);
			m_CheckBoxList.addElement(checkBox);
		}
		else
		{
			m_CheckBoxList.removeElement(checkBox);
			checkBox.setChecked(false);
		}
	}

	/**
	 * Preset and cruise act as a radio pair: exactly one stays checked after a click.
	 */
	void clickPreset()
	{
		if (cbCruise.isChecked())
		{
			cbCruise.setChecked(false);
		}
		if (!cbPreset.isChecked())
		{
			cbPreset.setChecked(true);
		}
	}

	void clickCruise()
	{
		if (cbPreset.isChecked())
		{
			cbPreset.setChecked(false);
		}
		if (!cbCruise.isChecked())
		{
			cbCruise.setChecked(true);
		}
	}

	void changePresetOrCruise(View v)
	{

		// PTZ rights use the same bit-per-channel mask as remote view.
		if (GlobalUnit.m_bAuthPTZCtrl
				&& (GlobalUnit.m_authPTZCtrlCH & (1 << (getSelectedPlayerIndex() - 1))) != 0)
		{
			// Labels show 1-based numbers, while ptzOperation gets them zero-based. Mode 2 is used
			// for preset and 4 for cruise.
			ptzOperation(Integer.parseInt(((TextView) v).getText().toString()) - 1, cbPreset.isChecked() ? 2 : 4);
			// iSelectPreset is 0 before any choice. Otherwise the previously highlighted label
			// among the 16 is set back to white.
			if (iSelectPreset > 0)
			{
				for (int i = 0; i < 16; i++)
				{
					if (Integer.parseInt(txtPresetCruise[i].getText().toString()) == iSelectPreset)
					{
						txtPresetCruise[i].setTextColor(Color.WHITE);
						break;
					}
				}
			}
			iSelectPreset = Integer.parseInt(((TextView) v).getText().toString());
			((TextView) v).setTextColor(Color.BLACK);
		}
		else
		{
			Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
		}
	}

	void showNextViewFiler(View v, boolean next)
	{
		if (next)
		{
			// On the last page, next does nothing.
			if (viewFlipPTZ.getDisplayedChild() != viewFlipPTZ.getChildCount() - 1)
			{
				viewFlipPTZ.setInAnimation(slideLeftIn);
				viewFlipPTZ.setOutAnimation(slideLeftOut);
				viewFlipPTZ.showNext();
			}
		}
		else
		{
			// Going back from the first page leaves the PTZ panel.
			if (viewFlipPTZ.getDisplayedChild() == 0)
			{
				showPtz(false);
			}
			else
			{
				viewFlipPTZ.setInAnimation(slideRightIn);
				viewFlipPTZ.setOutAnimation(slideRightOut);
				viewFlipPTZ.showPrevious();
			}
		}
	}

	/**
	 * Check box text is the 1-based channel. Channels already playing are kept, and others are
	 * stopped before new ones start, so stopped views are free when startRequestChannel needs one.
	 */
	void changeChannel(Vector iChooseList)
	{
		Vector existList = new Vector();
		Vector changeList = new Vector();
		for (int i = 0; i < iChooseList.size(); i++)
		{
			int iChannelIndex = Integer.parseInt(((MyCheckBox) iChooseList.elementAt(i)).getText());
			boolean bExist = false;
			for (int j = 0; j < m_PlayList.size(); j++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(j);
				if (iTempVideoView.getPlayerIndex() == iChannelIndex)
				{
					bExist = true;
					existList.addElement(new Integer(iChannelIndex));
					break;
				}
			}
			if (!bExist)
			{
				changeList.addElement(new Integer(iChannelIndex));
			}
		}

		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			int iChannelIndex = iTempVideoView.getPlayerIndex();
			boolean bExist = false;
			for (int j = 0; j < existList.size(); j++)
			{
				Integer iChannel = (Integer) existList.elementAt(j);
				if (iChannelIndex == iChannel.intValue())
				{
					bExist = true;
				}
			}
			if (!bExist)
			{
				stopRequestChannel(iChannelIndex, true);
			}
		}

		for (int i = 0; i < changeList.size(); i++)
		{
			Integer iChannel = (Integer) changeList.elementAt(i);
			startRequestChannel(iChannel.intValue());
		}
	}

	/**
	 * Takes zero-based channels and adds 1 to compare with player indexes. For example, [0, 2]
	 * keeps or starts channels 1 and 3. Returns true if any channel was stopped or started.
	 */
	public boolean changeChannel(ArrayList<Integer> iChooseList)
	{
		boolean bneedchange = false;
		ArrayList<Integer> existList = new ArrayList<Integer>();
		ArrayList<Integer> changeList = new ArrayList<Integer>();
		for (int i = 0; i < iChooseList.size(); i++)
		{
			int iChannelIndex = iChooseList.get(i);
			boolean bExist = false;
			for (int j = 0; j < m_PlayList.size(); j++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(j);
				if (iTempVideoView.getPlayerIndex() == iChannelIndex + 1)
				{
					bExist = true;
					existList.add(Integer.valueOf(iChannelIndex));
					break;
				}
			}
			if (!bExist)
			{
				changeList.add(Integer.valueOf(iChannelIndex));
				bneedchange = true;
			}
		}

		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			int iChannelIndex = iTempVideoView.getPlayerIndex();
			boolean bExist = false;
			for (int j = 0; j < existList.size(); j++)
			{
				Integer iChannel = (Integer) existList.get(j);
				if (iChannelIndex == iChannel.intValue() + 1)
				{
					bExist = true;
					break;
				}
			}
			// Free views (-1) have nothing to stop.
			if (!bExist && iChannelIndex != -1)
			{
				stopRequestChannel(iChannelIndex, true);
				bneedchange = true;
			}
		}

		for (int i = 0; i < changeList.size(); i++)
		{
			Integer iChannel = (Integer) changeList.get(i);
			startRequestChannel(iChannel.intValue() + 1);
		}

		// Pre-play indexes of all four views are reset after every change.
		m_Video41.setPrePlayIndex(-1);
		m_Video41.setPrePlayerIndexOfFourMode(-1);
		m_Video42.setPrePlayIndex(-1);
		m_Video42.setPrePlayerIndexOfFourMode(-1);
		m_Video43.setPrePlayIndex(-1);
		m_Video43.setPrePlayerIndexOfFourMode(-1);
		m_Video44.setPrePlayIndex(-1);
		m_Video44.setPrePlayerIndexOfFourMode(-1);
		return bneedchange;
	}

	/**
	 * Returns the first selected view, or null when none is selected.
	 */
	VideoView getSelectedPlayer()
	{
		VideoView iTempVideoView;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getSelectState())
			{
				return iTempVideoView;
			}
		}
		iTempVideoView = null;
		return iTempVideoView;
	}

	/**
	 * Returns 0 when none is selected. If several are selected, the last one wins.
	 */
	int getSelectedPlayerIndex()
	{
		int iChannelSelected = 0;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getSelectState())
			{
				iChannelSelected = iTempVideoView.getPlayerIndex();
			}
		}
		return iChannelSelected;
	}

	/**
	 * A view with index -1 is free. It is made visible as it is handed out. Returns null when all
	 * views are busy.
	 */
	VideoView getFreeVideoField()
	{
		VideoView iTempVideoView;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getPlayerIndex() == -1)
			{
				iTempVideoView.setVisibility(View.VISIBLE);
				return iTempVideoView;
			}
		}
		iTempVideoView = null;
		return iTempVideoView;
	}

	/**
	 * Returns the first view playing iChannel, or null. Passing -1 returns a free view.
	 */
	VideoView getVideoField(int iChannel)
	{
		VideoView iTempVideoView;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getPlayerIndex() == iChannel)
			{
				return iTempVideoView;
			}
		}
		iTempVideoView = null;
		return iTempVideoView;
	}

	boolean checkPlayerExist(int iChannel)
	{
		boolean bExist = false;
		VideoView iTempVideoView;
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getPlayerIndex() == iChannel)
			{
				bExist = true;

			}
		}
		return bExist;
	}
}
