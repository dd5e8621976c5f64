/*
 * A Ball drawn with the blue bubble image; load builds its one-frame bitmap array before the Ball
 * constructor runs.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;

public class BlueBall extends Ball{
	public BlueBall(Main main){
		super(main, load(main));
	}
	static Bitmap[] load(Main main){
		Bitmap[] temp=new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.bluebubble);
		return temp;
	}
}
