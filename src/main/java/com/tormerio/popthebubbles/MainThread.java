/*
 * A game-loop thread: it waits until the surface is valid and loads the game data. It then renders
 * in a tight loop and calls update each time 100 ms of elapsed time has built up.
 * setRunning(false) from another thread ends the loop after the current pass.
 */
package com.tormerio.popthebubbles;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MainThread extends Thread {
    
    private SurfaceHolder surfaceHolder;
    private boolean running;
    private Main game; 
    
    static final long FPS = 10;
       
    public MainThread(SurfaceHolder surfaceHolder, Main game) {
        this.surfaceHolder = surfaceHolder;
        this.game = game;
    }
    
    @Override
    public void run() {
    	// Spins with no sleep until the surface is valid or running turns false.
    	while (running){
			if(surfaceHolder.getSurface().isValid())
				break;
		}
    	game.loaddata();
        // 1000/10 gives 100 ms per update, so ball speed in pixels per update is tied to ten
        // updates a second while drawing runs as fast as the loop spins.
        long frameTime = 1000/FPS;
        long accumTime=0;
        long currTime, lastTime = System.currentTimeMillis();
        long deltaTime;
        while (running) {
        	Canvas c = null;
        	currTime = System.currentTimeMillis();
			deltaTime = currTime - lastTime;
			
			accumTime += deltaTime;
			// At most one update per pass, and leftover time carries over, e.g. a 250 ms pass runs
			// one update and leaves 150 ms for the passes after it.
			if(accumTime >= frameTime) {
				accumTime -= frameTime;
				game.update();
			}
            try {
            	lastTime=currTime;        		
                c = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    game.render(c);
                } 
            }  finally {
                // Posting in finally releases the canvas even if render throws; null means nothing
                // was locked.
                if (c != null) { 
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
    public synchronized void start() {
    	// running is set before the thread starts, so the loops in run do not end at once.
    	setRunning(true);
    	super.start();
 }

}
