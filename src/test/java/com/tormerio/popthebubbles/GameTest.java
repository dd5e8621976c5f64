/*
 * Drives a Robolectric-built MainActivity with touch and key events, then checks the last posted
 * frame through Play's polling helpers, along with main's score and speed, the vibrator shadow and
 * the sounds played. Each test begins at the home screen that launch waits for, and close tears it
 * down. Balls are tapped where main.balls says they are at that moment, so a tap lands wherever
 * the game thread last moved them. Index 4 holds the bomb, and 0 to 3 are the balls popped or
 * missed.
 */
package com.tormerio.popthebubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Process;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.DataInputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Plays the game as a player does, through MainActivity, its game thread and the screen stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Main main;

	@Before
	public void launch() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		main = activity.main;
		Play.waitFor(activity, "drawable/homescreen");
	}

	@After
	public void close() {
		// Only pause while main still holds a game thread; otherwise go straight to destroy.
		if (main.thread != null) controller.pause();
		controller.destroy();
	}

	@Test
	public void launchShowsHomeScreenWithPulsingStart() throws InterruptedException {
		Set<String> frames = new HashSet<>();
		// add is true only for a frame not seen before, so the wait ends when four distinct frames
		// have been drawn.
		Play.await(() -> frames.add(Play.shown(activity)) && frames.size() > 3, () -> "the start button does not pulse");
		for (String frame : frames) {
			assertTrue(frame, frame.contains("drawable/homescreen") && frame.contains("drawable/start"));
		}
	}

	@Test
	public void startDropsBubblesAndBomb() throws InterruptedException {
		String game = startGame();
		for (String shown : new String[] {"Score : 0", "redball", "greenbubble", "bluebubble", "drawable/bomb"}) {
			assertTrue(shown, game.contains(shown));
		}
		Ball bomb = main.balls[4];
		int y = bomb.y;
		Play.await(() -> bomb.y > y, () -> "the bomb does not fall");
		int fallen = bomb.y;
		Thread.sleep(1000);
		// ten steps of 3 a second (MainThread.FPS), whatever the screen's frame rate, with room for a noisy machine
		assertTrue("fell " + (bomb.y - fallen) + " in a second", bomb.y - fallen <= 60);
	}

	@Test
	public void tapPopsBubbleAndMissChangesNothing() throws InterruptedException {
		startGame();
		// The bottom-right pixel holds no ball here, so this tap misses: score stays 0, speed
		// stays at its starting 3, and there is no vibration.
		tap(main.getWidth() - 1, main.getHeight() - 1);
		assertEquals(0, main.score);
		assertEquals(3, main.speed, 0);
		assertEquals(0, vibrator().getMilliseconds());

		Ball ball = main.balls[0];
		tap(ball.x, ball.y);
		assertEquals(1, main.score);
		// One pop multiplies the speed by 1.1: 3 × 1.1 = 3.3, compared within 1e-4 because of
		// floating-point rounding.
		assertEquals(3.3, main.speed, 1e-4);
		assertEquals(30, vibrator().getMilliseconds());
		assertTrue(sounds().wasResourcePlayed(R.raw.bubblepop));
		// A popped ball is moved back above the top edge, to a y below zero.
		assertTrue(ball.y < 0);
		Play.waitFor(activity, "Score : 1");

		// Once the speed is raised to 50, a pop still adds to the score but leaves the speed
		// unchanged.
		main.speed = 50;
		pop(1);
		assertEquals(2, main.score);
		assertEquals(50, main.speed, 0);
	}

	@Test
	public void missedBubblesCostLivesAndBombNone() throws InterruptedException {
		startGame();
		Ball bomb = main.balls[4];
		// A one-element array, because the lambda can't assign a local. The bomb has wrapped past
		// the bottom once its y drops below the largest y seen so far.
		int[] lowest = {bomb.y};
		Play.await(() -> {
			for (int n = 0; n < 4; n++) {
				Ball ball = main.balls[n];
				// Popping every visible bubble keeps any of them from being missed, so only the
				// bomb can reach the bottom.
				if (ball.y > 0) tap(ball.x, ball.y);
			}
			boolean passed = bomb.y < lowest[0];
			lowest[0] = Math.max(lowest[0], bomb.y);
			return passed;
		}, () -> "the bomb never fell past the bottom");
		assertTrue(Play.shown(activity).contains("Lives : 3"));
		assertFalse(sounds().wasResourcePlayed(R.raw.zing));

		// When the taps stop, bubbles fall past unpopped until the game ends, and only then does
		// the zing sound play.
		Play.waitFor(activity, "Your Score");
		assertTrue(sounds().wasResourcePlayed(R.raw.zing));
		assertEquals(90, vibrator().getMilliseconds());
	}

	@Test
	public void tappingBombExplodesAndEndsGame() throws InterruptedException {
		startGame();
		tapBomb();
		assertEquals(120, vibrator().getMilliseconds());
		assertTrue(sounds().wasResourcePlayed(R.raw.explotion1));
		Play.waitFor(activity, "drawable/explotion");
		Play.waitFor(activity, "Your Score : 0");
	}

	@Test
	public void highScoreKeptAcrossLaunches() throws Exception {
		startGame();
		pop(0);
		pop(1);
		tapBomb();
		assertTrue(Play.waitFor(activity, "Your Score : 2").contains("Hight Score : 2"));
		// The best score is kept as a 4-byte int in the app's private file named highscore.
		assertEquals(2, new DataInputStream(activity.openFileInput("highscore")).readInt());

		// A close followed by launch acts as a fresh start of the app on the same files.
		close();
		launch();
		startGame();
		tapBomb();
		assertTrue(Play.waitFor(activity, "Your Score : 0").contains("Hight Score : 2"));
		assertEquals(2, new DataInputStream(activity.openFileInput("highscore")).readInt());
	}

	@Test
	public void gameOverScreenTriesAgainAndExits() throws InterruptedException {
		startGame();
		pop(0);
		tapBomb();
		Play.waitFor(activity, "Your Score : 1");
		// Try again sits at the screen centre, where startGame taps.
		assertTrue(startGame().contains("Score : 0"));

		tapBomb();
		Play.waitFor(activity, "Your Score");
		// exit stands right under try again, which is 180 high with a gap of 20 in the 1784 design
		tap(main.getWidth() / 2f, main.getHeight() * (0.5f + 200 / 1784f));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void menuKeyGoesHomeAndStartBeginsNewGame() throws InterruptedException {
		startGame();
		menuKey();
		Play.waitFor(activity, "drawable/homescreen");

		startGame();
		pop(0);
		tapBomb();
		Play.waitFor(activity, "Your Score : 1");
		menuKey();
		Play.waitFor(activity, "drawable/homescreen");
		assertTrue(startGame().contains("Score : 0"));

		// Menu during a game goes home; menu on the home screen kills the process.
		menuKey();
		Play.waitFor(activity, "drawable/homescreen");
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		menuKey();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pauseStopsGameAndResumeShowsHome() throws InterruptedException {
		startGame();
		MainThread thread = main.thread;
		controller.pause();
		assertFalse(thread.isAlive());
		// Pausing ends the game thread and drops the balls; resuming rebuilds them and shows home,
		// not the paused game.
		assertNull(main.balls);

		controller.resume();
		tap(0, 0); // while the game loads again
		Play.waitFor(activity, "drawable/homescreen");
		assertNotNull(main.balls);
	}

	/** Taps the start button in the middle of the screen and returns the first frame of the new game. */
	private String startGame() throws InterruptedException {
		tap(main.getWidth() / 2f, main.getHeight() / 2f);
		return Play.waitFor(activity, "Lives : 3");
	}

	private void pop(int n) {
		tap(main.balls[n].x, main.balls[n].y);
	}

	private void tapBomb() throws InterruptedException {
		Ball bomb = main.balls[4];
		// The bomb can start above the screen, so wait until it is visible before tapping it.
		Play.await(() -> bomb.y > 0, () -> "the bomb never showed");
		tap(bomb.x, bomb.y);
	}

	private void tap(float x, float y) {
		// Each tap is a single ACTION_DOWN with zero times and meta state.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void menuKey() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private ShadowSoundPool sounds() {
		// Reads the SoundPool out of main's sound field by reflection, through its mSoundPool
		// field.
		return shadowOf((SoundPool) ReflectionHelpers.getField(ReflectionHelpers.getField(main, "sound"), "mSoundPool"));
	}
}
