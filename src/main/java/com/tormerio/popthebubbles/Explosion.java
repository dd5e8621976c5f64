/*
 * A one-shot explosion: start sets its centre and makes it visible, render draws only while it is
 * active, and update steps frames through Sprite. It hides itself once the nine frames wrap
 * around, and its bitmaps load at three times the normal scaled size.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Explosion extends Sprite {
	boolean active=false;

	public Explosion(Main main) {
		super(load(main), 0, 0);
	}
	static Bitmap[] load(Main main){
		Bitmap[] temp=new Bitmap[9];
		temp[0] = main.loadPic(R.drawable.explotion1, 3, 3);
		temp[1] = main.loadPic(R.drawable.explotion2, 3, 3);
		temp[2] = main.loadPic(R.drawable.explotion3, 3, 3);
		temp[3] = main.loadPic(R.drawable.explotion4, 3, 3);
		temp[4] = main.loadPic(R.drawable.explotion5, 3, 3);
		temp[5] = main.loadPic(R.drawable.explotion6, 3, 3);
		temp[6] = main.loadPic(R.drawable.explotion7, 3, 3);
		temp[7] = main.loadPic(R.drawable.explotion9, 3, 3);
		temp[8] = main.loadPic(R.drawable.explotion10, 3, 3);
		return temp;
	}
	/**
	 * The position is a centre, because Sprite.update builds the draw rect around x and y.
	 */
	public void start(int x, int y){
		set(x, y);
		active=true;
	}
	public void render(Canvas canvas){
		if(active)super.render(canvas);
	}

	public boolean update(){
		// Sprite.update returns true only when the frame index wraps past the last frame, so the
		// animation plays once per start.
		if(super.update())active=false;
		return false;
	}
}
