/*
 * Runs a live wallpaper that hosts a UnityPlayer drawn through a GLES20Unity renderer and steers
 * the Unity scene by sending text messages to its "Main Camera" object. onCreateEngine builds a
 * fresh player and renderer into service fields, which the WallpaperEngine constructor then reads,
 * so they must be assigned before the engine is made. Settings are reread from shared preferences
 * by getInitPref, both when an engine is built and on every preference change; each pass resends
 * all settings to Unity and refreshes the flags that the engine's tap and scroll handlers check.
 * Each engine pauses or resumes its own player as it is hidden or shown.
 */
package com.evdavik.spacecity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

public class SpaceCity extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	/**
	 * getInitPref needs pPrefs and simulateSwipe to be non-null, so both are set here before any
	 * engine can call it.
	 */
	@Override public void onCreate() {
		super.onCreate();
		simulateSwipe = new GestureLstr();
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		pPrefs.registerOnSharedPreferenceChangeListener(this); 
	}
	
	/**
	 * Engines clear this field when they quit their own player, so a player that has already quit
	 * is skipped here.
	 */
	@Override public void onDestroy() {
		if(player != null) player.quit();
		super.onDestroy();
	}

	/**
	 * Each call overwrites player and renderer; glesVersion falls back to 2 when the player
	 * settings lack "gles_mode".
	 */
	@Override public Engine onCreateEngine() {
		player = new UnityPlayer(this);
		
		glesVersion = player.getSettings().getInt("gles_mode", 2);
		
		renderer = new GLES20Unity(player, glesVersion);
		WallpaperEngine engine = new WallpaperEngine(this);
		
		// Without this, onTouchEvent receives no touches.
		engine.setTouchEventsEnabled(true);
		return engine;
	}

	public static final String SHARED_PREFS_NAME = "SpaceCityLWSettings";
    
	/**
	* Called when shared preference is changed, created or removed
	* Update user preference
	*/
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key change resends every setting, not only the one that changed.
		getInitPref();
	}
	
	/**
	 * Each default matches its field's initializer; boolean settings are sent as "yes"/"no",
	 * except glow, which is sent as "true"/"false", and string settings are passed on as stored.
	 */
	private void getInitPref(){
		enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		
		
		rotateOurTower = pPrefs.getBoolean("rotateTowers", true);
		if(rotateOurTower){
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "yes");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "no");
		}
		
		swipeEmul = pPrefs.getBoolean("swipeEmul", true);
		// One listener is shared by the detectors of all engines, so this toggles swipe simulation
		// for every engine at once.
		simulateSwipe.setEnabled(swipeEmul);
		
		traffic = pPrefs.getString("currentTraffic", "low");
		UnityPlayer.UnitySendMessage("Main Camera", "changeTrafficStat", traffic);
		
		_isPan = pPrefs.getBoolean("freeCameraPan", false);
		if(_isPan){
			UnityPlayer.UnitySendMessage("Main Camera", "SetFreePan", "yes");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetFreePan", "no");
		}
		
		_cityColor = pPrefs.getString("currentColor", "green");
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeColorTheme", _cityColor);
		
		_cityLightSpeed = pPrefs.getString("lightSpeed", "med");
		UnityPlayer.UnitySendMessage("Main Camera", "changeLightAnimationSpeed", _cityLightSpeed);
		
		_showGlow = pPrefs.getBoolean("showGlowValue", false); 
		if(_showGlow){
			UnityPlayer.UnitySendMessage("Main Camera", "showHideGlow", "true");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "showHideGlow", "false");
		}
		
		
		
	}
	
	private UnityPlayer player;
	private GLES20Unity renderer;
	private SharedPreferences pPrefs;
	private int glesVersion = 2;
	private GestureLstr simulateSwipe;
	
	private boolean enableDoubleTap = true;
	private boolean rotateOurTower = true;
	private boolean swipeEmul = true;
	private boolean _isPan = false;
	private boolean _dateIsShowing = true;
	private boolean _showGlow = false;
	
	private String _cityColor = "green";
	private String _cityLightSpeed = "med";
	private String traffic = "low";
	
	class WallpaperEngine extends GLWallpaperService.GLEngine {

		// Each engine keeps the player made for it and its own detector, so a preview beside the
		// running wallpaper drives neither of the other's.
		private final UnityPlayer player = SpaceCity.this.player;
		/**
		 * Receives every touch; gestures reach the shared simulateSwipe, and double taps reach the
		 * listener set below.
		 */
		private GestureDetector gd;

		public WallpaperEngine(GLWallpaperService service) {
			super(service);
			
			setEGLContextFactory(new ContextFactory(glesVersion));
			setEGLConfigChooser(new ConfigChooser(5,6,5,0,16,0));
			setRenderer(renderer);
			// Frames are drawn constantly rather than only on request.
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			
			
			gd = new GestureDetector(service, simulateSwipe );
			gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener(){

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					 if(enableDoubleTap){
						 StartActivity();
						
					 }
					 // Returning false leaves the tap unconsumed whether or not settings were
					 // opened.
					 return false;
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return false;
				}
			});
			// Ends construction by pushing the stored settings to the newly created player.
			getInitPref();
		}
		
		@Override public void onDestroy() {
			// The engine quits its own player; the service quits only one that is still running.
			player.quit();
			// A later onCreateEngine may already have replaced the field with a newer player,
			// which must stay referenced.
			if (SpaceCity.this.player == player) SpaceCity.this.player = null;
			super.onDestroy();
		}
		

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (player != null) {
				if (visible)
					player.resume();
				else
					player.pause();
			}
			super.onVisibilityChanged(visible);
		}

		
		@Override public void onSurfaceCreated(SurfaceHolder holder) {
			// The surface can be created while the wallpaper is hidden, so the player is set to
			// match the current visibility.
			if(player != null) {
				if(isVisible()) {
					player.resume();
				}	else {
					player.pause();
				}
			}
			super.onSurfaceCreated(holder);
		}
		
				
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			
			super.onOffsetsChanged(xOffset, yOffset,
					xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// Home screen offsets only drive the camera when swipe emulation is off
			if (player == null || isPreview() || swipeEmul)
				return;

			// The offset is sent as text, e.g. 0.5 on the middle page of a 0 to 1 scroll range
			// becomes "0.5".
			UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(xOffset));

		}



		@Override
		public void onTouchEvent(MotionEvent event) {
			if (player != null)
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX()+","+event.getY());
			gd.onTouchEvent(event);
		}
	}

	/**
	 * Opens the settings activity of whichever live wallpaper is currently set; nothing happens
	 * when no wallpaper info or no settings activity exists.
	 */
	public void StartActivity() {
		WallpaperManager manager = (WallpaperManager) getSystemService( Context.WALLPAPER_SERVICE );
		WallpaperInfo info = manager.getWallpaperInfo();
		if ( info != null ) {
		    String settingsActivity = info.getSettingsActivity();
		    if ( settingsActivity != null ) {
		        Intent intent = new Intent();
		        intent.setComponent( new ComponentName( info.getPackageName(), settingsActivity) );
		        // Required because the activity is started from a service context rather than from
		        // an activity.
		        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		        startActivity( intent );
		    }
		}
	}
	
	
}
