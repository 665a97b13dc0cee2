package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

// SKELETON: filled by the live-video work
public class VideoView extends View {
	public Bitmap m_bitmapBuffer = null;
	public boolean m_bCapture = false;

	public VideoView(Context context) {
		super(context);
	}

	public void setNotify(BitmapNotify notify) {}
	public void setProgressBar(ProgressBar bar) {}
	public ProgressBar getProgressBar() { return null; }
	public void showProgressBar(boolean bShow) {}
	public void setPreShowlayout(ViewGroup.LayoutParams params) {}
	public ViewGroup.LayoutParams getPreShowlayout() { return null; }
	public void setPreProgresslayout(ViewGroup.LayoutParams params) {}
	public ViewGroup.LayoutParams getPreProgresslayout() { return null; }
	public boolean getSelectState() { return false; }
	public int getPlayerIndex() { return -1; }
	public void setPlayerIndex(int i) {}
	public int getPrePlayerIndex() { return -1; }
	public void setPrePlayIndex(int i) {}
	public int getPrePlayerIndexOfFourMode() { return -1; }
	public void setPrePlayerIndexOfFourMode(int i) {}
	public void setPermission(String s) {}
	public void setAudioState(boolean b) {}
	public boolean getAudioState() { return false; }
	public boolean getRecordState() { return false; }
	public void record() {}
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight) {}
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int iVideoHeight, long lRelativeTime) {}
	public void ReleaseDecode() {}
	public void setBuffer(Bitmap bitmap) {}
}
