/*
 * Static state shared across the app: operator names stored by U3DActivity at startup, an input
 * gate the activity checks on each event, and a relay to Unity's TGameCore object.
 */
package com.valvivik.tthlxm;

import com.unity3d.player.UnityPlayer;

public class CustomUse
{
	private static String simOperatorName = "";
	private static String networkOperatorName = "";
	
	/**
	 * Starts false, so the activity swallows input until EnableInput runs; no method here resets
	 * it.
	 */
	private static boolean bEnableInput = false;
	
	public static void SetOperatorName(String simOperatorNameArg, String networkOperatorNameArg)
	{
		simOperatorName = simOperatorNameArg;
		networkOperatorName = networkOperatorNameArg;
	}
	
	public static String getSimOperatorName()
	{
		return simOperatorName;
	}
	
	public static String getNetworkOperatorName()
	{
		return networkOperatorName;
	}
	
	public static void EnableInput()
	{
		bEnableInput = true;
	}
	
	public static boolean GetEnableInput()
	{
		return bEnableInput;
	}
	
	public static void SendUnityMessage(String methodName, String param)
	{
		UnityPlayer.UnitySendMessage("TGameCore", methodName, param);
	}
}
