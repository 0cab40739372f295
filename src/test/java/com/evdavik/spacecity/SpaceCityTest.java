/*
 * Robolectric tests that drive the SpaceCity wallpaper service, its engines and its settings
 * screen, and check what reaches Unity by reading the lines the stub UnityPlayer logs under the
 * tag "Unity". Tests call unity() just before the step under check, because it returns the log and
 * then clears it, so the next call sees only new messages. start() takes an engine straight from
 * the service, while attach() goes through the service's binder as the system does, which is
 * needed where the preview flag matters. Tests change behaviour by writing to the same shared
 * preferences file that the settings screen uses.
 */
package com.evdavik.spacecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpaceCityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(SpaceCity.SHARED_PREFS_NAME, 0);

	/** What Unity has received since the last call. */
	private static List<String> unity() {
		List<String> got = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) got.add(item.msg);
		// ShadowLog.clear drops every logged line, not only the Unity ones, so the next call
		// starts empty.
		ShadowLog.clear();
		return got;
	}

	/**
	 * Builds the expected messages in the stub's object.method(message) form;
	 * camera("SetCamOffset(0.25)") gives "Main Camera.SetCamOffset(0.25)", and camera() gives an
	 * empty list, meaning nothing was sent.
	 */
	private static List<String> camera(String... calls) {
		List<String> sent = new ArrayList<>();
		for (String call : calls) sent.add("Main Camera." + call);
		return sent;
	}

	private static WallpaperService.Engine start() {
		// The engine comes straight from onCreateEngine without binding or attaching, so it has no
		// window and was never told whether it is a preview.
		return Robolectric.buildService(SpaceCity.class).create().get().onCreateEngine();
	}

	/** Binds and attaches the service as Android does, and returns the engine that it made. */
	private static WallpaperService.Engine attach(boolean preview) throws Exception {
		SpaceCity service = Robolectric.buildService(SpaceCity.class).create().get();
		// Binding with the wallpaper service action returns the IWallpaperService binder that the
		// system would call.
		Object binder = service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE));
		// The connection and service interfaces are hidden from the public SDK, so they are loaded
		// by name and driven by reflection.
		Class<?> connection = Class.forName("android.service.wallpaper.IWallpaperConnection");
		Object[] wrapper = new Object[1];
		// The fake connection keeps only the engine wrapper handed to attachEngine and returns
		// null from every other call.
		Object conn = Proxy.newProxyInstance(connection.getClassLoader(), new Class<?>[] {connection}, (p, m, args) -> {
			if (m.getName().equals("attachEngine")) wrapper[0] = args[0];
			return null;
		});
		for (Method m : Class.forName("android.service.wallpaper.IWallpaperService").getMethods()) {
			// The arguments must match the attach signature of the android-all version in use:
			// connection, window token, window type, the preview flag, a 320 by 480 size, empty
			// padding, display 0 and the system wallpaper flag; a different count makes invoke
			// throw.
			if (m.getName().equals("attach")) m.invoke(binder, conn, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER,
					preview, 320, 480, new Rect(), 0, WallpaperManager.FLAG_SYSTEM, null);
		}
		// Runs the work the wrapper posted to the main looper, so the engine exists and wrapper[0]
		// is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The wrapper's type is hidden, so its engine is read from the private mEngine field
		// through reflection.
		Field engine = wrapper[0].getClass().getDeclaredField("mEngine");
		engine.setAccessible(true);
		return (WallpaperService.Engine) engine.get(wrapper[0]);
	}

	private static void touch(WallpaperService.Engine engine, long time, int action, float x) {
		// Every event uses its own time as its down time, and y is fixed at 100, so only the
		// action, the time and x vary.
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	/**
	 * Two 50 ms taps 100 ms apart, well inside the double-tap window; callers start each double
	 * tap 1000 ms after the last one so that separate double taps never merge.
	 */
	private static void doubleTap(WallpaperService.Engine engine, long time) {
		touch(engine, time, MotionEvent.ACTION_DOWN, 10);
		touch(engine, time + 50, MotionEvent.ACTION_UP, 10);
		touch(engine, time + 100, MotionEvent.ACTION_DOWN, 10);
		touch(engine, time + 150, MotionEvent.ACTION_UP, 10);
	}

	/**
	 * Moves 100 pixels left twice, from x 300 to 100, so each move is a scroll with distanceX 100
	 * for GestureLstr.
	 */
	private static void dragLeft(WallpaperService.Engine engine, long time) {
		touch(engine, time, MotionEvent.ACTION_DOWN, 300);
		touch(engine, time + 10, MotionEvent.ACTION_MOVE, 200);
		touch(engine, time + 20, MotionEvent.ACTION_MOVE, 100);
		touch(engine, time + 30, MotionEvent.ACTION_UP, 100);
	}

	@Test public void startSendsEverySetting() {
		start();
		// A fresh engine is expected to send all six settings in this order, here with their
		// default values.
		assertEquals(camera("SetRotation(yes)", "changeTrafficStat(low)", "SetFreePan(no)", "ChangeColorTheme(green)",
				"changeLightAnimationSpeed(med)", "showHideGlow(false)"), unity());
		prefs.edit().putBoolean("rotateTowers", false).putString("currentTraffic", "high").putBoolean("freeCameraPan", true)
				.putString("currentColor", "red").putString("lightSpeed", "fast").putBoolean("showGlowValue", true).commit();
		// Drains whatever the commit caused, so that only what the second start sends is compared
		// below.
		unity();
		start();
		assertEquals(camera("SetRotation(no)", "changeTrafficStat(high)", "SetFreePan(yes)", "ChangeColorTheme(red)",
				"changeLightAnimationSpeed(fast)", "showHideGlow(true)"), unity());
	}

	@Test public void settingsScreenShowsEverySettingWithItsDefault() {
		PreferenceActivity screen = Robolectric.buildActivity(SpaceCitySettings.class).setup().get();
		// The screen writes to the same preferences file that this test edits.
		assertEquals(SpaceCity.SHARED_PREFS_NAME, screen.getPreferenceManager().getSharedPreferencesName());
		PreferenceScreen shown = screen.getPreferenceScreen();
		List<String> settings = new ArrayList<>();
		for (int i = 0; i < shown.getPreferenceCount(); i++) {
			Preference p = shown.getPreference(i);
			// Every entry must be a ListPreference or a CheckBoxPreference, since anything else
			// fails the cast; the list follows the order on screen.
			settings.add(p.getKey() + "=" + (p instanceof ListPreference ? ((ListPreference) p).getValue() : ((CheckBoxPreference) p).isChecked()));
		}
		assertEquals(Arrays.asList("rotateTowers=true", "doubleTap=true", "swipeEmul=true", "freeCameraPan=false",
				"currentColor=green", "lightSpeed=med", "currentTraffic=low", "showGlowValue=false"), settings);
	}

	@Test public void changeOnSettingsScreenReachesUnity() {
		start();
		PreferenceActivity screen = Robolectric.buildActivity(SpaceCitySettings.class).setup().get();
		// Drops what start sent, so that only the effect of the two changes is left.
		unity();
		((ListPreference) screen.findPreference("currentColor")).setValue("blue");
		((CheckBoxPreference) screen.findPreference("rotateTowers")).setChecked(false);
		// Runs the work posted to the main looper before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> got = unity();
		// There are two changes, and each is expected to resend all six settings, which gives 12
		// lines; the last six carry both new values.
		assertEquals(12, got.size());
		assertEquals(camera("SetRotation(no)", "changeTrafficStat(low)", "SetFreePan(no)", "ChangeColorTheme(blue)",
				"changeLightAnimationSpeed(med)", "showHideGlow(false)"), got.subList(6, 12));
	}

	@Test public void doubleTapOpensSettingsOfCurrentLiveWallpaper() {
		WallpaperService.Engine engine = start();
		ShadowApplication shadowApp = shadowOf(app);
		doubleTap(engine, 0);
		// SpaceCity is not yet the current wallpaper, so a double tap opens nothing.
		assertNull(shadowApp.getNextStartedActivity());

		// setWallpaperComponent requires this permission, so it is granted first.
		shadowApp.grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, SpaceCity.class));
		doubleTap(engine, 1000);
		Intent started = shadowApp.getNextStartedActivity();
		assertEquals(new ComponentName(app, SpaceCitySettings.class), started.getComponent());
		// The flag is needed because the activity is started from a service context rather than
		// from an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		prefs.edit().putBoolean("doubleTap", false).commit();
		// With doubleTap off, the same gesture opens nothing, even while SpaceCity is the current
		// wallpaper.
		doubleTap(engine, 2000);
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test public void playerFollowsVisibility() {
		SpaceCity service = Robolectric.buildService(SpaceCity.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		unity();
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		// Creating a surface is expected to pause the player as well, which gives the third line.
		engine.onSurfaceCreated(null);
		List<String> got = unity();
		// The stub logs the player object itself before the method, so stripping "resume()" leaves
		// that player's own prefix, its default toString plus a dot, to match its later lines.
		String player = got.get(0).replace("resume()", "");
		assertEquals(Arrays.asList(player + "resume()", player + "pause()", player + "pause()"), got);
		// A preview made later runs its own player and leaves the wallpaper's to its engine.
		WallpaperService.Engine preview = service.onCreateEngine();
		unity();
		preview.onVisibilityChanged(true);
		engine.onVisibilityChanged(true);
		got = unity();
		// Different prefixes show that the preview resumed a different player from the one the
		// wallpaper engine uses.
		assertNotEquals(got.get(0), got.get(1));
		assertEquals(Arrays.asList(got.get(0), player + "resume()"), got);
	}

	@Test public void homeScreenOffsetsMoveCameraOnlyWithoutSwipeEmulationOutsidePreview() throws Exception {
		prefs.edit().putBoolean("swipeEmul", false).commit();
		WallpaperService.Engine engine = attach(false);
		WallpaperService.Engine preview = attach(true);
		unity();
		// The arguments are the x and y offsets, the x and y steps, then the pixel offsets; only
		// the x offset, 0.25, is expected to reach the camera.
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		// The preview's 0.75 is expected to be ignored, so only one message arrives.
		preview.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		assertEquals(camera("SetCamOffset(0.25)"), unity());
		prefs.edit().putBoolean("swipeEmul", true).commit();
		unity();
		// With swipe emulation back on, home-screen offsets are expected to send nothing.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(camera(), unity());
	}

	@Test public void touchesReachUnityAndDragMovesCameraOnlyWithSwipeEmulation() {
		WallpaperService.Engine engine = start();
		unity();
		dragLeft(engine, 0);
		// On the 320-pixel test display the first move gives 0.5 + 100/320 = 0.8125, and the
		// second gives 1.125, clamped to 1.0; each touch is expected before the offset it causes,
		// and the up event repeats the last position.
		assertEquals(camera("SendTouchXY(300.0,100.0)", "SendTouchXY(200.0,100.0)", "SetCamOffset(0.8125)",
				"SendTouchXY(100.0,100.0)", "SetCamOffset(1.0)", "SendTouchXY(100.0,100.0)"), unity());
		prefs.edit().putBoolean("swipeEmul", false).commit();
		unity();
		// GestureLstr keeps its offset at 1.0 from the first drag, but with swipe emulation off no
		// offset is sent, only the four touches.
		dragLeft(engine, 1000);
		assertEquals(camera("SendTouchXY(300.0,100.0)", "SendTouchXY(200.0,100.0)", "SendTouchXY(100.0,100.0)",
				"SendTouchXY(100.0,100.0)"), unity());
	}

	@Test public void destroyQuitsPlayer() {
		ServiceController<SpaceCity> service = Robolectric.buildService(SpaceCity.class).create();
		service.get().onCreateEngine();
		unity();
		// Destroying the service while its engine is still alive is expected to quit that engine's
		// player exactly once.
		service.destroy();
		List<String> got = unity();
		assertEquals(1, got.size());
		assertTrue(got.get(0).endsWith(".quit()"));
		// Each engine quits its own player when it goes, and the service quits none twice.
		service = Robolectric.buildService(SpaceCity.class).create();
		WallpaperService.Engine engine = service.get().onCreateEngine();
		WallpaperService.Engine preview = service.get().onCreateEngine();
		unity();
		engine.onDestroy();
		preview.onDestroy();
		service.destroy();
		got = unity();
		assertEquals(2, got.size());
		assertNotEquals(got.get(0), got.get(1));
		assertTrue(got.get(0).endsWith(".quit()") && got.get(1).endsWith(".quit()"));
	}
}
