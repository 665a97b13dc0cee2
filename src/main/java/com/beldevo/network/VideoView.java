/*
 * Frames reach the view on the device link's thread through onVideoDataFormatHead and onVideoData,
 * while onDraw runs on the UI thread. The bitmap and the record stream are shared between these
 * threads and guarded by the view's own monitor, so the methods that touch them are synchronized
 * or lock this. Each frame is copied into the bitmap, then saved if a capture was asked for, then
 * appended to the recording. The progress bar and the redraw are requested only after the lock is
 * released. Notices and bar changes go through runOnUi, so they always run on the main thread.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.beldevo.skin.StoragePath;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One channel of the live screen. The device link hands it frames of RGB565 pixels
 * (little-endian, width * height * 2 bytes); it draws the latest one scaled to its bounds with
 * the channel number, the no-permission text, the audio and record marks and, when selected, a
 * frame. It also saves a capture of the next frame and records the frames to a file.
 */
public class VideoView extends View {
	/**
	 * Recreated whenever a frame's size differs, under the view's lock, and set to null by
	 * ReleaseDecode; until the first frame it stays null and onDraw shows only the overlays.
	 */
	public Bitmap m_bitmapBuffer = null;
	/**
	 * Set from outside to ask for one picture; capture clears it on the next frame, so each
	 * request saves at most one file.
	 */
	public boolean m_bCapture = false;

	/**
	 * Channel number drawn in the corner; 0 or below, such as the starting -1, draws no number.
	 */
	private int m_iPlayerIndex = -1;
	private int m_iPrePlayerIndex = -1;
	private int m_iPrePlayerIndexOfFourMode = -1;
	private ViewGroup.LayoutParams m_PreShowlayout = null;
	private ViewGroup.LayoutParams m_PreProgresslayout = null;
	private ProgressBar m_ProgressBar = null;
	private BitmapNotify m_Notify = null;
	String m_strPermission = null; // read by the tests
	private boolean m_bAudio = false;
	// the bar is shown until the next frame arrives
	private boolean m_bWaitFrame = false;
	private DataOutputStream m_RecordStream = null;
	private File m_RecordFile = null;
	/**
	 * Carries runOnUi's work to the main looper when the caller is on another thread.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * One Paint is reused for every overlay, so onDraw sets size, style and colour again on each
	 * call; the selection frame leaves it in stroke style.
	 */
	private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VideoView(Context context) {
		super(context);
	}

	public void setNotify(BitmapNotify notify) { m_Notify = notify; }
	public void setProgressBar(ProgressBar bar) { m_ProgressBar = bar; }
	public ProgressBar getProgressBar() { return m_ProgressBar; }
	public void setPreShowlayout(ViewGroup.LayoutParams params) { m_PreShowlayout = params; }
	public ViewGroup.LayoutParams getPreShowlayout() { return m_PreShowlayout; }
	public void setPreProgresslayout(ViewGroup.LayoutParams params) { m_PreProgresslayout = params; }
	public ViewGroup.LayoutParams getPreProgresslayout() { return m_PreProgresslayout; }
	public boolean getSelectState() { return isSelected(); }
	public int getPlayerIndex() { return m_iPlayerIndex; }
	public int getPrePlayerIndex() { return m_iPrePlayerIndex; }
	public void setPrePlayIndex(int i) { m_iPrePlayerIndex = i; }
	public int getPrePlayerIndexOfFourMode() { return m_iPrePlayerIndexOfFourMode; }
	public void setPrePlayerIndexOfFourMode(int i) { m_iPrePlayerIndexOfFourMode = i; }
	public boolean getAudioState() { return m_bAudio; }
	/**
	 * Recording is on exactly while the stream is open; synchronized because record, writeFrame
	 * and closeRecord swap the stream under the same lock.
	 */
	public synchronized boolean getRecordState() { return m_RecordStream != null; }

	public void setPlayerIndex(int i) {
		m_iPlayerIndex = i;
		postInvalidate();
	}

	public void setPermission(String s) {
		m_strPermission = s;
		postInvalidate();
	}

	public void setAudioState(boolean b) {
		m_bAudio = b;
		postInvalidate();
	}

	/**
	 * Shows or hides the loading bar; callable from any thread, the change is made on the UI
	 * thread.
	 */
	public void showProgressBar(final boolean bShow) {
		// Set on the caller's thread before the UI change is posted, so a frame arriving in
		// between already sees it and hides the bar.
		m_bWaitFrame = bShow;
		runOnUi(new Runnable() {
			public void run() {
				if (m_ProgressBar != null) {
					m_ProgressBar.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	public synchronized void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight) {
		sizeBuffer(iVideoWidth, iVideoHeight);
	}

	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int iVideoHeight, long lRelativeTime) {
		// RGB565 takes two bytes a pixel, so a 160x120 frame needs at least 38400 bytes; shorter
		// or sizeless frames are dropped with no redraw, and longer ones have only their first
		// 38400 bytes used.
		if (iSourceBuffer == null || iVideoWidth <= 0 || iVideoHeight <= 0
				|| iSourceLength < iVideoWidth * iVideoHeight * 2) {
			return;
		}
		synchronized (this) {
			// The bitmap must exist and match the frame size before the copy, since
			// copyPixelsFromBuffer fills it from the buffer's bytes in memory order.
			sizeBuffer(iVideoWidth, iVideoHeight);
			m_bitmapBuffer.copyPixelsFromBuffer(ByteBuffer.wrap(iSourceBuffer, 0, iVideoWidth * iVideoHeight * 2));
			// Done inside the lock so the saved picture is the frame just copied, not a later one.
			if (m_bCapture) {
				capture(iChannel);
			}
			if (m_RecordStream != null) {
				writeFrame(bkeyFrame, iVideoWidth, iVideoHeight, iSourceBuffer);
			}
		}
		// Checked after the lock is released; only the first frame after showProgressBar(true)
		// hides the bar.
		if (m_bWaitFrame) {
			showProgressBar(false);
		}
		// postInvalidate rather than invalidate, because this runs on the link's thread.
		postInvalidate();
	}

	/**
	 * With no bitmap onDraw shows only the overlays; the next frame builds a new one through
	 * sizeBuffer.
	 */
	public synchronized void ReleaseDecode() {
		m_bWaitFrame = false;
		m_bitmapBuffer = null;
	}

	public synchronized void setBuffer(Bitmap bitmap) {
		m_bitmapBuffer = bitmap;
		postInvalidate();
	}

	/**
	 * Starts a recording of the frames to come or ends the one running.
	 */
	public synchronized void record() {
		// A second call ends the running recording instead of starting another.
		if (m_RecordStream != null) {
			closeRecord();
			return;
		}
		try {
			// The name carries the channel and the time to the second, so a new recording of the
			// same channel within the same second opens the same path.
			m_RecordFile = new File(folder(StoragePath.RECORD), fileName(m_iPlayerIndex) + ".rec");
			m_RecordStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(m_RecordFile)));
		} catch (IOException e) {
			System.out.println("record " + e.toString());
			// With no stream, getRecordState stays false.
			m_RecordStream = null;
		}
		// Redraws so the red mark appears or goes.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int iWidth = getWidth();
		int iHeight = getHeight();
		// The lock keeps the link thread from swapping the bitmap while it is drawn.
		synchronized (this) {
			if (m_bitmapBuffer != null) {
				// The whole bitmap is stretched to the view; its aspect ratio is not kept.
				canvas.drawBitmap(m_bitmapBuffer, null, new Rect(0, 0, iWidth, iHeight), null);
			}
		}
		// A tenth of the view height with a floor of 10 px: 240 gives 24, while 95 gives 9 by
		// integer division and is raised to 10.
		float fText = Math.max(10, iHeight / 10);
		m_Paint.setTextSize(fText);
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setColor(Color.WHITE);
		if (m_iPlayerIndex > 0) {
			// A baseline at one and a half text heights keeps the number inside the top-left
			// corner.
			canvas.drawText(Integer.toString(m_iPlayerIndex), fText / 2, fText * 3 / 2, m_Paint);
		}
		if (m_strPermission != null) {
			// Centred across with measureText; the baseline (h + f) / 2, e.g. (240 + 24) / 2 =
			// 132, puts the text about mid-height.
			canvas.drawText(m_strPermission, (iWidth - m_Paint.measureText(m_strPermission)) / 2,
					(iHeight + fText) / 2, m_Paint);
		}
		if (m_bAudio) {
			m_Paint.setColor(Color.GREEN);
			// Both marks sit at y = f with radius f / 3: in a 320-wide view with f = 24 the audio
			// dot is at x = 272 and the record dot at 296, radius 8.
			canvas.drawCircle(iWidth - fText * 2, fText, fText / 3, m_Paint);
		}
		if (getRecordState()) {
			m_Paint.setColor(Color.RED);
			canvas.drawCircle(iWidth - fText, fText, fText / 3, m_Paint);
		}
		if (isSelected()) {
			m_Paint.setColor(Color.YELLOW);
			m_Paint.setStyle(Paint.Style.STROKE);
			m_Paint.setStrokeWidth(3);
			// Inset so the 3 px stroke stays within the view's edges.
			canvas.drawRect(1, 1, iWidth - 2, iHeight - 2, m_Paint);
		}
	}

	/**
	 * Callers hold the lock; the bitmap is recreated only on a size change, so frames of a steady
	 * size reuse it.
	 */
	private void sizeBuffer(int iWidth, int iHeight) {
		if (m_bitmapBuffer == null || m_bitmapBuffer.getWidth() != iWidth || m_bitmapBuffer.getHeight() != iHeight) {
			m_bitmapBuffer = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
		}
	}

	// saves the picture just received, then tells the activity
	private void capture(int iChannel) {
		// Cleared first, so a failed save is not retried on the next frame.
		m_bCapture = false;
		boolean bSaved = false;
		// With too little space no file is opened and the failure notice is sent.
		if (DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_ReservedSize)) {
			try {
				FileOutputStream out = new FileOutputStream(new File(folder(StoragePath.PICTURE),
						fileName(iChannel) + ".jpg"));
				// JPEG at quality 90; compress returning false counts as a failure.
				bSaved = m_bitmapBuffer.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				System.out.println("capture " + e.toString());
				bSaved = false;
			}
		}
		final boolean bOk = bSaved;
		// The listener is called on the main thread; when none is set the result is dropped.
		runOnUi(new Runnable() {
			public void run() {
				if (m_Notify == null) {
					return;
				}
				if (bOk) {
					m_Notify.captureSuccessNotify();
				} else {
					m_Notify.captureFailNotify();
				}
			}
		});
	}

	// one record per frame: width, height, key flag, length, then the pixels
	private void writeFrame(boolean bkeyFrame, int iWidth, int iHeight, byte[] iBuffer) {
		// Each pass deletes one old file and checks again, so several files may go before a frame
		// is written; the recording ends with a notice when recycling is off or no file is left to
		// delete.
		while (!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, GlobalUnit.m_ReservedSize)) {
			if (!GlobalUnit.m_RecycleRecord || !deleteOldestRecord()) {
				closeRecord();
				runOnUi(new Runnable() {
					public void run() {
						if (m_Notify != null) {
							m_Notify.recordStopNotify();
						}
					}
				});
				return;
			}
		}
		// Each record is 13 bytes of head (three big-endian ints and a one-byte flag) plus the
		// pixels, so a 160x120 frame makes 38413 bytes.
		int iLength = iWidth * iHeight * 2;
		try {
			m_RecordStream.writeInt(iWidth);
			m_RecordStream.writeInt(iHeight);
			m_RecordStream.writeBoolean(bkeyFrame);
			m_RecordStream.writeInt(iLength);
			m_RecordStream.write(iBuffer, 0, iLength);
		} catch (IOException e) {
			System.out.println("record " + e.toString());
			// A write error ends the recording without a notice.
			closeRecord();
		}
	}

	/**
	 * Any file in the record folder counts except the one being written; false when there is none
	 * or the delete fails, which stops the recording.
	 */
	private boolean deleteOldestRecord() {
		File[] files = folder(StoragePath.RECORD).listFiles();
		File oldest = null;
		for (int i = 0; files != null && i < files.length; i++) {
			if (!files[i].equals(m_RecordFile) && (oldest == null || files[i].lastModified() < oldest.lastModified())) {
				oldest = files[i];
			}
		}
		return oldest != null && oldest.delete();
	}

	/**
	 * Callers hold the lock and have checked that the stream is open.
	 */
	private void closeRecord() {
		try {
			m_RecordStream.close();
		} catch (IOException e) {
			System.out.println("record " + e.toString());
		}
		m_RecordStream = null;
		m_RecordFile = null;
		postInvalidate();
	}

	private static File folder(String strFolder) {
		File dir = new File(GlobalUnit.STORAGEPATH + strFolder);
		// Runs for every capture and recording, so a deleted folder is made again; the result of
		// mkdirs is not checked.
		dir.mkdirs();
		return dir;
	}

	private static String fileName(int iChannel) {
		// The tests expect names such as CH1_ followed by eight date digits, an underscore and six
		// time digits.
		return "CH" + iChannel + "_" + GlobalUnit.getCurrentDate("") + "_" + GlobalUnit.getCurrentTime("");
	}

	private void runOnUi(Runnable r) {
		// Runs inline on the main thread so the change is done when the method returns; otherwise
		// it is posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			m_Handler.post(r);
		}
	}
}
