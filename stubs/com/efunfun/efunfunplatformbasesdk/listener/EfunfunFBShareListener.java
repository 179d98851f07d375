// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.listener;

public interface EfunfunFBShareListener
{
	void onShareCallBack(boolean success);
}
