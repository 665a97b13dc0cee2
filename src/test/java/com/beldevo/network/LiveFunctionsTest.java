/*
 * End-to-end tests of the live screen. Each test logs in through the harness, opens Live from Main
 * and plays channels from StandInDvr, then works the screen's buttons, drop-downs and touches. It
 * checks the lines the device prints, the files on disk, button backgrounds, toasts, dialogs and
 * notifications. LiveView's private fields are reached by reflection, and waitFor keeps the main
 * looper pumping while frames and replies arrive. Native graphics mode lets saved JPEG pictures be
 * decoded and their pixels read.
 */
package com.beldevo.network;

import static com.beldevo.network.DvrHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.beldevo.skin.StoragePath;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live screen's functions, from SuperCam → Main → Live against the stand-in DVR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveFunctionsTest {
	/**
	 * Started by open and stopped in tearDown.
	 */
	private DvrHarness h;
	/**
	 * Drives LiveView's lifecycle, so a test can act after create and before start.
	 */
	private ActivityController<LiveView> ctrl;
	private LiveView live;

	@After
	public void tearDown() {
		// A test that has already left the screen sets live to null so it is not left twice.
		if (live != null) {
			live.returnMain();
		}
		// Put back to 4 for the next test.
		GlobalUnit.m_iDisPlayMode = 4;
		h.stop();
	}

	// logs in, opens Live from Main and creates LiveView (not yet started)
	private void open(String user, String password, String... args) throws Exception {
		h = DvrHarness.start(args);
		// The intent returned by login becomes Main's starting intent.
		Main main = Robolectric.buildActivity(Main.class, h.login(h.address(), user, password, 10000)).setup().get();
		main.findViewById(R.id.btnLive).performClick();
		// Only created; play runs the remaining lifecycle steps, so a test can click before
		// playback starts.
		ctrl = Robolectric.buildActivity(LiveView.class, shadowOf(main).getNextStartedActivity()).create();
		live = ctrl.get();
	}

	// starts LiveView and waits for pictures of the channels
	private void play(int... channels) {
		// A channel counts as playing once its view holds a bitmap, that is, once a frame has
		// arrived.
		ctrl.start().postCreate(null).resume().visible();
		assertTrue(waitFor(() -> {
			for (int c : channels) {
				if (video(c).m_bitmapBuffer == null) {
					return false;
				}
			}
			return true;
		}, 10000));
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		// Reads a private field by name; the type is whatever the call site assigns it to, so a
		// wrong name or type fails at run time.
		return (T) ReflectionHelpers.getField(live, name);
	}

	private VideoView video(int n) {
		// The views are kept in the fields m_Video41 to m_Video44.
		return field("m_Video4" + n);
	}

	private static Bitmap picture(File file) throws Exception {
		byte[] jpeg = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	private static int bg(View v) {
		// The resource id the current background was made from, e.g. R.drawable.captureon while a
		// capture is pending.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x, float y) {
		// Sends the event through the view's touch handling, so its down and up handlers run
		// rather than performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void press(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		touch(v, MotionEvent.ACTION_UP, 5, 5);
	}

	// a tap on a video view selects it
	private void select(int n) {
		press(video(n));
		DvrHarness.idle();
	}

	private void swipe(View v, float x1, float y1, float x2, float y2) {
		touch(v, MotionEvent.ACTION_DOWN, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}

	private boolean sees(String line) {
		// Exact match against any line printed so far; tests clear the list first when an older
		// line could match.
		return waitFor(() -> h.dvr.m_Printed.contains(line), 5000);
	}

	private boolean seesStart(String start) {
		// Copies the printed lines on each poll and matches by prefix, for lines whose end varies.
		return waitFor(() -> new ArrayList<String>(h.dvr.m_Printed).stream().anyMatch(l -> l.startsWith(start)), 5000);
	}

	private boolean toast(int id) {
		// Only the latest toast is compared, so tests reset ShadowToast when an earlier toast with
		// the same text could pass the check.
		return live.getString(id).equals(ShadowToast.getTextOfLatestToast());
	}

	private View returnButton() {
		return ((ViewGroup) field("layoutTitle")).getChildAt(1);
	}

	// a view of the PTZ panel's first (steering) or second (preset and cruise) page
	private View page(int p, int i) {
		return ((ViewGroup) ((ViewGroup) field("viewFlipPTZ")).getChildAt(p)).getChildAt(i);
	}

	// true once the line then is printed after the line first
	private boolean seesAfter(String first, String then) {
		return waitFor(() -> {
			ArrayList<String> lines = new ArrayList<String>(h.dvr.m_Printed);
			// indexOf is -1 when first has not been printed, so any then passes; with first at 3
			// and the last then at 5 it is true.
			return lines.lastIndexOf(then) > lines.indexOf(first);
		}, 5000);
	}

	// opens a drop-down, returns its entries and chooses one
	private CharSequence[] choose(View drop, int which) {
		drop.performClick();
		// The list shown by a DropView tap is the latest alert dialog.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = dialog.getItems();
		dialog.clickOnItem(which);
		return items;
	}

	@Test
	public void captureAndRecordSaveFiles() throws Exception {
		open("admin", "123456");
		play(1);
		View capture = field("btnCapture"), record = field("btnRecord");
		File pictures = new File(GlobalUnit.STORAGEPATH + StoragePath.PICTURE);
		File records = new File(GlobalUnit.STORAGEPATH + StoragePath.RECORD);

		capture.performClick();
		// The button shows captureon until the result comes back, then capture again.
		assertEquals(R.drawable.captureon, bg(capture));
		assertTrue(waitFor(() -> bg(capture) == R.drawable.capture, 5000));
		String[] names = pictures.list();
		assertEquals(1, names.length);
		assertTrue(names[0], names[0].matches("CH1_\\d{8}_\\d{6}\\.jpg"));
		// A picture left black would have a red value of 0, so this shows frame pixels were saved.
		assertTrue(Color.red(picture(new File(pictures, names[0])).getPixel(0, 60)) > 200);
		// The capture sound plays through the faked MediaPlayer.
		assertTrue(live.mediaPlayerCapture.isPlaying());
		// No disk has this much in reserve, so the space check fails and the capture is refused at
		// once with a toast.
		GlobalUnit.m_ReservedSize = Long.MAX_VALUE / 2;
		capture.performClick();
		assertTrue(toast(R.string.nospaceleft));
		assertEquals(R.drawable.capture, bg(capture));
		// Back to the default reserve from StoragePath.
		GlobalUnit.m_ReservedSize = 100;

		// record: a key frame is asked for, the file holds the frames until Record again
		h.dvr.m_Printed.clear();
		record.performClick();
		assertTrue(video(1).getRecordState());
		assertEquals(R.drawable.recordon, bg(record));
		// Starting a recording asks the device for a key frame on channel 1.
		assertTrue(sees("iframe ch=1"));
		// Pumps for 1.2 s so that frames get written.
		waitFor(() -> false, 1200);
		record.performClick();
		assertFalse(video(1).getRecordState());
		assertEquals(R.drawable.record, bg(record));
		File[] files = records.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("CH1_\\d{8}_\\d{6}\\.rec"));
		int iFrames = 0, iKeys = 0;
		// Reads the records VideoView writes; EOFException marks the end of the file.
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(files[0])))) {
			while (true) {
				// Each record holds a 160x120 frame, 38400 bytes of pixels.
				assertEquals(160, in.readInt());
				assertEquals(120, in.readInt());
				iKeys += in.readBoolean() ? 1 : 0;
				byte[] pixels = new byte[in.readInt()];
				in.readFully(pixels);
				assertEquals(160 * 120 * 2, pixels.length);
				iFrames++;
			}
		} catch (EOFException e) {
		}
		assertTrue(iFrames >= 3);
		assertTrue(iKeys >= 1);

		// the disk runs short: Record still stops the recording at once
		Thread.sleep(1000);
		record.performClick();
		GlobalUnit.m_ReservedSize = Long.MAX_VALUE / 2;
		// This click stops the recording even though the space check now fails.
		record.performClick();
		assertFalse(video(1).getRecordState());
		assertEquals(R.drawable.record, bg(record));
		GlobalUnit.m_ReservedSize = 100;

		// recycling off stops and tells, on makes room from the oldest file (a second between
		// recordings: their names go by the second)
		Thread.sleep(1000);
		record.performClick();
		GlobalUnit.m_ReservedSize = Long.MAX_VALUE / 2;
		// The next frame finds no room and, with recycling off, the recording ends with a toast.
		assertTrue(waitFor(() -> !video(1).getRecordState() && bg(record) == R.drawable.record, 5000));
		assertTrue(toast(R.string.nospaceleft));
		File old = new File(records, "CH1_old.rec");
		try (FileOutputStream out = new FileOutputStream(old)) {
			// 128 blocks of 1 MiB; a modification time of 1000 ms after the epoch then makes it
			// the oldest file.
			byte[] block = new byte[1 << 20];
			for (int i = 0; i < 128; i++) {
				out.write(block);
			}
		}
		old.setLastModified(1000);
		Thread.sleep(1000);
		GlobalUnit.m_ReservedSize = 100;
		record.performClick();
		GlobalUnit.m_RecycleRecord = true;
		// The reserve is set 64 above the free space as this line counts it in MiB, so the check
		// fails until the 128 MiB file is deleted.
		GlobalUnit.m_ReservedSize = records.getUsableSpace() / (1024 * 1024) + 64;
		assertTrue(waitFor(() -> !old.exists(), 5000));
		assertTrue(video(1).getRecordState());
		// Four recordings remain: the two stopped by Record, the one stopped for space and the one
		// still running.
		assertEquals(4, records.list().length);

		// stopping the channel (channel switch without channel 1) ends the recording
		h.dvr.m_Printed.clear();
		((View) field("btnChannelConfig")).performClick();
		((MyCheckBox[]) field("myCbChannel"))[0].performClick();
		// Unticking channel 1 in the channel setup and returning stops its video.
		returnButton().performClick();
		assertTrue(sees("video ch=1 stop"));
		assertFalse(video(1).getRecordState());
		assertEquals(R.drawable.record, bg(record));
	}

	@Test
	public void audioAndTalk() throws Exception {
		// Two audio channels: channels 1 and 2 have sound, and channel 3 gets the no-audio toast.
		open("admin", "123456", "--audio", "2");
		play(1, 2, 3);
		long[] lSound = { 0 };
		// Counts bytes written to any AudioTrack, showing that sound is played; removed in finally
		// so it does not stay registered.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> lSound[0] += data.length;
		ShadowAudioTrack.addAudioDataListener(listener);
		View audio = field("btnAudio"), talk = field("btnTalk");
		try {
			audio.performClick();
			assertTrue(sees("audio ch=1 on"));
			assertEquals(R.drawable.audioon, bg(audio));
			assertTrue(waitFor(() -> lSound[0] > 0, 5000));
			select(2);
			// With channel 2 selected, audio moves to it and channel 1 is turned off.
			audio.performClick();
			assertTrue(sees("audio ch=2 on"));
			assertTrue(h.dvr.m_Printed.contains("audio ch=1 off"));
			audio.performClick();
			assertTrue(sees("audio ch=2 off"));
			assertEquals(R.drawable.audio, bg(audio));
			select(3);
			audio.performClick();
			assertTrue(toast(R.string.noaudio));
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}

		// talk: accepted, the microphone reaches the device, again stops it
		talk.performClick();
		assertTrue(seesStart("talk on accepted"));
		assertTrue(waitFor(() -> bg(talk) == R.drawable.talkon, 5000));
		// The device counts the microphone bytes the faked AudioRecord produces.
		assertTrue(waitFor(() -> h.dvr.m_TalkBytes.get() > 0, 5000));
		talk.performClick();
		assertTrue(seesStart("talk off"));
		assertEquals(R.drawable.talk, bg(talk));

		// another talker holds it: refused
		ServerBase other = new ServerIPCamera((ServerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServerInterface.class }, (proxy, method, values) -> null));
		assertTrue(other.createConnection("127.0.0.1", GlobalUnit.m_iServerDataPort, GlobalUnit.m_iServerCmdPort));
		h.dvr.m_Printed.clear();
		// That link takes talk first, so the live screen's request is refused with an alert.
		other.sendTalkCommand(true);
		assertTrue(seesStart("talk on accepted"));
		talk.performClick();
		assertTrue(waitFor(() -> live.getString(R.string.Live_Request_Talk_Fail).equals(DvrHarness.alertMessage()), 5000));
		assertEquals(R.drawable.talk, bg(talk));
		other.closeConnection();
		assertTrue(sees("session 3 closed"));
		talk.performClick();
		// Once that session closes, talk is accepted for the live screen's own session, 2.
		assertTrue(sees("talk on accepted session 2"));
	}

	@Test
	public void rightsAreChecked() throws Exception {
		// Kind 4 with rights that let channels 1 and 2 play but refuse PTZ on channel 2, audio on
		// channel 3 and talk.
		open("guest", "pw", "--kind", "4", "--user", "guest:pw:0x3:0x1:0");
		play(1, 2);
		select(2);
		((View) field("btnPTZ")).performClick();
		// Opening the panel still asks for a key frame; the list is then cleared so later checks
		// see only what the refused actions print.
		assertTrue(sees("iframe ch=2"));
		h.dvr.m_Printed.clear();
		press(field("btnPTZUp"));
		assertTrue(toast(R.string.nopermisson));
		// preset go, cruise go and cruise stop check the same rights
		page(0, 15).performClick();
		for (int i : new int[] { 3, 6, 7 }) {
			// Reset before each check so the previous toast cannot satisfy it.
			ShadowToast.reset();
			touch(page(1, i), MotionEvent.ACTION_DOWN, 5, 5);
			assertTrue(toast(R.string.nopermisson));
		}
		returnButton().performClick();
		returnButton().performClick();
		select(3);
		((View) field("btnAudio")).performClick();
		assertTrue(toast(R.string.nopermisson));
		ShadowToast.reset();
		((View) field("btnTalk")).performClick();
		assertTrue(toast(R.string.nopermisson));
		// Pumps 0.7 s; an empty list means no refused action reached the device.
		waitFor(() -> false, 700);
		assertTrue(h.dvr.m_Printed.toString(), h.dvr.m_Printed.isEmpty());

		// so do the swipes on one screen with the panel up
		select(2);
		((View) field("btnOneShow")).performClick();
		((View) field("btnPTZ")).performClick();
		ShadowToast.reset();
		// A right-to-left swipe that would steer if PTZ were allowed.
		swipe(video(2), 200, 100, 50, 100);
		assertTrue(toast(R.string.nopermisson));
		waitFor(() -> false, 700);
		assertFalse(h.dvr.m_Printed.toString(), h.dvr.m_Printed.stream().anyMatch(l -> l.startsWith("ptz")));
	}

	@Test
	public void ptzPanelSteers() throws Exception {
		open("admin", "123456", "--kind", "4");
		play(1);
		View ptz = field("btnPTZ");
		ptz.performClick();
		assertEquals(View.VISIBLE, ((View) field("layoutPTZControl")).getVisibility());
		SeekBar speed = field("ptzSpeedBar");
		// Progress 0 sends speed 1, and 99 later sends speed 8.
		speed.setProgress(0);
		h.dvr.m_Printed.clear();
		press(field("btnPTZUp"));
		long lPressed = System.currentTimeMillis();
		assertTrue(sees("ptz ch=1 operation=3 command=0 speed=1"));
		assertTrue(sees("ptz ch=1 operation=0 command=0 speed=1"));
		// At least 450 ms pass between the press and the stop.
		assertTrue(System.currentTimeMillis() - lPressed >= 450);

		speed.setProgress(99);
		String[] buttons = { "btnPTZDown", "btnPTZLeft", "btnPTZRight", "btnPTZStop", "btnFocusAdd", "btnFocusSub",
				"btnZoomAdd", "btnZoomSub", "btnIrisAdd", "btnIrisSub" };
		// Operation codes in the same order as the buttons.
		int[] codes = { 4, 1, 2, 0, 10, 9, 11, 12, 13, 14 };
		for (int i = 0; i < buttons.length; i++) {
			press(field(buttons[i]));
			assertTrue(buttons[i], sees("ptz ch=1 operation=" + codes[i] + " command=0 speed=8"));
		}
		// The stop printed after the last button's command shows that a press is followed by a
		// stop.
		assertTrue(seesAfter("ptz ch=1 operation=14 command=0 speed=8", "ptz ch=1 operation=0 command=0 speed=8"));

		// second page: the fixed counts of this kind, Go and the cruise buttons
		page(0, 15).performClick();
		assertEquals(1, ((android.widget.ViewFlipper) field("viewFlipPTZ")).getDisplayedChild());
		// Kind 4 offers 16 presets and 16 cruises; choosing entry 2 sends preset index 2.
		assertEquals(16, choose(page(1, 2), 2).length);
		touch(page(1, 3), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(sees("preset go ch=1 index=2 speed=4"));
		assertEquals(16, choose(page(1, 5), 0).length);
		touch(page(1, 6), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(sees("cruise start ch=1 index=0 speed=4"));
		returnButton().performClick();
		returnButton().performClick();

		// one screen with the panel up: swipes steer
		((View) field("btnOneShow")).performClick();
		ptz.performClick();
		h.dvr.m_Printed.clear();
		// Swipes left, right, up and down map to operations 1 to 4, the same codes the Left,
		// Right, Up and Down buttons send.
		swipe(video(1), 200, 100, 50, 100);
		swipe(video(1), 50, 100, 200, 100);
		swipe(video(1), 100, 200, 100, 50);
		swipe(video(1), 100, 50, 100, 200);
		for (int code = 1; code <= 4; code++) {
			assertTrue(sees("ptz ch=1 operation=" + code + " command=0 speed=4"));
		}
	}

	@Test
	public void dvr3PresetsAndCruisesComeFromTheDevice() throws Exception {
		open("admin", "123456");
		View ptz = field("btnPTZ");
		// Before any frame the PTZ lists have not been fetched, so the panel stays hidden and a
		// searching toast shows.
		ptz.performClick();
		assertTrue(toast(R.string.Live_Searching_Preset_And_Cruise));
		assertEquals(View.INVISIBLE, ((View) field("layoutPTZControl")).getVisibility());
		play(1);
		// Once playback starts the link asks the device for its configuration, and the parsed
		// reply clears the request flag.
		assertTrue(sees("configure request of 8 items"));
		assertTrue(waitFor(() -> !GlobalUnit.m_bServerDVR3NeedRequestPTZInLive, 5000));
		ptz.performClick();
		assertEquals(View.VISIBLE, ((View) field("layoutPTZControl")).getVisibility());
		page(0, 15).performClick();
		// The device's two presets and one cruise replace the fixed lists.
		assertArrayEquals(new CharSequence[] { "1", "2" }, choose(page(1, 2), 1));
		touch(page(1, 3), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(sees("preset go ch=1 index=1 speed=4"));
		assertArrayEquals(new CharSequence[] { "1" }, choose(page(1, 5), 0));
		touch(page(1, 6), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(sees("cruise start ch=1 index=0 speed=4"));
		touch(page(1, 7), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(sees("cruise stop ch=1 index=0 speed=4"));
	}

	@Test
	public void statesAlarmsHideAndComeBack() throws Exception {
		open("admin", "123456");
		play(1, 2, 3, 4);
		for (String line : new String[] { "motion 2 on", "videoloss 3 on", "sensor 1 on", "record 4 on" }) {
			// The lines set channel 1 sensor, 2 motion, 3 video loss and 4 record.
			h.dvr.apply(line);
		}
		int[] colours = { R.drawable.reda, R.drawable.yellowa, R.drawable.bluea, R.drawable.greena };
		assertTrue(waitFor(() -> {
			for (int c = 1; c <= 4; c++) {
				// Tiles have ids of 100 plus the channel; sensor shows red, motion yellow, video
				// loss blue and recording green.
				if (bg(live.findViewById(100 + c)) != colours[c - 1]) {
					return false;
				}
			}
			return true;
		}, 5000));

		// hide while recording asks first, then goes home with the ongoing notification
		View record = field("btnRecord");
		record.performClick();
		assertTrue(video(1).getRecordState());
		((View) field("btnHide")).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(live.getString(R.string.recordhide), shadowOf(dialog).getTitle());
		h.dvr.m_Printed.clear();
		// Confirming stops the recording, goes to the home screen, posts the ongoing notification
		// 1 and stops all four streams.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DvrHarness.idle();
		assertFalse(video(1).getRecordState());
		Intent home = shadowOf(live).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		NotificationManager manager = live.getSystemService(NotificationManager.class);
		assertTrue((shadowOf(manager).getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		for (int c = 1; c <= 4; c++) {
			assertTrue(sees("video ch=" + c + " stop"));
		}

		// an alarm while hidden: log, notification, sound and vibration
		h.dvr.apply("motion 1 on");
		assertTrue(waitFor(() -> shadowOf(manager).getNotification(2) != null, 5000));
		// The alarm is appended to log.txt under GlobalUnit.PATH.
		assertTrue(new String(Files.readAllBytes(new File(GlobalUnit.PATH, "log.txt").toPath())).contains(" 4 1\n"));
		assertTrue(live.m_bPlayingAlarm);
		// The vibration pattern the alarm uses, in milliseconds.
		assertArrayEquals(new long[] { 100, 10, 100, 1000 },
				shadowOf(live.getSystemService(Vibrator.class)).getPattern());
		// with the alarm sound off in the settings: notified, no sound
		GlobalUnit.m_bAudioAlarm = false;
		live.m_bPlayingAlarm = false;
		h.dvr.apply("videoloss 2 on");
		// Notification 2 is reused: its text now names channel 2 and video loss.
		assertTrue(waitFor(() -> String.valueOf(shadowOf(manager).getNotification(2).extras
				.getCharSequence(Notification.EXTRA_TEXT)).endsWith(" 2 " + live.getString(R.string.videoloss)), 5000));
		assertFalse(live.m_bPlayingAlarm);

		// coming back plays the same channels
		h.dvr.m_Printed.clear();
		// Pause and resume start the four sub streams again and remove notification 1.
		ctrl.pause().resume();
		for (int c = 1; c <= 4; c++) {
			assertTrue(sees("video ch=" + c + " start sub"));
		}
		assertNull(shadowOf(manager).getNotification(1));

		// leaving live ends a recording
		assertTrue(waitFor(() -> video(1).m_bitmapBuffer != null, 5000));
		record.performClick();
		assertTrue(video(1).getRecordState());
		returnButton().performClick();
		// Leaving with a recording asks for confirmation, and confirming ends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DvrHarness.idle();
		assertFalse(video(1).getRecordState());
		// Already left, so tearDown skips returnMain.
		live = null;
	}
}
