/*
 * Static helpers for the Unity-hosted Android activity: logging under one tag, asset and file
 * lookups, a key/value app config that is read once and cached, and device facts such as version,
 * model, storage and memory. Several methods take the activity from UnityPlayer.currentActivity
 * rather than a Context argument, so they rely on the Unity player having set it. GetAppConfig
 * uses GetLocalFileRealPath to choose its source and GetAssetFileLength to size the asset
 * fallback.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ToolActivity 
{
	/**
	 * Filled by the first GetAppConfig call and kept for the life of the process; later changes to
	 * the file are not read.
	 */
	private static HashMap<String,String> _config;
	public static void Logger(String str)
	{
		Log.i("com.pridevio.game", str);
	}
	
	/**
	 * True only if the asset opens; the stream is closed at once, and an IOException gives false.
	 */
	public static boolean CheckOpenAssetFile(String fn) 
	{
		boolean result = false;
	    try {
    		InputStream ims = UnityPlayer.currentActivity.getAssets().open(fn);
    		result = true;
    		ims.close();
	    } catch (IOException e) {

	    }
	    return result;
	}	
	
	public static String GetLocalFileRealPath(Context mContext,String key) 
	{
	    String result = null;
	    // Tries the external directory first, then the internal one; key is appended directly, so
	    // it should begin with "/", as in "/AppConfig.json". Returns null when neither file
	    // exists.
	    String d = GetExternalPath(mContext);
	    String fn = d + key;
	    
	    if (new File(fn).exists()) 
	    {
	    	result = fn;
	    } 
	    else 
	    {
	        d = GetInternalPath(mContext);
	        fn = d + key;
	        if (new File(fn).exists()) 
	        {
	        	result = fn;
	        }
	    }
	    return result;
	}
	
	public static Activity GetActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	public static String GetAppConfig(Context mContext,String configName,String defValue)
	{
		String result = defValue;
		try
		{
		if(_config == null)
		{
			_config = new HashMap<String,String>();
			String str = "";
			String filename = ToolActivity.GetLocalFileRealPath(mContext,"/AppConfig.json");
			if(filename != null)
			{
				Logger("Appconfig 读取外部文件");
				File f = new File(filename);
			    FileInputStream inputStream = new FileInputStream(f);
			    byte[] buffer = new byte[(int) f.length()];
			    inputStream.read(buffer);inputStream.close();
			    str = new String(buffer);
			}
			else
			{
				Logger("Appconfig 读取内部文件");
				InputStream is = mContext.getAssets().open("AppConfig.json");
				int size = GetAssetFileLength(mContext,"AppConfig.json");
				byte[] buffer = new byte[size];
				is.read(buffer,0,size);
				is.close();  
				str = new String(buffer);
			}
			
			// Read as lines rather than parsed as JSON. Lines starting with "#" are skipped, and
			// the first ":" splits key from value, so "a:b:c" gives key "a" and value "b:c"; a
			// line such as "a:" yields one piece and is dropped.
			String[] lines = str.split(System.getProperty("line.separator")); 
			for(int i = 0;i < lines.length; i++)
			{
				String s = lines[i].trim();
				if(!s.startsWith("#"))
				{
					String[] keyValue = s.split(":");
					if(keyValue.length>=2)
					{
						_config.put(keyValue[0], s.substring(keyValue[0].length() + 1));
					}
				}
			}
		}
		
		// Any exception returns defValue. If it happens while loading, _config stays as partly
		// filled and is not reloaded.
		if(_config.containsKey(configName))
		{
			result = _config.get(configName);
		}
		}
		catch(Exception ex)
		{
			Logger(ex.toString());
		}
			
		return result;
	}
	
	/**
	 * Sizes the asset by reading it one byte at a time; -1 if it cannot be opened.
	 */
	public static int GetAssetFileLength(Context mContext,String key) 
	{
	    try {
		    InputStream ims = mContext.getAssets().open(key);
		    int length=0;
		    while(ims.read() >= 0) 
		    {
		    	length++;
		    }
		    ims.close();
		    return length;
	    } 
	    catch (IOException e) 
	    {
	        return -1;
	    }
	}
	
	/**
	 * Same count, but opened through UnityPlayer.currentActivity.
	 */
	public static int GetAssetFileLength(String key) 
	{
	    try {
		    InputStream ims = UnityPlayer.currentActivity.getAssets().open(key);
		    int length=0;
		    while(ims.read() >= 0) 
		    {
		    	length++;
		    }
		    ims.close();
		    return length;
	    } 
	    catch (IOException e) 
	    {
	        return -1;
	    }
	}
	
	private static String GetExternalPath(Context mContext) 
	{
	    // Removes every "/files" from the path, leaving the app directory above files.
	    return mContext.getExternalFilesDir("").toString().replaceAll("/files", "");
	}
	
	private static String GetInternalPath(Context mContext) 
	{
	    return mContext.getFilesDir().toString().replaceAll("/files", "");
	}
	
	public static String GetIMEI()
	{
		Activity mContext = ToolActivity.GetActivity();
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	public static int GetVersionCode()
	{
		int version=0;
		Activity mContext = ToolActivity.GetActivity();  
		PackageManager packageManager = mContext.getPackageManager();  
		PackageInfo packInfo;
		try 
		{
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
			version = packInfo.versionCode;  
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}  
		return version;
	}
	
	public static String GetAndroidVersion()
	{
		// Build.VERSION.SDK is the API level as a string; GetAndroidVersion2 returns the release
		// name.
		return android.os.Build.VERSION.SDK;
	}
	
	public static String GetAndroidVersion2()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String GetPlatformVersion()
	{
		// Returns the device model, not a version.
		return android.os.Build.MODEL;
	}
	
	public static long GetROMFreeSpace()
	{
		// Free bytes of the data partition; GetROMTotalSpace gives its total size.
		return Environment.getDataDirectory().getFreeSpace();
	}
	
	public static long GetROMTotalSpace()
	{
		return Environment.getDataDirectory().getTotalSpace();
	}
	
	public static long GetRAMFreeSpace()
	{
		ActivityManager am = (ActivityManager) GetActivity().getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		am.getMemoryInfo(mi); 
		// System-wide available RAM in bytes, as reported by ActivityManager.MemoryInfo.
		return mi.availMem;
	}
	
	public static long GetRAMTotalSpace()
	{
		ActivityManager am = (ActivityManager) GetActivity().getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		am.getMemoryInfo(mi); 
		return mi.totalMem;
	}
}
