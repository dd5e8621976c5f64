/*
 * The game view and controller: loaddata sizes everything to the surface and builds the screens,
 * the sounds and five falling pieces, and the render thread then calls update and render each
 * frame. A state value picks what updates, draws and takes touches: the home menu, the running
 * game, a pause after a bomb, or the game-over screen. Popping a bubble scores and speeds the
 * fall, a bubble leaving the bottom costs a life, and touching the bomb ends the run. pause stops
 * the thread and drops the data, and resume starts a new thread that loads it again.
 */
package com.tormerio.popthebubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main extends SurfaceView {
	private SoundManager sound;
	private int screenHeight,screenWidth;
	/**
	 * Pixels added to each ball's y per update; it starts at 3 and grows by 0.3 per popped bubble
	 * while below 50.
	 */
	float speed;
	/**
	 * Ratio of the 1200x1784 design size to the real surface; design values are divided by these
	 * to get screen pixels.
	 */
	private float scaleWidth;
	float scaleHeight;
	private int lives;
	int score,state;
	int highscore;
	private Vibrator vibrator;
	Paint paint ;
	Background background;
	MainThread thread;
	private HomeScreen homescreen;
	Ball[] balls;
	private int delay;
	private float desiredWidth=1200, desiredHeight=1784;
	
	private Explosion explosion;
	private GameOverScreen gameover;
	private MainActivity activity;
	
	int activitystates;
	static final int NOTREADY=-1;
	static final int MENU=0;
	static final int RUNNING=1;
	static final int GAMEOVER=2;
	static final int EXIT=2;
	static final int READY_GAMEOVER=4;
	
	public Main(Context context, int width, int height) {
		super(context);
		// The context must be a MainActivity, otherwise this cast throws ClassCastException.
		activity = (MainActivity)context;
		setFocusable(true);
		state=NOTREADY;
	}
	/**
	 * Runs on the render thread once the surface is valid, since only then do getWidth and
	 * getHeight give real sizes. The scale ratios must be set before any loadPic call, because
	 * loadPic divides by them.
	 */
	public void loaddata(){
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		screenHeight = getHeight();
		screenWidth = getWidth();
		scaleWidth = desiredWidth / screenWidth;
		scaleHeight =desiredHeight / screenHeight;
		int fontsize = 62;
		// The font is 62 design pixels, e.g. scaleHeight 1.5 gives a text size of 41.
		int textsize = (int)(fontsize / scaleHeight);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textsize);
		
		//Constructors
		gameover = new GameOverScreen(this);
		sound = new SoundManager();
		sound.initSounds(getContext());
		// Index 1 plays on a pop, 2 on the bomb and 3 when a life is lost.
		try {
			sound.loadSample(1, R.raw.bubblepop);
			sound.loadSample(2, R.raw.explotion1);
			sound.loadSample(3, R.raw.zing);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		//Load game data.
		homescreen=new HomeScreen(this);
		
		//Backround
		Bitmap[] temp = new Bitmap[1];
		temp[0] = loadPic(R.drawable.gamescreen);
		background = new Background(temp);
		
		// Sprites
		balls=new Ball[5];
		balls[0] = new RedBall(this);
		balls[1] = new GreenBall(this);
		balls[2] = new BlueBall(this);
		balls[3] = new RedBall(this);
		balls[4] = new Bomb(this);
		explosion=new Explosion(this);
		// The explosion steps a frame every 5 updates, so its 9 frames last 45 updates, about 4.5
		// seconds at ten updates a second.
		explosion.setAnimationDelay(5);
		newgame();		
	}

	/**
	 * Drops the references so the bitmaps and sounds can be collected, and marks the data as not
	 * loaded.
	 */
	public void freedata(){
		gameover=null;
		sound = null;
		background=null;
		homescreen=null;
		balls=null;
		state=NOTREADY;
	}
	
	/**
	 * Ball 0 goes to the screen centre and each later ball sits one ball-height above the one
	 * before, e.g. screen 1784 and height 100 give y 842, 742, 642, 542, 442.
	 */
	void newgame(){
		delay=0;
		score=0;
		state=MENU;
		speed=3;
		lives=3;
		balls[0].y=(screenHeight-balls[0].pic[0].getHeight())/2;
		balls[0].x=(screenWidth-balls[0].pic[0].getWidth())/2;
		int h=balls[0].pic[0].getHeight();
		for(int n=1; n<balls.length ; n++){
			balls[n].y=balls[n-1].y-h;
			balls[n].x=balls[n-1].x;
		}
		state=MENU;
	}
	public Bitmap loadPic(int resourceid){
		return loadPic(resourceid, 1.0f, 1.0f);
	}
	
	/**
	 * Scales the decoded bitmap from design size to screen size and then by the extra factors,
	 * e.g. 300 pixels wide with scaleWidth 1.5 and scalew 3 becomes 600.
	 */
	public Bitmap loadPic(int resourceid, float scalew, float scaleh){
	  Bitmap tmp = BitmapFactory.decodeResource(getResources(), resourceid);
           // Calculate the image size(s)
           int pw = (int) ((tmp.getWidth() / scaleWidth) * scalew);
           int ph = (int) ((tmp.getHeight() / scaleHeight) * scaleh);
           // Create scaled bitmap version of image for display
           return Bitmap.createScaledBitmap(tmp, pw, ph, true);
	}
	
	public void update()
	{		
	    // READY_GAMEOVER keeps the balls and the explosion moving, but taps are ignored because
	    // onTouchEvent handles only RUNNING.
	    switch(state){
	    case MENU:
			homescreen.update();
	    	break;
		case RUNNING:
		case READY_GAMEOVER:
			for(int n=0; n<balls.length ; n++){
				balls[n].update();
				// y is the ball centre, so a ball is recycled once its centre passes the bottom;
				// only plain bubbles cost a life, and a falling bomb is just reset.
				if(balls[n].y>getHeight()){
					if(balls[n].type==Ball.T_BALL)
						reduceLives();
					resetBalls(n);
				}
			}
			explosion.update();
			// newgame zeroes delay, and holdon counts updates in this state, so the game-over
			// screen shows on the 101st update, about ten seconds later.
			if(state==READY_GAMEOVER&&holdon(100)){
				setState(GAMEOVER);
			}
			break;
		case GAMEOVER:
			gameover.update();
			break;
		}	
	
	}
	private boolean holdon(int limit) {
		delay++;
		return delay>limit;
	}
	/**
	 * Reaching zero lives goes straight to GAMEOVER with no pause after.
	 */
	private void reduceLives() {
		lives--;
		sound.play(3, 1);
		vibrator.vibrate(90);
		if(lives==0){
			//GameOver
			setState(GAMEOVER);
		}	
	}
	public void render(Canvas canvas){
		background.render(canvas);
		switch(state){
		case MENU:
			homescreen.render(canvas);
			break;
		case RUNNING:
		case READY_GAMEOVER:
			for(int n=0; n<balls.length ; n++){
				balls[n].render(canvas);
			}
			 // Text positions are design coordinates divided by the scale ratios.
			 String text = "Score : " + score;
			canvas.drawText(text, 10 / scaleWidth, 60 / scaleHeight, paint );
			text = "Lives : " + lives;
			canvas.drawText(text, 10 / scaleWidth, 140 / scaleHeight, paint );
			explosion.render(canvas);
			break;
		case GAMEOVER:
			gameover.render(canvas);
			return;
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		// Reads the pointer that changed, so a second finger going down also counts as a tap.
		int pointerIndex = event.getActionIndex();
		int maskedAction = event.getActionMasked();
		switch (maskedAction) {
	    case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
		{
			float x = event.getX(pointerIndex);
			float y = event.getY(pointerIndex);
			switch(state){
			case MENU:
				homescreen.touch(this,x,y);
				return true;
			case RUNNING:
				checkHits(x,y);
				return true;
			case GAMEOVER:
				gameover.touch( this, x,y);
				return true;
			}	
		}
		}	
	return true;
	}
void saveHighScore(){
	try {
		// Writes the score, which setState has just copied into highscore, as one 4-byte int and
		// replaces the private file.
		FileOutputStream fos = activity.openFileOutput("highscore", Context.MODE_PRIVATE);
		DataOutputStream dataOut = new DataOutputStream(fos);
		try {	
			dataOut.writeInt(score);
			dataOut.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}catch (IOException e) {
		e.printStackTrace();
	}
}
/**
 * Returns 0 when the file is missing or cannot be read, because the exception is only printed.
 */
int readHighScore(){
	int score = 0;
	try {
		FileInputStream fis = activity.openFileInput("highscore");
		DataInputStream dataIn = new DataInputStream(fis);
		try {	
			score = dataIn.readInt();
			dataIn.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}catch (IOException e) {
		e.printStackTrace();
	}	
	return score;
}
	void leave(){
	 	android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	/**
	 * What happens depends on the current state. From MENU or GAMEOVER, RUNNING restarts through
	 * newgame and EXIT ends the process. Leaving RUNNING for any state compares the score with the
	 * stored best and saves it if higher. newgame sets MENU, but the last line then overwrites it
	 * with newState.
	 */
	void setState(int newState){
		switch(state){
		case MENU:
			switch(newState){
			case RUNNING:
				newgame();
				break;
			case EXIT:
				leave();
				break;
			}
			break;
		case RUNNING:
			highscore = readHighScore();
			if(highscore < score){
				highscore = score;
				saveHighScore();
			}
			break;
		case GAMEOVER:
			switch(newState){
			case RUNNING:
				newgame();
				break;
			case EXIT:
				leave();
				break;
			}
			break;
		case READY_GAMEOVER:
		}
		state=newState;
	}
	
	/**
	 * Moves ball n back above the screen. While its centre is closer than the two half-widths to
	 * any other ball, it is lifted again by the two half-heights, e.g. 100 pixels for two
	 * 100-pixel balls.
	 */
	void resetBalls(int n){
		balls[n].reset();
		boolean found;
		do{
			found=false;
			for(int i=0; i<balls.length ; i++){
				if(n!=i && balls[n].isHit(balls[i])){
					balls[n].y -= balls[n].halfheight+balls[i].halfheight;
					found=true;
				}
			}
		}while(found);
	}
	/**
	 * One pass handles every ball under the tap, so overlapping bubbles can each score, but a bomb
	 * stops the scan at once.
	 */
	private void checkHits(float px, float py) {
		for(int n=0;n<balls.length;n++){
			if(balls[n].isHit(px, py)){
				if(balls[n].type==Bomb.T_BOMB){
					explosion.start( balls[n].x,balls[n].y);
					vibrator.vibrate(120);
					sound.play(2, 2);
					// Since the state is RUNNING here, setState saves a new best score; resetBalls
					// then moves the bomb back above the screen.
					setState(READY_GAMEOVER);
					resetBalls(n);
					return;
				}
				
					
				score++;

				resetBalls(n);
				vibrator.vibrate(30);
				
				// e.g. a speed of 49.9 still rises to 50.2, and after that it stops growing.
				if(speed<50)speed+=0.3;
				sound.play(1, 1);
			}
		}
	}

	public void pause(){
		try{
			thread.setRunning(false);
			// join waits for the loop to end, so freedata does not clear objects the thread is
			// still using.
			thread.join();
		 } catch(InterruptedException e){}
				thread = null; 
				freedata();
	}
	
	/**
	 * The menu key goes back to MENU from play or game over, which saves the best score when
	 * leaving RUNNING; from any other state, the menu included, it quits.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_MENU){
			switch(state){
			case RUNNING:
			case GAMEOVER:
				setState(MENU);
				break;
			default:
				leave();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void resume(){
		    // A new thread each time, because a Thread cannot be started twice; its run loads all
		    // the data again through loaddata.
		    thread = new MainThread(getHolder(), this);
			thread.start();
		setFocusable(true);
	}
}
