package com.valvivik.tthlxm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app under Robolectric as Android's launcher would and prints its log, in
 * which the stand-ins show what they receive. Run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		// The stream is set before the launch so that lines logged during onCreate are printed
		// too.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is read from the resolved intent rather than named here, so a change
		// of launcher in the manifest is followed without editing this file.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
		Log.i("AppStart", launcher.getSimpleName() + " started");
	}
}
