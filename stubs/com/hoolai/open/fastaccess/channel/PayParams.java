// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here).
package com.hoolai.open.fastaccess.channel;

public class PayParams
{
	String itemId;
	String itemName;
	int amount;
	int count;
	String callbackInfo;

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCallbackInfo(String callbackInfo)
	{
		this.callbackInfo = callbackInfo;
	}

	@Override
	public String toString()
	{
		return itemId + " " + itemName + " x" + count + " amount " + amount + " (" + callbackInfo + ")";
	}
}
