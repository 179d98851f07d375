// Stand-in for the Efunfun platform SDK, not the SDK: see util/EfunfunBasePlatform.
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;

public interface EfunfunBindListener
{
	void onBindResult(EfunfunUser user);
}
