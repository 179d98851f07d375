/*
 * Hosts the Unity player in a full-screen, immersive activity and gates all input behind
 * CustomUse's enable flag. onCreate chooses system UI flags by API level, stores the SIM and
 * network operator names in CustomUse, and initializes SDKPlatform with itself. Every input and
 * dispatch override returns true, consuming the event, until CustomUse.EnableInput has been
 * called. Gaining focus reapplies the stored flags after a 700 ms delay on the UI thread, and any
 * system UI visibility change that differs from them reapplies them at once. ReadFile is a static
 * helper that loads a whole asset into a byte array.
 */
package com.valvivik.tthlxm;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class U3DActivity extends UnityPlayerNativeActivity {
	/**
	 * Gates setUiVisibleState; while false the flags are not reapplied until the delayed reapply
	 * or a visibility change sets it true again.
	 */
	private boolean  m_inFocus;
	/**
	 * System UI flags reapplied to the player view; stays 0 below API 14, where setUiVisibleState
	 * does nothing.
	 */
	private int      m_viewType;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is the default when the setting is absent.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int  currentapiVersion = Build.VERSION.SDK_INT;
        
        if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Hide the navigation bar
            m_viewType = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            if (currentapiVersion >= Build.VERSION_CODES.KITKAT)
            {
                // Sticky immersive mode
                m_viewType |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        
        // Listen for UI visibility events
        m_inFocus = true;
        // Applies the flags now, and the listener keeps them in force when the system later shows
        // its bars.
        setUiVisibleState();
        addUiEventListener();
        
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null)
        {
        	String simOperatorName = "";
        	// The SIM name is read only when the SIM is ready and is otherwise left empty; the
        	// network name is read regardless.
        	if(tm.getSimState() == TelephonyManager.SIM_STATE_READY)
        	{
        		simOperatorName = tm.getSimOperatorName();
        	}
        	
        	String networkOperatorName = tm.getNetworkOperatorName();
        	CustomUse.SetOperatorName(simOperatorName, networkOperatorName);
        }
        
        // Runs last, after the operator names are stored; this activity serves as both the Context
        // and the U3DActivity the SDK wrapper needs.
        SDKPlatform.GetInstance().init(this, this);
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus blocks setUiVisibleState until the delayed reapply or a visibility change
		// sets the flag true again.
		m_inFocus = hasFocus;
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)    // Set the immersive mode view flags
			ShowDelay();
	}
    
    /**
     * Returning true marks the event handled, so while input is disabled neither the Unity view
     * nor the system sees it, the Back key included; the same gate repeats in each override below.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {  
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
        return super.dispatchKeyEvent(event);  
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
        return super.onKeyUp(keyCode, event);  
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
        return super.onKeyDown(keyCode, event);  
    }
    
    public boolean onTouchEvent(MotionEvent ev) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.onTouchEvent(ev);  
    }
    
    public boolean onGenericMotionEvent(MotionEvent ev) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.onGenericMotionEvent(ev);  
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.dispatchTouchEvent(ev);  
    }
    
    public boolean dispatchGenericMotionEvent(MotionEvent ev) { 
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.dispatchGenericMotionEvent(ev);  
    }
    
    public boolean dispatchKeyShortcutEvent(KeyEvent event)
    {
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
        return super.dispatchKeyShortcutEvent(event);  
    }
    
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.dispatchPopulateAccessibilityEvent(event);
    }
    
    public boolean dispatchTrackballEvent(MotionEvent event)
    {
    	if(!CustomUse.GetEnableInput())
    	{
    		return true;
    	}
    	
        return super.dispatchTrackballEvent(event);  
    }

    /**
     * Reads the asset in chunks of nBufferSize bytes until read returns -1, e.g. a 10-byte asset
     * with size 4 takes reads of 4, 4 and 2. nBufferSize must be positive, since a zero-length
     * read returns 0 and would never reach -1.
     */
    public static byte[] ReadFile(String fileName, int nBufferSize) throws IOException
	{
		// Uses UnityPlayer.currentActivity for asset access because this static method has no
		// instance.
		InputStream is = UnityPlayer.currentActivity.getAssets().open(fileName,  AssetManager.ACCESS_STREAMING);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int nRet = 0;
		byte[] buffer = new byte[nBufferSize];
		while (true) {
			nRet = is.read(buffer, 0, buffer.length);
			if (nRet == -1)				
				break;
			bos.write(buffer, 0, nRet);
		}
		
		is.close();
		byte[] outBuffer = bos.toByteArray();
		bos.close();
		return outBuffer;
	}
    
	private void addUiEventListener() {
		// Force the preferred UI state when the UI is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mUnityPlayer
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// Any visibility other than the desired flags, such as bars
							// reappearing after a swipe, reapplies them immediately.
							if (m_viewType != visibility) {
								m_inFocus = true;
								setUiVisibleState();
							}
						}
					});
		}
	}
	
	/**
	 * Called on focus gain, so the flags are reapplied 700 ms later rather than at once.
	 */
	private void ShowDelay() {
	    // Posted to the UI thread because the Handler in ShowDelayOnUiThread binds to the looper
	    // of the thread that creates it.
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	              ShowDelayOnUiThread();
	          }   
	      });
	}
	
	private void ShowDelayOnUiThread() {
		 // Below API 19 nothing is rescheduled; sticky immersive mode is only requested from that
		 // level.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					m_inFocus = true;
					setUiVisibleState();
				}
			}, 700);
		}
	}
	
	private void setUiVisibleState() {
		// Skipped while unfocused; below API 14 there are no flags to set.
		if (m_inFocus && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))
			mUnityPlayer.setSystemUiVisibility(m_viewType);
	}
}
