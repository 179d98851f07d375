// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.dto;

/** A signed-in platform user. */
public class EfunfunUser
{
	private final String loginId;
	private final String userType;
	private final String value;
	private final String sessionid;
	private final String state;
	
	public EfunfunUser(String loginId, String userType, String value, String sessionid, String state)
	{
		this.loginId = loginId;
		this.userType = userType;
		this.value = value;
		this.sessionid = sessionid;
		this.state = state;
	}
	
	public String getLoginId() { return loginId; }
	public String getUserType() { return userType; }
	public String getValue() { return value; }
	public String getSessionid() { return sessionid; }
	public String getState() { return state; }
}
