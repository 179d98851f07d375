package com.valvivik.tthlxm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class U3DActivityTest
{
	/**
	 * Compared with assertEquals, so the player must carry exactly these flags; any extra or
	 * missing flag fails.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 0x00001000;
	
	@Before
	public void resetStatics()
	{
		ReflectionHelpers.setStaticField(CustomUse.class, "bEnableInput", false);
		ReflectionHelpers.setStaticField(EfunfunBasePlatform.class, "instance", null);
	}
	
	private U3DActivity launch(int simState)
	{
		// The telephony shadow is configured through controller.get(), which builds the activity
		// without running onCreate, so onCreate reads these values.
		ActivityController<U3DActivity> controller = Robolectric.buildActivity(U3DActivity.class);
		TelephonyManager tm = controller.get().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(simState);
		shadowOf(tm).setSimOperatorName("SimCo");
		shadowOf(tm).setNetworkOperatorName("NetCo");
		return controller.setup().get();
	}
	
	private static View contentView(UnityPlayerNativeActivity activity)
	{
		// The first child of android.R.id.content is the view given to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	@Test
	public void startShowsThePlayerFullScreenImmersiveStoresOperatorsAndStartsTheSdk()
	{
		U3DActivity activity = launch(TelephonyManager.SIM_STATE_READY);
		assertSame(activity.mUnityPlayer, contentView(activity));
		assertTrue(activity.mUnityPlayer.hasFocus());
		int flags = activity.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(IMMERSIVE, activity.mUnityPlayer.getSystemUiVisibility());
		assertEquals("SimCo", CustomUse.getSimOperatorName());
		assertEquals("NetCo", CustomUse.getNetworkOperatorName());
		assertSame(activity, EfunfunBasePlatform.getInstance().calls.get("efunfunAdAndVersion")[0]);
		
		// With no SIM the SIM operator is stored as an empty string, while the network operator is
		// still read.
		launch(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("", CustomUse.getSimOperatorName());
		assertEquals("NetCo", CustomUse.getNetworkOperatorName());
	}
	
	@Test
	public void inputIsSwallowedUntilUnityEnablesIt()
	{
		U3DActivity activity = launch(TelephonyManager.SIM_STATE_READY);
		List<Object> reached = new ArrayList<>();
		activity.mUnityPlayer.setOnKeyListener((v, keyCode, event) -> reached.add(event));
		activity.mUnityPlayer.setOnTouchListener((v, event) -> reached.add(event));
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		int[] at = new int[2];
		activity.mUnityPlayer.getLocationInWindow(at);
		// The touch lands 10 pixels inside the player's position in the window, so dispatch routes
		// it to the player.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0);
		
		// While the gate is closed, dispatch still reports the events as handled, yet neither
		// listener receives them.
		assertTrue(activity.dispatchKeyEvent(key));
		assertTrue(activity.dispatchTouchEvent(touch));
		assertTrue(reached.isEmpty());
		
		CustomUse.EnableInput();
		assertTrue(activity.dispatchKeyEvent(key));
		assertTrue(activity.dispatchTouchEvent(touch));
		// Once input is enabled, both the key and the touch reach the player, giving two events.
		assertEquals(2, reached.size());
	}
	
	@Test
	public void immersiveFlagsComeBackAfterAUiChangeAnd700msAfterFocusReturns()
	{
		U3DActivity activity = launch(TelephonyManager.SIM_STATE_READY);
		// Idling the main looper lets the activity's UI visibility listener run; that listener
		// puts the flags back.
		activity.mUnityPlayer.setSystemUiVisibility(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IMMERSIVE, activity.mUnityPlayer.getSystemUiVisibility());
		
		// without the listener, so that only the focus path can reapply them
		activity.mUnityPlayer.setOnSystemUiVisibilityChangeListener(null);
		activity.mUnityPlayer.setSystemUiVisibility(0);
		// Regaining focus reapplies the flags after 700 ms: at 699 ms they are still 0, and one
		// millisecond later they are back.
		activity.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
		assertEquals(0, activity.mUnityPlayer.getSystemUiVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(IMMERSIVE, activity.mUnityPlayer.getSystemUiVisibility());
	}
	
	@Test
	public void readFileReturnsTheWholeAssetThroughASmallBuffer() throws Exception
	{
		U3DActivity activity = launch(TelephonyManager.SIM_STATE_READY);
		InputStream in = activity.getAssets().open("readfile.txt");
		byte[] expected = in.readAllBytes();
		in.close();
		// The asset must be longer than the 5-byte buffer and not a multiple of it, so a final
		// partial read is exercised; 12 bytes, for example, are read as 5, 5 and 2.
		assertTrue(expected.length > 5 && expected.length % 5 != 0);
		assertArrayEquals(expected, U3DActivity.ReadFile("readfile.txt", 5));
	}
	
	@Test
	public void unityPlayerActivityShowsThePlayerWithNoSdkAndNoGate()
	{
		// Here the input gate is still closed from the reset, yet the key reaches the player, and
		// no SDK instance is ever created.
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		assertSame(activity.mUnityPlayer, contentView(activity));
		List<Object> reached = new ArrayList<>();
		activity.mUnityPlayer.setOnKeyListener((v, keyCode, event) -> reached.add(event));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(1, reached.size());
		assertNull(EfunfunBasePlatform.getInstance());
	}
}
