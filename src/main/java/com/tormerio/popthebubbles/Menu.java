/*
 * A vertical list of image items centred on the screen. render records the canvas size, update
 * stacks the items top to bottom with a 10-pixel gap and centres the block, and touch returns the
 * index of the first item under the point, or -1.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Menu {
	ArrayList<Sprite> items = new ArrayList<Sprite>();
	int swidth, sheight;
	Menu(){
	}
	void addItem(Bitmap[] pic){
		Sprite item = new Sprite(pic, 0, 0);
		items.add(item);
	}
	void render(Canvas canvas){
		sheight = canvas.getHeight();
		swidth = canvas.getWidth();
		for(int n=0;n<items.size();n++){
			items.get(n).render(canvas);
		}
	}
	void update(){
		int maxheight = 0;
		int gap = 10;
		int n;
		for(n=0;n<items.size();n++){
			// The total counts a gap after the last item too, e.g. two 100-pixel items give 220.
			maxheight += items.get(n).height + gap; 
		}
		// Uses the size from the last render, so before any render the height is 0 and the items
		// start at a negative y.
		int starty = (sheight - maxheight)/2;
		
		for(n=0;n<items.size();n++){
			items.get(n).y=starty;
			items.get(n).update();
			items.get(n).x = swidth/2;
			starty += items.get(n).height + gap;
		}
	}
	public int touch(float x, float y) {
		for(int n=0;n<items.size();n++){
			if(items.get(n).isHit(x, y)){
				return n;
			}
		}
		return -1;
	}
}
