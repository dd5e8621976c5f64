/*
 * A Ball with the bomb image whose type is T_BOMB, which Main checks to end the run when it is
 * touched and to skip losing a life when it falls off.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;

public class Bomb extends Ball
{
	public static final short T_BOMB = 1;
	public Bomb(Main main){
		super(main, load(main));
		type = T_BOMB;
	}
	static Bitmap[] load(Main main){
		Bitmap[] temp=new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.bomb);
		return temp;
	}
}
