/*
 * The base drawable has a centre position and a list of frames the same size as the first. update
 * rebuilds the source and target rects around x and y and steps the frame every framespeed calls,
 * and render draws the current frame into them, so update must run before the first render. isHit
 * tests a point against the bounding box, or another sprite by centre distance.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Sprite {
	Bitmap[] pic;
	Rect src, dst;
	int x, y;
	int halfwidth, halfheight;
	int width, height;
	private int delay;
	/**
	 * Left at 0, a frame advances on every update.
	 */
	int framespeed;
	private int frame;
	public Sprite(Bitmap[] bmp, int x, int y){
		width=bmp[0].getWidth();
		height=bmp[0].getHeight();
		x *= width;
		y *= height;
		
		src=new Rect();
		dst=new Rect();
		pic=bmp;
		halfwidth=width/2;
		halfheight=height/2;
		frame=0;
	}	 
	
	public void set(int x, int y){
		this.x=x;
		this.y=y;
	}

	public void render(Canvas canvas){
		canvas.drawBitmap(pic[frame], src, dst, null);
	}
	
	public boolean update(){
		boolean finished=false;
		src.set(0, 0, width, height);
		dst.set(x-halfwidth, y-halfheight, x+halfwidth, y+halfheight);
		delay++;
		// e.g. framespeed 5: frames change on updates 5, 10 and so on, and with 9 frames finished
		// is true on the 45th update.
		if(delay>=framespeed){
			delay=0;
			frame++;
			if(frame>=pic.length){
				frame=0;
				finished=true;
			}
		}
		return finished;
	}
	public void setAnimationDelay(int delay){
		framespeed=delay;
	}
	
	/**
	 * The bounds are strict, so a point exactly on the edge misses.
	 */
	public boolean isHit(float px, float py){
		return (px>x-halfwidth && px<x+halfwidth &&
				py>y-halfheight && py<y+halfheight );
	}
	
	/**
	 * Treats both sprites as circles with half-width radii, e.g. two 100-pixel sprites collide
	 * when their centres are less than 100 apart.
	 */
	public boolean isHit(Sprite sprite){
		float dx = sprite.x-x;
		float dy = sprite.y-y;
		float len=(float) Math.sqrt(dx*dx+dy*dy);
		float dist = sprite.halfwidth+halfwidth;
		return (len<dist);
	}
}
