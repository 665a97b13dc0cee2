package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldevo.skin.StoragePath;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dvr.StandInDvr;

/** The live screen against the stand-in DVR: SuperCam login, Main, then Live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveVideoTest {
	// the stand-in's channel colours (RGB565)
	static final int[] RGB565 = { 0xF800, 0x07E0, 0x001F, 0xFFE0, 0x07FF, 0xF81F, 0xFC00, 0x8410 };
	/**
	 * start replaces h and main, open replaces controller and live, and leave clears live, so each
	 * helper sees the current pair.
	 */
	DvrHarness h;
	Main main;
	ActivityController<LiveView> controller;
	LiveView live;

	@Before
	public void setUp() {
		// LiveView reads and writes these statics and they outlive each activity, so every test
		// begins in four-screen mode with no remembered order and not full screen.
		GlobalUnit.m_iDisPlayMode = GlobalUnit.m_iRememberDisPlayMode = 4;
		GlobalUnit.m_bRememberDisplayOrder = GlobalUnit.m_bFull = false;
		GlobalUnit.m_DisplayOrder.clear();
	}

	@After
	public void tearDown() {
		// The live screen is left before its harness is stopped.
		leave();
		if (h != null) {
			h.stop();
		}
	}

	/**
	 * Lets one test restart with other harness arguments: any open live screen is left and the old
	 * harness stopped first, and h.login() yields the intent that launches Main.
	 */
	void start(String... args) throws Exception {
		leave();
		if (h != null) {
			h.stop();
		}
		h = DvrHarness.start(args);
		main = Robolectric.buildActivity(Main.class, h.login()).setup().get();
	}

	// Main's Live button, with these settings in the settings file
	LiveView open(String... settings) throws Exception {
		// Forces four-screen default and no remembering, then overlays alternating name/value
		// arguments, so an odd count throws at settings[i + 1].
		Properties prop = StoragePath.ReadConfigureFile();
		prop.setProperty("DefaultMode", "4");
		prop.setProperty("RememberMode", "0");
		for (int i = 0; i < settings.length; i += 2) {
			prop.setProperty(settings[i], settings[i + 1]);
		}
		// Written before the click so LiveView reads these settings when it is created.
		FileOutputStream out = new FileOutputStream(GlobalUnit.PATH + StoragePath.CONFIGURE);
		prop.store(out, null);
		out.close();
		main.findViewById(R.id.btnLive).performClick();
		// Robolectric only records the activity Main started, so the test builds and sets up
		// LiveView from that intent itself.
		controller = Robolectric.buildActivity(LiveView.class, shadowOf(main).getNextStartedActivity()).setup();
		return live = controller.get();
	}

	void leave() {
		if (live != null) {
			// live is cleared so tearDown and the next start don't call returnMain twice.
			live.returnMain();
			live = null;
		}
	}

	VideoView view(int i) {
		return (VideoView) live.findViewById(i);
	}

	static int colour(int iChannel) {
		// Gives the ARGB value Android reports for the channel's RGB565 colour by drawing it into
		// a one-pixel RGB_565 bitmap, so it matches the conversion a decoded frame goes through;
		// channel 1 uses RGB565[0].
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		b.copyPixelsFromBuffer(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
				.putShort(0, (short) RGB565[iChannel - 1]));
		return b.getPixel(0, 0);
	}

	// the view plays the channel and shows its picture (away from the white bar)
	static boolean shows(VideoView v, int iChannel) {
		// Fails when the view is absent, has no frame yet, or plays another channel.
		Bitmap b = v == null ? null : v.m_bitmapBuffer;
		if (b == null || v.getPlayerIndex() != iChannel) {
			return false;
		}
		// A white top-left pixel means the sample moves to the middle of the top row, e.g. x=160
		// on a 320-wide frame.
		int iColour = b.getPixel(0, 0) == Color.WHITE ? b.getPixel(b.getWidth() / 2, 0) : b.getPixel(0, 0);
		return iColour == colour(iChannel);
	}

	// views 1.. play these channels (0: no channel) and nothing else is played
	void assertPlays(int... channels) {
		// Polls up to 5000 ms: a 0 entry passes when view i+1 is absent or has player index -1,
		// any other entry needs that view to show that channel; views past the array are not
		// checked.
		assertTrue(DvrHarness.waitFor(() -> {
			for (int i = 0; i < channels.length; i++) {
				if (channels[i] == 0 ? view(i + 1) != null && view(i + 1).getPlayerIndex() != -1
						: !shows(view(i + 1), channels[i])) {
					return false;
				}
			}
			return true;
		}, 5000));
	}

	View find(Predicate<View> p) {
		return find(live.getWindow().getDecorView(), p);
	}

	/**
	 * Depth-first, parent before children, returning the first match; since isShown also checks
	 * ancestors, nothing inside a hidden view is ever returned.
	 */
	static View find(View v, Predicate<View> p) {
		if (v.isShown() && p.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), p);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Buttons are told apart by the drawable resource their background came from; no match throws
	 * NullPointerException.
	 */
	void click(int iDrawable) {
		find(v -> v instanceof Button && shadowOf(v.getBackground()).getCreatedFromResId() == iDrawable).performClick();
	}

	MyCheckBox box(int iChannel) {
		return (MyCheckBox) find(v -> v instanceof MyCheckBox && ((MyCheckBox) v).getText().equals("" + iChannel));
	}

	void clickText(String strText) {
		find(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(strText)).performClick();
	}

	/**
	 * Down and up at the same y: equal x values make a tap, different ones a horizontal swipe.
	 */
	static void touch(View v, float fDown, float fUp) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fDown, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fUp, 50, 0));
	}

	boolean asked(String strLine) {
		return h.dvr.m_Printed.contains(strLine);
	}

	@Test
	public void liveOpensWithTheModesChannels() throws Exception {
		// Six channels give labels 101 to 106 and no 107, and channel 5 is never asked for while
		// four screens show 1 to 4.
		start("--channels", "6");
		open();
		// The connecting dialog shown on open must be closed once the four views play.
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(live.getString(R.string.connectserver), shadowOf(pd).getMessage().toString());
		assertPlays(1, 2, 3, 4);
		assertFalse(pd.isShowing());
		for (int i = 1; i <= 6; i++) {
			assertEquals(Integer.toString(i), ((TextView) live.findViewById(100 + i)).getText().toString());
		}
		assertNull(live.findViewById(107));
		assertFalse(asked("video ch=5 start sub"));

		start("--channels", "6");
		// One-screen default: view 1 spans the full screen width and channel 2 is never started.
		open("DefaultMode", "1");
		assertPlays(1);
		assertEquals(GlobalUnit.m_iScreenWidth, view(1).getLayoutParams().width);
		assertFalse(asked("video ch=2 start sub"));

		// the guest sees channels 1 and 3 only
		start("--channels", "4", "--user", "guest:pw:0x5:0:0");
		// Replaces the admin Main from start with one logged in as the guest through the harness's
		// explicit login overload.
		main = Robolectric.buildActivity(Main.class, h.login(h.address(), "guest", "pw", 10000)).setup().get();
		open();
		assertTrue(DvrHarness.waitFor(() -> shows(view(1), 1) && shows(view(3), 3), 5000));
		String strNo = live.getString(R.string.nopermisson);
		// Views without permission carry the no-permission text, get no bitmap and their streams
		// are never asked for.
		assertEquals(strNo, view(2).m_strPermission);
		assertEquals(strNo, view(4).m_strPermission);
		assertNull(view(1).m_strPermission);
		assertNull(view(2).m_bitmapBuffer);
		assertFalse(asked("video ch=2 start sub"));
		assertFalse(asked("video ch=4 start sub"));
	}

	@Test
	public void oneAndFourScreensKeepTheSelectedChannel() throws Exception {
		start();
		open();
		assertPlays(1, 2, 3, 4);
		// A tap selects view 3; one-screen mode keeps that view, so views 1 and 2 play nothing,
		// view 3 fills the width and channels 1 and 4 are stopped.
		touch(view(3), 10, 10);
		assertTrue(view(3).getSelectState());
		click(R.drawable.channelone);
		assertEquals(1, GlobalUnit.m_iDisPlayMode);
		assertPlays(0, 0, 3);
		assertEquals(GlobalUnit.m_iScreenWidth, view(3).getLayoutParams().width);
		assertTrue(asked("video ch=1 stop") && asked("video ch=4 stop"));
		click(R.drawable.channelfour);
		assertEquals(4, GlobalUnit.m_iDisPlayMode);
		assertPlays(1, 2, 3, 4);
		assertTrue(view(3).getSelectState());

		// a double tap on view 2: one screen, again: four screens
		touch(view(2), 20, 20);
		touch(view(2), 20, 20);
		assertEquals(1, GlobalUnit.m_iDisPlayMode);
		assertPlays(0, 2);
		// The second double tap returns to four screens with view 2 still selected.
		touch(view(2), 20, 20);
		touch(view(2), 20, 20);
		assertEquals(4, GlobalUnit.m_iDisPlayMode);
		assertPlays(1, 2, 3, 4);
		assertTrue(view(2).getSelectState());
	}

	@Test
	public void chosenChannelsPlayInChannelOrder() throws Exception {
		start("--channels", "8");
		open();
		assertPlays(1, 2, 3, 4);
		// Opens the channel panel, where clicking a label toggles its check box.
		click(R.drawable.channelconfigure);
		for (String s : new String[] { "6", "8", "5", "7" }) {
			clickText(s);
		}
		// Channel i sets bit i-1, so channels 5 to 8 give 0x10+0x20+0x40+0x80 = 0xF0 whatever the
		// click order (6, 8, 5, 7).
		int iChecked = 0;
		for (int i = 1; i <= 8; i++) {
			iChecked += box(i).isChecked() ? 1 << (i - 1) : 0;
		}
		assertEquals(0xF0, iChecked);
		clickText(live.getString(R.string.returns));
		assertNotNull(find(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(live.getString(R.string.live))));
		// The views follow channel number, not click order, and channel 1's stream is stopped.
		assertPlays(5, 6, 7, 8);
		assertTrue(asked("video ch=1 stop"));
		// fewer channels: after hiding and coming back only they play
		click(R.drawable.channelconfigure);
		clickText("5");
		clickText("7");
		clickText(live.getString(R.string.returns));
		// After unchecking 5 and 7, pause and resume lay out again: 6 and 8 in views 1 and 2,
		// views 3 and 4 empty.
		controller.pause().resume();
		assertPlays(6, 8, 0, 0);
	}

	@Test
	public void swipesStepThroughTheChannels() throws Exception {
		start();
		open("DefaultMode", "1");
		assertPlays(1);
		// Down at x=130: up at 10 steps forward, up at 250 steps back, so 1 goes to 2, back to 1,
		// back wraps to 4, forward wraps to 1.
		int[] expected = { 2, 1, 4, 1 };
		float[] up = { 10, 250, 250, 10 };
		for (int i = 0; i < expected.length; i++) {
			touch(current(), 130, up[i]);
			final int iChannel = expected[i];
			assertTrue(DvrHarness.waitFor(() -> shows(current(), iChannel), 5000));
		}
		// no channel on the view: choose none
		click(R.drawable.channelconfigure);
		clickText("1");
		clickText(live.getString(R.string.returns));
		// With channel 1 unchecked the shown view has no channel, and a swipe only raises the
		// toast.
		assertEquals(-1, current().getPlayerIndex());
		touch(current(), 130, 10);
		assertEquals(live.getString(R.string.vedionotsetchannel), ShadowToast.getTextOfLatestToast());
	}

	void rotate(String strQualifiers) {
		// New qualifiers first, then the controller passes the resulting configuration to the
		// activity and pending work is run.
		RuntimeEnvironment.setQualifiers(strQualifiers);
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		DvrHarness.idle();
	}

	/**
	 * True when a shown button with that background drawable exists.
	 */
	boolean shown(int iDrawable) {
		return find(v -> v instanceof Button && shadowOf(v.getBackground()).getCreatedFromResId() == iDrawable) != null;
	}

	@Test
	public void rotationFillsTheScreenAndBringsThePanelBack() throws Exception {
		start("--kind", "5");
		open();
		assertPlays(1, 2, 3, 4);
		// Opens the PTZ panel so its return can be checked after rotating back.
		click(R.drawable.ptz);
		assertTrue(shown(R.drawable.ptzup));
		// Landscape turns on full screen and hides the panel and the channel labels.
		rotate("+land");
		assertTrue(GlobalUnit.m_bFull);
		assertFalse(shown(R.drawable.ptzup) || live.findViewById(101).isShown());
		int iWidth = live.getResources().getDisplayMetrics().widthPixels;
		int iHeight = live.getResources().getDisplayMetrics().heightPixels;
		assertTrue(iWidth > iHeight);
		// View i+1 fills grid cell column i%2, row i/2; e.g. 800x480 puts view 4 at 400,240 sized
		// 400x240.
		for (int i = 0; i < 4; i++) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view(i + 1).getLayoutParams();
			assertEquals(iWidth / 2 * (i % 2) + "," + iHeight / 2 * (i / 2) + " " + iWidth / 2 + "x" + iHeight / 2,
					lp.x + "," + lp.y + " " + lp.width + "x" + lp.height);
		}
		// Portrait brings the panel back but not the labels, and view 1 starts just below the
		// title bar.
		rotate("+port");
		assertFalse(GlobalUnit.m_bFull);
		assertTrue(shown(R.drawable.ptzup));
		assertFalse(live.findViewById(101).isShown());
		assertEquals(iTitleHeight(), ((AbsoluteLayout.LayoutParams) view(1).getLayoutParams()).y);
		assertPlays(1, 2, 3, 4);
	}

	int iTitleHeight() {
		// Title bar height is 30 out of every 320 screen pixels, e.g. 480 gives 45.
		return GlobalUnit.m_iScreenHeight * 30 / 320;
	}

	// rows of the lovech table: ch byte i == 1 marks channel i+1
	void favourites(int... channels) {
		// Creates the table if missing; insert or replace keeps one row per user name and device
		// address, so each call overwrites the last.
		SQLiteDatabase db = live.openOrCreateDatabase("UserDatabase", 0, null);
		db.execSQL("CREATE TABLE if not exists lovech(username text, mac text,ch text,"
				+ "constraint consTwoKey primary key(username,mac))");
		byte[] ch = new byte[8];
		for (int c : channels) {
			// Channel c sets byte c-1, e.g. (2, 5) sets bytes 1 and 4 of the eight.
			ch[c - 1] = 1;
		}
		db.execSQL("insert or replace into lovech values (?,?,?)",
				new Object[] { GlobalUnit.m_strUserName, GlobalUnit.m_strMac, new String(ch) });
		db.close();
	}

	@Test
	public void favouriteChannelsPlay() throws Exception {
		start("--channels", "8");
		open();
		assertPlays(1, 2, 3, 4);
		String strFav = live.getString(R.string.favorite);
		// a lovech table of another layout: the query fails and none are found
		SQLiteDatabase db = live.openOrCreateDatabase("UserDatabase", 0, null);
		db.execSQL("CREATE TABLE lovech(username text)");
		db.close();
		clickText(strFav);
		assertEquals(live.getString(R.string.nothavefavorite), ShadowToast.getTextOfLatestToast());
		// With no database at all the same toast appears; the reset lets the next check see only a
		// fresh toast.
		live.deleteDatabase("UserDatabase");
		ShadowToast.reset();
		clickText(strFav);
		assertEquals(live.getString(R.string.nothavefavorite), ShadowToast.getTextOfLatestToast());
		favourites(2, 5);
		clickText(strFav);
		// Two favourites stay in four-screen mode, with channel 5 in view 1 and channel 2 in view
		// 2.
		assertPlays(5, 2, 0, 0);
		favourites(3);
		clickText(strFav);
		// A single favourite switches to one screen; four favourites switch back to four.
		assertEquals(1, GlobalUnit.m_iDisPlayMode);
		assertPlays(3);
		favourites(1, 3, 5, 7);
		clickText(strFav);
		assertEquals(4, GlobalUnit.m_iDisPlayMode);
		assertPlays(1, 3, 5, 7);
	}

	void confirmExit() {
		// Accepting the exit dialog finishes LiveView with result code 0.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(live.getString(R.string.exitalarm), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		DvrHarness.idle();
		assertTrue(live.isFinishing());
		assertEquals(0, shadowOf(live).getResultCode());
	}

	@Test
	public void leavingAsksThenRemembersTheChannels() throws Exception {
		start();
		open();
		assertPlays(1, 2, 3, 4);
		// Back asks for confirmation instead of leaving at once.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmExit();
		assertTrue(DvrHarness.waitFor(() -> asked("session 2 closed"), 5000));

		// With RememberMode on, leaving in one-screen mode on channel 3 brings back that mode and
		// channel on the next open.
		open("RememberMode", "1");
		assertPlays(1, 2, 3, 4);
		touch(view(3), 10, 10);
		click(R.drawable.channelone);
		assertPlays(0, 0, 3);
		clickText(live.getString(R.string.returns));
		confirmExit();
		open("RememberMode", "1");
		assertEquals(1, GlobalUnit.m_iDisPlayMode);
		assertPlays(3);
	}

	@Test
	public void silentLinkReconnectsAndLostDeviceAlerts() throws Exception {
		start();
		open();
		assertPlays(1, 2, 3, 4);
		// the stand-in stops sending frames: its data lines forget their channels
		Field lines = StandInDvr.class.getDeclaredField("m_DataLines");
		lines.setAccessible(true);
		for (Object link : (List<?>) lines.get(h.dvr)) {
			Field channels = link.getClass().getDeclaredField("channels");
			channels.setAccessible(true);
			((Map<?, ?>) channels.get(link)).clear();
		}
		// Waits up to 15 s until three admin login lines have been printed, showing the screen
		// logged in again after the frames stopped.
		assertTrue(DvrHarness.waitFor(() -> h.dvr.m_Printed.stream()
				.filter(s -> s.startsWith("login user=admin")).count() == 3, 15000));
		for (int i = 1; i <= 4; i++) {
			// Clearing the buffers makes assertPlays pass only on frames that arrive after logging
			// in again.
			view(i).setBuffer(null);
		}
		assertPlays(1, 2, 3, 4);
		h.dvr.stop();
		assertTrue(DvrHarness.waitFor(() -> live.getString(R.string.connect_broken).equals(DvrHarness.alertMessage()), 5000));
	}

	// the view shown in one-screen mode
	VideoView current() {
		// The first shown ViewFlipper whose current child is a VideoView.
		return (VideoView) ((ViewFlipper) find(v -> v instanceof ViewFlipper
				&& ((ViewFlipper) v).getCurrentView() instanceof VideoView)).getCurrentView();
	}
}
