// Stand-in for the Efunfun platform SDK, not the SDK: its sign-in, billing, support and share
// screens are not here. Each call logs its name and keeps what it was handed, listeners included,
// in calls; a caller (the start, a test) answers through that listener as the SDK's screens would.
// No call answers by itself.
package com.efunfun.efunfunplatformbasesdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunFBShareListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPageCloseListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EfunfunBasePlatform
{
	private static EfunfunBasePlatform instance;
	
	/** Each call's name, to the arguments of its latest call, in order. */
	public final Map<String, Object[]> calls = new HashMap<>();
	
	public static void initPlatform(Context context)
	{
		instance = new EfunfunBasePlatform();
		instance.remember("initPlatform", context);
	}
	
	public static EfunfunBasePlatform getInstance()
	{
		return instance;
	}
	
	private void remember(String name, Object... args)
	{
		Log.i("EfunfunBasePlatform", name + " " + Arrays.toString(args));
		calls.put(name, args);
	}
	
	public void efunfunAdAndVersion(Context context, EfunfunCheckVersionListener listener)
	{
		remember("efunfunAdAndVersion", context, listener);
	}
	
	public void efunfunLogin(Context context, EfunfunLoginListener listener)
	{
		remember("efunfunLogin", context, listener);
	}
	
	public void efunfunUserServiceLogin(Context context, EfunfunUser user, EfunfunServerInfo serverInfo,
			EfunfunUserServiceListener listener)
	{
		remember("efunfunUserServiceLogin", context, user, serverInfo, listener);
	}
	
	public void efunfunBindGuestUser(Context context, EfunfunBindListener listener, EfunfunUser user)
	{
		remember("efunfunBindGuestUser", context, listener, user);
	}
	
	/** The bind listener hears of a guest who binds an account on the pay page. */
	public void efunfunPay(Context context, EfunfunUser user, EfunfunServerInfo serverInfo, String roleName,
			String roleId, EfunfunPageCloseListener closeListener, EfunfunBindListener bindListener)
	{
		remember("efunfunPay", context, user, serverInfo, roleName, roleId, closeListener, bindListener);
	}
	
	public void efunfunCSCenter(Context context, EfunfunUser user, EfunfunServerInfo serverInfo, String roleName,
			EfunfunPageCloseListener listener)
	{
		remember("efunfunCSCenter", context, user, serverInfo, roleName, listener);
	}
	
	public void efunfunSwitchAccount(Context context)
	{
		remember("efunfunSwitchAccount", context);
	}
	
	public void efunfunChangeService(Context context, EfunfunUser user, EfunfunChangeServiceListener listener)
	{
		remember("efunfunChangeService", context, user, listener);
	}
	
	public void efunfunFbShare(Activity activity, String title, String description, String link, String pictureUrl,
			EfunfunFBShareListener listener)
	{
		remember("efunfunFbShare", activity, title, description, link, pictureUrl, listener);
	}
	
	public void efunfunExit()
	{
		remember("efunfunExit");
	}
}
