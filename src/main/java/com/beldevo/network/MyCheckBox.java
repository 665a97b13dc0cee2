package com.beldevo.network;

import android.content.Context;
import android.widget.TextView;

// SKELETON
public class MyCheckBox extends TextView {
	public MyCheckBox(Context context, String strText) {
		super(context);
	}
	public boolean isChecked() { return false; }
	public void setChecked(boolean b) {}
	public String getText() { return ""; }
}
