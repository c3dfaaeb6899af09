// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel;

public interface ExitCallback
{
	void onCustomExit(String exitInfo);
	void onExitSuccess(String exitInfo);
}
