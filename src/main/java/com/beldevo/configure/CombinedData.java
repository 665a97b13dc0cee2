/*
 * Decodes the fixed-size records of a configure reply. Each parser wraps exactly GetSize() bytes
 * of the array at the given offset as a little-endian buffer. It then reads the fields in
 * declaration order into a new object. Callers pass the offset of each record, and nothing here
 * advances it.
 */
package com.beldevo.configure;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the configure records little-endian from a byte array at an offset.
 */
public class CombinedData {
	/**
	 * The limit is iOffset + iSize, so reading past the record throws BufferUnderflowException. An
	 * offset or size reaching beyond the array throws IndexOutOfBoundsException before any field
	 * is read.
	 */
	static ByteBuffer wrap(byte[] data, int iOffset, int iSize) {
		return ByteBuffer.wrap(data, iOffset, iSize).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static NCFG_BLOCK_HEAD parseNcfgBlockHead(byte[] data, int iOffset) {
		ByteBuffer buffer = wrap(data, iOffset, NCFG_BLOCK_HEAD.GetSize());
		NCFG_BLOCK_HEAD head = new NCFG_BLOCK_HEAD();
		head.biSize = buffer.getInt();
		head.ItemNum = buffer.getInt();
		return head;
	}

	public static NCFG_ITEM_HEAD parseNcfgItemHead(byte[] data, int iOffset) {
		ByteBuffer buffer = wrap(data, iOffset, NCFG_ITEM_HEAD.GetSize());
		NCFG_ITEM_HEAD head = new NCFG_ITEM_HEAD();
		head.itemID = buffer.getShort();
		// num is read as a signed 16-bit value, so it ranges from -32768 to 32767.
		head.num = buffer.getShort();
		head.subLen = buffer.getInt();
		head.len = buffer.getInt();
		return head;
	}

	public static PTZ_PRESET parsePtzPreset(byte[] data, int iOffset) {
		ByteBuffer buffer = wrap(data, iOffset, PTZ_PRESET.GetSize());
		PTZ_PRESET preset = new PTZ_PRESET();
		preset.index = buffer.getInt();
		// Any non-zero 4-byte value counts as enabled.
		preset.enable = buffer.getInt() != 0;
		// Fills all 32 bytes of name, ending at byte 40 of the record, and the zero padding stays
		// in the array.
		buffer.get(preset.name);
		return preset;
	}

	public static NCFG_INFO_CRUISE_HEAD parseNcfgInfoCruiseHead(byte[] data, int iOffset) {
		ByteBuffer buffer = wrap(data, iOffset, NCFG_INFO_CRUISE_HEAD.GetSize());
		NCFG_INFO_CRUISE_HEAD head = new NCFG_INFO_CRUISE_HEAD();
		head.index = buffer.getInt();
		head.cruisepointnum = buffer.getInt();
		head.offset = buffer.getInt();
		// name takes bytes 12 to 43 of the record.
		buffer.get(head.name);
		return head;
	}

	public static PTZ_CURISE_POINT parsePtzCurisePoint(byte[] data, int iOffset) {
		ByteBuffer buffer = wrap(data, iOffset, PTZ_CURISE_POINT.GetSize());
		PTZ_CURISE_POINT point = new PTZ_CURISE_POINT();
		point.preset = buffer.getInt();
		point.dwellSpeed = buffer.getInt();
		point.dwellTime = buffer.getInt();
		return point;
	}
}
