// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.dto;

/** A game server as the platform lists it. */
public class EfunfunServerInfo
{
	private final String serverid;
	private final String name;
	private final String address;
	private final String port;
	private final String game;
	private final String type;
	private final String iswalled;
	private final String vers;
	private final String md5;
	private final String status;
	private final String info;
	private final String noticeAlt;
	private final boolean history;
	
	public EfunfunServerInfo(String serverid, String name, String address, String port, String game,
			String type, String iswalled, String vers, String md5, String status, String info,
			String noticeAlt, boolean history)
	{
		this.serverid = serverid;
		this.name = name;
		this.address = address;
		this.port = port;
		this.game = game;
		this.type = type;
		this.iswalled = iswalled;
		this.vers = vers;
		this.md5 = md5;
		this.status = status;
		this.info = info;
		this.noticeAlt = noticeAlt;
		this.history = history;
	}
	
	public String getServerid() { return serverid; }
	public String getName() { return name; }
	public String getAddress() { return address; }
	public String getPort() { return port; }
	public String getGame() { return game; }
	public String getType() { return type; }
	public String getIswalled() { return iswalled; }
	public String getVers() { return vers; }
	public String getMd5() { return md5; }
	public String getStatus() { return status; }
	public String getInfo() { return info; }
	public String getNoticeAlt() { return noticeAlt; }
	public boolean isHistory() { return history; }
}
