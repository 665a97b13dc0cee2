package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class LiveView extends Activity  implements ServerInterface,   GestureDetector.OnGestureListener, 
GestureDetector.OnDoubleTapListener, BitmapNotify{
	private LiveView _liveApp;
	private ServerBase m_ServerClient;
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Layout errors on rotation are printed rather than allowed to end the activity.
		try
		{
			super.onConfigurationChanged(config);
			orientationchange();
		}
		catch(Exception ex)
		{
			System.out.println("onConfigurationChanged error is " + ex.toString());
		}
		return;
	} 
 	AbsoluteLayout layoutTitle;
	AbsoluteLayout layoutStateAndFun;
	AbsoluteLayout layoutChannelSwicth;
	
	AbsoluteLayout layoutPTZControl;
	
	private MyCheckBox[] myCbChannel;
	private Button btnCapture;
	
	private Button btnRecord;
  private Button btnTalk;

   private Button btnAudio;
  
   private ViewFlipper viewFlipPTZ;
   private Vector<VideoView> m_PlayList; 
   private Vector<VideoView> m_AllVideoViewList;
   private Vector<MyCheckBox> m_CheckBoxList; 
   boolean m_bAudioPlaying;
   boolean bExit;
   /**
    * Set only on the way into landscape and read on the way back to portrait.
    */
   private boolean m_bIsPTZShow;
   private boolean m_bTiming;
   private ReentrantLock m_bCanRequestTalkLock;
   private boolean m_bCanRequestTalk;
   boolean m_bTalkPlaying;
   Object mutex;
   int iAudioPlayingIndex;
   
	void orientationchange(){
		// Flipping is stopped before the views are resized and restarted by initFlipping once they
		// are placed.
		cancelFlipping();
	  	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	// Remember whether the PTZ panel was up before everything is hidden, so the portrait
        	// branch can bring it back instead of the state panel.
        	m_bIsPTZShow = layoutPTZControl.getVisibility()==View.VISIBLE;
        	layoutTitle.setVisibility(View.INVISIBLE);
        	layoutStateAndFun.setVisibility(View.INVISIBLE);
    		layoutChannelSwicth.setVisibility(View.INVISIBLE); 
    		layoutPTZControl.setVisibility(View.INVISIBLE);
    		
        	GlobalUnit.m_bFull = true;
  			// In landscape the stored screen height is used as the horizontal extent. With height
  			// 800 and width 480 each tile is 400x240, and loadingBar41 is 66x40 at (166,100),
  			// which centers it in the tile.
  			m_Video41.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/ 2, GlobalUnit.m_iScreenWidth / 2, 
  					0, 0));
  			loadingBar41.setLayoutParams(new AbsoluteLayout.LayoutParams( GlobalUnit.m_iScreenHeight/ 12,
  					GlobalUnit.m_iScreenWidth / 12,  GlobalUnit.m_iScreenHeight * 5/ 24, GlobalUnit.m_iScreenWidth * 5 / 24));
  			m_Video42.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2,  GlobalUnit.m_iScreenWidth / 2, 
  					GlobalUnit.m_iScreenHeight / 2, 0));
  			loadingBar42.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight / 12, 
  					GlobalUnit.m_iScreenWidth/ 12, GlobalUnit.m_iScreenHeight * 17 / 24, 
  					GlobalUnit.m_iScreenWidth * 5 / 24));
  			m_Video43.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight / 2,  GlobalUnit.m_iScreenWidth / 2, 
  					0, GlobalUnit.m_iScreenWidth / 2));
  			loadingBar43.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight / 12, 
  					GlobalUnit.m_iScreenWidth / 12,  GlobalUnit.m_iScreenHeight * 5 / 24, 
  					GlobalUnit.m_iScreenWidth * 17 / 24));
  			m_Video44.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2,  GlobalUnit.m_iScreenWidth / 2, 
  					GlobalUnit.m_iScreenHeight / 2, GlobalUnit.m_iScreenWidth/ 2));
  			loadingBar44.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight / 12, 
  					GlobalUnit.m_iScreenWidth /12,  GlobalUnit.m_iScreenHeight * 17 / 24, 
  					GlobalUnit.m_iScreenWidth * 17 / 24));
  			// Save the four-tile layouts before the single-screen branch resizes one view, so the
  			// saved layout is always the grid.
  			m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
  			m_Video41.setPreProgresslayout(m_Video41.getProgressBar().getLayoutParams());
  			m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
  			m_Video42.setPreProgresslayout(m_Video42.getProgressBar().getLayoutParams());
  			m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
  			m_Video43.setPreProgresslayout(m_Video43.getProgressBar().getLayoutParams());
  			m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
  			m_Video44.setPreProgresslayout(m_Video44.getProgressBar().getLayoutParams());
  			// Mode 1 shows one selected view over the whole area, so its tile and its bar (1/6
  			// size at 5/12 offset) are redone.
  			if (GlobalUnit.m_iDisPlayMode == 1)
  			{
  		 		VideoView iTempVideoView = getSelectedPlayer();
  		 		if (iTempVideoView != null)
  		 		{
  		 			iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0,0));
  		 			if (iTempVideoView.getProgressBar() != null)
  		 			{
  		 				iTempVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams( 
  		 						GlobalUnit.m_iScreenHeight / 6, GlobalUnit.m_iScreenWidth / 6, 
  		 					GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5/ 12));
  		 			}
  		 		}
  		 		
  		 		iTempVideoView.setPrePlayerIndexOfFourMode(iTempVideoView.getPlayerIndex());
  		 		// the players that are not shown keep their previous channel for four-screen mode
  		 		for (int i = 0; i < m_AllVideoViewList.size(); i++)
  		 		{
  		 			VideoView iTemp = m_AllVideoViewList.elementAt(i);
  		 			if (!iTemp.getSelectState())
  		 			{
  		 				iTemp.setPrePlayerIndexOfFourMode(iTemp.getPrePlayerIndex());
  		 			}
  		 		}
  		 		
  		 	 	initFlipping();
  		 	 	
  			}
  			else
  			{
  	 			m_Video41.setPrePlayerIndexOfFourMode(m_Video41.getPlayerIndex());
  	 			m_Video42.setPrePlayerIndexOfFourMode(m_Video42.getPlayerIndex());
  	 			m_Video43.setPrePlayerIndexOfFourMode(m_Video43.getPlayerIndex());
  	 			m_Video44.setPrePlayerIndexOfFourMode(m_Video44.getPlayerIndex());
  			}
  			
   		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

	 		layoutTitle.setVisibility(View.VISIBLE);
	 		 
   		if (m_bIsPTZShow)
   		{
   			layoutPTZControl.setVisibility(View.VISIBLE);
   			layoutStateAndFun.setVisibility(View.INVISIBLE);
   		}
   		else
   		{
   			layoutStateAndFun.setVisibility(View.VISIBLE);
      		}
        	GlobalUnit.m_bFull = false;
        	
  			// Portrait tiles sit below the title. With width 480, iVideoPlayerHeight 300 and
  			// iTitleHeight 60, tile 41 is 240x300 at (0,60) and its bar is 40x50 at (100,185).
  			m_Video41.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/ 2, iVideoPlayerHeight, 
  					0, iTitleHeight));
  			loadingBar41.setLayoutParams(new AbsoluteLayout.LayoutParams( GlobalUnit.m_iScreenWidth/ 12,
  					iVideoPlayerHeight /6,  GlobalUnit.m_iScreenWidth * 5/ 24, iTitleHeight + iVideoPlayerHeight * 5 / 12));
  			m_Video42.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/2,  iVideoPlayerHeight, 
  					GlobalUnit.m_iScreenWidth / 2, iTitleHeight));
  			loadingBar42.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 12, 
  					iVideoPlayerHeight/ 6, GlobalUnit.m_iScreenWidth * 17 / 24, 
  					iTitleHeight + iVideoPlayerHeight * 5 / 12));
  			m_Video43.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2,  iVideoPlayerHeight, 
  					0, iTitleHeight + iVideoPlayerHeight));
  			loadingBar43.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 12, 
  					iVideoPlayerHeight / 6,  GlobalUnit.m_iScreenWidth * 5 / 24, 
  					iTitleHeight + iVideoPlayerHeight * 17 / 12));
  			m_Video44.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/2,  iVideoPlayerHeight, 
  					GlobalUnit.m_iScreenWidth / 2, iTitleHeight + iVideoPlayerHeight));
  			loadingBar44.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 12, 
  					iVideoPlayerHeight /6,  GlobalUnit.m_iScreenWidth * 17 / 24, 
  					iTitleHeight + iVideoPlayerHeight * 17 / 12));
 			m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
  			m_Video41.setPreProgresslayout(m_Video41.getProgressBar().getLayoutParams());
			m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
			m_Video42.setPreProgresslayout(m_Video42.getProgressBar().getLayoutParams());
			m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
			m_Video43.setPreProgresslayout(m_Video43.getProgressBar().getLayoutParams());
			m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
			m_Video44.setPreProgresslayout(m_Video44.getProgressBar().getLayoutParams());
			if (GlobalUnit.m_iDisPlayMode == 1)
	 		{
	 		 	VideoView iTempVideoView = getSelectedPlayer();
	 		 	if (iTempVideoView != null)
	 			{
	 		 		// The single view spans both tile rows, so it is twice iVideoPlayerHeight
	 		 		// high.
	 		 		iTempVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0, 
	 		 				iTitleHeight  ));
	 		 		if (iTempVideoView.getProgressBar() != null)
	 		 		{
	 		 			iTempVideoView.getProgressBar().setLayoutParams(
  		 				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 6, iVideoPlayerHeight / 3, 
  		 					GlobalUnit.m_iScreenWidth * 5 / 12, iTitleHeight + iVideoPlayerHeight * 5 / 6));
	 		 		}
	 			}
	 	 		initFlipping();
	 	 	}
   	}
   		 
	}
	void ClickReturn()
	{
		m_bTiming = false;

		// If any panel is missing, back skips the panel handling and leaves the view.
		if(layoutStateAndFun != null && layoutChannelSwicth != null && layoutPTZControl != null) {
			if (layoutStateAndFun.getVisibility()==View.VISIBLE){
				
				showExitAlarm();
				
			}else if(layoutChannelSwicth.getVisibility()==View.VISIBLE){
				showChannelConfig(false);
				 	 
				     // Exchange sort on each checkbox's text parsed as an int, so every text must
				     // be a decimal channel number or parseInt throws.
				     int j = 0;
				// sort the chosen channels by channel number
				for (int i = 0; i < m_CheckBoxList.size(); i++)
		    	  {
					for (j = i + 1; j < m_CheckBoxList.size(); j++)
					{
			    	 	 
			    	 	 MyCheckBox myCheckBox1 = m_CheckBoxList.elementAt(i);
			    	 	 MyCheckBox myCheckBox2= m_CheckBoxList.elementAt(j);
			    	 	 int iChannelIndex1 =   Integer.parseInt(myCheckBox1.getText());
			    	 	 int iChannelIndex2 = Integer.parseInt(myCheckBox2.getText());
			    	 	 if(iChannelIndex1 > iChannelIndex2)
			    	 	 {
			    	 		m_CheckBoxList.set(i, myCheckBox2);
			    	 		m_CheckBoxList.set(j, myCheckBox1); 
			    	 	 }
					}
		    	  }
	        	  changeChannel(m_CheckBoxList);
				
			}else if(layoutPTZControl.getVisibility()==View.VISIBLE){
				// Page 0 is the first PTZ page: back closes the panel there and otherwise slides
				// back one page.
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
		}else{
			returnMain();
		}
	}
	void returnMain()
	{
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~exit");
		// Talk, audio and recording are stopped while m_ServerClient is still set, because the
		// stop commands go through it and it is nulled below.
		closeCheckMessageTimer();
		stopTalk();
		stopAudio();
		stopRecord();
		if (GlobalUnit.m_bRememberDisplayOrder)
		{
			// Always writes exactly four entries, with "-1" for a missing slot, a null view or an
			// unassigned player. For example, views with indexes 3 and -1 give
			// ["3","-1","-1","-1"].
			GlobalUnit.m_DisplayOrder.clear();
			for (int i = 0; i < 4; i++)
			{
				if (i < m_PlayList.size())
				{
					VideoView iTempVideoView = m_PlayList.elementAt(i);
					if (iTempVideoView != null)
					{
						if (iTempVideoView.getPlayerIndex() != -1)
						{
							GlobalUnit.m_DisplayOrder.add(Integer.toString(iTempVideoView.getPlayerIndex()));
						}
						else
						{
							GlobalUnit.m_DisplayOrder.add("-1");
						}
					}			
					else
					{
						GlobalUnit.m_DisplayOrder.add("-1");
					}
				}
				else
				{
					GlobalUnit.m_DisplayOrder.add("-1");
				}
			}
			GlobalUnit.m_iRememberDisPlayMode = GlobalUnit.m_iDisPlayMode;
		}
		if (m_ServerClient != null)
		{
			freeAllPlayer();
			m_ServerClient.closeConnection();
			m_ServerClient = null;
		}
		
		
		bExit = true;
		Intent i = new Intent();
		// 0 is Activity.RESULT_CANCELED.
		setResult(0, i);

		finish();
		
	}
	 
	
	void stopAudio()
	{
		if (m_bAudioPlaying)
		{
			if(m_ServerClient != null)
				m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
	 		m_bAudioPlaying = false;
	 		// 0 marks that no channel's audio is on.
	 		iAudioPlayingIndex = 0;
		}
		if (btnAudio != null)
		{
			btnAudio.setBackgroundResource(R.drawable.audio);
		}
		setAudioState();
	}
	void stopTalk() {
		if (m_ServerClient != null ) {
			if (m_bTalkPlaying) {
				m_ServerClient.sendTalkCommand(
						false);
	    		 m_bTalkPlaying = false;
			}
			// The talk button is reset only when a connection exists.
			if (btnTalk != null) {
				btnTalk.setBackgroundResource(R.drawable.talk);
	    	 	}
		}
		
	}
	void stopRecord()
	{
		for (int i = 0; i < m_PlayList.size(); i++)
	 	{
	 		VideoView iTempVideoView = m_PlayList.elementAt(i);
	 		if (iTempVideoView != null)
	 		{
	 			// record() is called only for views that report recording, the same call the
	 			// record button uses to switch state.
	 			if (iTempVideoView.getRecordState())
	 			{
	 				iTempVideoView.record();
	 			}
	 		}
	 	}
	 	if (btnRecord != null)
	 	{
	 		btnRecord.setBackgroundResource(R.drawable.record);
	 	}
	 	
	}
 	/**
 	 * Mode 1 is one screen and mode 4 is four screens. Switching to the mode already shown does
 	 * nothing.
 	 */
 	void showOneScreen() {
	    	if(GlobalUnit.m_iDisPlayMode != 1){
		    	changeFourToOne();
	    	} 
	    }
		void showFourScreen() {		    
	    	if(GlobalUnit.m_iDisPlayMode != 4){
		    	changeOneToFour();
	    	} 
 		}
	void configChannel()
	{
  	 		// Player indexes are 1-based and values of 0 or below mean no channel. The index must
  	 		// not exceed the length of myCbChannel.
  	 		for (int j = 0; j < GlobalUnit.m_iTotalChannelCount; j++)
	 			 myCbChannel[j].setChecked(false);
	 		m_CheckBoxList.removeAllElements();
	 		for (int i = 0; i < m_PlayList.size(); i++)
	 		{
	 			VideoView iTempVideoView = m_PlayList.elementAt(i);
	 				if (iTempVideoView.getPlayerIndex() > 0 )
	 				{
	 					myCbChannel[iTempVideoView.getPlayerIndex()- 1].setChecked(true);
		 				// The list is rebuilt in play-list order and sorted later, when the
		 				// channel panel is closed.
		 				m_CheckBoxList.addElement(myCbChannel[iTempVideoView.getPlayerIndex()- 1]);
		 			}
	 		}
			 showChannelConfig(true);
	}
  	void ptz()
	{
   	 // For this server type the preset and cruise search must finish before the panel can open, so
   	 // only a notice is shown.
   	 if (GlobalUnit.m_bServerDVR3NeedRequestPTZInLive && GlobalUnit.m_iSeverType == 6)
 	 {
 		Toast.makeText(LiveView.this,getResources().getString(R.string.Live_Searching_Preset_And_Cruise),
        		Toast.LENGTH_SHORT).show();
 	 }
 	 else
 	 {
 		GetPresetOrCruiseSize(getSelectedPlayerIndex());
		layoutPTZControl.removeAllViews();
		addPTZControl();
    	if (viewFlipPTZ != null)
		{
       	 	// Open on page 0 so that back can walk the pages correctly.
       	 	if (viewFlipPTZ.getDisplayedChild() != 0)
       	 	{
       	 		viewFlipPTZ.setDisplayedChild(0);
       	 	}
  		}
    	showPtz(true);
	
    	
    }
}
	void capture() {
		VideoView iTempVideoView =  getSelectedPlayer();
	 	if (iTempVideoView != null)
	 	{
	 		if (iTempVideoView.getPlayerIndex() > -1)
	 	  	{
	 	 		// Capture only marks the view. It needs an assigned channel, a frame buffer and
	 	 		// enough reserved disk space.
	 	 		if ( iTempVideoView.m_bitmapBuffer != null)
	 			{
	 	  		 	 	if (DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,
	 	  		 	 		GlobalUnit.m_ReserveredSize) 
	 						 )
	 		    	{
	 			   		 btnCapture.setBackgroundResource(R.drawable.captureon);
						 	 btnCapture.invalidate();
	 					 iTempVideoView.m_bCapture = true;
	 		    	}else
	 		    	{
	 		    		Toast.makeText(LiveView.this,R.string.nospaceleft,Toast.LENGTH_SHORT).show();
	 		    	}
	 			}
	 		}
	 	}
    }
	void record() {
		if (m_ServerClient != null)
		{
			if (GlobalUnit.m_bSupportRecordState)
			{
				VideoView iTempVideoView = getSelectedPlayer();
	    		 if (iTempVideoView != null)
	    		 {
	    			 if ( iTempVideoView.getPlayerIndex() > -1)
	    		 	{
	    				if (iTempVideoView.m_bitmapBuffer != null)
	    				{
	    		 			// With recycling on, recording goes ahead even when the disk check
	    		 			// fails.
	    		 			if (DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,
		   		 	 		GlobalUnit.m_ReserveredSize) || GlobalUnit.m_RecycleRecord
							)
		   		    		{
								iTempVideoView.record();
								if (iTempVideoView.getRecordState()) {
									// Starting a recording asks for an I-frame so the file can
									// begin with a key frame.
									m_ServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
									
									btnRecord
											.setBackgroundResource(R.drawable.recordon);
								} else {
									btnRecord
											.setBackgroundResource(R.drawable.record);
								}
		   		    		}else
		   		    		{
		   		    			Toast.makeText(LiveView.this,R.string.nospaceleft,Toast.LENGTH_SHORT).show();
		   		    		}
		    			}else
		    			{
		    	    		 System.out.println("--------------in liveview record fail----------");
		    			}
		    			
		    	   	 }
		    	   	 else
		    	   	 {
		    	   		 System.out.println("--------------in liveview record fail----------");
		    	   	 }
		        }
	    	 
	  	}
   	}
   	}
	/**
	 * Same as record() but for a given view. It does nothing without a connection or recording
	 * support.
	 */
	void record(VideoView iTempVideoView) {
		if (m_ServerClient != null)
		{
			if (GlobalUnit.m_bSupportRecordState)
			{
				
	    		 if (iTempVideoView != null)
	    		 {
	    			 if ( iTempVideoView.getPlayerIndex() > -1)
	    		 	{
	    				if (iTempVideoView.m_bitmapBuffer != null)
	    				{
	    		 			if (DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,
		   		 	 		GlobalUnit.m_ReserveredSize) || GlobalUnit.m_RecycleRecord
							)
		   		    		{
								iTempVideoView.record();
								if (iTempVideoView.getRecordState()) {
									System.out.println("--------------record on----------");
									m_ServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
								
									btnRecord
											.setBackgroundResource(R.drawable.recordon);
								} else {
									btnRecord
											.setBackgroundResource(R.drawable.record);
								}
		   		    		}else
		   		    		{
		   		    			Toast.makeText(LiveView.this,R.string.nospaceleft,Toast.LENGTH_SHORT).show();
		   		    		}
		    			}else
		    			{
		    	    		 System.out.println("--------------record fail----------");
		    			}
		    			
		    	   	 }
		    	   	 else
		    	   	 {
		    	   		 System.out.println("--------------record fail----------");
		    	   	 }
		        }
	    	 
	  	}
   	}
   	}
  
	void talk() {
		// mutex serializes button presses, and the lock guards m_bCanRequestTalk on its own.
		synchronized (mutex)
		{
		
		if (!GlobalUnit.m_bAuthAudioTalk)
		{
			Toast.makeText(_liveApp,
			getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
		}
		else if (GlobalUnit.m_bSupportTalkState)
	   	{
			// Talk and listening are not kept on together.
			stopAudio();
			m_bCanRequestTalkLock.lock();
	 		if (!m_bCanRequestTalk)
			{
				// a talk request is already pending
				m_bCanRequestTalkLock.unlock();
				return;
				}
			// Once a start is sent, later presses return early until m_bCanRequestTalk is set true
			// again.
			m_bCanRequestTalk = false;
	 		m_bCanRequestTalkLock.unlock();
	 		if (!m_bTalkPlaying) {
				if (m_ServerClient != null ) 
				{
					m_ServerClient.sendTalkCommand(
							true);
		    		m_bTalkPlaying = true; 
				}
				} else {
					if (m_ServerClient != null ) 
					{
						m_bCanRequestTalkLock.lock();
						// Stopping reopens the gate so a new talk request can be made.
						m_bCanRequestTalk = true;
						m_bCanRequestTalkLock.unlock();
						
						m_ServerClient.sendTalkCommand(
								false);
						m_bTalkPlaying = false;
						if (btnTalk != null) {
							btnTalk.setBackgroundResource(R.drawable.talk);
				    	 	}
					}
				}
		}
		
   	} 
		}

   private ProgressBar loadingBar41,loadingBar42,loadingBar43,loadingBar44;
   
   private Animation slideRightIn, slideRightOut;
  
   private int iTitleHeight; 
   private int iVideoPlayerHeight;
   
   private VideoView m_Video41;
   private VideoView m_Video42;
   private VideoView m_Video43;
   private VideoView m_Video44;
}
