package com.beldevo.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.beldevo.configure.CombinedData;
import com.beldevo.configure.CruiseAtom;
import com.beldevo.configure.NCFG_INFO_CRUISE_HEAD;
import com.beldevo.configure.PTZ_CURISE_POINT;
import com.beldevo.configure.PTZ_PRESET;
import com.beldevo.configure.PresetAtom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class LiveView extends Activity implements ServerInterface,   
GestureDetector.OnGestureListener,          
GestureDetector.OnDoubleTapListener, 
BitmapNotify
{
	private int iTitleHeight;
	private int iVideoPlayerHeight;
	//the progress dialog
	private ProgressDialog pd;
	private LiveView _liveApp;
	private ServerBase m_ServerClient;
	private Handler handler;
	//the record and audio buttons
	private Button btnRecord, btnAudio;
	private Vector<VideoView> m_PlayList;
	private Vector<VideoView> m_AllVideoViewList;
	private ViewFlipper m_vfVideoView; 
	private boolean m_bReconnecting;
	private boolean m_bIsPTZShow;
	private boolean m_bTiming;
	private long m_lBeginTime ;
	private long m_lCurTime;
	

	private ReentrantLock m_bCanRequestTalkLock;
	private boolean m_bCanRequestTalk;
	
	
	boolean m_bTalkPlaying;
	int iAudioPlayingIndex;
	
	@Override
	public void RequestTalkResult(boolean bSucceed)
	{
		// The flag is cleared under the lock whether or not the request succeeded, so another talk
		// request can follow either way.
		m_bCanRequestTalkLock.lock();
		m_bCanRequestTalk = true;
		m_bCanRequestTalkLock.unlock();
		
		m_bTalkPlaying = bSucceed;
		
		//notify the UI of the talk request result
		if(bSucceed)
			handler.sendEmptyMessage(1007);
		else
			handler.sendEmptyMessage(1008);
	}
	
	public void StartConnectTimer()
	{
		Thread thread = new Thread("Connect Timer Thread in Live"){
			public void run()
			{
				m_bTiming = true;
				
				m_lBeginTime = System.currentTimeMillis();
				
				while(m_bTiming)
				{
					m_lCurTime = System.currentTimeMillis();
					// The connection is given up after 30 seconds, unless m_bTiming is cleared
					// first to end the loop.
					if((m_lCurTime-m_lBeginTime) >= 30*1000)
					{
						if(m_ServerClient != null)
							m_ServerClient.closeConnection();
						
						if(pd != null)
							pd.dismiss();
						
						m_lBeginTime = 0;
						m_lCurTime = 0;
						m_bTiming = false;
						
						System.out.println("-------------connect time over---------");
						handler.sendEmptyMessage(1009);
					}
				}
			}
		};
		
		thread.start();
	}
	
	
	public void RequestPTZPresetAndCruise()
	{
		// The lists are emptied before the request, so the counts in GetPresetOrCruiseSize reflect
		// only replies received since.
		GlobalUnit.m_PtzPointArray.clear();
		GlobalUnit.m_PtzCruiseArray.clear();
		
		ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
		int i = 0;
		//request preset
    	for(i=0;i<GlobalUnit.m_iTotalChannelCount; i++)
    	{
    		// The id for channel i+1 is 63488+i, which arrives as the short -2048+i.
    		pConfigureList.add((int)(63488+i));
    	}
    	
    	//request cruise
    	for(i=0;i<GlobalUnit.m_iTotalChannelCount; i++)
    	{
    		// The preset and cruise id ranges start 64 apart, so the two ranges stay separate only
    		// while the channel count is at most 64.
    		pConfigureList.add((int)(63552+i));
    	}
    	
    	if(m_ServerClient != null)
    		m_ServerClient.RequestConfigureItemParams(pConfigureList, false);
    	
    	System.out.println("-------hhhhhhhhhhh---RequestPTZPresetAndCruise in live------------");
	}
	
	//the item ids 63488 (preset) and 63552 (cruise) arrive as shorts, i.e. -2048 and -1984
	private void OnConfigureCommand(short iConfigureItem, byte[] pData,
			int iLength, int iItemNum) 
	{
		//---for preset
		if(iConfigureItem >= -2048 
			&& iConfigureItem < ((short)(63488+GlobalUnit.m_iTotalChannelCount)))
		{
			// Only whole PTZ_PRESET records are read, and never past the shorter of the reported
			// length and the array.
			int iCount = Math.min(iLength, pData.length)/PTZ_PRESET.GetSize();
			
			for(int i=0;i<iCount;i++)
			{
				PresetAtom pAtom = new PresetAtom();
				PTZ_PRESET presetInfo = CombinedData.parsePtzPreset(pData, PTZ_PRESET.GetSize()*i);
				
				// This is a zero-based channel taken from the item id, for example item -2046
				// gives channel 2.
				pAtom.m_iPresetInChannel = (iConfigureItem - (-2048));
				pAtom.m_bPresetEnable = presetInfo.enable;
				pAtom.m_iPresetIndex = presetInfo.index;
				
				try {
					pAtom.m_strPresetName = (new String(presetInfo.name, "UTF-8")).trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				GlobalUnit.m_PtzPointArray.add(pAtom);
			}
			return;
		}
		
		//----for cruise
		if(iConfigureItem >= -1984 
				&& iConfigureItem < ((short)(63552+GlobalUnit.m_iTotalChannelCount)))
		{
			int iDataLength = Math.min(iLength, pData.length);
			// The count is bounded by both the reported item count and how many whole headers fit
			// in the data actually received.
			int iCount = Math.min(iItemNum, iDataLength/NCFG_INFO_CRUISE_HEAD.GetSize());
			
			for(int i=0;i<iCount;i++)
			{
				CruiseAtom pAtom = new CruiseAtom();
				NCFG_INFO_CRUISE_HEAD cruiseHead = CombinedData.parseNcfgInfoCruiseHead(pData, NCFG_INFO_CRUISE_HEAD.GetSize()*i);
				
				// This is a zero-based channel, for example item -1982 gives channel 2.
				pAtom.m_iCruiseInChannel = (iConfigureItem - (-1984));
				pAtom.m_iCruiseIndex = cruiseHead.index;
				pAtom.m_iPrsetsNumInCrusie = cruiseHead.cruisepointnum;
				try {
					pAtom.m_strCrusieName = (new String(cruiseHead.name, "UTF-8")).trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				for(int j=0; j<cruiseHead.cruisepointnum; j++)
				{
					PresetAtom pPresetAtom = new PresetAtom();
					
					System.out.println(iLength + "====" + (cruiseHead.offset+PTZ_CURISE_POINT.GetSize()*j));
					
					// The offset is summed in long so a large header offset cannot wrap an int. A
					// point that would run past the valid data ends this cruise's point list, so
					// m_PresetArray can hold fewer points than m_iPrsetsNumInCrusie.
					long lPointOffset = (long)cruiseHead.offset + (long)PTZ_CURISE_POINT.GetSize()*j;
					if(lPointOffset < 0 || lPointOffset + PTZ_CURISE_POINT.GetSize() > iDataLength)
						break;
					
					PTZ_CURISE_POINT ptzPoint = CombinedData.parsePtzCurisePoint(pData, 
																			(cruiseHead.offset+PTZ_CURISE_POINT.GetSize()*j));
					pPresetAtom.m_iWellSpeed = ptzPoint.dwellSpeed;
					pPresetAtom.m_iWellTime = ptzPoint.dwellTime;
					pPresetAtom.m_iPresetIndex = ptzPoint.preset;
					
					pAtom.m_PresetArray.add(pPresetAtom);
				}
				
				GlobalUnit.m_PtzCruiseArray.add(pAtom);
			}
			
		}
	}
	
	public void GetPresetOrCruiseSize(int iChannel)
	{
		// Values below 1 leave the previous global counts untouched.
		if(iChannel < 1)
			return;
		
		System.out.println("---in GetPresetOrCruiseSize------ichannel = " + iChannel);
		
		int iPreCountOfch= 0;
		int iCruCountOfch = 0;
		int i=0;
		for(i=0;i<GlobalUnit.m_PtzPointArray.size(); i++)
		{
			PresetAtom pAtom = (PresetAtom)GlobalUnit.m_PtzPointArray.get(i);
			// iChannel is one-based while the atoms store zero-based channels, so channel 1
			// matches atoms with channel 0.
			if(pAtom.m_iPresetInChannel == (iChannel-1))
			{
				iPreCountOfch++;
			}
		}
		
		for(i=0;i<GlobalUnit.m_PtzCruiseArray.size(); i++)
		{
			CruiseAtom pAtom = (CruiseAtom)GlobalUnit.m_PtzCruiseArray.get(i);
			if(pAtom.m_iCruiseInChannel == (iChannel-1))
			{
				iCruCountOfch++;
			}
		}
		
		GlobalUnit.m_iServerDVR3PresetPointCountOfCH = iPreCountOfch;
		GlobalUnit.m_iServerDVR3CruiseLineCountOfCH = iCruCountOfch;
		
		System.out.println("---preset count total = " + GlobalUnit.m_PtzPointArray.size()
				+ "---cruise count total= " + GlobalUnit.m_PtzCruiseArray.size());
		
		System.out.println("---preset count of ch = " + iPreCountOfch
				+"---cruise count of ch= " + iCruCountOfch);
	}
	
	//enlarge the view while it is pressed, restore it on release
	public void AddImageViewTouchEffect(View v, MotionEvent event, 
			int iViewWidth, int iViewHeight, 
			int iViewLeft, int iViewTop,
			int enlargeDegree)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// The view grows by enlargeDegree on every side and keeps its centre, for example
				// a 100x50 view at (10,20) with degree 5 becomes 110x60 at (5,15).
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(
						iViewWidth+enlargeDegree*2, 
						iViewHeight+enlargeDegree*2,
						iViewLeft-enlargeDegree, 
						iViewTop-enlargeDegree));
			}
			break;
			
			case MotionEvent.ACTION_UP:
			{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iViewWidth, iViewHeight, 
				iViewLeft, iViewTop));
			}
			break;
		}
	}
	
	//the class of double click
	class onDoubleClick implements View.OnTouchListener
	{
		int count = 0;  
		long firClick = -1;
		long secClick = -1; 
		float firx_down = 0;
		float firy_down = 0;
		float secx_down = 0;
		float secy_down = 0;
		
		float x_down = 0;
		float y_down = 0;
		float x_up = 0;
		float y_up = 0;
		long downTime = -1; 
		long upTime = -1;
		boolean doubleclick = false; 
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			float x = event.getX();
			float y = event.getY();
			//down
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				x_down = x;
				y_down = y;
				downTime = System.currentTimeMillis();
		
				VideoView iTempVideoView = null;
				for(int i = 0; i < m_PlayList.size(); i++)
	            {
					iTempVideoView = (VideoView)m_PlayList.elementAt(i); 
					if(iTempVideoView == (VideoView)v) //clicked the view
					{
						iTempVideoView.setSelected(true);
						
						// The audio button shows as on only when this view plays the channel in
						// iAudioPlayingIndex. A view with no channel always shows it as off.
						if(iTempVideoView.getPlayerIndex() != -1)
						{
							if(iAudioPlayingIndex == iTempVideoView.getPlayerIndex())
							{
								if(btnAudio != null)
								{
									btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
							else
							{
								if(btnAudio != null)
								{
									btnAudio.setBackgroundResource(R.drawable.audio); 
								}
							}
						}
						else
						{
							if(btnAudio != null)
							{
								btnAudio.setBackgroundResource(R.drawable.audio); 
							}
						}
						
						if(iTempVideoView.getRecordState())
						{
							if(btnRecord != null)
							{
								btnRecord.setBackgroundResource(R.drawable.recordon); 
							}
						}
						else
						{
							if(btnRecord != null)
							{
								btnRecord.setBackgroundResource(R.drawable.record);
							}
						}
					}
					else
					{
						iTempVideoView.setSelected(false);
					}
	            }
				
		        count++;   
		        // Taps are counted in pairs. A third tap starts a new pair, but secClick still
		        // holds the earlier second tap, which is why the time and position checks use
		        // absolute differences.
		        if(count>2)    
		            count=1;  
		        if (count==1) //get the first time click, and the coordinate point  
		        {  
		        	firClick=System.currentTimeMillis();  
		            firx_down = x;  
		            firy_down = y;  
		        }  
		        else if(count==2) //get the second time click, and the coordinate point  
		        {  
		        	secClick=System.currentTimeMillis();  
		            secx_down = x;  
		            secy_down = y;  
		        }  
		  
		        //judge if the double click  
		        if(firClick != -1 && secClick!= -1 && !m_bIsPTZShow)
		        {  
		            // Two taps count as a double tap when they are less than 1 second apart and
		            // less than 25 px apart on each axis.
		            if(Math.abs(secClick-firClick)<1000 && Math.abs(secx_down-firx_down)<25&&Math.abs(secy_down-firy_down)<25)   
		            {   
		            	//the double click
		            	if(GlobalUnit.m_iTotalChannelCount > 1)
		            	{
		            		// The flag is set before the ACTION_UP arrives, so that release is not
		            		// also taken as a swipe.
		            		doubleclick = true;
		            		
		            		//is the single display, the change to four display
		            		if(GlobalUnit.m_iDisPlayMode == 1)
		            		{
		            			changeOneToFour();
		            		}
		            		// is the four display, then change to single display
		            		else if(GlobalUnit.m_iDisPlayMode == 4)
		            		{
		            			changeFourToOne();
		            		} 
		            	}
		            	
		            	// The pair state is reset only after a real double tap. Taps that fail the
		            	// test leave it as it is.
		            	count=0;         
		                firClick=-1;         
		                secClick=-1;  
		                
		                firx_down = 0;
		        		firy_down = 0;
		        		secx_down = 0;
		        		secy_down = 0;
		            }   
		  
		        } 
			}
			else if(MotionEvent.ACTION_UP == event.getAction())
			{
				x_up = event.getX();
				y_up = event.getY();
				upTime = System.currentTimeMillis();
				
				// A press of 3 seconds or more is ignored.
				if(Math.abs(upTime - downTime) >= 3*1000) //the long click, do nothing
				{
					
				}
				else if(x_down == 0 || y_down == 0 || x_up == 0 || y_up == 0) //other operation, do nothing
				{
					
				}
				else if(doubleclick) //the double click, do nothing
				{
					
				}
				// a swipe
				else
				{
					VideoView iTempVideoView;
					// A horizontal move of more than 100 px wins over a vertical one.
					if(x_down-x_up > 100) //swipe left
					{
						// While reconnecting, a swipe never switches the channel. The toast is
						// shown only in single view and landscape.
						if(m_bReconnecting)
						{
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								if(_liveApp.getResources().getConfiguration().orientation
										== Configuration.ORIENTATION_LANDSCAPE)
								{
									Toast.makeText(_liveApp, _liveApp.getString(R.string.livereconnecting), 
											   Toast.LENGTH_SHORT).show();
								}
							}
						}
						else
						{
							// The swipe's press must not become the first half of a double tap.
							count = 0;
							
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								if(m_bIsPTZShow)
								{
									ptzOperation(1, 0);
								}
								else
								{
									if(GlobalUnit.m_iTotalChannelCount > 1)
					            	{
										iTempVideoView = (VideoView)m_vfVideoView.getCurrentView();
						            	int ichannel = iTempVideoView.getPlayerIndex();
						            	
						            	if(ichannel != -1)
						            	{
						            		m_vfVideoView.setInAnimation(
						                			AnimationUtils.loadAnimation(_liveApp, R.anim.push_left_in));
						            		m_vfVideoView.setOutAnimation(
						    						AnimationUtils.loadAnimation(_liveApp, R.anim.push_left_out));
						            		
						            		// The flipper moves on first, then the old channel is
						            		// stopped, and the next channel is requested on the
						            		// view that is now current.
						            		m_vfVideoView.showNext();
						            		stopRequestChannel(ichannel, true);
						            		
						            		VideoView iNextVideoView = (VideoView)m_vfVideoView.getCurrentView();
						            		// Channels are one-based and wrap from the last back
						            		// to 1. An index of -1 means the view has no channel.
						            		if(ichannel == GlobalUnit.m_iTotalChannelCount)
						            		{
						            			requestLive(1, iNextVideoView);
						            		}
						            		else
						            		{
						            			requestLive(ichannel+1, iNextVideoView);
						            		}
						            		
						            		iTempVideoView.setSelected(false);
						            		iNextVideoView.setSelected(true);
						            		//set the same view
						            		if(iNextVideoView.getProgressBar() != null)
						            		{
						            			if(_liveApp.getResources().getConfiguration().orientation
						        					== Configuration.ORIENTATION_LANDSCAPE)
						            			{
						            				// In landscape, height and width are used in swapped
						            				// roles. For example, with 480x800 the bar is 133x80
						            				// at (333,200), which centres it on the 800-wide
						            				// axis.
						            				iNextVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(
						            					GlobalUnit.m_iScreenHeight/6,
														GlobalUnit.m_iScreenWidth/6,
														GlobalUnit.m_iScreenHeight*5/12, 
														GlobalUnit.m_iScreenWidth*5/12));
						            			}
						            			else if(_liveApp.getResources().getConfiguration().orientation
						    							== Configuration.ORIENTATION_PORTRAIT)
						    					{
						            				// The bar is one sixth of the width and centred
						            				// across it, for example 80 wide at x 200 on a 480
						            				// wide screen.
						            				iNextVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(
						            					GlobalUnit.m_iScreenWidth/6,
						            					iVideoPlayerHeight/3,
						            					GlobalUnit.m_iScreenWidth*5/12,
						            					iTitleHeight+iVideoPlayerHeight*5/6));
						    					}
						            		}
						            		
						            		// The play list is rebuilt to hold only the first
						            		// selected view, so later taps are matched against
						            		// that view alone.
						            		for(int i=0; i<m_AllVideoViewList.size(); i++)
						                	{
						                		VideoView iTemp = (VideoView)m_AllVideoViewList.get(i);
						                		if(iTemp.getSelectState())
						                		{
						                			m_PlayList.clear();
						                			m_PlayList.add(iTemp);
						                			break;
						                		}
						                	}
						            	}
						            	else
						            	{
						            		Toast.makeText(_liveApp,_liveApp.getString(R.string.vedionotsetchannel), Toast.LENGTH_SHORT).show();
						            	}
					            	}
								}
							}
						}
					}
					else if(x_down-x_up < -100) //swipe right
					{
						if(m_bReconnecting)
						{
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								if(_liveApp.getResources().getConfiguration().orientation
										== Configuration.ORIENTATION_LANDSCAPE)
								{
									Toast.makeText(_liveApp, _liveApp.getString(R.string.livereconnecting), 
											   Toast.LENGTH_SHORT).show();
								}
							}
						}
						else
						{
							count = 0;
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								if(m_bIsPTZShow)
								{ 
									ptzOperation(2, 0);
								}
								else
								{
									if(GlobalUnit.m_iTotalChannelCount > 1)
					            	{
					            		iTempVideoView = (VideoView)m_vfVideoView.getCurrentView();
						            	int ichannel = iTempVideoView.getPlayerIndex();
						            	
						            	if(ichannel != -1)
						            	{
						            		m_vfVideoView.setInAnimation(
						                			AnimationUtils.loadAnimation(_liveApp, R.anim.push_right_in));
						            		m_vfVideoView.setOutAnimation(
						    						AnimationUtils.loadAnimation(_liveApp, R.anim.push_right_out));
						            		
						            		m_vfVideoView.showPrevious();
						            		stopRequestChannel(ichannel, true);
						            		
						            		VideoView iPreVideoView = (VideoView)m_vfVideoView.getCurrentView();
						            		// Swiping right from channel 1 wraps to the last
						            		// channel.
						            		if(ichannel == 1)
						            		{
						            			requestLive(GlobalUnit.m_iTotalChannelCount, iPreVideoView);
						            		}
						            		else
						            		{
						            			requestLive(ichannel-1, iPreVideoView);
						            		}
						            		
						            		iTempVideoView.setSelected(false);
						            		iPreVideoView.setSelected(true);
						            		//set the same view
						            		if(iPreVideoView.getProgressBar() != null)
						            		{
						            			if(_liveApp.getResources().getConfiguration().orientation
						        					== Configuration.ORIENTATION_LANDSCAPE)
						            			{
						            				iPreVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(
						            					GlobalUnit.m_iScreenHeight/6,
						            					GlobalUnit.m_iScreenWidth/6,
						            					GlobalUnit.m_iScreenHeight*5/12, 
						            					GlobalUnit.m_iScreenWidth*5/12));
						            			}
						            			else if(_liveApp.getResources().getConfiguration().orientation
						    							== Configuration.ORIENTATION_PORTRAIT)
						    					{
						            				iPreVideoView.getProgressBar().setLayoutParams(new AbsoluteLayout.LayoutParams(
						            					GlobalUnit.m_iScreenWidth/6,
						            					iVideoPlayerHeight/3,
						            					GlobalUnit.m_iScreenWidth*5/12,
						            					iTitleHeight+iVideoPlayerHeight*5/6));
						    					}
						            		}
						            		
						            		for(int i=0; i<m_AllVideoViewList.size(); i++)
						                	{
						                		VideoView iTemp = (VideoView)m_AllVideoViewList.get(i);
						                		if(iTemp.getSelectState())
						                		{
						                			m_PlayList.clear();
						                			m_PlayList.add(iTemp);
						                			break;
						                		}
						                	}
							            }
							            else
							            {
							            	Toast.makeText(_liveApp,_liveApp.getString(R.string.vedionotsetchannel), Toast.LENGTH_SHORT).show();
							            }
						            }
								}
							}
						}
					}
					else if((y_down-y_up) > 100) //move up
					{
						// Vertical swipes act only in single view with PTZ shown.
						if(m_bIsPTZShow)
						{ 
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								ptzOperation(3, 0);
							}
						}
					}
					else if((y_down-y_up) < -100) //move down
					{
						if(m_bIsPTZShow)
						{ 
							if(GlobalUnit.m_iDisPlayMode == 1)
							{
								ptzOperation(4, 0);
							}
						}
					}
				}
				
				//--reset parameter that used to judge
				x_down = 0;
				y_down = 0;
				x_up = 0;
				y_up = 0;
				downTime = -1; 
				upTime = -1;
				doubleclick = false;
			}
			
			// Every event is consumed, so this view keeps receiving the ACTION_UP that follows its
			// ACTION_DOWN.
			return true;
		}
	}
}
