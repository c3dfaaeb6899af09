// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel;

public interface PayCallback
{
	void onSuccess(String info);
	void onFail(String reason);
}
