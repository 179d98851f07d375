/*
 * Bridges the Efunfun platform SDK to the Unity game: static entry points fetch the lazily created
 * singleton and call instance methods that start SDK flows, and the singleton itself is the
 * listener that receives the results. Callbacks store the returned user or server in m_userInfo
 * and m_serverInfo, then report to Unity through CustomUse.SendUnityMessage, mostly as JSON
 * strings. init must run first, since it sets the context and activity used by every call. Later
 * flows such as server login, pay, customer service and change server pass along whatever user and
 * server the last login or change stored, so login should come before them.
 */
package com.valvivik.tthlxm;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunFBShareListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPageCloseListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPlatform implements EfunfunLoginListener, EfunfunUserServiceListener, EfunfunBindListener, EfunfunPageCloseListener, EfunfunChangeServiceListener, EfunfunFBShareListener{
	/**
	 * Created on the first GetInstance call and never cleared afterwards.
	 */
	private static SDKPlatform m_instance = null;
	private Context m_context;
	private U3DActivity m_activity;
	/**
	 * Latest user from login or a non-null bind result; while it is null, GetUserStr yields an
	 * empty string.
	 */
	private EfunfunUser m_userInfo = null;
	/**
	 * Latest server from login, server-service login or server change; it is handed to server
	 * login, pay and customer service.
	 */
	private EfunfunServerInfo m_serverInfo = null;
	
	public static SDKPlatform GetInstance(){
		if(m_instance == null)
		{
			m_instance = new SDKPlatform();
		}
		return m_instance;
	}
	
	/**
	 * U3DActivity calls this from onCreate, passing itself as both arguments. activity is final
	 * because the anonymous version listener below captures it.
	 */
	public void init(ContextWrapper context, final U3DActivity activity)
	{
		m_context = context;
		m_activity = activity;
		EfunfunBasePlatform.initPlatform(m_context);
		
		// Starts the SDK's ad and version check; the result arrives asynchronously in
		// onCheckVersionResult.
		EfunfunBasePlatform.getInstance().efunfunAdAndVersion(
                m_context, new EfunfunCheckVersionListener() {
                    @Override
                    public void onCheckVersionResult(int resultCode,
                            boolean is_success) {
                        // 200 needs no action; 300 and 400 show an error toast and close the
                        // activity; any other code leaves the switch with nothing done.
                        switch (resultCode) {
                        case 200:

                            break;
                        case 400:
                        case 300:
                            // 版本更新异常
                            Toast.makeText(m_context, "版本更新异常", Toast.LENGTH_LONG).show();
                            activity.finish();
                      
                            break;
                        }

                    }
                });
	}
	
	/**
	 * Logs, at error level, the Base64 form of the "SHA" digest of each signing signature of the
	 * named package; a missing package or algorithm is only logged, never thrown.
	 */
	public void getHashKey(String packageName)
	{
        PackageInfo packageInfo;
        try {
            packageInfo = m_context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
           
            for (Signature signature : packageInfo.signatures)
            {
            	
                // A fresh digest per signature keeps each logged hash independent of the previous
                // ones.
                MessageDigest msgDigest = MessageDigest.getInstance("SHA");
                msgDigest.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(msgDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("main", "NameNotFoundException");
        } catch (NoSuchAlgorithmException e) {
            Log.e("main", "NoSuchAlgorithmException");
        }
    }
	
	public void LoginSDKInner()
	{
		EfunfunBasePlatform.getInstance().efunfunLogin(m_context, this);
	}
	
	/**
	 * Serializes the five user fields into a JSON object string such as
	 * {"loginId":…,"userType":…,…}; a null user or a JSONException yields "" so Unity always
	 * receives a String.
	 */
	private String GetUserStr(EfunfunUser user)
	{
		if(user == null)
		{
			return "";
		}
		JSONObject msg = new JSONObject();
		try {
			msg.put("loginId", user.getLoginId());
			msg.put("userType", user.getUserType());
			msg.put("value", user.getValue());
			msg.put("sessionid", user.getSessionid());
			msg.put("state", user.getState());
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return msg.toString();
	}
	
	public String GetLocalUserInfoInner()
	{
		return GetUserStr(m_userInfo);
	}
	
	/**
	 * Reads the stored m_serverInfo rather than its argument; it returns "" when none is stored or
	 * when any put throws, because str is only assigned after every field is added.
	 */
	public String GetServerInfoStr(EfunfunServerInfo serverInfo)
	{
		if(m_serverInfo == null)
		{
			return "";
		}
		String str = "";
		JSONObject json = new JSONObject();
		try {
			json.put("serverid", m_serverInfo.getServerid());
			json.put("name", m_serverInfo.getName());
			json.put("address", m_serverInfo.getAddress());
			json.put("port", m_serverInfo.getPort());
			json.put("game", m_serverInfo.getGame());
			json.put("type", m_serverInfo.getType());
			json.put("iswalled", m_serverInfo.getIswalled());
			json.put("vers", m_serverInfo.getVers());
			json.put("md5", m_serverInfo.getMd5());
			json.put("status", m_serverInfo.getStatus());
			json.put("info", m_serverInfo.getInfo());
			json.put("noticeAlt", m_serverInfo.getNoticeAlt());
			json.put("isHistory", m_serverInfo.isHistory());
			str = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	
	public String GetLocalServerInfoInner()
	{
		return GetServerInfoStr(m_serverInfo);
	}
	
	/**
	 * Both results are stored before Unity is notified, so GetLocalUserInfo and GetLocalServerInfo
	 * called from the OnLoginNotify handler already see them; only the user JSON is sent.
	 */
	@Override
	public void onLoginResult(EfunfunUser user, EfunfunServerInfo serverInfo) {
		m_userInfo = user;
		m_serverInfo = serverInfo;
		CustomUse.SendUnityMessage("OnLoginNotify", GetUserStr(m_userInfo));
	}
	

	/**
	 * Hands the stored user and server to the SDK; the result comes back in onUserServiceResult.
	 */
	public void LoginServerInner()
	{
		EfunfunBasePlatform.getInstance().efunfunUserServiceLogin(m_context, m_userInfo, m_serverInfo, this);
	}
	
	/**
	 * Replaces the stored server with the returned one and sends {resultCode, message, noticeAlt}
	 * to OnLoginServerNotify; if a put throws, the partly filled object is still sent.
	 */
	@Override
	public void onUserServiceResult(int resultCode, String message,
			EfunfunServerInfo serverInfo) {
		m_serverInfo = serverInfo;
		JSONObject msg = new JSONObject();
		try {
			msg.put("resultCode", resultCode);
			msg.put("message", message);
			msg.put("noticeAlt", serverInfo.getNoticeAlt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CustomUse.SendUnityMessage("OnLoginServerNotify", msg.toString());
	}

	public void BindGuestUserInner()
	{
		EfunfunBasePlatform.getInstance().efunfunBindGuestUser(m_context, this, m_userInfo);
	}
	
	/**
	 * A null result keeps the previous user, but Unity then receives "" because the argument, not
	 * the stored user, is serialized.
	 */
	@Override
	public void onBindResult(EfunfunUser user) {
		if(user != null)
		{
			m_userInfo = user;
		}
		CustomUse.SendUnityMessage("OnBindNotify", GetUserStr(user));
	}
	
	/**
	 * Passes this for two listener parameters of efunfunPay, so its results come back through this
	 * object's callbacks such as onPageClosed.
	 */
	public void CallPayInner(String roleName, String roleId)
	{
		EfunfunBasePlatform.getInstance().efunfunPay(m_context, m_userInfo, m_serverInfo, roleName, roleId, this, this);
	}
	
	@Override
	public void onPageClosed(int code) {
		CustomUse.SendUnityMessage("OnPayPageCloseNotify", "" + code);
	}

	
	public void CSCenterInner(String roleName)
	{
		EfunfunBasePlatform.getInstance().efunfunCSCenter(m_context, m_userInfo, m_serverInfo, roleName, this);
	}
	
	/**
	 * No listener is passed, so nothing from this call reaches Unity through this class.
	 */
	public void SwitchAccountInner()
	{
		EfunfunBasePlatform.getInstance().efunfunSwitchAccount(m_context);
	}
	
	public void ChangeServerInner()
	{
		EfunfunBasePlatform.getInstance().efunfunChangeService(m_context, m_userInfo, this);
	}
	
	/**
	 * The server is stored before serializing because GetLocalServerInfoInner reads m_serverInfo;
	 * the message carries the server JSON, not the user.
	 */
	@Override
	public void changeSuccess(EfunfunServerInfo serverInfo) {
		m_serverInfo = serverInfo;
		CustomUse.SendUnityMessage("OnChangeServerNotify", GetLocalServerInfoInner());
	}

	/**
	 * Passes the activity rather than the context, unlike the other SDK calls; the outcome arrives
	 * in onShareCallBack.
	 */
	public void FBShareInner(String title, String description, String link, String pictureUrl)
	{
		EfunfunBasePlatform.getInstance().efunfunFbShare(m_activity, title, description, link, pictureUrl , this);
	}
	
	@Override
	public void onShareCallBack(boolean success) {
		CustomUse.SendUnityMessage("ShareFinishNotify", success?"1":"0");
	}

	/**
	 * Each static entry point from here on delegates to the singleton, so callers need no instance
	 * reference.
	 */
	public static String GetLocalUserInfo()
	{
		return GetInstance().GetLocalUserInfoInner();
	}
	
	public static String GetLocalServerInfo()
	{
		return GetInstance().GetLocalServerInfoInner();
	}
	
	/**
	 * Calls the SDK directly, without touching the singleton, so it never creates one.
	 */
	public static void ExitSDK()
	{
		EfunfunBasePlatform.getInstance().efunfunExit();
	}
	
	public static void LoginSDK()
	{
		GetInstance().LoginSDKInner();
	}
	
	public static void LoginServer()
	{
		GetInstance().LoginServerInner();
	}
	
	public static void BindGuestUser()
	{
		GetInstance().BindGuestUserInner();
	}
	
	public static void CallPay(String roleName, String roleId)
	{
		GetInstance().CallPayInner(roleName, roleId);
	}
	
	public static void CSCenter(String roleName)
	{
		GetInstance().CSCenterInner(roleName);
	}
	
	public static void SwitchAccount()
	{
		GetInstance().SwitchAccountInner();
	}
	
	public static void ChangeServer()
	{
		GetInstance().ChangeServerInner();
	}
	
	public static void FBShare(String title, String description, String link, String pictureUrl)
	{
		GetInstance().FBShareInner(title, description, link, pictureUrl);
	}

	
}
