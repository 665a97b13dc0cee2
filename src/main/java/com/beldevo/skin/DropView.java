/*
 * Works as a drop-down over ComboItem entries. setParameter only stores the settings and SetupUI
 * applies them, so SetupUI must come after setParameter. setValues must supply the list before
 * SetIntValue, which looks the value up in it. A tap builds a list dialog from the current items,
 * and a choice goes back through SetIntValue, which sets both the shown text and the value
 * GetIntValue returns.
 */
package com.beldevo.skin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beldevo.configure.ComboItem;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.LiveView;

import java.util.ArrayList;

/**
 * Shows the chosen item's text; a tap opens the list and a choice sets the value.
 */
public class DropView extends TextView {
	private int m_iViewWidth = 0;
	private int m_iListWidth = 0;
	// 0 small, 1 normal, 2 big text
	private int m_iTextSizeLevel = 1;
	private boolean m_bShowFrame = false;
	private int m_iAlign = LiveView.DROPVIEW_ALIGN_LEFT;
	private ArrayList<ComboItem> m_ItemList = new ArrayList<ComboItem>();
	/**
	 * Stays 0 until SetIntValue finds a match, even when no item has the value 0.
	 */
	private int m_iValue = 0;

	public DropView(Context context) {
		super(context);
	}

	public void setParameter(int iViewWidth, int iListWidth, int iTextSizeLevel,
			boolean bShowFrame, int iAlign) {
		m_iViewWidth = iViewWidth;
		m_iListWidth = iListWidth;
		m_iTextSizeLevel = iTextSizeLevel;
		m_bShowFrame = bShowFrame;
		m_iAlign = iAlign;
	}

	public void SetupUI() {
		setWidth(m_iViewWidth);
		setTextColor(Color.WHITE);
		// Level 0 gives the small size, 1 the normal one and any other value the big one.
		setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_iTextSizeLevel == 0 ? GlobalUnit.m_SmallTextSize
						: m_iTextSizeLevel == 1 ? GlobalUnit.m_NormalTextSize
								: GlobalUnit.m_BigTextSize);
		// Any alignment other than right gives left.
		setGravity(Gravity.CENTER_VERTICAL
				| (m_iAlign == LiveView.DROPVIEW_ALIGN_RIGHT ? Gravity.RIGHT
						: Gravity.LEFT));
		if (m_bShowFrame) {
			GradientDrawable frame = new GradientDrawable();
			// A 1 px white outline; without a frame the background is left as it was.
			frame.setStroke(1, Color.WHITE);
			setBackgroundDrawable(frame);
		}
		setOnClickListener(ShowListListen);
	}

	public void setValues(ArrayList<ComboItem> list) {
		m_ItemList = list;
	}

	public void SetIntValue(int iValue) {
		// There is no break, so with duplicate values the last matching item's text wins; a value
		// not in the list changes neither the text nor the value.
		for (ComboItem item : m_ItemList) {
			if (item.iItemValue == iValue) {
				m_iValue = iValue;
				setText(item.iItemString);
			}
		}
	}

	public int GetIntValue() {
		return m_iValue;
	}

	private View.OnClickListener ShowListListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] strItems = new String[m_ItemList.size()];
			for (int i = 0; i < strItems.length; i++) {
				strItems[i] = m_ItemList.get(i).iItemString;
			}
			AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(
					strItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SetIntValue(m_ItemList.get(which).iItemValue);
						}
					}).show();
			// The list width is set after show(), and the height wraps its content.
			dialog.getWindow().setLayout(m_iListWidth,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	};
}
