// Stand-in for the channel's sign-in and billing SDK (a service that is not rebuilt here): init
// succeeds, login signs in a local guest, pay answers unpaid unless a test sets paysForTests,
// exit asks the game to confirm, and every other call is logged under the tag "FastSdk". It keeps
// the callbacks and the user data it is handed, so that a test can answer and read them.
package com.hoolai.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hoolai.open.fastaccess.channel.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastSdk
{
	private static final String TAG = "FastSdk";
	private static final ChannelInfo CHANNEL_INFO = new ChannelInfo(1);

	public static InitCallback initCallback;
	public static LoginCallback loginCallback;
	public static boolean paysForTests = false;
	public static final List<Map<String, String>> userExtData = new ArrayList<Map<String, String>>();
	private static long guests = 0;

	public static void onCreate(Activity activity, InitCallback callback)
	{
		Log.i(TAG, "onCreate");
		initCallback = callback;
		callback.onInitSuccess("init");
	}

	public static void setLoginCallback(LoginCallback callback)
	{
		loginCallback = callback;
	}

	public static ChannelInfo getChannelInfo()
	{
		return CHANNEL_INFO;
	}

	public static void login(Context context, String customInfo)
	{
		Log.i(TAG, "login");
		if (loginCallback == null)
		{
			return;
		}
		long uid = 10000 + (++guests);
		loginCallback.onLoginSuccess(new UserLoginResponse(uid, "token-" + uid, "guest", "guest-" + uid));
	}

	public static void logout(Context context, String customInfo)
	{
		Log.i(TAG, "logout");
		if (loginCallback != null)
		{
			loginCallback.onLogout();
		}
	}

	public static void pay(Activity activity, PayParams params, PayCallback callback)
	{
		Log.i(TAG, "pay " + params);
		if (paysForTests)
		{
			callback.onSuccess("paid " + params);
		}
		else
		{
			callback.onFail("unpaid " + params);
		}
	}

	public static void setUserExtData(Context context, Map<String, String> data)
	{
		Log.i(TAG, "setUserExtData " + data);
		userExtData.add(data);
	}

	public static void exit(Context context, String customInfo, ExitCallback callback)
	{
		Log.i(TAG, "exit");
		callback.onCustomExit("exit");
	}

	public static void onStart(Context context)
	{
		Log.i(TAG, "onStart");
	}

	public static void onRestart(Context context)
	{
		Log.i(TAG, "onRestart");
	}

	public static void onResume(Context context)
	{
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context)
	{
		Log.i(TAG, "onPause");
	}

	public static void onStop(Context context)
	{
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Context context)
	{
		Log.i(TAG, "onDestroy");
	}

	public static void onNewIntent(Intent intent)
	{
		Log.i(TAG, "onNewIntent");
	}

	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent intent)
	{
		Log.i(TAG, "onActivityResult");
	}

	public static void onConfigurationChanged(Context context, Configuration newConfig)
	{
		Log.i(TAG, "onConfigurationChanged");
	}

	public static void onSaveInstanceState(Bundle outState)
	{
		Log.i(TAG, "onSaveInstanceState");
	}

	public static void onBackPressed()
	{
		Log.i(TAG, "onBackPressed");
	}
}
