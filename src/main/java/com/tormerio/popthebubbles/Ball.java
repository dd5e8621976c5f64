/*
 * A falling game piece: each update moves it down by the game's shared speed and then lets Sprite
 * rebuild its rect, and reset puts it back in one of three columns above the top edge.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;

import java.util.Random;

public class Ball extends Sprite {
	Main main;
	public Ball(Main main, Bitmap[] bmp){
		super(bmp, 0, 0);
		x = x * bmp[0].getWidth();
		y = y * bmp[0].getHeight();
		type=T_BALL;
		this.main=main;
	}
	public static final short T_BALL = 0;
	
	public short type;
	
	public boolean update(){
		y = (int) (y + main.speed);
		return super.update();
	}
	
	void reset()
	{
		Random rand = new Random();
		x = rand.nextInt(3) * pic[0].getWidth() + halfwidth;
		// The row is 0 to 2 ball-heights above the screen, e.g. row 2 with a 100-pixel bitmap
		// starts at y = -300.
		y = -(rand.nextInt(3) * pic[0].getHeight() ) - pic[0].getHeight();
	}
}
