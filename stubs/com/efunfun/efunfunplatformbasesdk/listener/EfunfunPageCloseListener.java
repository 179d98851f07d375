// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.listener;

public interface EfunfunPageCloseListener
{
	void onPageClosed(int code);
}
