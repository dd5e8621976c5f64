/*
 * Hosts the game: a Main view sized to the display's width and height in pixels fills the screen,
 * and each activity resume or pause is passed on to it.
 */
package com.tormerio.popthebubbles;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class MainActivity extends Activity {
	Main main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		main = new Main(this, metrics.widthPixels, metrics.heightPixels);
		setContentView(main);
	}
	@Override
	protected void onResume() {
		super.onResume();
		main.resume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		main.pause();
	}
}
