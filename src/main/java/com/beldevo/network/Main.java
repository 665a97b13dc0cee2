package com.beldevo.network;

import android.app.Activity;

// SKELETON
public class Main extends Activity {

}
