/*
 * A decoded cruise: channel, index, point count and name, with its points kept as PresetAtoms in
 * order.
 */
package com.beldevo.configure;

import java.util.ArrayList;

/**
 * A cruise of a channel with its points.
 */
public class CruiseAtom {
	public int m_iCruiseInChannel;
	public int m_iCruiseIndex;
	public int m_iPresetsNumInCruise;
	public String m_strCruiseName;
	public ArrayList<PresetAtom> m_PresetArray = new ArrayList<PresetAtom>();
}
