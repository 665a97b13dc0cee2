package com.beldevo.network;

/**
 * A recorded section of a DVR3 device; only used as a type by the live screens.
 */
public class DVR3NET_SECTION_INFO {
}
