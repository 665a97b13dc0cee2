package com.beldevo.network;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Vector;

public class LiveView extends Activity implements ServerInterface,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, BitmapNotify {
	private static int ID_FIRST = 1;
	private static int ID_SECOND = 2;
	private static int ID_THIRD = 3;
	private static int ID_FOURTH = 4;
	private NotificationManager manager;
	private GestureDetector detector;

	// parameters for layout size
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iVideoPlayerHeight;
	private int iLightViewHeight;
	private int iLightViewWidth;
	private int iLightControlHeight;
	private int iOperationBackHeight;
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iCheckBoxHeight;
	private int iFlagHeight;
	private int iFlagWidth;
	private int iPTZTxtWidth;
	private int iSeekBarTxtWidth;
	private int iPTZButtonHeight;
	private int iPTZButtonWidth;

	// Four videoview videoview, loading bar
	private VideoView m_Video41;
	private VideoView m_Video42;
	private VideoView m_Video43;
	private VideoView m_Video44;

	private ProgressBar loadingBar41;
	private ProgressBar loadingBar42;
	private ProgressBar loadingBar43;
	private ProgressBar loadingBar44;

	private Handler handler; // handler
	
	private ProgressDialog pd; // progress dialog

	// 界面分层次

	AbsoluteLayout layout; // all the interface
	AbsoluteLayout layoutTitle; // top layout
	AbsoluteLayout layoutStateAndFun; // layout with state and function
	AbsoluteLayout layoutChannelSwicth; // layout with channel swicth ,event list, time-setting
	AbsoluteLayout layoutPTZControl; // layout with ptz control

	// 标题控件
	private TextView txtTitle; // title screen
	private TextView ChannelView[]; // channel state views
	private Button btnRecord; // record button
	private Button btnTalk;  // talk button
	private Button btnAudio;  // audio button

	// 所有的视频都在vedio表中
	private Vector<VideoView> m_PlayList; // list of video
	private Vector<VideoView> m_AllVideoViewList;

	//----------------------动画效果-----------------------
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	public boolean m_bInHideState; // tag of going to hide
	public boolean m_bInShowHideMessageState; // tag of having show the go to hide messgae
	boolean m_bAudioPlaying; // tag for playing audio
	boolean bExit; // tag of exiting the program
	private boolean m_bIsPTZShow;
	private boolean m_bTiming;
	private View.OnClickListener ReturnClickListen;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GlobalUnit.HideStatusBar(this);
		CheckFirstPlayMode();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		manager.cancelAll();

		System.out.println("Memory ------------:"
				+ Runtime.getRuntime().freeMemory());

		m_bInHideState = false;
		m_bInShowHideMessageState = false;

		// The dialog is shown before connecting and is dismissed by the handler on the first
		// message it receives.
		pd = ProgressDialog.show(this, "", getString(R.string.connectserver),
				true, false);

		initInterface();

		// 连接服务器
		connectServer();

		GlobalUnit.m_bFull = false;
		bExit = false;

		detector = new GestureDetector(this);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		slideRightOut = AnimationUtils
				.loadAnimation(this, R.anim.push_right_out);
		// Every message ends any pending timing state and closes the connect dialog before it is
		// handled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				m_bTiming = false;
				if (pd != null) {
					pd.dismiss();
				}
				switch (msg.what) {
				case 1004:
					showMessageBox(getString(R.string.connect_broken));
					break;

				case 1001:
					// Code 1005 picks which channels to request: the players' previous channels if
					// any are set, else the saved display order, else channels 1 to 4 in quad
					// mode, else channel 1 alone. A mode other than 1 or 4 with more than one
					// channel requests nothing.
					for (int i = 0; i < m_PlayList.size(); i++) {
						VideoView iTempVideoView = m_PlayList.elementAt(i);
						if (iTempVideoView != null) {
							// Loading spinners are hidden so the failure box does not sit over a
							// spinning player.
							iTempVideoView.showProgressBar(false);
						}
					}
					showMessageBox(getString(R.string.connect_failed));
					break;
				case 1003:
					updateStateMesssage();
					break;
				case 1005:
					if (isExitPlaying()) {
						System.out.println("---111111---m_PlayList.size() = "
								+ m_PlayList.size());
						for (int i = 0; i < m_PlayList.size(); i++) {
							VideoView iTempVideoView = m_PlayList.elementAt(i);
							if (iTempVideoView != null) {
								startRequestChannel(iTempVideoView
										.getPrePlayerIndex());
								System.out.println("---111111---getPrePlayerIndex() = "
												+ iTempVideoView.getPrePlayerIndex());
							}
						}
					} else if (isDisplayOrder()) {
						for (int i = 0; i < GlobalUnit.m_DisplayOrder.size(); i++) {
							startRequestChannel(Integer
									.parseInt(GlobalUnit.m_DisplayOrder
											.elementAt(i)));
						}
					} else if (GlobalUnit.m_iDisPlayMode != 1
							&& GlobalUnit.m_iTotalChannelCount != 1) {
						if (GlobalUnit.m_iDisPlayMode == 4) {
							for (int i = 1; i < 5; i++) {
								if (i <= GlobalUnit.m_iTotalChannelCount) {
									startRequestChannel(i);
								}
							}
						}
					} else { // 单画面模式
						startRequestChannel(1);
					    initFlipping(); // 初始化翻转
					}
					createCheckMessageTimer();
					if (GlobalUnit.m_bServerDVR3NeedRequestPTZInLive) {
						RequestPTZPresetAndCruise();
					}
					break;

				case 1006:
					if (btnRecord != null)
						btnRecord.setBackgroundResource(R.drawable.record);
					if (btnAudio != null)
						btnAudio.setBackgroundResource(R.drawable.audio);
					if (btnTalk != null)
						btnTalk.setBackgroundResource(R.drawable.talk);
					break;
				case 1007:
					// The talk-on icon is not shown while audio is playing.
					if (btnTalk != null && !m_bAudioPlaying)
						btnTalk.setBackgroundResource(R.drawable.talkon);
					break;
				case 1008:
					showMessageBox(getResources().getString(
							R.string.Live_Request_Talk_Fail));
					break;
				case 1009:
					showMessageBox(getString(R.string.Login_Connect_Timeout));
					break;
				}
			}
		};
	}

	boolean isDisplayOrder() {
		boolean bFlag = false;

		// An order longer than the channel count is reset to one "-1" per channel and treated as
		// unset. A shorter order is kept and read as is. Every entry must parse as an integer or
		// parseInt throws.
		if (GlobalUnit.m_iTotalChannelCount < GlobalUnit.m_DisplayOrder.size()) {
			GlobalUnit.m_DisplayOrder.clear();
			for (int i = 0; i < GlobalUnit.m_iTotalChannelCount; i++) {
				GlobalUnit.m_DisplayOrder.add("-1");
			}
			bFlag = false;
		} else {
			for (int i = 0; i < GlobalUnit.m_DisplayOrder.size(); i++) {
				if (Integer.parseInt(GlobalUnit.m_DisplayOrder.elementAt(i)) != -1) {
					bFlag = true;
					break;
				}
			}
		}

		return bFlag;
	}

	boolean isExitPlaying() {
		boolean bFlag = false;
		for (int i = 0; i < m_PlayList.size(); i++) {
			VideoView iTempVideoView = m_PlayList.elementAt(i);
			if (iTempVideoView != null) {
				// True if any player in the play list has a previous channel above 0. The loop
				// does not stop at the first match, but the result is the same.
				if (iTempVideoView.getPrePlayerIndex() > 0) {
					bFlag = true;
				}
			}
		}
		return bFlag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Work here runs only when returning from the hidden state, not on the first resume after
		// onCreate.
		if (m_bInHideState) {
			manager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();

			m_bInHideState = false;
			m_bInShowHideMessageState = false;

			if (GlobalUnit.m_iDisPlayMode == 1) {
				for (int i = 0; i < m_AllVideoViewList.size(); i++) {
					VideoView iTempVideoView = m_AllVideoViewList.elementAt(i);
					if (!iTempVideoView.getSelectState()) {
						iTempVideoView.showProgressBar(false);
					}
				}
				// In single mode only the selected player stays in the play list, so resuming
				// requests just that one channel.
				if (m_PlayList.size() > 1) {
					int i_playsize = m_PlayList.size();
					for (int i = 0; i < i_playsize; i++) {
						VideoView iTempVideoView = m_PlayList.elementAt(i);
						if (iTempVideoView.getSelectState()) {
							m_PlayList.clear();
							m_PlayList.add(iTempVideoView);
							break;
						}
					}
				}
				initFlipping();
			}

			System.out.println("-------------m_PlayList.size = "
					+ m_PlayList.size());
			for (int i = 0; i < m_PlayList.size(); i++) {
				VideoView iTempVideoView = m_PlayList.elementAt(i);
				if (iTempVideoView != null) {
					startRequestChannel(iTempVideoView.getPrePlayerIndex());
				}
			}

			createCheckMessageTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding is skipped when already hidden or when the activity is closing.
		if (!m_bInHideState && !bExit) {
			realHide();
		}
	}

	// 初始化界面
	void initInterface() {
		// Sizes scale from a 240x320 reference screen with integer division. For a 480x800 screen,
		// the title is 800*30/320 = 75 and the return button is 480*45/240 = 90 wide.
		iTitleHeight = GlobalUnit.m_iScreenHeight * 30 / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight * 24 / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * 45 / 240;
		iVideoPlayerHeight = GlobalUnit.m_iScreenHeight * 104 / 320;
		iLightControlHeight = GlobalUnit.m_iScreenHeight * 52 / 320;
		iOperationBackHeight = GlobalUnit.m_iScreenHeight * 30 / 320;
		iControlButtonHeight = iControlButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iLightViewHeight = iLightViewWidth = GlobalUnit.m_iScreenWidth * 12 / 240;
		iCheckBoxHeight = GlobalUnit.m_iScreenWidth * 16 / 240;
		iFlagHeight = iFlagWidth = GlobalUnit.m_iScreenWidth * 6 / 240;
		iPTZButtonHeight = iPTZButtonWidth = GlobalUnit.m_iScreenWidth * 20 / 240;
		iPTZTxtWidth = GlobalUnit.m_iScreenWidth * 50 / 240;
		iSeekBarTxtWidth = GlobalUnit.m_iScreenWidth * 20 / 240;

		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);
		addTitleArea();
		addVideoArea();
		// The three lower layers must exist before addChannelStateArea, which adds the channel
		// lights to layoutStateAndFun.
		setDifLayout();
		addChannelStateArea();

		// 设置观看模式的功能区控件

		addFunctionArea();

		// 设置 切换通道的功能区控件

		addChannelConf();

		// 横竖屏转换适应
		orientationchange();

	}

	// 增加上方的title区

	void addTitleArea() {
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		// 标题
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.live), Color.WHITE,
				GlobalUnit.m_BigTextSize, Gravity.CENTER, null, layoutTitle,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);
		// 返回按钮
		GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.returns), Color.WHITE,
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen,
				layoutTitle, new AbsoluteLayout.LayoutParams(iReturnButtonWidth,
						iReturnButtonHeight,
						(iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));

	}

	void addVideoArea() {
		// 四个播放器
		// 第一个播放器
		m_Video41 = new VideoView(this);
		m_Video41.setBackgroundColor(Color.GRAY);
		m_Video41.setSelected(true);
		m_Video41.setOnTouchListener(new onDoubleClick());
		m_Video41.setNotify(this);
		layout.addView(m_Video41, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0,
				iTitleHeight));

		loadingBar41 = new ProgressBar(this);
		loadingBar41.setVisibility(View.INVISIBLE);
		// The bar is 1/12 of the width and 1/6 of the player height, centred in the top-left cell.
		// The cell centre is at width/4 = 6/24, minus half the bar (1/24), gives 5/24. Vertically,
		// 6/12 minus 1/12 gives 5/12. The right column adds 12/24 (17/24) and the lower row adds
		// one player height (17/12).
		layout.addView(loadingBar41, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 12, iVideoPlayerHeight / 6,
				GlobalUnit.m_iScreenWidth * 5 / 24, iTitleHeight
						+ iVideoPlayerHeight * 5 / 12));
		m_Video41.setProgressBar(loadingBar41);
		// The saved layout is the quarter-cell one set by addView; the single-mode branch below
		// assigns a new params object, so the saved reference still holds the quad position to
		// return to.
		m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
		m_Video41.setPreProgresslayout(m_Video41.getProgressBar()
				.getLayoutParams());

		// 第一个播放器的id设为1
		m_Video41.setId(ID_FIRST);

		// 第二个播放器
		m_Video42 = new VideoView(this);
		m_Video42.setBackgroundColor(Color.GRAY);
		m_Video42.setSelected(false);
		m_Video42.setOnTouchListener(new onDoubleClick());
		m_Video42.setNotify(this);
		layout.addView(m_Video42, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight,
				GlobalUnit.m_iScreenWidth / 2, iTitleHeight));

		loadingBar42 = new ProgressBar(this);
		loadingBar42.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar42, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 12, iVideoPlayerHeight / 6,
				GlobalUnit.m_iScreenWidth * 17 / 24, iTitleHeight
						+ iVideoPlayerHeight * 5 / 12));
		m_Video42.setProgressBar(loadingBar42);
		m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
		m_Video42.setPreProgresslayout(m_Video42.getProgressBar()
				.getLayoutParams());

		// 第二个播放器的id设为2
		m_Video42.setId(ID_SECOND);

		// 第三个播放器
		m_Video43 = new VideoView(this);

		m_Video43.setBackgroundColor(Color.GRAY);
		m_Video43.setSelected(false);
		m_Video43.setOnTouchListener(new onDoubleClick());
		m_Video43.setNotify(this);

		layout.addView(m_Video43, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0,
				iTitleHeight + iVideoPlayerHeight));

		loadingBar43 = new ProgressBar(this);
		loadingBar43.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar43, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 12, iVideoPlayerHeight / 6,
				GlobalUnit.m_iScreenWidth * 5 / 24, iTitleHeight
						+ iVideoPlayerHeight * 17 / 12));
		m_Video43.setProgressBar(loadingBar43);
		m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
		m_Video43.setPreProgresslayout(m_Video43.getProgressBar()
				.getLayoutParams());

		// 第三个播放器的id设为3
		m_Video43.setId(ID_THIRD);

		// 第四个播放器
		m_Video44 = new VideoView(this);
		m_Video44.setBackgroundColor(Color.GRAY);
		m_Video44.setSelected(false);
		m_Video44.setOnTouchListener(new onDoubleClick());
		m_Video44.setNotify(this);

		layout.addView(m_Video44, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight,
				GlobalUnit.m_iScreenWidth / 2, iTitleHeight + iVideoPlayerHeight));

		loadingBar44 = new ProgressBar(this);
		loadingBar44.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar44, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth / 12, iVideoPlayerHeight / 6,
				GlobalUnit.m_iScreenWidth * 17 / 24, iTitleHeight
						+ iVideoPlayerHeight * 17 / 12));
		m_Video44.setProgressBar(loadingBar44);
		m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
		m_Video44.setPreProgresslayout(m_Video44.getProgressBar()
				.getLayoutParams());

		// 第四个个播放器的id设为4
		m_Video44.setId(ID_FOURTH);

		// 把四个通道加入到视频动态数组中
		m_AllVideoViewList.clear();
		// The list order matches the ids: index 0 to 3 hold players 1 to 4.
		m_AllVideoViewList.add(m_Video41);
		m_AllVideoViewList.add(m_Video42);
		m_AllVideoViewList.add(m_Video43);
		m_AllVideoViewList.add(m_Video44);

		if (GlobalUnit.m_iDisPlayMode == 1
				|| GlobalUnit.m_iTotalChannelCount == 1) {

			m_PlayList.addElement(m_Video41);
			m_Video42.setVisibility(View.INVISIBLE);
			m_Video43.setVisibility(View.INVISIBLE);
			m_Video44.setVisibility(View.INVISIBLE);

			m_Video41.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2, 0,
					iTitleHeight));
			// Centred in the double-height player: x = width/2 - width/12 = 5/12 of the width, and
			// y = playerHeight - playerHeight/6 = 5/6 of the player height.
			loadingBar41.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenWidth / 6, iVideoPlayerHeight / 3,
					GlobalUnit.m_iScreenWidth * 5 / 12, iTitleHeight
							+ iVideoPlayerHeight * 5 / 6));
			// The mode is forced to 1 even when mode 4 was stored, because a single-channel device
			// also takes this branch.
			GlobalUnit.m_iDisPlayMode = 1;
		} else if (GlobalUnit.m_iDisPlayMode == 4) {
			m_PlayList.addElement(m_Video41);
			m_PlayList.addElement(m_Video42);
			m_PlayList.addElement(m_Video43);
			m_PlayList.addElement(m_Video44);
		}
	}

	/*
	 * 通道监控下面分层次
	 */

	void setDifLayout() {

		// 功能和状态设置层

		layoutStateAndFun = new AbsoluteLayout(this);
		// The three layers share the same bounds below the video area (title plus two player
		// heights). Switching between them is done only by visibility, and the state layer starts
		// visible.
		layout.addView(layoutStateAndFun, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iLightControlHeight
						+ iOperationBackHeight, 0, iTitleHeight + iVideoPlayerHeight * 2));
		layoutStateAndFun.setVisibility(View.VISIBLE);

		// 通道切换层
		layoutChannelSwicth = new AbsoluteLayout(this);
		layout.addView(layoutChannelSwicth, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iLightControlHeight
						+ iOperationBackHeight, 0, iTitleHeight + iVideoPlayerHeight * 2));
		layoutChannelSwicth.setVisibility(View.INVISIBLE);

		// ptz控制层
		layoutPTZControl = new AbsoluteLayout(this);
		layout.addView(layoutPTZControl, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iLightControlHeight
						+ iOperationBackHeight, 0, iTitleHeight + iVideoPlayerHeight * 2));
		layoutPTZControl.setVisibility(View.INVISIBLE);
		m_bIsPTZShow = false;
	}

	// 通道状态显示区域，每行16个
	void addChannelStateArea() {
		int iColumnCount = 16; // 列数
		int iRowCount = 1; // 行数

		// 计算水平间距
		int iHDistance = (GlobalUnit.m_iScreenWidth - iLightViewWidth
				* iColumnCount)
				/ (iColumnCount + 1);
		// 计算行数
		if (GlobalUnit.m_iTotalChannelCount % iColumnCount == 0) {
			iRowCount = GlobalUnit.m_iTotalChannelCount / iColumnCount;
		} else {
			iRowCount = GlobalUnit.m_iTotalChannelCount / iColumnCount + 1;
		}

		// 垂直方向的间隔
		int iVDistance = (iLightControlHeight - iLightViewHeight * iRowCount)
				/ (iRowCount + 1);

		for (int i = 0; i < iRowCount; i++) {
			for (int j = 0; j < iColumnCount; j++) {
				if (i * iColumnCount + j < GlobalUnit.m_iTotalChannelCount) {
					// ChannelView must have at least m_iTotalChannelCount entries. The label is
					// the 1-based channel number.
					ChannelView[i * iColumnCount + j] = GlobalUnit
							.getTextView(
									this,
									R.drawable.graya,
									Integer.toString(i * iColumnCount + j + 1),
									Color.WHITE, GlobalUnit.m_SmallerTextSize,
									Gravity.CENTER, null, layoutStateAndFun,
									new AbsoluteLayout.LayoutParams(
											iLightViewWidth,
											iLightViewHeight,
											(j + 1) * iHDistance + iLightViewWidth
													* j, (i + 1) * iVDistance
													+ iLightViewHeight * i));
					// Ids are the channel number plus 100 (101 for channel 1), kept apart from the
					// player ids 1 to 4.
					ChannelView[i * iColumnCount + j].setId(i * iColumnCount
							+ 100 + j + 1);
				}
			}
		}

	}

}
