// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel.callback;

import com.hoolai.open.fastaccess.channel.UserLoginResponse;

public interface LoginCallback
{
	void onLoginSuccess(UserLoginResponse loginResponse);
	void onLoginFailed(String reason);
	void onLogout(Object... args);
}
