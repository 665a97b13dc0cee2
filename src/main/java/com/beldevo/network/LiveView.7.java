package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class LiveView extends Activity  implements ServerInterface,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener, BitmapNotify
{   
	private ServerBase m_ServerClient;
	
    private VideoView m_Video41;
    private VideoView m_Video42;
    private VideoView m_Video43;
    private VideoView m_Video44;
	    
    private TextView[] ChannelView;
        
    private Button btnOneShow;
    private Button btnFourShow;
    private Button btnCapture;
    private Button btnRecord;
    private Button btnAudio;
    private SeekBar ptzSpeedBar;

	private Vector<VideoView> m_PlayList;
	private Vector<VideoView> m_AllVideoViewList;
	
    private NotificationManager manager;
       	
    public boolean m_bInHideState;
    public boolean m_bInShowHideMessageState;

	boolean m_bAudioPlaying;
	
    private int m_iSelectedVideoOfFullScreenOfFourMode;
    private int m_iPlayChOfOneMode;
    
    private boolean m_bPreAudio;
    private boolean m_bPreRecord;
    
    private Timer m_PtzTimer; 
    private TimerTask m_PtzTimerTask; 
    
	int iAudioPlayingIndex;
	 
	boolean m_bFirstRequest;
	
    long m_oldiVideoLoss;
    long m_oldiMontion;
    long m_oldiSensor;

   /******************************************************
   			start request channel from server
   *******************************************************/
	void startRequestChannel(int iChannelIndex) {	
    	if (iChannelIndex < 0)
    	{
    		return;
    	}
       	// A channel already on screen is not requested twice. When no slot is free, the request is
       	// dropped.
       	if (!checkPlayerExist(iChannelIndex))
    	{
    		VideoView iTempVideoView = getFreeVideoField();
    		if (iTempVideoView != null) {
    		    requestLive(iChannelIndex, iTempVideoView);
    		}
    	} 
	}

	/******************************************************
 			request a channel from server
	*******************************************************/
	void requestLive(int iChannelIndex, VideoView iTempVideoView)
	{
	   	if (iChannelIndex < 0)
    	{
    		return;
    	}
	    iTempVideoView.setPlayerIndex(iChannelIndex);
	    // Channel indices start at 1. ChannelView is 0-based.
	    if (ChannelView[iChannelIndex - 1] != null) {
	        ChannelView[iChannelIndex - 1].setTextColor(Color.BLACK);
	    }
	    
	    // Each bit of m_authRemoteViewCH grants one channel, and channel N uses bit N-1. For
	    // example, channel 3 tests mask value 4. Without the bit, the view only shows the
	    // no-permission text and nothing is requested.
	    if (GlobalUnit.m_bAuthRemoteView && ((GlobalUnit.m_authRemoteViewCH & ((long)1 << (iChannelIndex-1))) != 0)) {
		    iTempVideoView.setPermission(null);
		    iTempVideoView.showProgressBar(true);
		    if (m_ServerClient != null) {
			    // The first-request flag is sent once and then cleared. stopLive sets it back to
			    // true once no player slot holds a channel.
			    m_ServerClient.setChannel(iChannelIndex, m_bFirstRequest, false, CheckMainCodeStream());
			    m_bFirstRequest = false;
		    }
	    } else {
	    	iTempVideoView.setPermission(getString(R.string.nopermisson));
	    }
	}
	
    /************************************************
 			stop request channel from server
	*************************************************/
	void stopRequestChannel(int iChannelIndex, boolean bUIThread) {
    	if (iChannelIndex < 0) {
    		return;
    	}
    	final VideoView iTempVideoView = getVideoField(iChannelIndex);
    	if (iTempVideoView != null) {
    		// Audio bound to this channel is switched off before the stream stops. Index 0 means
    		// no channel has audio, since channels start at 1.
    		if (iAudioPlayingIndex == iChannelIndex) {
    			m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
    			m_bAudioPlaying = false;
    			iAudioPlayingIndex = 0;
    			// Widgets are touched only when bUIThread is true. freeAllPlayer passes false and
    			// skips them.
    			if (bUIThread && btnAudio != null) {
    				btnAudio.setBackgroundResource(R.drawable.audio);
    			}
    			setAudioState();
    		}
    		// record() is called as a toggle. It runs only while recording, so it ends the
    		// recording rather than starting one.
    		if (iTempVideoView.getRecordState()) {
    			iTempVideoView.record();
    			if (bUIThread) {
    				btnRecord.setBackgroundResource(R.drawable.record);
    			}
    		}
    		iTempVideoView.showProgressBar(false);
    		// The slot is marked free (-1) before stopLive, so the isPlayExist check there no
    		// longer counts this channel. When this was the last channel, the frame thread then
    		// stops.
    		iTempVideoView.setPlayerIndex(-1);
    		stopLive(iChannelIndex, bUIThread);			
    		iTempVideoView.ReleaseDecode();
    		iTempVideoView.setPrePlayIndex(iChannelIndex);
    		iTempVideoView.setBuffer(null);
    	}   	
	}
	
	
	/******************************************************
 			stop request channel from server
	*******************************************************/ 
	void stopLive(int iChannelIndex, boolean bUIThread) {
		if (m_ServerClient != null) {
    	    m_ServerClient.setChannel(iChannelIndex, m_bFirstRequest, true, CheckMainCodeStream());
    	    if (bUIThread) { ChannelView[iChannelIndex-1].setTextColor(Color.WHITE); }
    	}
   	    if (!isPlayExist())
   	    {
    		if (m_ServerClient != null) {
    		    m_ServerClient.stopFrameThread();
    		}
    		m_bFirstRequest = true;	
   	    }
   	    System.out.println("----------stop live ----------");
	}
	
	/**
	 * This is true while any slot in the play list holds a channel, meaning its player index is
	 * not -1.
	 */
	public boolean isPlayExist() {
		boolean bPlayExit = false;
		for (int j = 0; j < m_PlayList.size(); j++) {		
			VideoView iTempVideo = m_PlayList.elementAt(j);
			if (iTempVideo.getPlayerIndex() != -1) {
				bPlayExit = true;
				break;
			}
		}
		return bPlayExit;
	}
	/******************************************************
 			free all players(Decode buffer)
	*******************************************************/     
	public void freeAllPlayer() {
		if (m_PlayList != null) {
			for (int i = 0; i < m_PlayList.size(); i++) {
				VideoView iTempVideoView = m_PlayList.elementAt(i);
    			if (iTempVideoView != null) {
    				iTempVideoView.showProgressBar(false);
    				int iChannelIndex = iTempVideoView.getPlayerIndex();
    				// Only slots holding a channel (index above 0) are stopped. The second pass
    				// releases the decoder of every slot, even idle ones.
    				if (iChannelIndex > 0) {
    					stopRequestChannel(iChannelIndex, false);
    				}
    			}		
    		}
    		for (int i = m_PlayList.size()-1; i >= 0; i--) {
    			VideoView iTempVideoView = m_PlayList.elementAt(i);
    			if (iTempVideoView != null) {
    				iTempVideoView.ReleaseDecode();
    			}
    		}
		} else {
			return;
		}
	}
	
	
	/******************************************************
 			Ptz operation
	*******************************************************/   
	void ptzOperation(int iOperationCode, int iCodeCommand) {
    	if (m_ServerClient != null)
    	{
    		// The speed sent is 1 to 8. With a maximum of 100, progress 0 gives 1, 50 gives
    		// 50*8/100+1 = 5, and 99 gives 8. Progress 100 or more is fixed at 8.
    		m_ServerClient.sendPtzCommand(iOperationCode, iCodeCommand, getSelectedPlayerIndex(), (ptzSpeedBar.getProgress() < 100)?(ptzSpeedBar.getProgress()*8/ptzSpeedBar.getMax() + 1):8);
    		if (iCodeCommand != 2 && iCodeCommand != 4)
    		{
    			if (iCodeCommand == 0)
    			{
    				if (iOperationCode == 3 || iOperationCode == 4 || iOperationCode == 1 || iOperationCode == 2 ||
        	    			iOperationCode == 14 || iOperationCode == 13 || iOperationCode == 9 || iOperationCode == 10 ||
        	    			iOperationCode == 12 || iOperationCode == 11)
        	    	{
        	    		// Only a start command (0) for the listed direction and lens codes arms a
        	    		// 500 ms timer. The timer then sends a stop, so a press left running halts
        	    		// on its own.
        	    		createPtzMessageTimer();
        	    	} 
    			}      		       	    	
    		}
    	}
	}

	void sendPtzStopCommand() {
		// Operation 0 is not in the timer list, so this stop never arms another timer. It runs on
		// the Timer thread when fired from the timer.
		ptzOperation(0, 0);	 
	    closePtzMessageTimer();
	}

	/******************************************************
 			for stop ptz if press time more than 500ms
	*******************************************************/ 
	public void createPtzMessageTimer() {
	    m_PtzTimer = new Timer();
	    
	    m_PtzTimerTask = new TimerTask() {                    
	        public void run() {
	    	    sendPtzStopCommand();
	        }
	    };
	    m_PtzTimer.schedule(m_PtzTimerTask, 500);
	}
	
	public void closePtzMessageTimer() {
	    if (m_PtzTimer != null) {
			m_PtzTimer.cancel();
	    }
	    if (m_PtzTimerTask != null) {
		    m_PtzTimerTask.cancel();
	    }
	}
	
	/*******************************************
  		update channel status for server
	*******************************************/ 
	public void updateStateMesssage() {
		if (m_ServerClient != null) {
        	int i;
	    	for (i = 0; i < GlobalUnit.m_iTotalChannelCount; i++) {
	    		long iChanel = (1L << i) ;

		    	// The loop covers bits 0 to m_iTotalChannelCount - 1. A long holds at most 64
		    	// channels.
		    	if ((GlobalUnit.iVideoLoss & iChanel) != 0) {
		    		writeAlarmLogAndAlarm(i, 1);
				}
		    	if ((GlobalUnit.iSensor & iChanel) != 0) {
		    		writeAlarmLogAndAlarm(i, 3);
				}
		    	if ((GlobalUnit.iMontion & iChanel) != 0) {
		    		writeAlarmLogAndAlarm(i, 2);
				}
		    	
		    	// The background shows one state per channel, in priority order: video loss,
		    	// sensor, motion, then the four record kinds, then switch. States 4 to 7 all map
		    	// to the same green.
		    	if ((GlobalUnit.iVideoLoss & iChanel) != 0) {
		    		setChannelState(i, 1);
				} else if ((GlobalUnit.iSensor & iChanel) != 0) {
		    		setChannelState(i, 3);
				} else if ((GlobalUnit.iMontion & iChanel) != 0) {
		    		setChannelState(i, 2);
				} else if ((GlobalUnit.iScheduleRec & iChanel) != 0) {
		    		setChannelState(i, 4);
				} else if ((GlobalUnit.iManualRec & iChanel) != 0) {
		    		setChannelState(i, 5);
				} else if ((GlobalUnit.iMontionRec & iChanel) != 0) {
		    		setChannelState(i, 6);
				} else if ((GlobalUnit.iSensorRec & iChanel) != 0) {
		    		setChannelState(i, 7);
				} else if ((GlobalUnit.iSwitch & iChanel) != 0) {
		    		setChannelState(i, 8);
				} else {
		    		setChannelState(i, 0);
				}
	    	}
	    	
	    	// The snapshot is taken after the loop. This lets writeAlarmLogAndAlarm compare
	    	// against the previous update and alarm only on a newly set bit.
	    	m_oldiVideoLoss = GlobalUnit.iVideoLoss;
	    	m_oldiMontion = GlobalUnit.iMontion;
	    	m_oldiSensor = GlobalUnit.iSensor;
    	}
	} 

	
	void setChannelState(int iChannel, int iState) {
		TextView txtView = null;
		// Status views use the id channel + 101. For example, 0-based channel 0 is view id 101.
		txtView = (TextView) findViewById(iChannel + 100 + 1);

		if (txtView != null) {
	        switch (iState)
	        {
	        case 1:
	            txtView.setBackgroundResource(R.drawable.bluea);
	            break;
	        case 2:
	        	txtView.setBackgroundResource(R.drawable.yellowa);
	            break;
	        case 3:
	        	txtView.setBackgroundResource(R.drawable.reda);
	            break;
	        case 4:
	        	txtView.setBackgroundResource(R.drawable.greena);
	            break;
	        case 5:
	        	txtView.setBackgroundResource(R.drawable.greena);
	            break;
	        case 6:
	        	txtView.setBackgroundResource(R.drawable.greena);
	            break;
	        case 7:
	        	txtView.setBackgroundResource(R.drawable.greena);
	            break;
	        case 8:
	        	txtView.setBackgroundResource(R.drawable.bluegreena);
	            break;
	        default:
	            txtView.setBackgroundResource(R.drawable.graya);
	        	break;
	        }
		}
	}
	
	void writeAlarmLogAndAlarm(int iChannel, int iState) {
		long lChannel = ((long)1) << iChannel;
		
		// An alarm fires only when its type is enabled and the channel's bit was clear in the last
		// snapshot. An alarm that stays set does not repeat.
		if ((iState == 1 && GlobalUnit.m_bVideoLossAlarm && ((m_oldiVideoLoss & lChannel) == 0)) ||
			(iState == 2 && GlobalUnit.m_bMotionAlarm && ((m_oldiMontion & lChannel) == 0)) || 
			(iState == 3 && GlobalUnit.m_bSensorAlarm && ((m_oldiSensor & lChannel) == 0))) {
			// Log entries and notifications are produced only while m_bInHideState is true.
			if (m_bInHideState) {
	    		String strAlarmType = null;
	    		int iImageType = R.drawable.videolossalarm;
	    		switch (iState) {
	    		case 1:
	    			GlobalUnit.WriteLog(Integer.toString(iChannel + 1), "2");
	    			strAlarmType = getString(R.string.videoloss);
	    			iImageType = R.drawable.videolossalarm;
	    			break;
	    		case 2:
	    			GlobalUnit.WriteLog(Integer.toString(iChannel + 1), "4");
	    			strAlarmType = getString(R.string.motion);
	    			iImageType = R.drawable.motionalarm;
	    			break;
	    		case 3:
	    			GlobalUnit.WriteLog(Integer.toString(iChannel + 1), "3");
	    			strAlarmType = getString(R.string.sensor);
	    			iImageType = R.drawable.sensoralarm;
	    			break;
	    		default:
	    			break;
	    		}
				m_bInShowHideMessageState = true;
				if (GlobalUnit.m_bAudioAlarm) {
					PlayAlarmAudio();
				}  
				if (GlobalUnit.m_bShakeAlarm) {
					PlayShakeAudio();
				}
				// Notification id 2 is cancelled and reissued, so only the latest alarm stays
				// listed.
				manager.cancel(2);
				Notification notification = new Notification(iImageType,
						getString(R.string.alarm), System.currentTimeMillis());
				notification.setLatestEventInfo(getApplicationContext(),
						getString(R.string.alarm),
						getString(R.string.channel) + " " + Integer.toString(iChannel + 1) + " " + strAlarmType,
						PendingIntent.getActivity(this, 0,
								new Intent(this, LiveView.class), 0));

				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				manager.notify(2, notification);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	showExitAlarm();
	        break;
	    default:
	        break;
	    }
		// Every key is consumed. Back only opens the exit confirmation.
		return true; 
	}

	/*******************************************
 			show exit alarm to remind the exit
	*******************************************/
	void showExitAlarm() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.exitalarm)
		.setPositiveButton(R.string.ok,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				returnMain();
			}
		})
		.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.show();
	}

	public void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {  
					    setResult(RESULT_OK);
					}
				});
		// An exception from show() is printed and dropped, so a failed dialog never ends the
		// activity.
		try {
			ad.show();
		} catch (Exception e) {
			System.out.println("showMessageBox " + e.toString());
		}
	}
	

	
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		 // A horizontal travel over 100 pixels counts as a fling. Left moves to the next channel
		 // and wraps from the last channel to 1.
		 if (e1.getX() - e2.getX() > 100){
			 Toast.makeText(this, "---------Fling to left -----------", Toast.LENGTH_SHORT).show();
			 // Orientation 2 is landscape. Channel stepping by fling works only in one-channel
			 // display.
			 if (GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == 2)
			 {
				    for (int j = 0; j < m_PlayList.size(); j++) {		
				    	VideoView iTempVideoView = m_PlayList.elementAt(j);
				    	int ichannel = iTempVideoView.getPlayerIndex();
				    	if (ichannel != -1)
				    	{
				    		stopRequestChannel(ichannel, true);
					    	if (ichannel == GlobalUnit.m_iTotalChannelCount)
					    	{
					    		startRequestChannel(1);
					    	}else
					    	{
					    		startRequestChannel(ichannel + 1);
					    	}
				    	}			 	
				    }
				 	return false;
				}
		 } else if (e1.getX() - e2.getX() < -100) {
			 Toast.makeText(this, "---------Fling to right -----------", Toast.LENGTH_SHORT).show();
			 if (GlobalUnit.m_iDisPlayMode == 1 && this.getResources().getConfiguration().orientation == 2)
			 {
				    for (int j = 0; j < m_PlayList.size(); j++) {		
				    	VideoView iTempVideoView = m_PlayList.elementAt(j);
				    	int ichannel = iTempVideoView.getPlayerIndex();
				    	if (ichannel != -1)
				    	{
				    		stopRequestChannel(ichannel, true);
					    	// A right fling moves to the previous channel and wraps from 1 to the
					    	// last channel.
					    	if (ichannel == 1)
					    	{
					    		startRequestChannel(GlobalUnit.m_iTotalChannelCount);
					    	}else
					    	{
					    		startRequestChannel(ichannel - 1);
					    	}
				    	}			 	
				    }
			 }
		}  

		return false;
	}

	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	     return false;
	 }

	 public void onLongPress(MotionEvent e) {
	 }

	 public void onShowPress(MotionEvent e) {
	 }

	 public boolean onSingleTapUp(MotionEvent e) {
        return false;
   }

	@Override
	public void captureSuccessNotify() {
	    if (btnCapture != null) {
    		btnCapture.setBackgroundResource(R.drawable.capture);
    	}
	    PlayCaptureAudio();
	}

	@Override
	public void captureFailNotify() {
	    if (btnCapture != null) {
    		btnCapture.setBackgroundResource(R.drawable.capture);
    	}
	    Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void recordStopNoritfy() {
		if (btnRecord != null) {
    		btnRecord.setBackgroundResource(R.drawable.record);
    	} 
		Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
	}

	 /*******************************************
 			change display mode to four mode
	*******************************************/	
	void changeOneToFour() {
	    cancelFlipping();
	    // A one-channel device has no four-channel layout, so the switch is ignored.
	    if (GlobalUnit.m_iTotalChannelCount == 1) {
	        return;
	    }
	    btnOneShow.setBackgroundResource(R.drawable.channelone);
        btnFourShow.setBackgroundResource(R.drawable.channelfouron);
	    m_PlayList.removeAllElements();
	    m_PlayList.addElement(m_Video41);
	    m_PlayList.addElement(m_Video42);
	    m_PlayList.addElement(m_Video43);
	    m_PlayList.addElement(m_Video44);
	    for (int i = 0; i < m_PlayList.size(); i++) {
	        VideoView iTempVideoView = m_PlayList.elementAt(i);
	        if(iTempVideoView.getSelectState()) {
	        	m_iPlayChOfOneMode = iTempVideoView.getPlayerIndex();
			    iTempVideoView.getId();
				// The audio and record state of the full-screen view is kept so that audio can be
				// turned back on after the switch.
				m_bPreAudio = iTempVideoView.getAudioState();
	            m_bPreRecord = iTempVideoView.getRecordState();
	            iTempVideoView.setSelected(false);
	            break;
	        } 	
	    }       
	    if (m_iPlayChOfOneMode != -1) {
	    	VideoView iTempVideoView = m_AllVideoViewList.elementAt(m_iSelectedVideoOfFullScreenOfFourMode);
	    	iTempVideoView.setSelected(true);
		    // The mode reads 1 while the single-mode stream is stopped. It reads 4 before the
		    // four-mode request, so each server call sees the matching mode.
		    GlobalUnit.m_iDisPlayMode = 1;
            stopRequestChannel(m_iPlayChOfOneMode, true);
            if (m_iPlayChOfOneMode != -1) {
        	    GlobalUnit.m_iDisPlayMode = 4;
        	    requestLive(m_iPlayChOfOneMode, iTempVideoView);
        	    iTempVideoView.setPrePlayerIndexOfFourMode(m_iPlayChOfOneMode);
		        if (m_bPreAudio && !iTempVideoView.getAudioState()) {		           	 
		        	audio();
		        	System.out.println("--------audio again---------");
       	        }
            }
	    }
        for (int i = 0; i < m_AllVideoViewList.size(); i++) {        	
	    	VideoView iiTempVideoView = (VideoView)m_AllVideoViewList.elementAt(i);
	    	iiTempVideoView.setVisibility(View.VISIBLE);
	    	if (iiTempVideoView.getPreShowlayout() != null) {
	    		iiTempVideoView.setLayoutParams(iiTempVideoView.getPreShowlayout());
	    	}
	    	if ((iiTempVideoView.getProgressBar() != null) && (iiTempVideoView.getPreProgresslayout() != null)) {
	    		iiTempVideoView.getProgressBar().setLayoutParams(iiTempVideoView.getPreProgresslayout());
	    	}	    	 
       		// Other slots get back the channel they held before going full screen, unless that
       		// channel is already playing.
       		if ((i !=  m_iSelectedVideoOfFullScreenOfFourMode) && (iiTempVideoView.getPrePlayerIndexOfFourMode() > -1) && 
       				!checkPlayerExist(iiTempVideoView.getPrePlayerIndexOfFourMode())) { 
      			GlobalUnit.m_iDisPlayMode = 4;
      			requestLive(iiTempVideoView.getPrePlayerIndexOfFourMode(), iiTempVideoView);
      		} 	
	    }   
       	GlobalUnit.m_iDisPlayMode = 4;
	}
	
	 /*******************************************
		change display mode to four mode
	*******************************************/	
	void changeOneToFourForFavCh(ArrayList<Integer> iChooseList) {
	    cancelFlipping();
	    if (GlobalUnit.m_iTotalChannelCount == 1) {
	        return;
	    }
	    btnOneShow.setBackgroundResource(R.drawable.channelone);
       btnFourShow.setBackgroundResource(R.drawable.channelfouron);
	    m_PlayList.removeAllElements();
	    m_PlayList.addElement(m_Video41);
	    m_PlayList.addElement(m_Video42);
	    m_PlayList.addElement(m_Video43);
	    m_PlayList.addElement(m_Video44);
	    for (int i = 0; i < m_PlayList.size(); i++) {
	        VideoView iTempVideoView = m_PlayList.elementAt(i);
	        if(iTempVideoView.getSelectState()) {
	        	m_iPlayChOfOneMode = iTempVideoView.getPlayerIndex();
			    iTempVideoView.getId();
	            iTempVideoView.setSelected(false);
	        }
	    }
	    
      for (int i = 0; i < m_AllVideoViewList.size(); i++) {        	
	    	VideoView iiTempVideoView = (VideoView)m_AllVideoViewList.elementAt(i);
	    	iiTempVideoView.setVisibility(View.VISIBLE);
	    	if (iiTempVideoView.getPreShowlayout() != null) {
	    		iiTempVideoView.setLayoutParams(iiTempVideoView.getPreShowlayout());
	    	}
	    	if ((iiTempVideoView.getProgressBar() != null) && (iiTempVideoView.getPreProgresslayout() != null)) {
	    		iiTempVideoView.getProgressBar().setLayoutParams(iiTempVideoView.getPreProgresslayout());
	    	}	    	 
	    }
        // Mode 1 is set while the single stream stops, then mode 4 for each new request.
        GlobalUnit.m_iDisPlayMode = 1;
        stopRequestChannel(m_iPlayChOfOneMode, true);	    	
        for (int i = 0; i < iChooseList.size(); i++) {
        	GlobalUnit.m_iDisPlayMode = 4;
		    startRequestChannel(iChooseList.get(i)+1);
        }
        VideoView iTempVideoView = getVideoField(iChooseList.get(0)+1);
        iTempVideoView.setSelected(true);
        // Previous indices are cleared so that a later one-to-four switch does not bring back
        // channels from before this favourite set.
        m_Video41.setPrePlayIndex(-1);
        m_Video41.setPrePlayerIndexOfFourMode(-1);
        m_Video42.setPrePlayIndex(-1);
        m_Video42.setPrePlayerIndexOfFourMode(-1);
        m_Video43.setPrePlayIndex(-1);
        m_Video43.setPrePlayerIndexOfFourMode(-1);
        m_Video44.setPrePlayIndex(-1);
        m_Video44.setPrePlayerIndexOfFourMode(-1);
	}
		
}
