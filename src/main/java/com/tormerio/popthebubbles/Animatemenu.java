/*
 * Draws a one-frame button in the middle of the canvas that grows and shrinks, and moves the game
 * to RUNNING when a touch lands inside its resting bounds.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Animatemenu extends Sprite{
	private int anim=0, anidir=1;
	public Animatemenu(Bitmap[] bmp) {
		super(bmp, 0, 0);
		
	}
	@Override
	public void render(Canvas canvas) {
		src.set(0, 0, width, height);
		// anim pads every side by the same amount, so the drawn rect stays centred, and x and y
		// are taken back from it so isHit tests around that centre.
		dst.left = (canvas.getWidth() - width)/2 - anim;
		dst.right = dst.left + width + anim + anim;
		dst.top = (canvas.getHeight() - height)/2 - anim;
		dst.bottom = dst.top + height + anim + anim;
		x = (dst.left + dst.right) / 2;
		y = (dst.top + dst.bottom) / 2;
		super.render(canvas);
	}
	
	@Override
	public boolean update() {
		anim+=anidir;
		// anim climbs to 21 before turning and falls to -1 before turning back, so the padding
		// swings between -1 and 21 pixels.
		if(anim>20)anidir=-1;
		else if(anim<0)anidir=1;
		return false;
	}
	public void touch(Main main, float x2, float y2) {
		if(isHit(x2, y2))
		main.setState(Main.RUNNING);
	}
}
