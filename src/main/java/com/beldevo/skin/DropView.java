package com.beldevo.skin;

import android.content.Context;
import android.widget.TextView;

import com.beldevo.configure.ComboItem;

import java.util.ArrayList;

// SKELETON
public class DropView extends TextView {
	public DropView(Context context) { super(context); }
	public void setParameter(int a, int b, int c, boolean d, int e) {}
	public void SetupUI() {}
	public void setValues(ArrayList<ComboItem> list) {}
	public void SetIntValue(int i) {}
	public int GetIntValue() { return 0; }
}
