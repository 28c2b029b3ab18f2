/*
 * Checks under Robolectric what CAndroidUtil reports about the device and the app. The Android ID
 * and serial set here must come back unchanged, the single device ID must equal a fixed expected
 * string, the version name and code must match the package, and the launch time must follow the
 * shadow clock.
 */
package com.draledor.util;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CAndroidUtilTest
{
	@Test
	public void deviceAndVersionFacts()
	{
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Build.SERIAL is a static final field, so it can only be set through reflection.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "S1");
		assertEquals("a1b2c3", CAndroidUtil.GetAndroidId());
		assertEquals("S1", CAndroidUtil.GetSerialNumber());
		assertEquals("4dfe4acb813e3a9a1b2903a2dc2be3b3", CAndroidUtil.GetDeviceSingleID());
		assertEquals("", CAndroidUtil.md5(""));

		assertEquals("5.10", CAndroidUtil.GetVersionName());
		assertEquals(10, CAndroidUtil.GetVersionCode());

		int nSeconds = CAndroidUtil.GetTimeSincePhoneLaunch();
		// The reading must rise by exactly 90 when the clock moves 90 s, so it counts whole
		// seconds.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
		assertEquals(nSeconds + 90, CAndroidUtil.GetTimeSincePhoneLaunch());
	}
}
