// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;

public interface EfunfunLoginListener
{
	void onLoginResult(EfunfunUser user, EfunfunServerInfo serverInfo);
}
