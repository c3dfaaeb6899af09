// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel;

public class ChannelInfo
{
	private final Integer productId;

	ChannelInfo(Integer productId)
	{
		this.productId = productId;
	}

	public Integer getProductId()
	{
		return productId;
	}
}
