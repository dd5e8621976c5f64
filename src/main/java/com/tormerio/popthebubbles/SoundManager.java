/*
 * Plays short effects through a SoundPool, keyed by indexes the caller picks, and one music track
 * through a MediaPlayer. initSounds must run before any load or play call. loadSample maps an
 * index to a pool sound id, and play looks that id up again. destroy releases the pool and the
 * player and nulls the fields, so only a new initSounds makes the object usable again.
 */
package com.tormerio.popthebubbles;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.SparseArray;

import java.io.IOException;

public class SoundManager {
	private SoundPool mSoundPool;
	private SparseArray<Integer> mSoundid;
	private AudioManager  mAudioManager;
	private Context       mContext;
	private SparseArray<Integer> mMusicid;
	float streamVolume;
	private MediaPlayer media;
	public SoundManager () {
	}
	public void initSounds(Context theContext) 
	{ 
		 mContext = theContext;
		 // At most six effects sound at once on the music stream; the last argument is the
		 // sample-rate quality.
		 mSoundPool = new SoundPool(6 ,AudioManager.STREAM_MUSIC, 0);
		 mSoundid = new SparseArray<Integer>();
		 mMusicid = new SparseArray<Integer>();
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		 streamVolume =  mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume =   streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	 
	     // The volume used by play and loadMusic ends as 0.9 on both channels, whatever the device
	     // volume is.
	     streamVolume = 0.9f ;
	 
	     media = null;
	 
	  } 
	public void loadSample(int index, int soundId) throws IllegalAccessException 
	{  
	    // SoundPool loads asynchronously, so a play issued right after this may be silent until
	    // loading ends.
	    mSoundid.append(index, mSoundPool.load( mContext, soundId, 1));
	}
	
	public void play(int index, int priority) 
	{
	       // Plays once (loop 0) at normal rate 1; an index never loaded gives null from the
	       // SparseArray and throws when unboxed.
	       mSoundPool.play(mSoundid.get(index), streamVolume, streamVolume, priority, 0, 1f);
	}
	
	public void playLoopedSound(int index) 
	{
	// Unlike play, this uses the device's current music volume as a fraction, e.g. 6 of 15 gives
	// 0.4, and loops forever (-1).
	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	 int key = mSoundid.get(index);
	 streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	 mSoundPool.play( key, streamVolume, streamVolume, 1, -1, 1f);
	}

	@SuppressWarnings("deprecation")
	public  void loadMusic(int id)
	{
	    // The player is created only on the first call; later calls reuse it, reset it and point
	    // it at the resource through an android.resource URI before preparing it.
	    if( media == null)
	    {
	    media = MediaPlayer.create( mContext, id );
	    }
	    try {
	    media.reset();
	    media.setDataSource(mContext,Uri.parse("android.resource://"+mContext.getPackageName()+"/"+id));
	        media.prepare();
	        media.setVolume(streamVolume, streamVolume);
	 
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

	public void playMusic( boolean loop)
	{
	// Needs loadMusic first, because media is null until then.
	media.setLooping(loop);
	media.start();
	}

	public void stopMusic()
	{
	if( media!= null)
	{
	   if( media.isPlaying())  
	      media.stop();
	     }
	}
	public  void destroy() 
	{
	    mAudioManager.unloadSoundEffects();
	      mSoundid.clear();
	     mSoundPool.release();
	     mSoundPool = null;
	     mSoundid = null;
	     mAudioManager = null;
	     mMusicid.clear();
	     mMusicid = null;
	     if( media != null)media.release();
	     media = null;
	}
}
