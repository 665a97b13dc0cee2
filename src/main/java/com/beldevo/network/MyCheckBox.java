/*
 * A TextView that draws a checked or unchecked image at its left. The state lives in m_bChecked,
 * and only setChecked changes it, swapping the drawable at the same time. Text is white and
 * vertically centred, at GlobalUnit.m_SmallTextSize pixels read once at construction.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A label with the checkon/checkoff image. A click does not toggle it; its owner calls
 * setChecked.
 */
public class MyCheckBox extends TextView {
	private boolean m_bChecked = false;

	public MyCheckBox(Context context, String strText) {
		super(context);
		setText(strText);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalUnit.m_SmallTextSize);
		setGravity(Gravity.CENTER_VERTICAL);
		// Sets the checkoff image up front, so the left drawable exists before any caller sets a
		// state.
		setChecked(false);
	}

	public boolean isChecked() {
		return m_bChecked;
	}

	public void setChecked(boolean bChecked) {
		m_bChecked = bChecked;
		setCompoundDrawablesWithIntrinsicBounds(bChecked ? R.drawable.checkon
				: R.drawable.checkoff, 0, 0, 0);
	}

	/**
	 * Covariant override: callers get the current text as a String instead of a CharSequence.
	 */
	public String getText() {
		return super.getText().toString();
	}
}
