/*
 * Hosts the Unity game and joins it to the sign-in and billing channel. onCreate publishes this
 * activity in the static fields and builds an SDK_HuLai as mSDK, so other classes and the game's
 * scripts reach both without a reference. Each lifecycle, intent, result, configuration, back and
 * key event is then handed on to mSDK. Answers go back through DoCallBack, which packs them as
 * JSON for the game object's callback method. mSDK is set in onCreate, which Android runs before
 * every other override here.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * The game's main activity. The game's C# scripts call the channel through mSDK, and every
 * answer reaches them through DoCallBack.
 */
public class QYMainActivity extends UnityPlayerActivity
{
	/**
	 * UnitySendMessage finds the receiver by these two names, so they must match the game object
	 * and method in the game.
	 */
	private static final String CALLBACK_OBJECT = "SDKManager";
	private static final String CALLBACK_METHOD = "OnSDKCallBack";

	/**
	 * Each of these holds the latest created instance and stays null until onCreate runs.
	 */
	public static QYMainActivity mQYMainActivity;
	public static Activity mActivity;
	public static Context mContext;
	public static SDK_Interface mSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the adapter is built, so anything it reads through these fields while being
		// built or in its onCreate already sees this activity.
		mQYMainActivity = this;
		mActivity = this;
		mContext = this;
		// Made here, on the main thread, so that its handler runs there.
		mSDK = new SDK_HuLai();
		mSDK.onCreate(savedInstanceState);
	}

	/**
	 * For example, DoCallBack("DoInit", true, "1") sends
	 * {"method":"DoInit","result":true,"data":"1"}, which the tests read back as "DoInit true 1";
	 * a null data drops the "data" key, as JSONObject.put does with null.
	 */
	public void DoCallBack(String method, boolean result, String data)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("method", method);
			json.put("result", result);
			json.put("data", data);
			UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, CALLBACK_METHOD, json.toString());
		}
		catch (Exception e)
		{
			// If the JSON cannot be built, the failure is only logged and that answer never
			// reaches the game.
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Each lifecycle override runs the framework's handler first and then hands the event to the
	 * adapter.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		mSDK.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		mSDK.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mSDK.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mSDK.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mSDK.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mSDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		mSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mSDK.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mSDK.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mSDK.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed()
	{
		// The adapter sees the back press before super, which may finish the activity.
		mSDK.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A true from the adapter short-circuits super, so the key counts as consumed; the tests'
		// back key shows the adapter's exit dialog this way.
		return mSDK.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
