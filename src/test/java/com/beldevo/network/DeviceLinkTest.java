/*
 * Drives SuperCam's login against StandInDvr, run in this JVM, and checks each outcome. Success
 * gives the Main intent; a wrong password, an unusable or closed port, a web server that is not a
 * DVR, an unsupported device kind and a device that never answers each give their own alert text.
 * setUp starts a fresh harness of kind 6 with four channels and tearDown stops it; a test that
 * needs other settings stops it and starts its own.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Joining a device from the login screen, through the stand-in DVR. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
	private DvrHarness h;

	@Before
	public void setUp() throws Exception {
		h = DvrHarness.start("--kind", "6", "--channels", "4");
	}

	@After
	public void tearDown() {
		h.stop();
	}

	private String string(int id) {
		return h.activity.getString(id);
	}

	@Test
	public void goodAccountOpensMain() {
		Intent started = h.login("http://" + h.address(), "admin", "123456", 10000);
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The login's progress dialog was shown and has been dismissed by the time Main starts.
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		assertNull(DvrHarness.alertMessage());
		assertTrue(h.dvr.m_Printed.contains("login user=admin version=1 ok"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertNull(h.login(h.address(), "admin", "654321", 10000));
		assertEquals(string(R.string.usernameorpasserror), DvrHarness.alertMessage());
	}

	@Test
	public void badPortClosedPortUnknownServerAndUnsupportedKind() throws Exception {
		// An empty port after the colon fails the same way a closed port does.
		assertNull(h.login("127.0.0.1:", "admin", "123456", 10000));
		assertEquals(string(R.string.connect_failed), DvrHarness.alertMessage());

		// Opening and then closing a socket on port 0 yields a port with nothing listening.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertNull(h.login("127.0.0.1:" + closed.getLocalPort(), "admin", "123456", 10000));
		assertEquals(string(R.string.connect_failed), DvrHarness.alertMessage());

		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request with an ordinary HTML page, so the link meets a server that does
		// not speak its protocol.
		web.createContext("/", exchange -> {
			byte[] page = "<html>a printer</html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		web.start();
		assertNull(h.login("127.0.0.1:" + web.getAddress().getPort(), "admin", "123456", 10000));
		web.stop(0);
		assertEquals(string(R.string.unknow_server), DvrHarness.alertMessage());

		// A second device of kind 9; starting it resets GlobalUnit again.
		DvrHarness other = DvrHarness.start("--kind", "9");
		assertNull(h.login(other.address(), "admin", "123456", 10000));
		other.stop();
		assertEquals(string(R.string.unsupport_server), DvrHarness.alertMessage());
	}

	@Test
	public void silentDeviceTimesOut() throws Exception {
		// The socket accepts connections through its backlog of 5 but never reads or replies.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			long lStart = System.currentTimeMillis();
			assertNull(h.login("127.0.0.1:" + silent.getLocalPort(), "admin", "123456", 35000));
			// The link gives up only after 30 s, which is why this login may wait up to 35 s.
			assertTrue(System.currentTimeMillis() - lStart >= 30000);
			assertEquals(string(R.string.Login_Connect_Timeout), DvrHarness.alertMessage());
		}
	}

	@Test
	public void dvr3LoginFillsRightsAndStatesReachGlobalUnit() throws Exception {
		h.stop();
		// The rights given here come back in GlobalUnit: 0x5 as m_authRemoteViewCH 5, 1 as
		// m_authPTZCtrlCH and talk off.
		h = DvrHarness.start("--kind", "6", "--channels", "4", "--user", "guest:pw:0x5:1:0");
		assertNotNull(h.login(h.address(), "guest", "pw", 10000));
		assertTrue(GlobalUnit.m_bServerDVR3NeedRequestPTZInLive);
		assertEquals(4, GlobalUnit.m_iTotalChannelCount);
		assertEquals(5, GlobalUnit.m_authRemoteViewCH);
		assertEquals(1, GlobalUnit.m_authPTZCtrlCH);
		assertFalse(GlobalUnit.m_bAuthAudioTalk);

		// A second link using the activity as its ServerInterface logs in again, so the device
		// prints the login line twice.
		ServerBase link = new ServerIPCamera(h.activity);
		assertTrue(link.createConnection("127.0.0.1", GlobalUnit.m_iServerDataPort, GlobalUnit.m_iServerCmdPort));
		assertTrue(DvrHarness.waitFor(() -> h.dvr.m_Printed.stream()
				.filter(line -> line.equals("login user=guest version=1 ok")).count() == 2, 5000));
		// A state change applied on the device reaches GlobalUnit.iMotion through that link.
		h.dvr.apply("motion 2 on");
		assertTrue(DvrHarness.waitFor(() -> GlobalUnit.iMotion == 2, 5000));
		link.closeConnection();
	}
}
