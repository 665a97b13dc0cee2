/*
 * The landing screen after login. onCreate hides the status bar before setting content, then wires
 * the Live button to open LiveView for a result with request code 1. Back finishes with
 * RESULT_CANCELED for whoever started this screen.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * The screen after a good login; Live opens LiveView, Back returns to the login screen.
 */
public class Main extends Activity {
	private Button btnLive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		this.setContentView(R.layout.main);
		btnLive = findViewById(R.id.btnLive);
		btnLive.setOnClickListener(LiveListen);
	}

	private View.OnClickListener LiveListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Main.this, LiveView.class);
			startActivityForResult(intent, 1);
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
