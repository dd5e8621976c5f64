/*
 * A Ball drawn with the red ball image; load returns the one-bitmap array for the Ball
 * constructor.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;

public class RedBall extends Ball{
	public RedBall(Main main){
		super(main, load(main));
	}
	static Bitmap[] load(Main main){
		Bitmap[] temp=new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.redball);
		return temp;
	}
}
