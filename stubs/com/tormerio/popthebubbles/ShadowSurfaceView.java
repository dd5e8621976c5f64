// Stand-in for the device's screen, not the game's code: a Robolectric shadow of SurfaceView whose
// holder gives the game thread what a display gives it. The surface is valid once the view is laid
// out, lockCanvas() draws on a bitmap of the view's size, and unlockCanvasAndPost() keeps that canvas
// as the last frame and waits a 60 Hz frame. Under legacy graphics the canvas records what was drawn.
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SurfaceView.class)
public class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
	private volatile Canvas lastFrame;

	private final Surface surface = new Surface() {
		@Override
		public boolean isValid() {
			synchronized (this) {
				// Valid whenever the view has a size; on a device, only while the native surface
				// exists.
				return realView.getWidth() > 0 && realView.getHeight() > 0;
			}
		}
	};

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888));
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = canvas;
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Canvas lastFrame() {
		return lastFrame;
	}
}
