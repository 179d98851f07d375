// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;

public interface EfunfunUserServiceListener
{
	void onUserServiceResult(int resultCode, String message, EfunfunServerInfo serverInfo);
}
