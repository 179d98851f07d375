package com.valvivik.tthlxm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.util.Base64;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.*;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SDKPlatformTest
{
	private static final EfunfunUser USER = new EfunfunUser("id1", "guest", "v1", "sess1", "1");
	/**
	 * Compared as a whole string, so the key names and their order (loginId, userType, value,
	 * sessionid, state) must match exactly what is sent for USER.
	 */
	private static final String USER_JSON =
			"{\"loginId\":\"id1\",\"userType\":\"guest\",\"value\":\"v1\",\"sessionid\":\"sess1\",\"state\":\"1\"}";
	private static final EfunfunServerInfo SERVER = server("1");
	private U3DActivity activity;
	
	/**
	 * serverid, name and noticeAlt vary with id, so a test can tell which server was stored or
	 * sent: server("2") has serverid "2", name "S2" and noticeAlt "notice2".
	 */
	private static EfunfunServerInfo server(String id)
	{
		return new EfunfunServerInfo(id, "S" + id, "game.test", "7000", "g", "t", "0", "2", "md5", "ok", "i",
				"notice" + id, true);
	}
	
	@Before
	public void launch()
	{
		// Clearing the static singleton lets this launch create SDKPlatform anew for the new
		// activity; otherwise one made by an earlier launch, with its activity and stored login,
		// would stay in use. The version check test relies on this because it launches several
		// times.
		ReflectionHelpers.setStaticField(SDKPlatform.class, "m_instance", null);
		activity = Robolectric.buildActivity(U3DActivity.class).setup().get();
	}
	
	/** What the SDK's call was handed, in order. */
	private static Object[] handed(String call)
	{
		return EfunfunBasePlatform.getInstance().calls.get(call);
	}
	
	/** What the last message to Unity's TGameCore carried, checking its method. */
	private static String unityGot(String method)
	{
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Only the newest line counts, so each check must follow the call it expects. With no
		// Unity line at all, get throws instead of failing the assertion.
		String msg = logs.get(logs.size() - 1).msg;
		String prefix = "TGameCore " + method + " ";
		assertTrue(msg, msg.startsWith(prefix));
		// For "TGameCore OnLoginNotify {...}" and method OnLoginNotify this returns "{...}".
		return msg.substring(prefix.length());
	}
	
	private static void login(EfunfunUser user, EfunfunServerInfo serverInfo)
	{
		SDKPlatform.LoginSDK();
		((EfunfunLoginListener) handed("efunfunLogin")[1]).onLoginResult(user, serverInfo);
	}
	
	@Test
	public void versionCheck300Or400ShowsTheToastAndFinishes200RunsOn()
	{
		// 200 runs first, so the null toast check sees no toast left over from the 300 or 400 runs
		// earlier in the same test.
		for (int code : new int[] {200, 300, 400})
		{
			launch();
			((EfunfunCheckVersionListener) handed("efunfunAdAndVersion")[1]).onCheckVersionResult(code, code == 200);
			assertEquals(code != 200, activity.isFinishing());
			assertEquals(code == 200 ? null : "版本更新异常", ShadowToast.getTextOfLatestToast());
		}
	}
	
	@Test
	public void loginSendsAndStoresTheUserAndServer() throws Exception
	{
		login(USER, SERVER);
		assertEquals(USER_JSON, unityGot("OnLoginNotify"));
		assertEquals(USER_JSON, SDKPlatform.GetLocalUserInfo());
		JSONObject server = new JSONObject(SDKPlatform.GetLocalServerInfo());
		// Thirteen keys, one for each EfunfunServerInfo field, so a dropped or extra field fails
		// here.
		assertEquals(13, server.length());
		assertEquals("1", server.getString("serverid"));
		assertEquals("notice1", server.getString("noticeAlt"));
		assertTrue(server.getBoolean("isHistory"));
		
		// A null user and server send an empty string to Unity and also clear both stored values
		// to empty strings.
		login(null, null);
		assertEquals("", unityGot("OnLoginNotify"));
		assertEquals("", SDKPlatform.GetLocalUserInfo());
		assertEquals("", SDKPlatform.GetLocalServerInfo());
	}
	
	@Test
	public void loginServerUsesTheStoredLoginAndReplacesTheServer() throws Exception
	{
		login(USER, SERVER);
		// LoginServer must hand over the very objects stored by the login, so assertSame checks
		// identity rather than equal content.
		SDKPlatform.LoginServer();
		Object[] args = handed("efunfunUserServiceLogin");
		assertSame(USER, args[1]);
		assertSame(SERVER, args[2]);
		((EfunfunUserServiceListener) args[3]).onUserServiceResult(1000, "ok", server("2"));
		// The reply carries the code and message as given, plus the noticeAlt of the returned
		// server, and that server replaces the stored one.
		assertEquals("{\"resultCode\":1000,\"message\":\"ok\",\"noticeAlt\":\"notice2\"}", unityGot("OnLoginServerNotify"));
		assertEquals("2", new JSONObject(SDKPlatform.GetLocalServerInfo()).getString("serverid"));
	}
	
	@Test
	public void bindReplacesTheUserAndNoUserKeepsIt()
	{
		login(USER, SERVER);
		SDKPlatform.BindGuestUser();
		Object[] args = handed("efunfunBindGuestUser");
		assertSame(USER, args[2]);
		EfunfunBindListener listener = (EfunfunBindListener) args[1];
		// A null bind result still notifies Unity with an empty string but leaves the stored user
		// in place.
		listener.onBindResult(null);
		assertEquals("", unityGot("OnBindNotify"));
		assertEquals(USER_JSON, SDKPlatform.GetLocalUserInfo());
		
		// A non-null result replaces the stored user and is sent to Unity as JSON.
		listener.onBindResult(new EfunfunUser("id2", "bound", "v2", "sess2", "1"));
		assertTrue(unityGot("OnBindNotify").contains("\"loginId\":\"id2\""));
		assertTrue(SDKPlatform.GetLocalUserInfo().contains("\"loginId\":\"id2\""));
	}
	
	@Test
	public void payAndSupportPagesGetTheLoginAndRoleAndTellUnityWhenClosed()
	{
		login(USER, SERVER);
		SDKPlatform.CallPay("Hero", "42");
		Object[] args = handed("efunfunPay");
		// Only the first five arguments are compared; the close listener at index 5 is answered
		// below, and the bind listener at index 6 is not checked here.
		assertArrayEquals(new Object[] {activity, USER, SERVER, "Hero", "42"}, Arrays.copyOf(args, 5));
		((EfunfunPageCloseListener) args[5]).onPageClosed(3);
		// The close code reaches Unity as its decimal string, here 3 gives "3".
		assertEquals("3", unityGot("OnPayPageCloseNotify"));
		
		SDKPlatform.CSCenter("Hero");
		args = handed("efunfunCSCenter");
		assertArrayEquals(new Object[] {activity, USER, SERVER, "Hero"}, Arrays.copyOf(args, 4));
		((EfunfunPageCloseListener) args[4]).onPageClosed(0);
		assertEquals("0", unityGot("OnPayPageCloseNotify"));
	}
	
	@Test
	public void switchAccountAndExitReachTheSdk()
	{
		// Neither call needs a login first.
		SDKPlatform.SwitchAccount();
		assertSame(activity, handed("efunfunSwitchAccount")[0]);
		SDKPlatform.ExitSDK();
		assertNotNull(handed("efunfunExit"));
	}
	
	@Test
	public void changeServerSendsTheNewServer() throws Exception
	{
		login(USER, SERVER);
		SDKPlatform.ChangeServer();
		Object[] args = handed("efunfunChangeService");
		assertSame(USER, args[1]);
		((EfunfunChangeServiceListener) args[2]).changeSuccess(server("3"));
		// The new server is sent as the same JSON form that GetLocalServerInfo returns, so its
		// serverid can be read back.
		assertEquals("3", new JSONObject(unityGot("OnChangeServerNotify")).getString("serverid"));
	}
	
	@Test
	public void shareHandsOverTheActivityAndTextsAndSendsTheResult()
	{
		SDKPlatform.FBShare("title", "text", "http://link.test", "http://link.test/p.png");
		Object[] args = handed("efunfunFbShare");
		assertArrayEquals(new Object[] {activity, "title", "text", "http://link.test", "http://link.test/p.png"},
				Arrays.copyOf(args, 5));
		((EfunfunFBShareListener) args[5]).onShareCallBack(true);
		// The share result reaches Unity as "1" for success and "0" for failure.
		assertEquals("1", unityGot("ShareFinishNotify"));
		((EfunfunFBShareListener) args[5]).onShareCallBack(false);
		assertEquals("0", unityGot("ShareFinishNotify"));
	}
	
	@Test
	public void hashKeyLogsEachSignaturesDigestOrNameNotFound() throws Exception
	{
		// The single signature is installed on the package's info, so getHashKey reads exactly
		// these three bytes.
		Signature signature = new Signature(new byte[] {1, 2, 3});
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] {signature};
		SDKPlatform.GetInstance().getHashKey(activity.getPackageName());
		// "SHA" names SHA-1 in MessageDigest. Base64.DEFAULT adds a trailing line break, so the
		// logged text must carry it as well.
		byte[] digest = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
		assertEquals(Base64.encodeToString(digest, Base64.DEFAULT), ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
		
		// For an unknown package nothing is hashed; only "NameNotFoundException" is logged, under
		// the tag "main".
		SDKPlatform.GetInstance().getHashKey("no.such.package");
		assertEquals("NameNotFoundException", ShadowLog.getLogsForTag("main").get(0).msg);
	}
}
