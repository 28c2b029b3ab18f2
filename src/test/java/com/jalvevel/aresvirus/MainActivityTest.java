/*
 * Drives MainActivity under Robolectric through its first-start flow: the terms dialog and its
 * decline-warn loop, the permission request, the network check, and SDK start-up with pull-up info
 * and retries. It then drives the SDK jobs that scripts call. Results are read from the log: the
 * UCGameSdk tag gets one line per SDK call, and the Unity tag gets one line per message sent to
 * scripts. Each test builds its state with agree, permission grants and the SDK's two flags, then
 * starts activities through start. tearDown undoes the exit trap, resets the flags and destroys
 * every activity started.
 */
package com.jalvevel.aresvirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Granting all three skips the permission dialog; granting only the first checks that only the
	 * other two are asked for, in this order.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	/**
	 * Filled by start, so that tearDown can take every activity a test created through its end of
	 * life.
	 */
	private final List<ActivityController<? extends Activity>> m_listStarted = new ArrayList<>();
	/**
	 * volatile because checkExit can run on an activity worker thread while the test thread reads
	 * the flag.
	 */
	private volatile boolean m_bExitAsked = false;

	@After
	@SuppressWarnings("removal")
	public void tearDown()
	{
		// Without this, the trap would keep refusing every exit after the test, including the
		// runner's own.
		System.setSecurityManager(null);
		// The SDK is one shared instance, so its flags outlive a test; both go back to their
		// defaults (no order created, init succeeds).
		UCGameSdk.defaultSdk().setCreatesOrder(false);
		UCGameSdk.defaultSdk().setInitFails(false);
		for (ActivityController<? extends Activity> controller : m_listStarted)
		{
			controller.pause().stop().destroy();
		}
	}

	// ===========================================================
	// Start, agreement, permissions, network
	// ===========================================================
	@Test
	public void startsFromLauncher() throws Exception
	{
		MainActivity activity = start(launcher());
		assertEquals("com.jalvevel.aresvirus", activity.getPackageName());
		assertEquals("5.10", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);

		// On a first start with no stored agreement, the terms come first: no permission has been
		// asked for and no SDK call has been made yet.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("声明与条款", shadowOf(dialog).getTitle().toString());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(3, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
		assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(0, logs("UCGameSdk").size());

		// agree writes the stored flag directly, so the first activity's dialog stays unanswered
		// and it never starts the SDK.
		agree();
		// A launch flagged as brought to front must finish at once; awaitWorkers makes sure none
		// of its threads reached the SDK either.
		Intent intent = launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(start(intent).isFinishing());
		awaitWorkers();
		assertEquals(0, logs("UCGameSdk").size());
	}

	@Test
	public void agreeingAsksMissingPermissionsAndStartsSdk() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// With no "data" extra, the pull-up info is taken from this data URI.
		MainActivity activity = start(launcher().setData(Uri.parse("aresvirus://pullup?id=7")));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button stores the same preference that agree writes, so later starts skip
		// the terms.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("av_sdk", Context.MODE_PRIVATE).getBoolean("av_loginaccept", false));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("权限声明", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// READ_EXTERNAL_STORAGE was granted, so the request holds only the two missing
		// permissions.
		assertEquals(List.of(PERMISSIONS[1], PERMISSIONS[2]), List.of(asked));

		awaitWorkers();
		String init = logs("UCGameSdk").get(0);
		assertTrue(init, init.startsWith("initSdk ") && init.contains("pullup_info=aresvirus://pullup?id=7") && init.contains("LANDSCAPE"));
	}

	@Test
	public void decliningWarnsThenShowsAgreementAgainOrExits() throws Exception
	{
		start(launcher());
		// Declining shows a warning, and confirming that warning brings the terms back; a second
		// decline followed by a negative answer on the warning exits.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("警告", shadowOf(warning).getTitle().toString());
		click(warning, DialogInterface.BUTTON_POSITIVE);
		assertEquals("声明与条款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The trap goes in only now, so that any earlier exit would end the run instead of being
		// hidden.
		trapExit();
		expectExit(() -> click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE));
		assertTrue(m_bExitAsked);
		assertEquals(0, logs("UCGameSdk").size());
	}

	@Test
	public void laterStartWithPermissionsTakesPullUpInfoFromDataExtra() throws Exception
	{
		agree();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		start(launcher().putExtra("data", "extra-pullup"));
		// With agreement stored and all permissions granted, no dialog is shown at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		awaitWorkers();
		assertTrue(logs("UCGameSdk").get(0).contains("pullup_info=extra-pullup"));
	}

	@Test
	public void failedSdkInitIsRetriedAFewTimesWithThePullUpInfo() throws Exception
	{
		agree();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// Every initSdk now ends in the failure event; 4 logged calls means the first try plus
		// three more, each with the same pull-up info.
		UCGameSdk.defaultSdk().setInitFails(true);
		start(launcher().putExtra("data", "extra-pullup"));
		awaitWorkers();
		List<String> listInits = logs("UCGameSdk");
		assertEquals(4, listInits.size());
		for (String init : listInits)
		{
			assertTrue(init, init.contains("pullup_info=extra-pullup"));
		}
	}

	@Test
	public void noNetworkOffersSettingsOrExitAndStartsSdkOnReturn() throws Exception
	{
		agree();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored; a null active network reads as
		// offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = start(launcher().putExtra("data", "extra-pullup"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The positive button opens the system settings screen through an activity start.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

		trapExit();
		// The negative button of the same dialog exits, and nothing reaches the SDK while offline.
		expectExit(() -> click(dialog, DialogInterface.BUTTON_NEGATIVE));
		assertTrue(m_bExitAsked);
		awaitWorkers();
		assertEquals(0, logs("UCGameSdk").size());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Coming back from settings with the network restored starts the SDK, even with
		// RESULT_CANCELED, and the pull-up info from the start intent is kept.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		awaitWorkers();
		assertTrue(logs("UCGameSdk").get(0).contains("pullup_info=extra-pullup"));
	}

	// ===========================================================
	// SDK jobs
	// ===========================================================
	@Test
	public void loginSendsSidToScripts() throws Exception
	{
		MainActivity activity = startWithSdk();
		activity.RequestLogin(true);
		awaitWorkers();
		// The login event carries a random UUID as sid; the activity passes it to scripts and also
		// returns it in its check-login data.
		String sent = logs("Unity").get(0);
		assertTrue(sent, sent.startsWith("CSendMessageHelper OnSDKLoginCallback "));
		String sid = sent.substring("CSendMessageHelper OnSDKLoginCallback ".length());
		assertTrue(sid.length() > 0);
		assertEquals(sid, new JSONObject(activity.GetSDKCheckLoginData()).getString("sid"));
	}

	@Test
	public void logoutTellsScripts() throws Exception
	{
		startWithSdk().RequestLogout();
		// Exactly one message goes to scripts, and nothing follows the method name.
		assertEquals(List.of("CSendMessageHelper OnSDKLogoutCallback "), logs("Unity"));
	}

	@Test
	public void roleDataReachesSdkAndKeepsAccountForPay() throws Exception
	{
		MainActivity activity = startWithSdk();
		activity.OnServerLoginCallback(role());
		// Index 1 because startWithSdk already logged initSdk at index 0; each value comes from
		// the matching key in role().
		String submitted = logs("UCGameSdk").get(1);
		for (String expected : new String[] {"submitRoleData", "roleId=r1", "roleName=Ares", "roleLevel=12", "roleCTime=1700000000", "zoneId=3", "zoneName=S3"})
		{
			assertTrue(submitted, submitted.contains(expected));
		}
		// The accountId from the role JSON is kept and appears in the pay info.
		assertEquals("acc9", new JSONObject(activity.GetSDKRequestPayInfoData()).getString("accountId"));
	}

	@Test
	public void payAnswersByOrderCreationAndFailsBadJson() throws Exception
	{
		MainActivity activity = startWithSdk();
		activity.OnServerLoginCallback(role());
		String order = "{\"amount\":\"6.00\",\"notifyUrl\":\"http://localhost/notify\",\"cpOrderId\":\"o1\",\"signType\":\"MD5\",\"sign\":\"s\"}";
		UCGameSdk.defaultSdk().setCreatesOrder(true);
		activity.RequestPay(order, 1);
		awaitWorkers();
		// Index 2 follows initSdk and submitRoleData; with an order created, the SDK sends its
		// order event before the pay-exit event.
		String paid = logs("UCGameSdk").get(2);
		for (String expected : new String[] {"pay", "amount=6.00", "notifyUrl=http://localhost/notify", "cpOrderId=o1", "accountId=acc9", "signType=MD5", "sign=s"})
		{
			assertTrue(paid, paid.contains(expected));
		}
		assertEquals("CSendMessageHelper OnSDKPayCallback 1", logs("Unity").get(0));

		UCGameSdk.defaultSdk().setCreatesOrder(false);
		activity.RequestPay(order, 1);
		awaitWorkers();
		// Without an order, only the pay-exit event arrives, and scripts get the failure text.
		assertEquals("CSendMessageHelper OnSDKPayCallback 支付失败", logs("Unity").get(1));

		activity.RequestPay("not json", 1);
		awaitWorkers();
		// Still 4 lines (init, submit, two pays): input that isn't JSON never reaches the SDK, yet
		// scripts still get the failure text.
		assertEquals(4, logs("UCGameSdk").size());
		assertEquals("CSendMessageHelper OnSDKPayCallback 支付失败", logs("Unity").get(2));
	}

	@Test
	public void exitAndStoreUpdateEndTheProcess() throws Exception
	{
		MainActivity activity = startWithSdk();
		trapExit();
		activity.RequestExit();
		// RequestExit does not throw the refused exit back to this thread, so the flag is read
		// only after the workers end.
		awaitWorkers();
		assertTrue(m_bExitAsked);

		// Reset so that the next check shows only the exit from the store update, which does throw
		// back to this thread.
		m_bExitAsked = false;
		expectExit(activity::RequestUpdateFromStore);
		assertTrue(m_bExitAsked);
	}

	@Test
	public void factsForScripts() throws Exception
	{
		MainActivity activity = startWithSdk();
		assertEquals("5.10", activity.GetVersionName());
		activity.ShowToast("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	// ===========================================================
	// Helpers
	// ===========================================================
	private static Intent launcher()
	{
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so the class it names is the activity the
		// launcher starts.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private MainActivity start(Intent intent) throws Exception
	{
		// Building from the intent's class, not from MainActivity.class, also checks that the
		// manifest's launcher activity is MainActivity; the cast fails otherwise.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
		m_listStarted.add(controller);
		// setup takes the activity through create, start, post-create, resume and visible.
		return (MainActivity) controller.setup().get();
	}

	private MainActivity startWithSdk() throws Exception
	{
		agree();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		MainActivity activity = start(launcher());
		awaitWorkers();
		return activity;
	}

	private static void agree()
	{
		// commit writes synchronously, so the activity created next reads the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("av_sdk", Context.MODE_PRIVATE).edit().putBoolean("av_loginaccept", true).commit();
	}

	private static String role()
	{
		// One role with string values throughout; accountId is the value the pay check expects
		// later.
		return "{\"STRING_ROLE_ID\":\"r1\",\"STRING_ROLE_NAME\":\"Ares\",\"LONG_ROLE_LEVEL\":\"12\",\"LONG_ROLE_CTIME\":\"1700000000\",\"STRING_ZONE_ID\":\"3\",\"STRING_ZONE_NAME\":\"S3\",\"accountId\":\"acc9\",\"nickname\":\"n\"}";
	}

	private static void click(AlertDialog dialog, int nButton)
	{
		// The click posts its handlers to the main looper, and idling runs them, so the next
		// dialog exists before the test reads it.
		dialog.getButton(nButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the trapped System.exit comes back as a SecurityException on the calling thread
	private static void expectExit(Runnable action)
	{
		try
		{
			action.run();
			// fail throws an AssertionError, which this catch does not take, so an action that
			// does not exit fails the test.
			fail();
		}
		catch (SecurityException e)
		{
		}
	}

	// System.exit would end the test run: the exit is recorded and refused instead
	@SuppressWarnings("removal")
	private void trapExit()
	{
		System.setSecurityManager(new SecurityManager()
		{
			// Left empty so that every other check passes, including the setSecurityManager(null)
			// call in tearDown.
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int nStatus)
			{
				m_bExitAsked = true;
				throw new SecurityException("exit " + nStatus);
			}
		});
	}

	// waits up to 5 s for the activity's worker threads (unnamed threads), and for those that they start
	private static void awaitWorkers() throws InterruptedException
	{
		// Stops after 5 s without an error; a worker still running then shows up as a failed log
		// assertion.
		long nEnd = System.currentTimeMillis() + 5000;
		boolean bAlive = true;
		// Passes repeat until one finds no live worker, so threads started by workers during a
		// pass are caught by the next pass.
		while (bAlive && System.currentTimeMillis() < nEnd)
		{
			bAlive = false;
			for (Thread thread : Thread.getAllStackTraces().keySet())
			{
				// Unnamed threads get default names of the form Thread-N; each join is capped at
				// 100 ms, so the deadline is checked often.
				if (thread.getName().matches("Thread-\\d+") && thread.isAlive())
				{
					bAlive = true;
					thread.join(100);
				}
			}
		}
	}

	private static List<String> logs(String strTag)
	{
		// Only the message text is kept, in the order it was logged.
		List<String> listMessages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(strTag))
		{
			listMessages.add(item.msg);
		}
		return listMessages;
	}
}
