// Stand-in for the Unity engine's player view, not the engine: it draws nothing, runs no game and
// logs each message sent to Unity under the tag "Unity", so a run and a test see what Unity got.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;
	
	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/** No settings: every caller's default applies. */
	public Bundle getSettings()
	{
		return new Bundle();
	}
	
	public static void UnitySendMessage(String gameObject, String methodName, String param)
	{
		Log.i("Unity", gameObject + " " + methodName + " " + param);
	}
}
