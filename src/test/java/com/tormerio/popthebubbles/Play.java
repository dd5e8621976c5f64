package com.tormerio.popthebubbles;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** The start, not a test: the host's part of a launch. Run it with mvn -B test -Dtest=Play. */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		System.out.println(waitFor(controller.get(), "drawable/start"));
		// Pause before destroy so the game thread stops first.
		controller.pause().destroy();
	}

	/** What the screen shows: the bitmaps drawn on the last posted frame, then its text. */
	static String shown(MainActivity activity) {
		Canvas frame = ((ShadowSurfaceView) Shadow.extract(activity.main)).lastFrame();
		// Before the first posted frame nothing is shown, so every wait keeps polling.
		if (frame == null) return "";
		ShadowCanvas canvas = shadowOf(frame);
		// The description lists the bitmaps drawn; the drawn text follows, one line each.
		StringBuilder shown = new StringBuilder(canvas.getDescription());
		for (int n = 0; n < canvas.getTextHistoryCount(); n++) {
			shown.append('\n').append(canvas.getDrawnTextEvent(n).text);
		}
		return shown.toString();
	}

	/** Waits until the screen shows the expected text, and returns that frame. */
	static String waitFor(MainActivity activity, String expected) throws InterruptedException {
		String[] shown = {""};
		// The assignment keeps the last frame seen for the failure message.
		await(() -> (shown[0] = shown(activity)).contains(expected), () -> expected + " not shown in\n" + shown[0]);
		return shown[0];
	}

	/** Waits, at most 20 seconds, until the condition holds: the machines are noisy. */
	static void await(BooleanSupplier condition, Supplier<String> failure) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// The condition is still tested once after the deadline before the wait fails.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError(failure.get());
			Thread.sleep(5);
		}
	}
}
