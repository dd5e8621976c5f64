/*
 * Stretches the first bitmap over the whole canvas every frame and ignores the sprite position, so
 * it works as a full-screen backdrop.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Background extends Sprite {
	
	public Background(Bitmap[] bmp) {
		super(bmp, 0, 0);
	}
	@Override
	public void render(Canvas canvas) {
		dst.set(0, 0, canvas.getWidth(), canvas.getHeight());
		src.set(0, 0, width, height);
		canvas.drawBitmap(pic[0], src, dst, null);
	}
}
