package com.beldevo.network;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class LiveView extends Activity implements ServerInterface,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener ,BitmapNotify {
	private int iTitleHeight, iVideoPlayerHeight;
	private int iLightControlHeight, iOperationBackHeight;
	private int iControlButtonWidth, iControlButtonHeight;
	private int iCheckBoxHeight;

	private MyCheckBox[] myCbChannel;

	AbsoluteLayout layoutStateAndFun, layoutChannelSwicth;

	private Button btnOneShow, btnFourShow, btnChannelConfig, btnPTZ,
			btnCapture, btnRecord, btnTalk, btnAudio, btnHide;

	private View.OnClickListener ShowOneListen, ShowFourListen, ConfigChannelListen,
			PtzClickListen, CaptureClickListen, RecordClickListen,
			TalkClickListen, AudioClickListen, HideClickListen,
			ChannelConfListen;

	/**
	 * 在页面下方显示功能图片<br>
	 * Displays the function pictures on the bottom of the screen
	 */
	void addFunctionArea() {
		int iHdistance, i = 0;
		// Spacing always reserves 9 button slots and 10 gaps, whatever number of buttons is shown,
		// so fewer buttons leave space at the right. Example: width 480, button 40 gives (480 -
		// 360) / 10 = 12. The result is negative when the screen is narrower than nine buttons.
		iHdistance = (GlobalUnit.m_iScreenWidth - iControlButtonWidth * 9) / 10;
		AbsoluteLayout layoutControl = new AbsoluteLayout(this);
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layoutStateAndFun.addView(layoutControl,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iOperationBackHeight, 0, iLightControlHeight));

		// i advances only for buttons actually added, so the shown buttons stay contiguous from
		// slot 0.
		if (GlobalUnit.m_iTotalChannelCount > 1) {
			btnOneShow = GlobalUnit
					.getButton(
							this,
							GlobalUnit.m_iDisPlayMode == 1 ? R.drawable.channeloneon
									: R.drawable.channelone, ShowOneListen,
							layoutControl, getFunctionParams(i, iHdistance));

			i++;
			btnFourShow = GlobalUnit
					.getButton(
							this,
							GlobalUnit.m_iDisPlayMode == 4 ? R.drawable.channelfouron
									: R.drawable.channelfour, ShowFourListen,
							layoutControl, getFunctionParams(i, iHdistance));

			i++;
			btnChannelConfig = GlobalUnit.getButton(this,
					R.drawable.channelconfigure, ConfigChannelListen,
					layoutControl, getFunctionParams(i, iHdistance));

			i++;
		}

		if (GlobalUnit.m_bSupportPTZ) {
			btnPTZ = GlobalUnit.getButton(this, R.drawable.ptz, PtzClickListen,
					layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		btnCapture = GlobalUnit.getButton(this, R.drawable.capture,
				CaptureClickListen, layoutControl,
				getFunctionParams(i, iHdistance));

		i++;

		if (GlobalUnit.m_bSupportRecordState) {
			btnRecord = GlobalUnit.getButton(this, R.drawable.record,
					RecordClickListen, layoutControl,
					getFunctionParams(i, iHdistance));
			i++;
		}

		if (GlobalUnit.m_bSupportTalkState) {
			btnTalk = GlobalUnit.getButton(this, R.drawable.talk,
					TalkClickListen, layoutControl,
					getFunctionParams(i, iHdistance));
			i++;
		}

		if (GlobalUnit.m_bSupportAudioState) {
			btnAudio = GlobalUnit.getButton(this, R.drawable.audio,
					AudioClickListen, layoutControl,
					getFunctionParams(i, iHdistance));
			i++;
		}

		btnHide = GlobalUnit.getButton(this, R.drawable.hide, HideClickListen,
				layoutControl, getFunctionParams(i, iHdistance));
	}

	/**
	 * 获取一个功能图片的布局参数<br>
	 * get a layout parameter for a function picture
	 * 
	 * @param iNum
	 *            第几个功能图片,从零开始<br>
	 *            index of the function pictures
	 * @param iHdistance
	 *            功能图片间的水平距离<br>
	 *            the horizontal distance between two function pictures
	 * @return 功能图片的布局参数<br>
	 *         the layout parameter for this function picture
	 */
	AbsoluteLayout.LayoutParams getFunctionParams(int iNum, int iHdistance) {
		// x is gaps plus widths before this slot. Example: gap 12, width 40, iNum 2 gives 3*12 +
		// 2*40 = 116. y centres the button in the toolbar.
		return (new AbsoluteLayout.LayoutParams(iControlButtonWidth,
				iControlButtonHeight, (iNum + 1) * iHdistance
						+ iControlButtonWidth * iNum,
				(iOperationBackHeight - iControlButtonHeight) / 2));
	}

	/**
	 * 显示通道选择框<br>
	 * Displays the channel check boxes
	 */
	void addChannelConf() {
		// Ceiling of channels / 8. Example: 17 channels gives 3 rows.
		int iRowCount = (GlobalUnit.m_iTotalChannelCount - 1) / 8 + 1;
		// Gap chosen so four rows fit in the light control plus toolbar height.
		int iVDistance = (iLightControlHeight + iOperationBackHeight - iCheckBoxHeight * 4) / 4;

		// Beyond four rows the panel grows by the extra rows' height and its top moves up by the
		// same amount, keeping its bottom edge in place.
		if (iRowCount > 4) {
			layoutChannelSwicth.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenWidth, iLightControlHeight
							+ iOperationBackHeight + (iRowCount - 4)
							* (iCheckBoxHeight + iVDistance), 0, iTitleHeight
							+ iVideoPlayerHeight * 2
							- (iRowCount - 4) * (iCheckBoxHeight + iVDistance)));
		}

		int iCheckBoxWidth = GlobalUnit.m_iScreenWidth / 8;

		for (int i = 0; i < iRowCount; i++) {
			for (int j = 0; j < 8; j++) {
				// The last row may be partial, so slots past the channel count are skipped.
				if (i * 8 + j < GlobalUnit.m_iTotalChannelCount) {
					// myCbChannel must hold at least m_iTotalChannelCount entries. Labels are
					// one-based.
					myCbChannel[i * 8 + j] = new MyCheckBox(this,
							Integer.toString(i * 8 + j + 1));
					layoutChannelSwicth.addView(myCbChannel[i * 8 + j],
							new AbsoluteLayout.LayoutParams(iCheckBoxWidth,
									iCheckBoxHeight, j * iCheckBoxWidth,
									(i + 1) * iVDistance + iCheckBoxHeight * i));
					myCbChannel[i * 8 + j].setOnClickListener(ChannelConfListen);
				}
			}
		}
	}
}
