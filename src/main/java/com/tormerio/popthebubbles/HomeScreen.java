/*
 * The title screen draws a full-screen backdrop with a start button that pulses on top of it.
 * update animates the button, and touch passes taps to it, which starts a game when the button is
 * hit.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class HomeScreen {

	private Background background;
	private Animatemenu startmenu;
	
	
	public HomeScreen(Main main) {
		Bitmap[] temp = new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.homescreen);
		background = new Background(temp);
		
		temp = new Bitmap[1];
		
		temp[0] = main.loadPic(R.drawable.start);
		startmenu = new Animatemenu(temp);
	}
	
	public void render(Canvas canvas){
		background.render(canvas);
		startmenu.render(canvas);
	}
	public void update(){
		startmenu.update();
	}
	public void touch(Main main, float x, float y) {
		startmenu.touch(main,x,y);

	}
}
