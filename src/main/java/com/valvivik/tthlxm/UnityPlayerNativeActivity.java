/*
 * Builds the Unity player on this activity in onCreate, makes it the whole content view and gives
 * it focus; subclasses reach the player through mUnityPlayer after calling super.onCreate.
 */
package com.valvivik.tthlxm;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base of both activities: creates the Unity player and makes it the focused content view, so the
 * events that reach the activity's window reach Unity.
 */
public class UnityPlayerNativeActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus has to follow setContentView, since the player must be in the window before it can
		// take focus and receive key events.
		mUnityPlayer.requestFocus();
	}
}
