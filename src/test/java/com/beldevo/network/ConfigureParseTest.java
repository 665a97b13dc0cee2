/*
 * Feeds LiveView.Server_QueryConfigureParams a hand-built little-endian block and checks what
 * lands in GlobalUnit's preset and cruise lists. The activity is only built, not started, and
 * parse clears the shared lists first, so each call sees only its own block.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.beldevo.configure.CruiseAtom;
import com.beldevo.configure.PresetAtom;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LiveView.Server_QueryConfigureParams reads a channel's presets and cruises. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureParseTest {
	// block head, a preset item (2 presets) and a cruise item (1 cruise, 2 points) for channel 1
	static byte[] block() {
		// An 8-byte head, two 12-byte item heads, two 40-byte presets (two ints and a 32-byte
		// name), one 44-byte cruise and two 12-byte points: 180 bytes.
		ByteBuffer b = ByteBuffer.allocate(8 + 12 * 2 + 40 * 2 + 44 + 12 * 2)
				.order(ByteOrder.LITTLE_ENDIAN);
		// The head gives the block's total length and the item count 2.
		b.putInt(b.capacity()).putInt(2);
		// The last two ints of each item head match its record sizes: 40 and 2 x 40 = 80 for the
		// presets, 44 and 44 + 2 x 12 = 68 for the cruise.
		b.putShort((short) -2048).putShort((short) 2).putInt(40).putInt(80);
		b.putShort((short) -1984).putShort((short) 1).putInt(44).putInt(68);
		b.putInt(1).putInt(1).put(name("Door"));
		// The test reads this second preset back as disabled.
		b.putInt(2).putInt(0).put(name("Gate"));
		b.putInt(1).putInt(2).putInt(44).put(name("Round"));
		// The cruise's points; the second, 2, 4 and 20, comes back as preset index, dwell speed
		// and dwell time.
		b.putInt(1).putInt(3).putInt(10);
		b.putInt(2).putInt(4).putInt(20);
		return b.array();
	}

	static byte[] name(String s) {
		byte[] name = new byte[32];
		// Zero-padded to 32 bytes; copying s.length() bytes matches getBytes() only for
		// single-byte characters, as in these ASCII names.
		System.arraycopy(s.getBytes(), 0, name, 0, s.length());
		return name;
	}

	LiveView parse(byte[] data, int len) {
		GlobalUnit.m_iTotalChannelCount = 4;
		GlobalUnit.m_PtzPointArray.clear();
		GlobalUnit.m_PtzCruiseArray.clear();
		// Set true so the test can see the parse clear it.
		GlobalUnit.m_bServerDVR3NeedRequestPTZInLive = true;
		LiveView live = Robolectric.buildActivity(LiveView.class).get();
		live.Server_QueryConfigureParams(data, len);
		return live;
	}

	@Test
	public void presetsAndCruiseOfChannelOne() {
		byte[] data = block();
		parse(data, data.length);
		assertEquals(2, GlobalUnit.m_PtzPointArray.size());
		PresetAtom p = GlobalUnit.m_PtzPointArray.get(1);
		assertEquals("Gate", p.m_strPresetName);
		assertEquals(2, p.m_iPresetIndex);
		assertEquals(0, p.m_iPresetInChannel);
		assertFalse(p.m_bPresetEnable);
		assertEquals("Door", GlobalUnit.m_PtzPointArray.get(0).m_strPresetName);
		assertEquals(1, GlobalUnit.m_PtzCruiseArray.size());
		CruiseAtom c = GlobalUnit.m_PtzCruiseArray.get(0);
		assertEquals("Round", c.m_strCruiseName);
		assertEquals(1, c.m_iCruiseIndex);
		assertEquals(0, c.m_iCruiseInChannel);
		assertEquals(2, c.m_PresetArray.size());
		assertEquals(2, c.m_PresetArray.get(1).m_iPresetIndex);
		assertEquals(4, c.m_PresetArray.get(1).m_iDwellSpeed);
		assertEquals(20, c.m_PresetArray.get(1).m_iDwellTime);
		assertFalse(GlobalUnit.m_bServerDVR3NeedRequestPTZInLive);

		// the cruise item is cut short: the presets stay, the cruise is not read
		parse(data, data.length - 1);
		// At 179 of 180 bytes only the cruise item lacks a byte, so the preset item is still
		// whole.
		assertEquals(2, GlobalUnit.m_PtzPointArray.size());
		assertEquals(0, GlobalUnit.m_PtzCruiseArray.size());
	}
}
