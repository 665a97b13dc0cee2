/*
 * Held in GlobalUnit.m_PtzPointArray and in CruiseAtom.m_PresetArray; the dwell fields serve only
 * cruise points.
 */
package com.beldevo.configure;

/**
 * A preset of a channel, or a point of a cruise (with its dwell speed and time).
 */
public class PresetAtom {
	public int m_iPresetInChannel;
	public boolean m_bPresetEnable;
	public int m_iPresetIndex;
	public String m_strPresetName;
	public int m_iDwellSpeed;
	public int m_iDwellTime;
}
