package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * What the game's C# scripts call through QYMainActivity.mSDK, and the activity callbacks that
 * QYMainActivity hands on to the channel's adapter.
 */
public interface SDK_Interface
{
	void DoInit();
	void Login(String jsonStr);
	void Logout(String jsonStr);
	void Pay(String jsonStr);
	String ExecCmd(String cmd, String jsonString);
	void SetUserListener();
	String UploadUserData(String jsonStr);

	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onRestart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onNewIntent(Intent intent);
	void onActivityResult(int requestCode, int resultCode, Intent intent);
	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onBackPressed();
	boolean onKeyDown(int keyCode, KeyEvent event);
}
