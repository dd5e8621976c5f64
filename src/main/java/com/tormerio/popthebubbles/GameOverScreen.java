/*
 * The game-over view draws the backdrop, a try-again button that pulses, and an exit button below
 * it. Under them it centres the current score and the best score. Taps on the buttons restart the
 * game or quit it through Main.setState, and the exit button's place is worked out from the
 * try-again button's centre, which Animatemenu sets during render.
 */
package com.tormerio.popthebubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GameOverScreen {
 
	private Animatemenu startover;
	private Background background;
	private Sprite  exit ;
	private Main main;
 
	public GameOverScreen(Main main) {
 
		
 
		Bitmap[] temp = new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.tryagain);
		startover = new Animatemenu(temp);
 
		temp = new Bitmap[1];
		temp[0] = main.loadPic(R.drawable.gameoverscreen);
		background = new Background(temp);
 
		defineExitMenu(main);
		this.main = main;
		
	}
 
	private void defineExitMenu(Main main) {
 
		Bitmap[] exitbmp = new Bitmap[1];
		exitbmp[0] = main.loadPic(R.drawable.exit);
		exit = new Sprite(exitbmp, 0, 0);
 
	}
	
 
	public void render(Canvas canvas) {
		// The gap and text offsets are design pixels divided by scaleHeight, e.g. 20 at
		// scaleHeight 2 gives 10 screen pixels.
		int gap = (int) (20 / main.scaleHeight);
		background.render(canvas);
		startover.render(canvas);
		// startover's centre was just set by its render; exit's draw rect is built from x and y
		// only in its update, so these values take effect on the next update.
		exit.x = startover.x;
		exit.y = startover.y + exit.pic[0].getHeight() + gap;
		exit.render(canvas);
		String score =  "Your Score : " + main.score;
		String highscore =  "Hight Score : " + main.highscore;
		float yy = exit.y + exit.halfheight + (120 / main.scaleHeight);
		// Each line is centred by subtracting its measured width from the canvas width and halving
		// the rest.
		float xx = (canvas.getWidth() - main.paint.measureText(score)) / 2;
		canvas.drawText(score, xx, yy, main.paint);
		xx = (canvas.getWidth() - main.paint.measureText(highscore)) / 2;
		canvas.drawText(highscore, xx, (100/main.scaleHeight)+yy, main.paint);
	}
 
	public void update() {
		startover.update();
		exit.update();
	}
 
	public void touch(Main main, float x, float y) {
	
		// With else, a tap that hits the try-again button never also triggers exit.
		if (startover.isHit(x, y)) {
			main.setState(Main.RUNNING);
		}
		else 
		if (exit.isHit(x,y)) {
			main.setState(Main.EXIT);
		}
		
	}
 
}
