/*
 * StandInDvr stands in for the DVR device (a network video recorder) that is not had here: it
 * speaks the app's device link on 127.0.0.1 and prints what it receives.
 *
 *   java stubs/dvr/StandInDvr.java [--web PORT] [--data PORT] [--cmd PORT] [--kind N]
 *        [--channels N] [--audio N] [--user name:password[:viewMask[:ptzMask[:talk]]]]...
 *
 * Web port: "GET /dvrinfo" answers "DVRINFO kind=K data=D cmd=C". Command and data lines carry
 * messages: type (int), payload length (int), payload, big-endian (see ServerBase). Lines on
 * standard input set channel states and are sent to every logged-in client, e.g. "motion 2 on",
 * "videoloss 3 on", "sensor 1 off", "record 4 on" (manual record), "switch 1 on"; also
 * "schedulerec", "motionrec", "sensorrec".
 */
package dvr;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class StandInDvr {
	static final String[] STATES = { "videoloss", "motion", "sensor", "schedulerec", "record", "motionrec",
			"sensorrec", "switch" };

	/** Every line the stand-in printed, in order. */
	public final List<String> m_Printed = Collections.synchronizedList(new ArrayList<String>());
	/** Talk bytes received from all clients. */
	public final AtomicLong m_TalkBytes = new AtomicLong();

	private int m_iWebPort = 8080, m_iDataPort = 0, m_iCmdPort = 0, m_iKind = 6, m_iChannels = 4, m_iAudio = 4;
	private final Map<String, String[]> m_Users = new LinkedHashMap<String, String[]>();
	private final long[] m_States = new long[STATES.length];
	private final Map<Integer, Link> m_Sessions = new ConcurrentHashMap<Integer, Link>();
	private final List<Link> m_DataLines = new CopyOnWriteArrayList<Link>();
	private final List<Socket> m_Sockets = Collections.synchronizedList(new ArrayList<Socket>());
	private final List<List<String>> m_Presets = new ArrayList<List<String>>();
	private final List<List<int[]>> m_Cruises = new ArrayList<List<int[]>>();
	private ServerSocket m_Web, m_Data, m_Cmd;
	private Link m_Talker = null;
	private int m_iNextSession = 1;
	private volatile boolean m_bRunning = false;

	/** One client connection: a command line (a session) or a data line. */
	class Link {
		Socket socket;
		DataOutputStream out;
		String[] account;
		int session, audioChannel, tonePosition;
		long frames;
		// data line: channel -> {width, height, frame count, key wanted, start time}
		final Map<Integer, long[]> channels = new ConcurrentHashMap<Integer, long[]>();

		synchronized void send(int iType, byte[] payload) {
			try {
				out.writeInt(iType);
				out.writeInt(payload.length);
				out.write(payload);
				out.flush();
			} catch (IOException e) {
				close(socket);
			}
		}
	}

	public StandInDvr(String[] args) {
		m_Users.put("admin", new String[] { "123456", "-1", "-1", "1" });
		for (int i = 0; i + 1 < args.length; i += 2) {
			String value = args[i + 1];
			if (args[i].equals("--web")) m_iWebPort = Integer.parseInt(value);
			else if (args[i].equals("--data")) m_iDataPort = Integer.parseInt(value);
			else if (args[i].equals("--cmd")) m_iCmdPort = Integer.parseInt(value);
			else if (args[i].equals("--kind")) m_iKind = Integer.parseInt(value);
			else if (args[i].equals("--channels")) m_iChannels = Integer.parseInt(value);
			else if (args[i].equals("--audio")) m_iAudio = Integer.parseInt(value);
			else if (args[i].equals("--user")) {
				String[] parts = value.split(":", -1);
				m_Users.put(parts[0], new String[] { parts[1], parts.length > 2 ? parts[2] : "-1",
						parts.length > 3 ? parts[3] : "-1", parts.length > 4 ? parts[4] : "1" });
			} else throw new IllegalArgumentException("unknown option " + args[i]);
		}
		for (int c = 1; c <= m_iChannels; c++) {
			m_Presets.add(new ArrayList<String>(List.of("Preset 1 ch" + c, "Preset 2 ch" + c)));
			m_Cruises.add(new ArrayList<int[]>(List.of(new int[] { 1, 2 })));
		}
	}

	public static void main(String[] args) throws Exception {
		StandInDvr dvr = new StandInDvr(args);
		dvr.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			dvr.apply(line);
		}
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		m_Web = new ServerSocket(m_iWebPort, 50, local);
		m_Data = new ServerSocket(m_iDataPort, 50, local);
		m_Cmd = new ServerSocket(m_iCmdPort, 50, local);
		m_bRunning = true;
		accept(m_Web, 0);
		accept(m_Data, 1);
		accept(m_Cmd, 2);
		thread("dvr pump", new Runnable() {
			public void run() {
				pump();
			}
		});
		print("stand-in DVR kind " + m_iKind + ", " + m_iChannels + " channels, " + m_iAudio
				+ " audio: web " + getWebPort() + " data " + getDataPort() + " cmd " + getCmdPort()
				+ ", account admin:" + m_Users.get("admin")[0]);
	}

	public void stop() {
		m_bRunning = false;
		for (ServerSocket server : new ServerSocket[] { m_Web, m_Data, m_Cmd }) {
			try {
				server.close();
			} catch (Exception e) {
			}
		}
		synchronized (m_Sockets) {
			for (Socket socket : m_Sockets) {
				close(socket);
			}
		}
	}

	public int getWebPort() { return m_Web.getLocalPort(); }
	public int getDataPort() { return m_Data.getLocalPort(); }
	public int getCmdPort() { return m_Cmd.getLocalPort(); }

	/** Applies one standard-input line such as "motion 2 on"; false when not understood. */
	public boolean apply(String line) {
		String[] words = line.trim().split("\\s+");
		int iState = words.length == 3 && words[1].matches("\\d{1,2}") ? List.of(STATES).indexOf(words[0]) : -1;
		int iChannel = iState < 0 ? 0 : Integer.parseInt(words[1]);
		if (iState < 0 || iChannel < 1 || iChannel > m_iChannels || !words[2].matches("on|off")) {
			print("not understood: " + line + " (e.g. motion 2 on)");
			return false;
		}
		byte[] payload;
		synchronized (m_States) {
			if (words[2].equals("on")) m_States[iState] |= 1L << (iChannel - 1);
			else m_States[iState] &= ~(1L << (iChannel - 1));
			payload = stateMessage();
		}
		print("state " + words[0] + " ch=" + iChannel + " " + words[2] + " sent to " + m_Sessions.size() + " clients");
		for (Link link : m_Sessions.values()) {
			link.send(102, payload);
		}
		return true;
	}

	void print(String line) {
		m_Printed.add(line);
		System.out.println("[dvr] " + line);
	}

	private void accept(final ServerSocket server, final int iWhich) {
		thread("dvr accept " + iWhich, new Runnable() {
			public void run() {
				while (m_bRunning) {
					try {
						final Socket socket = server.accept();
						m_Sockets.add(socket);
						thread("dvr client", new Runnable() {
							public void run() {
								try {
									if (iWhich == 0) serveWeb(socket);
									else serveLine(socket, iWhich == 1);
								} catch (Exception e) {
								}
								close(socket);
								m_Sockets.remove(socket);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private void serveWeb(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
		String request = in.readLine();
		for (String line = request; line != null && !line.isEmpty(); line = in.readLine()) {
		}
		print("web: " + request);
		boolean bInfo = request != null && request.startsWith("GET /dvrinfo ");
		String body = bInfo ? "DVRINFO kind=" + m_iKind + " data=" + getDataPort() + " cmd=" + getCmdPort() + "\r\n"
				: "not found\r\n";
		OutputStream out = socket.getOutputStream();
		out.write(((bInfo ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Type: text/plain\r\n"
				+ "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes("US-ASCII"));
		out.flush();
	}

	private void serveLine(Socket socket, boolean bData) throws IOException {
		Link link = new Link();
		link.socket = socket;
		link.out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		try {
			while (true) {
				int iType = in.readInt();
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				DataInputStream msg = new DataInputStream(new ByteArrayInputStream(payload));
				if (bData ? !onData(link, iType, msg) : !onCommand(link, iType, msg, payload.length)) {
					return;
				}
			}
		} finally {
			m_DataLines.remove(link);
			if (!bData && link.account != null) {
				m_Sessions.remove(link.session);
				synchronized (this) {
					if (m_Talker == link) m_Talker = null;
				}
				print("session " + link.session + " closed");
			}
		}
	}

	private boolean onCommand(Link link, int iType, DataInputStream msg, int iLength) throws IOException {
		if (iType == 1) {
			int iVersion = msg.readInt();
			String strUser = msg.readUTF(), strPassword = msg.readUTF();
			String[] account = m_Users.get(strUser);
			int iFail = iVersion != 1 ? 1 : (account == null || !account[0].equals(strPassword)) ? 2 : 0;
			print("login user=" + strUser + " version=" + iVersion + (iFail == 0 ? " ok" : " refused, fail code " + iFail));
			if (iFail != 0) {
				link.send(101, message(iFail));
				return false;
			}
			long lAll = m_iChannels >= 64 ? -1L : (1L << m_iChannels) - 1;
			synchronized (this) {
				link.session = m_iNextSession++;
			}
			link.account = account;
			link.send(101, message(0, link.session, m_iChannels, m_iAudio,
					String.format("02:00:00:00:%02X:%02X", m_iKind, m_iChannels), m_iAudio > 0 ? 15 : 7,
					Long.decode(account[1]) & lAll, Long.decode(account[2]) & lAll, Integer.parseInt(account[3])));
			synchronized (m_States) {
				link.send(102, stateMessage());
			}
			m_Sessions.put(link.session, link);
			return true;
		}
		if (link.account == null) {
			print("command " + iType + " before login: closed");
			return false;
		}
		if (iType == 2) {
			print("ptz ch=" + msg.readInt() + " operation=" + msg.readInt() + " command=" + msg.readInt() + " speed=" + msg.readInt());
		} else if (iType == 3) {
			int iChannel = msg.readInt(), iPtzType = msg.readInt();
			String strWhat = iPtzType == 16 ? "preset go" : iPtzType == 22 ? "cruise start" : iPtzType == 23 ? "cruise stop" : "ptz type " + iPtzType;
			print(strWhat + " ch=" + iChannel + " index=" + msg.readInt() + " speed=" + msg.readInt());
		} else if (iType == 4) {
			int iChannel = msg.readInt();
			boolean bOn = msg.readInt() != 0;
			link.audioChannel = bOn && iChannel >= 1 && iChannel <= m_iAudio ? iChannel : 0;
			print("audio ch=" + iChannel + (bOn ? " on" : " off"));
		} else if (iType == 5) {
			boolean bOn = msg.readInt() != 0, bAccepted = false;
			synchronized (this) {
				if (bOn && (m_Talker == null || m_Talker == link) && !link.account[3].equals("0")) {
					m_Talker = link;
					bAccepted = true;
				} else if (!bOn && m_Talker == link) {
					m_Talker = null;
				}
			}
			if (bOn) {
				print("talk on " + (bAccepted ? "accepted" : "refused") + " session " + link.session);
				link.send(103, message(bAccepted ? 1 : 0));
			} else {
				print("talk off session " + link.session + ", talk bytes received " + m_TalkBytes.get());
			}
		} else if (iType == 6) {
			m_TalkBytes.addAndGet(iLength);
		} else if (iType == 7) {
			int iCount = msg.readInt();
			int[] ids = new int[iCount];
			for (int i = 0; i < iCount; i++) {
				ids[i] = msg.readInt();
			}
			print("configure request of " + iCount + " items");
			link.send(104, configureBlock(ids));
		}
		return true;
	}

	private boolean onData(Link link, int iType, DataInputStream msg) throws IOException {
		if (iType == 21) {
			Link session = m_Sessions.get(msg.readInt());
			if (session == null) {
				print("data line of no session: closed");
				return false;
			}
			link.account = session.account;
			link.session = session.session;
			m_DataLines.add(link);
			return true;
		}
		if (link.account == null) {
			return false;
		}
		int iChannel = msg.readInt();
		if (iType == 22) {
			boolean bStart = msg.readInt() != 0, bMain = msg.readInt() != 0;
			boolean bAllowed = iChannel >= 1 && iChannel <= m_iChannels && (Long.decode(link.account[1]) >> (iChannel - 1) & 1) != 0;
			print("video ch=" + iChannel + (bStart ? bMain ? " start main" : " start sub" : " stop")
					+ (bStart && !bAllowed ? " refused" : ""));
			if (!bStart) {
				link.channels.remove(iChannel);
			} else if (bAllowed) {
				int iWidth = bMain ? 320 : 160, iHeight = bMain ? 240 : 120;
				link.send(201, message(iChannel, iWidth, iHeight));
				link.channels.put(iChannel, new long[] { iWidth, iHeight, 0, 1, System.currentTimeMillis() });
			}
		} else if (iType == 23) {
			print("iframe ch=" + iChannel);
			long[] channel = link.channels.get(iChannel);
			if (channel != null) channel[3] = 1;
		}
		return true;
	}

	// every 250 ms: a frame of each started channel, and 250 ms of tone where audio is on
	private void pump() {
		while (m_bRunning) {
			for (Link link : m_DataLines) {
				for (Map.Entry<Integer, long[]> entry : link.channels.entrySet()) {
					link.send(202, frame(entry.getKey(), entry.getValue()));
				}
			}
			for (Link link : m_Sessions.values()) {
				int iChannel = link.audioChannel;
				if (iChannel > 0) {
					ByteBuffer tone = ByteBuffer.allocate(4 + 4000).putInt(iChannel).order(ByteOrder.LITTLE_ENDIAN);
					for (int i = 0; i < 2000; i++, link.tonePosition++) {
						tone.putShort((short) (8000 * Math.sin(2 * Math.PI * (300 + 100 * iChannel) * link.tonePosition / 8000.0)));
					}
					link.send(105, tone.array());
				}
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// a picture in the channel's colour with a white bar moving right, RGB565 little-endian
	private byte[] frame(int iChannel, long[] channel) {
		int iWidth = (int) channel[0], iHeight = (int) channel[1];
		long lFrame = channel[2]++;
		boolean bKey = channel[3] != 0 || lFrame % 20 == 0;
		channel[3] = 0;
		int iColor = new int[] { 0xF800, 0x07E0, 0x001F, 0xFFE0, 0x07FF, 0xF81F, 0xFC00, 0x8410 }[(iChannel - 1) % 8];
		int iBar = (int) (lFrame * iWidth / 16 % iWidth);
		long lNow = System.currentTimeMillis();
		ByteBuffer buffer = ByteBuffer.allocate(32 + iWidth * iHeight * 2);
		buffer.putInt(iChannel).putInt(iWidth).putInt(iHeight).putLong(lNow).putLong(lNow - channel[4]).putInt(bKey ? 1 : 0);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		for (int y = 0; y < iHeight; y++) {
			for (int x = 0; x < iWidth; x++) {
				buffer.putShort((short) (x >= iBar && x < iBar + iWidth / 10 ? 0xFFFF : iColor));
			}
		}
		return buffer.array();
	}

	// the configure block: 8-byte head, 12-byte item heads, then the values, little-endian
	private byte[] configureBlock(int[] ids) {
		ByteBuffer heads = ByteBuffer.allocate(12 * ids.length).order(ByteOrder.LITTLE_ENDIAN);
		ByteArrayOutputStream values = new ByteArrayOutputStream();
		int iItems = 0;
		for (int id : ids) {
			int iChannel = id >= 63552 ? id - 63552 : id - 63488;
			if (id < 63488 || iChannel >= m_iChannels) {
				continue;
			}
			ByteBuffer item;
			int iNum, iSubLen;
			if (id < 63552) {
				List<String> presets = m_Presets.get(iChannel);
				iNum = presets.size();
				iSubLen = 40;
				item = ByteBuffer.allocate(40 * iNum).order(ByteOrder.LITTLE_ENDIAN);
				for (int i = 0; i < iNum; i++) {
					item.putInt(i + 1).putInt(1).put(name(presets.get(i)));
				}
			} else {
				List<int[]> cruises = m_Cruises.get(iChannel);
				iNum = cruises.size();
				iSubLen = 44;
				int iPoints = 0;
				for (int[] cruise : cruises) iPoints += cruise.length;
				item = ByteBuffer.allocate(44 * iNum + 12 * iPoints).order(ByteOrder.LITTLE_ENDIAN);
				int iOffset = 44 * iNum;
				for (int i = 0; i < iNum; i++) {
					item.putInt(i + 1).putInt(cruises.get(i).length).putInt(iOffset).put(name("Cruise " + (i + 1)));
					iOffset += 12 * cruises.get(i).length;
				}
				for (int[] cruise : cruises) {
					for (int iPreset : cruise) item.putInt(iPreset).putInt(4).putInt(5);
				}
			}
			heads.putShort((short) id).putShort((short) iNum).putInt(iSubLen).putInt(item.capacity());
			values.write(item.array(), 0, item.capacity());
			iItems++;
		}
		ByteBuffer block = ByteBuffer.allocate(8 + 12 * iItems + values.size()).order(ByteOrder.LITTLE_ENDIAN);
		block.putInt(block.capacity()).putInt(iItems).put(heads.array(), 0, 12 * iItems).put(values.toByteArray());
		return block.array();
	}

	private static byte[] name(String strName) {
		byte[] name = new byte[32];
		byte[] text = strName.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(text, 0, name, 0, Math.min(31, text.length));
		return name;
	}

	private byte[] stateMessage() {
		ByteBuffer buffer = ByteBuffer.allocate(8 * m_States.length);
		for (long lState : m_States) buffer.putLong(lState);
		return buffer.array();
	}

	// a payload of Integer (int), Long (long) and String (UTF) values, big-endian
	static byte[] message(Object... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object value : values) {
			if (value instanceof Integer) out.writeInt((Integer) value);
			else if (value instanceof Long) out.writeLong((Long) value);
			else out.writeUTF((String) value);
		}
		return bytes.toByteArray();
	}

	private static void thread(String strName, Runnable run) {
		Thread thread = new Thread(run, strName);
		thread.setDaemon(true);
		thread.start();
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
