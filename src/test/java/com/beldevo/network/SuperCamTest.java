/*
 * Exercises the SuperCam login activity under Robolectric: empty fields and the Remember toggle,
 * validation toasts, both exit paths, saving a server, and filling the fields from the
 * saved-server list. It also covers the return path from Main and LiveView. Activities are built
 * directly, and when one starts another, the recorded intent is checked, built into an activity
 * where needed, and its result delivered back with receiveResult. Tests that log in for real start
 * a DvrHarness in h, which tearDown stops.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.beldevo.skin.StoragePath;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The login screen. */
@RunWith(RobolectricTestRunner.class)
public class SuperCamTest {
	/**
	 * Thirty-three characters, long enough to trip the user name and password length checks below.
	 */
	static final String S33 = "123456789012345678901234567890123";
	private DvrHarness h;

	@After
	public void tearDown() {
		if (h != null)
			h.stop();
	}

	static SuperCam start() {
		return Robolectric.buildActivity(SuperCam.class).setup().get();
	}

	static String field(SuperCam activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	static void fill(SuperCam activity, String server, String user, String password) {
		((EditText) activity.findViewById(R.id.eTxtServer)).setText(server);
		((EditText) activity.findViewById(R.id.eTxtUser)).setText(user);
		((EditText) activity.findViewById(R.id.eTxtPassword)).setText(password);
	}

	static int background(Button button) {
		// Button state is read from the drawable resource its background came from.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsWithLoginFormAndRememberToggles() {
		SuperCam activity = start();
		assertEquals("", field(activity, R.id.eTxtServer));
		assertEquals("", field(activity, R.id.eTxtUser));
		assertEquals("", field(activity, R.id.eTxtPassword));
		Button btnRemember = (Button) activity.findViewById(R.id.btnRemember);
		assertEquals(R.drawable.checkoff, background(btnRemember));
		btnRemember.performClick();
		assertEquals(R.drawable.checkon, background(btnRemember));
		btnRemember.performClick();
		assertEquals(R.drawable.checkoff, background(btnRemember));
	}

	@Test
	public void badFieldsShowToastAndConnectNowhere() {
		SuperCam activity = start();
		GlobalUnit.m_strUserName = "nobody";
		// Each row is server, user and password plus the name of the expected toast string, looked
		// up at run time; a single space counts as an empty user.
		String[][] cases = { { "", "admin", "", "emptyaddress" },
				{ "127.0.0.1", " ", "", "emptyuser" },
				{ "127.0.0.1", S33, "", "username_exceed" },
				{ "127.0.0.1", "admin", S33, "password_exceed" } };
		for (String[] c : cases) {
			fill(activity, c[0], c[1], c[2]);
			activity.findViewById(R.id.btnLogin).performClick();
			int id = activity.getResources().getIdentifier(c[3], "string",
					activity.getPackageName());
			assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// No dialog opened and the user name global kept its sentinel, so no login was tried.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("nobody", GlobalUnit.m_strUserName);
	}

	/**
	 * Lets the exit request be told apart from any other SecurityException.
	 */
	static class ExitException extends SecurityException {
	}

	// SuperCam ends the process: the exit is caught so that the test JVM lives on
	static void assertEndsProcess(SuperCam activity, Runnable action) {
		// Cleared so wasKilled reflects only this action.
		ShadowProcess.clearKilledProcesses();
		boolean bExited = false;
		// Every permission is allowed except exit with status 0, which becomes an exception; the
		// finally removes the manager so later tests run without it.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (status == 0)
					throw new ExitException();
			}
		});
		try {
			action.run();
		} catch (ExitException e) {
			bExited = true;
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(bExited);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitButtonAndBackKeyEndTheProcess() {
		final SuperCam activity = start();
		assertEndsProcess(activity, new Runnable() {
			public void run() {
				activity.findViewById(R.id.btnExit).performClick();
			}
		});
		// A fresh activity, since the first one is already finishing.
		final SuperCam activity2 = start();
		assertEndsProcess(activity2, new Runnable() {
			public void run() {
				activity2.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	// a good login against the stand-in; the started intent
	Intent login(SuperCam activity) {
		fill(activity, h.address(), "admin", "123456");
		activity.findViewById(R.id.btnLogin).performClick();
		final Intent[] started = new Intent[1];
		assertTrue(DvrHarness.waitFor(
				() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000));
		assertEquals(Main.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void rememberSavesServerOnceAndLoginMakesFiles() throws Exception {
		h = DvrHarness.start();
		SuperCam activity = start();
		Button btnRemember = (Button) activity.findViewById(R.id.btnRemember);
		btnRemember.performClick();
		Intent main = login(activity);
		// Exactly one entry, named "Server" followed by 14 digits.
		ArrayList<ServerItem> saved = ServerListView.ReadItemsFromFile();
		assertEquals(1, saved.size());
		assertEquals(h.address(), saved.get(0).m_strServerAddress);
		assertEquals("admin", saved.get(0).m_strServerUser);
		assertEquals("123456", saved.get(0).m_strServerPassword);
		assertTrue(saved.get(0).m_strServerName.matches("Server\\d{14}"));

		// the settings file, the storage folders and the log line
		assertEquals("4", StoragePath.ReadConfigureFile().getProperty("DefaultMode"));
		assertTrue(new File(GlobalUnit.STORAGEPATH + StoragePath.PICTURE).isDirectory());
		assertTrue(new File(GlobalUnit.STORAGEPATH + StoragePath.RECORD).isDirectory());
		assertTrue(new File(GlobalUnit.STORAGEPATH + StoragePath.LOG).isDirectory());
		assertTrue(new String(Files.readAllBytes(new File(GlobalUnit.PATH, "log.txt").toPath()))
				.contains("1 The user admin login succeed!"));

		// back from Main: Remember is off, the next login saves nothing
		shadowOf(activity).receiveResult(main, 0, null);
		assertEquals(R.drawable.checkoff, background(btnRemember));
		login(activity);
		assertEquals(1, ServerListView.ReadItemsFromFile().size());
	}

	static ServerItem item(String name, String address, String user, String password) {
		ServerItem iItem = new ServerItem();
		iItem.m_strServerName = name;
		iItem.m_strServerAddress = address;
		iItem.m_strServerUser = user;
		iItem.m_strServerPassword = password;
		return iItem;
	}

	@Test
	public void savedServerFillsLoginFields() {
		SuperCam activity = start();
		// Both the row and the button start the list, so two intents are queued.
		activity.findViewById(R.id.layoutFavorite).performClick();
		activity.findViewById(R.id.btnFavorite).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServerListView.class.getName(), list.getComponent().getClassName());
		assertEquals(ServerListView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Written before the list is built so it shows two rows.
		ServerListView.AddItemToFile(item("Server1", "10.0.0.1:80", "admin", ""));
		ServerListView.AddItemToFile(item("Server2", "10.0.0.2:8080", "guest", "p w\n"));
		ServerListView view = Robolectric.buildActivity(ServerListView.class, list).setup().get();
		ListView listView = (ListView) view.findViewById(R.id.lstServer);
		assertEquals(2, listView.getCount());
		// Position 1 picks the second entry; the list finishes with result 1 and its result intent
		// fills the fields, space and newline kept.
		shadowOf(listView).performItemClick(1);
		assertTrue(view.isFinishing());
		assertEquals(1, shadowOf(view).getResultCode());
		shadowOf(activity).receiveResult(list, 1, shadowOf(view).getResultIntent());
		assertEquals("10.0.0.2:8080", field(activity, R.id.eTxtServer));
		assertEquals("guest", field(activity, R.id.eTxtUser));
		assertEquals("p w\n", field(activity, R.id.eTxtPassword));

		// Back from the list: no choice, the fields are cleared
		view = Robolectric.buildActivity(ServerListView.class, list).setup().get();
		view.onBackPressed();
		assertTrue(view.isFinishing());
		assertEquals(0, shadowOf(view).getResultCode());
		shadowOf(activity).receiveResult(list, 0, null);
		assertEquals("", field(activity, R.id.eTxtServer));
		assertEquals("", field(activity, R.id.eTxtUser));
		assertEquals("", field(activity, R.id.eTxtPassword));
	}

	@Test
	public void mainOpensLiveAndBackReturnsToEmptyLogin() throws Exception {
		h = DvrHarness.start();
		// h.login performs the login and h.activity is the SuperCam that did it.
		Intent mainIntent = h.login();
		SuperCam activity = h.activity;
		Main main = Robolectric.buildActivity(Main.class, mainIntent).setup().get();
		main.findViewById(R.id.btnLive).performClick();
		Intent liveIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveView.class.getName(), liveIntent.getComponent().getClassName());

		LiveView live = Robolectric.buildActivity(LiveView.class, liveIntent).setup().get();
		// returnMain finishes LiveView with result 0, and Main stays open after receiving it.
		live.returnMain();
		assertTrue(live.isFinishing());
		assertEquals(0, shadowOf(live).getResultCode());
		shadowOf(main).receiveResult(liveIntent, 0, shadowOf(live).getResultIntent());
		assertFalse(main.isFinishing());

		// Back in Main finishes it with result 0; handing that result to SuperCam clears all three
		// fields.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals(0, shadowOf(main).getResultCode());
		shadowOf(activity).receiveResult(mainIntent, 0, shadowOf(main).getResultIntent());
		assertEquals("", field(activity, R.id.eTxtServer));
		assertEquals("", field(activity, R.id.eTxtUser));
		assertEquals("", field(activity, R.id.eTxtPassword));
	}
}
