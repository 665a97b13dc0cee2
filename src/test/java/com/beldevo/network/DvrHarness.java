/*
 * Test helper shared by the link and live tests. start resets GlobalUnit, fakes the media sources
 * and runs a StandInDvr in this JVM. login then drives SuperCam's real screen against it, and
 * waitFor keeps pumping the main looper so work posted from the link's threads runs while the test
 * waits. Tests must call stop when done.
 */
package com.beldevo.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import dvr.StandInDvr;

/** Test helper: a stand-in DVR in this JVM, and SuperCam's login driven against it. */
public class DvrHarness {
	/**
	 * Public so tests can read the lines it printed and apply state changes to it.
	 */
	public StandInDvr dvr;
	/**
	 * The SuperCam built by the last login; null before any login.
	 */
	public SuperCam activity;

	/** Resets the link's GlobalUnit state, fakes media, starts a stand-in on free ports. */
	public static DvrHarness start(String... args) throws IOException {
		resetGlobals();
		fakeMedia();
		String[] all = new String[args.length + 6];
		// Port 0 for the web, data and command ports; the caller's arguments come after these six.
		System.arraycopy(new String[] { "--web", "0", "--data", "0", "--cmd", "0" }, 0, all, 0, 6);
		System.arraycopy(args, 0, all, 6, args.length);
		DvrHarness harness = new DvrHarness();
		harness.dvr = new StandInDvr(all);
		harness.dvr.start();
		return harness;
	}

	public void stop() {
		dvr.stop();
	}

	public String address() {
		return "127.0.0.1:" + dvr.getWebPort();
	}

	/** Logs in with the default account, 10 s at most; the started intent (Main) or null. */
	public Intent login() {
		return login(address(), "admin", "123456", 10000);
	}

	/**
	 * Builds SuperCam, types the address, user and password, clicks login, and pumps the main
	 * looper until an activity is started or an alert shows (or timeoutMs passes).
	 */
	public Intent login(String server, String user, String password, long timeoutMs) {
		activity = Robolectric.buildActivity(SuperCam.class).setup().get();
		((EditText) activity.findViewById(R.id.eTxtServer)).setText(server);
		((EditText) activity.findViewById(R.id.eTxtUser)).setText(user);
		((EditText) activity.findViewById(R.id.eTxtPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		// A one-slot array because the lambda cannot assign a local; getNextStartedActivity hands
		// each intent out once, so it is kept as soon as it is seen.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
				|| alertMessage() != null, timeoutMs);
		// One more pump lets work posted during the last check finish; null means an alert showed
		// or the time ran out.
		idle();
		return started[0];
	}

	/** Message of the alert shown last (not a progress dialog), or null. */
	public static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so it has to be excluded; a dismissed alert also
		// counts as none.
		if (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()) {
			return null;
		}
		return shadowOf(dialog).getMessage().toString();
	}

	/** Pumps the main looper (every 20 ms) until the condition holds; false on timeout. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long lEnd = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Pumps before testing, so a condition already met costs one pass, and the condition
			// is checked once more after the deadline before false is returned.
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > lEnd) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt counts as a timeout.
				return false;
			}
		}
	}

	public static void idle() {
		// Runs everything queued on the paused main looper, so posted UI work happens between test
		// steps.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Any MediaPlayer source plays (100 ms); the microphone gives 8 kHz 16-bit in real time. */
	public static void fakeMedia() {
		// Every media source reports a 100 ms length and no preparation delay, so sounds such as
		// the capture sound can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int iOffset, int iSize, boolean bBlocking) {
				try {
					// One millisecond per 16 bytes, the rate of 8 kHz 16-bit mono (16000 bytes a
					// second): a 320-byte read takes 20 ms. The bytes are reported as read but not
					// filled.
					Thread.sleep(iSize / 16);
				} catch (InterruptedException e) {
				}
				return iSize;
			}
		});
	}

	/** What the link and the login change in GlobalUnit, back to the start values. */
	public static void resetGlobals() {
		GlobalUnit.m_iServerType = 0;
		GlobalUnit.iLoginFailCode = 0;
		GlobalUnit.m_iTotalChannelCount = 0;
		GlobalUnit.m_iTotalAudioChannelCount = 0;
		GlobalUnit.m_bAuthRemoteView = GlobalUnit.m_bAuthPTZCtrl = GlobalUnit.m_bAuthAudioTalk = false;
		GlobalUnit.m_authRemoteViewCH = GlobalUnit.m_authPTZCtrlCH = 0;
		GlobalUnit.iVideoLoss = GlobalUnit.iMotion = GlobalUnit.iSensor = GlobalUnit.iSwitch = 0;
		GlobalUnit.iScheduleRec = GlobalUnit.iManualRec = GlobalUnit.iMotionRec = GlobalUnit.iSensorRec = 0;
		GlobalUnit.m_bServerDVR3NeedRequestPTZInLive = false;
		GlobalUnit.m_PtzPointArray.clear();
		GlobalUnit.m_PtzCruiseArray.clear();
		// Text sizes in px, read by DropView among others.
		GlobalUnit.m_SmallerTextSize = 10;
		GlobalUnit.m_SmallTextSize = 12;
		GlobalUnit.m_NormalTextSize = 14;
		GlobalUnit.m_BigTextSize = 18;
	}
}
