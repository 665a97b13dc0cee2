/*
 * Owns one device session. createConnection opens the command socket, queues the login and starts
 * a thread that reads commands until the line fails. send encodes outgoing messages, and a
 * single-thread executor writes them in order. The data socket is opened on that same executor, so
 * channel requests queued after it follow its hello. readFrames hands frames to ServerInterface on
 * its own thread, and an accepted TALK_REPLY starts a microphone thread. shutdown is reached from
 * failures, a refused login or closeConnection; it runs once, closes sockets, audio and the
 * executor, and later sends are dropped.
 */
package com.beldevo.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link to a device. Each message on both lines is: type (int), payload length (int),
 * payload; numbers big-endian, texts as modified UTF-8 with a 2-byte length. The command line
 * carries the login, PTZ, audio, talk and configure requests and the device's answers, states
 * and sound; the data line, opened by the first channel request, carries the channel requests
 * and the frames (RGB565 little-endian pixels). All writes go through one sender thread, so no
 * caller blocks on the network.
 */
public class ServerBase {
	// command line, to the device
	static final int LOGIN = 1, PTZ = 2, PTZ_PRESET = 3, AUDIO = 4, TALK = 5, TALK_DATA = 6, CONFIGURE = 7;
	// command line, from the device
	static final int LOGIN_REPLY = 101, STATE = 102, TALK_REPLY = 103, CONFIGURE_REPLY = 104, AUDIO_DATA = 105;
	// data line, to the device and from it
	static final int HELLO = 21, CHANNEL = 22, IFRAME = 23, FORMAT = 201, FRAME = 202;
	/**
	 * Sent as the first int of the login, before the user name and password.
	 */
	static final int VERSION = 1;

	protected ServerInterface m_Interface;
	private String m_strAddress;
	private int m_iDataPort;
	/**
	 * The session number from the login reply, which the data line's hello sends; a hello before
	 * login would send 0.
	 */
	private int m_iSession;
	private Socket m_CmdSocket = null;
	private DataOutputStream m_CmdOut = null;
	/**
	 * volatile, because it is set on the sender thread and closed by shutdown from other threads.
	 */
	private volatile Socket m_DataSocket = null;
	private volatile DataOutputStream m_DataOut = null;
	/**
	 * Marks that a data-line open has been queued, not that the socket is up.
	 */
	private boolean m_bDataLine = false;
	/**
	 * A single thread, so queued writes and the data-line open keep their order.
	 */
	private ExecutorService m_Sender = Executors.newSingleThreadExecutor();
	private boolean m_bClosed = false;
	/**
	 * The talk thread polls this; clearing it ends the microphone loop after its current read.
	 */
	private volatile boolean m_bTalking = false;
	private volatile AudioTrack m_AudioTrack = null;

	public ServerBase(ServerInterface iInterface) {
		m_Interface = iInterface;
	}

	/**
	 * Blocks up to 10 s on connect, so it must not run on the UI thread. After a failure the
	 * object cannot be reused, because shutdown runs only once.
	 */
	public boolean createConnection(String strAddress, int iDataPort, int iCmdPort) {
		m_strAddress = strAddress;
		m_iDataPort = iDataPort;
		try {
			m_CmdSocket = new Socket();
			m_CmdSocket.connect(new InetSocketAddress(strAddress, iCmdPort), 10000);
			m_CmdOut = new DataOutputStream(new BufferedOutputStream(m_CmdSocket.getOutputStream()));
		} catch (IOException e) {
			shutdown();
			return false;
		}
		send(false, LOGIN, VERSION, GlobalUnit.m_strUserName, GlobalUnit.m_strPassword);
		new Thread("Command Thread") {
			public void run() {
				readCommands();
			}
		}.start();
		return true;
	}

	public void closeConnection() {
		shutdown();
	}

	/**
	 * The first non-stop request queues openDataLine ahead of its own CHANNEL message, so the
	 * hello reaches the device first. Data-line messages are skipped while m_DataOut is null.
	 */
	public void setChannel(int iChannel, boolean bFirstRequest, boolean bStop, boolean bMainStream) {
		if (!bStop && !m_bDataLine) {
			m_bDataLine = true;
			execute(new Runnable() {
				public void run() {
					openDataLine();
				}
			});
		}
		// Payload: the channel, 1 to start or 0 to stop, and 1 for the main stream.
		send(true, CHANNEL, iChannel, bStop ? 0 : 1, bMainStream ? 1 : 0);
	}

	/**
	 * Queued behind pending writes, so earlier data-line messages go out before the socket closes.
	 * The frame thread then ends on its read error.
	 */
	public void stopFrameThread() {
		m_bDataLine = false;
		execute(new Runnable() {
			public void run() {
				// Nulled first, so data-line writes queued after this one are skipped.
				m_DataOut = null;
				close(m_DataSocket);
			}
		});
	}

	public void requestIFrame(int iChannel) {
		send(true, IFRAME, iChannel);
	}

	public void sendPtzCommand(int iOperation, int iCommand, int iChannel, int iSpeed) {
		send(false, PTZ, iChannel, iOperation, iCommand, iSpeed);
	}

	// iChannel and iIndex are 0-based; the wire carries the channel 1-based
	public void RequestPtz(int iChannel, int iType, int iIndex, int iSpeed) {
		// Example: channel 0 goes out as 1, while iIndex is sent unchanged.
		send(false, PTZ_PRESET, iChannel + 1, iType, iIndex, iSpeed);
	}

	/**
	 * Any playing track is stopped and released first, so turning audio on twice leaves one fresh
	 * track. The new track starts before the request is sent, so it is ready for the first
	 * AUDIO_DATA.
	 */
	public void sendAudioCommand(int iChannel, boolean bOn) {
		AudioTrack track = m_AudioTrack;
		m_AudioTrack = null;
		stopAudio(track);
		if (bOn) {
			// 8000 Hz mono 16-bit is 16000 bytes per second, so the 3200-byte minimum buffer holds
			// 200 ms.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(3200, AudioTrack.getMinBufferSize(8000,
							AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
			track.play();
			m_AudioTrack = track;
		}
		send(false, AUDIO, iChannel, bOn ? 1 : 0);
	}

	/**
	 * Turning talk on only sends the request; the microphone starts when a TALK_REPLY accepts it.
	 * Turning it off clears m_bTalking first, ending the talk thread.
	 */
	public void sendTalkCommand(boolean bOn) {
		if (!bOn) {
			m_bTalking = false;
		}
		send(false, TALK, bOn ? 1 : 0);
	}

	/**
	 * The payload is the count followed by each item id as ints. Example: items 3 and 5 send 2, 3,
	 * 5.
	 */
	public void RequestConfigureItemParams(ArrayList<Integer> itemList, boolean bFlag) {
		Object[] values = new Object[itemList.size() + 1];
		values[0] = itemList.size();
		for (int i = 0; i < itemList.size(); i++) {
			values[i + 1] = itemList.get(i);
		}
		send(false, CONFIGURE, values);
	}

	// called on the link's thread when the device accepted the login, before onInformation(0)
	protected void onLoginSucceed() {
	}

	/**
	 * Each message is read whole into data before dispatch, so an unknown type is skipped by its
	 * length. A refused login returns directly, without reaching the shutdown below.
	 */
	private void readCommands() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(m_CmdSocket.getInputStream()));
			while (true) {
				int iType = in.readInt();
				// The length is used as sent; a negative one throws and ends the loop like any
				// other read error.
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				ByteBuffer msg = ByteBuffer.wrap(data);
				if (iType == LOGIN_REPLY) {
					if (!onLoginReply(new DataInputStream(new ByteArrayInputStream(data)))) {
						return;
					}
				} else if (iType == STATE) {
					// Eight big-endian longs, 64 bytes; a shorter payload throws
					// BufferUnderflowException and ends the link.
					GlobalUnit.iVideoLoss = msg.getLong();
					GlobalUnit.iMotion = msg.getLong();
					GlobalUnit.iSensor = msg.getLong();
					GlobalUnit.iScheduleRec = msg.getLong();
					GlobalUnit.iManualRec = msg.getLong();
					GlobalUnit.iMotionRec = msg.getLong();
					GlobalUnit.iSensorRec = msg.getLong();
					GlobalUnit.iSwitch = msg.getLong();
					m_Interface.onInformation(2);
				} else if (iType == TALK_REPLY) {
					// Any non-zero int accepts, and startTalk begins before the activity hears the
					// result.
					boolean bAccepted = msg.getInt() != 0;
					if (bAccepted) {
						startTalk();
					}
					m_Interface.RequestTalkResult(bAccepted);
				} else if (iType == CONFIGURE_REPLY) {
					m_Interface.Server_QueryConfigureParams(data, data.length);
				} else if (iType == AUDIO_DATA) {
					AudioTrack track = m_AudioTrack;
					if (track != null) {
						// Skips a 4-byte prefix and plays the rest as PCM. In stream mode write
						// blocks while the track buffer is full, which holds up the command loop.
						track.write(data, 4, data.length - 4);
					}
				}
			}
		} catch (Exception e) {
		}
		// If closeConnection already shut down, this returns false and no onInformation(3) is
		// sent.
		if (shutdown()) {
			m_Interface.onInformation(3);
		}
	}

	/**
	 * Payload order: fail code, then on success the session, channel count, audio channel count
	 * and MAC as UTF. After those come the support bits, two 64-bit channel masks and the talk
	 * right.
	 */
	private boolean onLoginReply(DataInputStream msg) throws IOException {
		int iFailCode = msg.readInt();
		// A non-zero code means refused: it is stored and the link is shut down. onInformation(1)
		// is reported once, and false stops readCommands.
		if (iFailCode != 0) {
			GlobalUnit.iLoginFailCode = iFailCode;
			if (shutdown()) {
				m_Interface.onInformation(1);
			}
			return false;
		}
		m_iSession = msg.readInt();
		GlobalUnit.m_iTotalChannelCount = msg.readInt();
		GlobalUnit.m_iTotalAudioChannelCount = msg.readInt();
		GlobalUnit.m_strMac = msg.readUTF();
		int iSupport = msg.readInt();
		// Example: iSupport 5 (binary 0101) sets PTZ and talk support, but not record or audio
		// state.
		GlobalUnit.m_bSupportPTZ = (iSupport & 1) != 0;
		GlobalUnit.m_bSupportRecordState = (iSupport & 2) != 0;
		GlobalUnit.m_bSupportTalkState = (iSupport & 4) != 0;
		GlobalUnit.m_bSupportAudioState = (iSupport & 8) != 0;
		GlobalUnit.m_authRemoteViewCH = msg.readLong();
		GlobalUnit.m_bAuthRemoteView = GlobalUnit.m_authRemoteViewCH != 0;
		GlobalUnit.m_authPTZCtrlCH = msg.readLong();
		GlobalUnit.m_bAuthPTZCtrl = GlobalUnit.m_authPTZCtrlCH != 0;
		GlobalUnit.m_bAuthAudioTalk = msg.readInt() != 0;
		onLoginSucceed();
		m_Interface.onInformation(0);
		return true;
	}

	/**
	 * Runs on the sender thread, so the 10 s connect holds back every queued write, command line
	 * included, until it finishes.
	 */
	private void openDataLine() {
		final Socket socket = new Socket();
		try {
			// Published before connect, so shutdown or stopFrameThread can close it mid-connect.
			m_DataSocket = socket;
			socket.connect(new InetSocketAddress(m_strAddress, m_iDataPort), 10000);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			// on the sender thread: the hello goes before the requests queued behind this task
			out.writeInt(HELLO);
			out.writeInt(4);
			out.writeInt(m_iSession);
			out.flush();
			// Set only after the hello is flushed, so no data-line message can go before it.
			m_DataOut = out;
		} catch (IOException e) {
			close(socket);
			return;
		}
		new Thread("Frame Thread") {
			public void run() {
				readFrames(socket);
			}
		}.start();
	}

	/**
	 * Each frame gets a fresh array, handed to onVideoData on this thread for the callee to keep.
	 */
	private void readFrames(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				int iType = in.readInt();
				int iLength = in.readInt();
				if (iType == FORMAT) {
					// The FORMAT payload is read as three ints: channel, width and height.
					m_Interface.onVideoDataFormatHead(in.readInt(), in.readInt(), in.readInt());
				} else if (iType == FRAME) {
					int iChannel = in.readInt(), iWidth = in.readInt(), iHeight = in.readInt();
					long lTime = in.readLong(), lRelativeTime = in.readLong();
					boolean bKeyFrame = in.readInt() != 0;
					// The 32-byte header is three ints, two longs and the key flag (12 + 16 + 4),
					// followed by RGB565 pixels. Example: a 352x288 frame has 202752 pixel bytes,
					// so iLength is 202784.
					byte[] pixels = new byte[iLength - 32];
					in.readFully(pixels);
					m_Interface.onVideoData(iChannel, pixels, pixels.length, lTime, bKeyFrame, iWidth,
							iHeight, lRelativeTime);
				} else {
					// Unknown types are read and discarded, keeping the stream aligned.
					in.readFully(new byte[iLength]);
				}
			}
		} catch (Exception e) {
			// Only the data socket closes; the command line and session stay up, and no callback
			// reports it.
			close(socket);
		}
	}

	private void startTalk() {
		m_bTalking = true;
		new Thread("Talk Thread") {
			public void run() {
				AudioRecord record = null;
				try {
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(3200, AudioRecord.getMinBufferSize(8000,
									AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
					record.startRecording();
					// 640 bytes is 320 16-bit samples, or 40 ms at 8000 Hz; each read goes out as
					// its own TALK_DATA.
					byte[] buffer = new byte[640];
					while (m_bTalking) {
						int iRead = record.read(buffer, 0, buffer.length);
						if (iRead < 0) {
							break;
						}
						// copyOf trims a short read to the bytes actually captured.
						send(false, TALK_DATA, Arrays.copyOf(buffer, iRead));
					}
					record.stop();
				} catch (Exception e) {
				}
				// release runs whether recording ended normally or through an exception.
				if (record != null) {
					record.release();
				}
			}
		}.start();
	}

	// ends everything once; true for the call that did it
	private synchronized boolean shutdown() {
		if (m_bClosed) {
			return false;
		}
		m_bClosed = true;
		m_bTalking = false;
		// shutdownNow discards queued writes not yet started. Later execute calls are rejected,
		// and execute ignores the rejection.
		m_Sender.shutdownNow();
		close(m_CmdSocket);
		close(m_DataSocket);
		stopAudio(m_AudioTrack);
		m_AudioTrack = null;
		return true;
	}

	/**
	 * stop can throw on an uninitialized track, hence the catch; release follows either way.
	 */
	private void stopAudio(AudioTrack track) {
		if (track != null) {
			try {
				track.stop();
			} catch (Exception e) {
			}
			track.release();
		}
	}

	// a message: type, payload length, then each value (Integer as int, String as UTF, byte[] as is)
	private void send(final boolean bData, int iType, Object... values) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(iType);
			out.writeInt(0);
			for (Object value : values) {
				if (value instanceof Integer) {
					out.writeInt((Integer) value);
				} else if (value instanceof String) {
					out.writeUTF((String) value);
				} else {
					// Anything else is cast to byte[]; another type throws ClassCastException back
					// to the caller.
					out.write((byte[]) value);
				}
			}
		} catch (IOException e) {
		}
		final byte[] message = bytes.toByteArray();
		ByteBuffer.wrap(message).putInt(4, message.length - 8);
		execute(new Runnable() {
			public void run() {
				// The line is chosen when the task runs, not when it is queued, so data messages
				// use whatever stream openDataLine or stopFrameThread left.
				DataOutputStream line = bData ? m_DataOut : m_CmdOut;
				try {
					if (line != null) {
						line.write(message);
						line.flush();
					}
				} catch (IOException e) {
				}
			}
		});
	}

	/**
	 * Once shut down, the executor rejects tasks; swallowing that makes sends on a closed link do
	 * nothing.
	 */
	private void execute(Runnable task) {
		try {
			m_Sender.execute(task);
		} catch (Exception e) {
		}
	}

	private static void close(Socket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
