// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel;

public class UserLoginResponse
{
	private final Long uid;
	private final String accessToken;
	private final String channel;
	private final String channelUid;

	UserLoginResponse(Long uid, String accessToken, String channel, String channelUid)
	{
		this.uid = uid;
		this.accessToken = accessToken;
		this.channel = channel;
		this.channelUid = channelUid;
	}

	public Long getUid()
	{
		return uid;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public String getChannel()
	{
		return channel;
	}

	public String getChannelUid()
	{
		return channelUid;
	}
}
