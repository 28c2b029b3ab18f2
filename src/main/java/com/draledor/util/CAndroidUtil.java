/*
 * Static helpers for device and app facts that need no Context from the caller: seconds since
 * boot, a device fingerprint made by MD5-hashing the Android ID joined with the build serial, and
 * the app's version name and code. Methods that need a Context get it from GetContext, which looks
 * up the running Application once and caches it in a shared static field.
 */
package com.draledor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CAndroidUtil
{
	private static Context CONTEXT_INSTANCE = null;
	
	public static int GetTimeSincePhoneLaunch()
	{
		long nElapseTimeInMill = SystemClock.elapsedRealtime();
		// Integer division truncates, so 90500 ms since boot gives 90.
		return (int) (nElapseTimeInMill / 1000L);
	}
	
	public static String GetDeviceSingleID()
	{
		String strAndroidID = GetAndroidId();
		String strSerialNO = GetSerialNumber();
		// The two values are joined without a separator, and string concatenation turns a null
		// Android ID into the text null.
		return md5(strAndroidID + strSerialNO);
	}
	
	public static String GetAndroidId()
	{
		return Settings.Secure.getString(GetContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String GetSerialNumber()
	{
		return Build.SERIAL;
	}
	
	public static String md5(String pass)
	{
		if (TextUtils.isEmpty(pass))
		{
			return "";
		}
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(pass.getBytes());
			String strNewString = "";
			int nLength = result.length;
			for (int i = 0; i < nLength; i++)
			{
				// Masking maps each signed byte to 0..255, so byte -1 becomes ff rather than
				// ffffffff.
				String strHex = Integer.toHexString(result[i] & 0xFF);
				if (strHex.length() == 1)
				{
					// Padding makes each byte exactly two digits (0x0a gives 0a), so the 16-byte
					// digest always yields 32 characters.
					strHex = "0" + strHex;
				}
				strNewString += strHex;
			}
			return strNewString;
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public static String GetVersionName()
	{
		PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionName;
	}
	
	public static int GetVersionCode()
	{
		PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionCode;
	}
	
	private static PackageInfo getPackageInfo()
	{
		Context context = GetContext();
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
	}
	
	// 使用反射activity thread的方式获取Context
	private static Context GetContext()
	{
		// The first check skips the lock once a context is cached; the second stops a thread that
		// waited on the lock from repeating the lookup.
		if (CONTEXT_INSTANCE == null)
		{
			synchronized (CAndroidUtil.class)
			{
				if (CONTEXT_INSTANCE == null)
				{
					try
					{
						Class<?> activityThread = Class.forName("android.app.ActivityThread");
						Method currentActivityThread = activityThread.getMethod("currentActivityThread");
						Object obj = currentActivityThread.invoke(activityThread);
						Method getApplication = obj.getClass().getMethod("getApplication");
						CONTEXT_INSTANCE = (Context)getApplication.invoke(obj);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return CONTEXT_INSTANCE;
	}
}
