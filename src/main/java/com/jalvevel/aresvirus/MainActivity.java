/*
 * Unity host activity that connects the game to the UC game SDK and exposes public methods the
 * Unity side calls for login, payment, logout, exit and configuration. Startup runs in order: a
 * one-time agreement dialog whose acceptance is stored in the av_sdk preferences, then a
 * permission request, then a network check and SDK initialisation on a background thread. The
 * stored agreement flag gates all three steps, and tapping agree reruns the last two. SDK results
 * arrive through the annotated eventReceiver and are forwarded to the Unity object
 * CSendMessageHelper with UnitySendMessage. Fields at the end hold login data, the server-supplied
 * account id, order state and the pull-up string reused on retries.
 */
package com.jalvevel.aresvirus;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Set when this instance is a duplicate launch that finishes at once, so onDestroy skips
	 * unregistering a receiver this instance never registered.
	 */
	public boolean mRepeatCreate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 被重复拉起时直接结束当前实例
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			mRepeatCreate = true;
			finish();
			// Returning here skips the agreement, permission and SDK setup for the duplicate
			// instance.
			return;
		}
		
		// On first run this only shows the dialog; the two calls after it return at once because
		// the flag is still unset, and the agree button repeats them.
		RequestLoginAcceptAgreement();
		RequestPermission();

        // The receiver is registered before initSdk is called, so the init success or failure
        // event can reach it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        Intent intent = getIntent();

        // Launch data comes from the intent's data URI if it has one, otherwise from the data
        // extra. Either may be null, and it is passed unchanged to the SDK as pull_up info.
        String data = intent.getDataString();
        if (TextUtils.isEmpty(data))
        {
            data = intent.getStringExtra("data");
        }
        ucNetworkAndInitUCGameSDK(data);
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	if (mRepeatCreate)
    	{
    		return;
    	}
    	
    	UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    	eventReceiver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 从网络设置返回后重新检查网络并初始化
    	if (requestCode == 0)
    	{
    		// Request code 0 is the one used when the no-network dialog opens system settings. The
    		// saved pull-up string is reused because the intent is not read again here.
    		ucNetworkAndInitUCGameSDK(m_strPullUpInfo);
    	}
    }

    // ===========================================================
    //RequestLogin Accept Agreement
    // ===========================================================
    private void RequestLoginAcceptAgreement()
    {
    	try
    	{
    		// The av_sdk file and av_loginaccept key are the same pair that RequestPermission and
    		// ucNetworkAndInitUCGameSDK read, so setting the key to true is what lets them
    		// proceed.
    		final SharedPreferences sharedPrefs = getSharedPreferences("av_sdk", Context.MODE_PRIVATE);
    		boolean bAgreed = sharedPrefs.getBoolean("av_loginaccept", false);
    		// If the user already agreed, nothing is shown and the calls that follow in onCreate
    		// carry on.
    		if (!bAgreed)
    		{
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("声明与条款");
				
				String strLog = "感谢您体验本游戏!<br>本游戏客户端是由示例公司运营的游戏类应用。请您开始游戏前仔细阅读并同意"
								+ "<a href='https://www.company.example/service_agreement.html'>《示例公司用户服务协议》</a>"
								+ "和"
								+ "<a href='https://www.company.example/privacy_policy.html'>《示例公司隐私政策》</a>"
								+ "和"
								+ "<a href='https://law.company.example/zh-cn/child_privacy_policy.html'>《示例公司儿童用户隐私政策》</a>"
								+ "，我们将严格遵守相关法律法规和隐私政策以保护您的个人隐私。<br><br>";
				strLog += "为了提供更好的游戏体验，需要联网以及调用您的如下权限，收集必要的信息：<br>";
				strLog += "*获取手机信息权限用于登录及区分用户<br>";
				strLog += "*获取外部存储权限用于保存用户账号、游戏数据<br>";
				strLog += "如果您不同意调用以上必要权限或功能，不同意我们收集并使用以上信息，可能导致游戏无法正常运行，您可以选择前往【手机设置】→【权限管理】关闭授权以终止服务。";
	
				// Html.fromHtml turns the br tags into line breaks and the anchors into link
				// spans, which the TextView setup at the end makes tappable.
				builder.setMessage(Html.fromHtml(strLog));
				builder.setPositiveButton("同意", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						// The flag is stored before the two calls below, because both return early
						// while it is false.
						sharedPrefs.edit().putBoolean("av_loginaccept", true).commit();
						
						RequestPermission();
						// The intent data is read again here because the same step in onCreate
						// returned early while the flag was unset.
						Intent intent = getIntent();

						String data = intent.getDataString();
				        if (TextUtils.isEmpty(data))
				        {
				            data = intent.getStringExtra("data");
				        }
						ucNetworkAndInitUCGameSDK(data);
					}
				});
				builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener()
				{
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						// This warning cannot be dismissed, so the user must choose. Returning
						// reopens the agreement, which is shown again because the flag is still
						// false; quitting ends the process.
						final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
															.setTitle("警告")
															.setMessage("不同意声明内容的话，将无法进行游戏")
															.setPositiveButton("返回查看", new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																{
																	RequestLoginAcceptAgreement();
																}
															})
													         .setNegativeButton("退出游戏", new DialogInterface.OnClickListener()
													         {
													             @Override
													             public void onClick(DialogInterface dialog, int which)
													             {
													            	 // System.exit stops the whole process, not only this
													            	 // activity.
													            	 System.exit(0);
													             }
													         })
													         .setCancelable(false)
													         .create();
						dialog.show();
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.parseColor("#0AE2E7"));
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#D0D0D0"));
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
					}
				});
				// Back presses and outside taps cannot close the agreement, so one of its two
				// buttons must be chosen.
				builder.setCancelable(false);
				
				AlertDialog dialog = builder.create();
				// The buttons are styled only after show(), once the dialog has created them.
				dialog.show();
				
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.parseColor("#0AE2E7"));
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#D0D0D0"));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
				
				// 让消息中的链接可点击
				TextView textView = dialog.findViewById(android.R.id.message);
				textView.setLinksClickable(true);
				textView.setClickable(true);
				// The movement method sends taps on the link spans to open the agreement pages.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }// RequestLoginAcceptAgreement END

    // ===========================================================
    // UCGameSDK init
    // ===========================================================
    public void ucNetworkAndInitUCGameSDK(final String strPullUpInfo)
    {
    	// Saved before the agreement check, so the return from settings and the init-failure retry
    	// can rerun with the same pull-up data even when this call stops early.
    	m_strPullUpInfo = strPullUpInfo;
    	SharedPreferences sharedPrefs = getSharedPreferences("av_sdk", Context.MODE_PRIVATE);
		boolean bAgreed = sharedPrefs.getBoolean("av_loginaccept", false);
		if (!bAgreed)
		{
			return;
		}
		// When offline, the settings button opens system settings with request code 0, and
		// onActivityResult then calls this method again. The exit button ends the process.
		if (!isNetworkAvailable(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    System.exit(0);
                }
            });
            builder.show();
        }
        else
        {
            ucSdkInit(strPullUpInfo);
        }
    }

    private void ucSdkInit(final String strPullUpInfo)
    {
        final Activity activity = this;
        // initSdk is called off the UI thread; its outcome arrives as the init success or failure
        // event on eventReceiver.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ParamInfo gameParamInfo = new ParamInfo();
                gameParamInfo.setGameId(0); // UC游戏ID，替换为实际值
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
                
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", gameParamInfo);
                // 拉起游戏时传入的参数
                sdkParams.put("pullup_info", strPullUpInfo);
                try
                {
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                }
                catch (AliLackActivityException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    // UCGameSDK init End

    // ===================================
    //UCGameSDK Listener
    //===================================
    private SDKEventReceiver eventReceiver = new SDKEventReceiver()
    {
        @Subscribe(event = 1)  // SDK初始化成功。
        private void onInitSucc()
    	{
    	}

        @Subscribe(event = 2)  // SDK初始化失败。
        private void onInitFailed(String data)
    	{
        	//初始化失败后重试, 最多重试3次
        	if (m_nInitRetryCount++ < 3)
        	{
        		// The count is compared before it is incremented, so counts 0, 1 and 2 retry and
        		// the fourth failure stops. That gives three retries after the first attempt, and
        		// nothing in this class resets the count.
        		ucNetworkAndInitUCGameSDK(m_strPullUpInfo);
        	}
    	}

        @Subscribe(event = 4)  // 登录成功。
        private void onLoginSucc(String sid)
    	{
        	// The map is cleared first, so GetSDKCheckLoginData returns only the latest sid.
        	m_mapCheckLoginData.clear();
            
            m_mapCheckLoginData.put("sid", sid);
            
            // The sid is passed to Unity unchanged, and the same value is kept in the map for
            // GetSDKCheckLoginData.
            OnSDKLoginCallback(sid);
    	}

        @Subscribe(event = 5)  // 登录失败。
        private void onLoginFailed(String data)
    	{
    	}
        
        /**
         * 账号管理
         * */
        @Subscribe(event = 13)  // 登出成功回调。
        private void onLogoutSucc()
    	{
        	OnSDKLogoutCallback();
    	}
        
        /**
         * 支付。
         * */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo)
    	{
        	// 用户退出支付界面, 订单已创建则按支付成功回调, 否则按支付失败回调
        	if (m_bCurOrderCreateSucc)
        	{
        		OnSDKPaySuccCallback();
        	}
        	else
        	{
        		OnSDKPayFailCallback();
        	}
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo)
    	{
        	// Read by onPayUserExit to choose success or failure; RequestPay clears it at the
        	// start of every payment.
        	m_bCurOrderCreateSucc = true;
        }
        
        /**
         * Exit out app
         * */
        @Subscribe(event = 16)  // 退出取消。
        private void onExitCanceled()
    	{
    	}

        @Subscribe(event = 15)  // 退出成功。
        private void onExitSucc()
    	{
        	// When the SDK's exit flow succeeds, the whole process ends.
        	System.exit(0);
    	}
    };

    private void OnSDKLoginCallback(String sLoginSID)
    {
        // All callbacks target the Unity object CSendMessageHelper. The second argument names the
        // handler method and the third is its single string argument.
        UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnSDKLoginCallback", sLoginSID);
    }
    
    private void OnSDKLogoutCallback()
    {
    	UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnSDKLogoutCallback", "");
    }

    private void OnSDKBindAccountCallback()
    {
    	UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnSDKBindAccountCallback", "");
    }

    private void OnSDKPaySuccCallback()
    {
        // Success and failure share the handler OnSDKPayCallback and differ only in the argument:
        // 1 here, and a failure message text in OnSDKPayFailCallback.
        UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnSDKPayCallback", "1");
    }
    
    private void OnSDKPayFailCallback()
    {
    	UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnSDKPayCallback", "支付失败");
    }
    
    private void OnRequestExitGameByGame()
    {
    	UnityPlayer.UnitySendMessage("CSendMessageHelper", "OnRequestExitGameByGame", "");
    }
    
    public boolean IsAdult()
    {
    	return m_bIsAdult;
    }
    
    public int GetLimitPlayTimeSecond()
    {
    	return m_nPlayableSecond;
    }
    
    public void ShowToast(String szInfo)
    {
    	// The application context is used so the toast does not depend on this activity's window.
    	Toast.makeText(getApplicationContext(), szInfo, Toast.LENGTH_SHORT).show();
    }
    
	// ===================================
    //RequestPermission
    //===================================
    private void RequestPermission()
    {
    	// This is the same agreement gate as in ucNetworkAndInitUCGameSDK, so no permission dialog
    	// appears before the user agrees.
    	SharedPreferences sharedPrefs = getSharedPreferences("av_sdk", Context.MODE_PRIVATE);
		boolean bAgreed = sharedPrefs.getBoolean("av_loginaccept", false);
		if (!bAgreed)
		{
			return;
		}
		
        // Only permissions not yet granted are collected; if all three are already granted, no
        // dialog appears.
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        
        if (!permissionList.isEmpty())
        {
        	try
        	{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("权限声明");

				String strLog = "游戏基本功能将使用您如下权限：\n";
				strLog += "·电话：获取设备标识码以识别玩家\n";
				strLog += "·存储：用于游戏的存档与读档\n";
				strLog += "拒绝权限会导致游戏无法正常运行";

				builder.setMessage(strLog);
				builder.setPositiveButton("好的", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The system request is made only after the user taps OK on the
						// explanation, and it asks for just the missing permissions.
						String[] permissions = permissionList.toArray(new String[permissionList.size()]);
						ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
					}
				});
				builder.create().show();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }

    // ====================================
    // sdk pay interface project,
    public void RequestPay(final String szParam, int nFactoryID)
    {
	  // Cleared before the payment starts, so an order created for an earlier payment does not
	  // count for this one.
	  m_bCurOrderCreateSucc = false;
	  final Activity activity = this;
	  new Thread(new Runnable()
	  {
	      @Override
	      public void run()
	      {
	        try
	        {
	          // szParam must be a JSON object with amount, notifyUrl, cpOrderId, signType and
	          // sign. getString throws if any key is missing, and the catch then reports payment
	          // failure to Unity. accountId comes from OnServerLoginCallback, not from szParam.
	          JSONObject json = new JSONObject(szParam);
			  SDKParams sdkParams = new SDKParams();
			  sdkParams.put("amount", json.getString("amount"));
			  sdkParams.put("notifyUrl", json.getString("notifyUrl"));
			  sdkParams.put("cpOrderId", json.getString("cpOrderId"));
			  sdkParams.put("accountId", accountId);
			  sdkParams.put("signType", json.getString("signType"));
			  sdkParams.put("sign", json.getString("sign"));
	          // The pay outcome comes back as the order-created and payment-exit events on
	          // eventReceiver.
	          UCGameSdk.defaultSdk().pay(activity, sdkParams);
	        }
	        catch(Exception e)
	        {
	          OnSDKPayFailCallback();
  	    	}
	      }
	  }).start();
    }

    // ====================================
    // SDK Login interface project
    public void RequestLogin(boolean bIsShowLogout)
    {
        // Login runs on a background thread. Success comes back as the login event, which stores
        // the sid and forwards it to Unity.
        final Activity activity = this;
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                try {
                    UCGameSdk.defaultSdk().login(activity, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
	  
    }
    // ====================================
    // SDK user logout interface project
    public void RequestLogout()
    {
    	try
    	{
            // Unlike login, this runs on the calling thread, and its exceptions are ignored. A
            // successful logout reaches Unity through the logout-success event.
            UCGameSdk.defaultSdk().logout(this, null);
    	}
    	catch (Exception e)
    	{
    		
    	}
    }
    
    // ====================================
    // SDK Binding Account Interface Project
    public void RequestBindAccount()
    {
    
    }
    
    // ====================================
    // update game from store: exits the game
    public void RequestUpdateFromStore()
    {
      System.exit(0);
    }
    
    // ====================================
    // SDK Exist Game interface project
    public void RequestExit()
    {
    	final Activity activity = this;
    	new Thread(new Runnable(){
	      @Override
	      public void run()
	      {
	        try
	        {
				// The SDK's exit flow answers with either exit success, which ends the process, or
				// exit canceled, which does nothing.
				UCGameSdk.defaultSdk().exit(activity, null); // 退出中心
			} catch (Exception e) {
				e.printStackTrace();
			}
	      }
	    }).start();
    }

    // Get SDKLogin Callback Data
    /***
     * JSON内容：
     * {"sid":""}
     *  sid：登录成功返回的sid
    */
    public String GetSDKCheckLoginData()
    {
        // Copies m_mapCheckLoginData into a flat JSON object; before any login succeeds it returns
        // {}.
        JSONObject json = new JSONObject();
    	try
    	{
            for (Map.Entry<String, String> entry : m_mapCheckLoginData.entrySet())
            {
                json.put(entry.getKey(), entry.getValue());
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
        return json.toString();
    }

    //============
    // Get SDK Request Pay Info Data
    /**
     * JSON内容：
     * {"accountId"	:	""}
     * accountId			：	账号ID
     */
    public String GetSDKRequestPayInfoData()
    {
        JSONObject json = new JSONObject();
        try
        {
          // accountId starts empty, so before the server login callback this returns
          // {"accountId":""}.
          json.put("accountId", accountId);
        }
        catch (Exception e)
        {

        }
        return json.toString();
    }
    
    public void ReqeustShare()
    {
    	
    }
    
    public void RequestShowUserCenter()
    {
    	
    }
    
    public void RequestComment()
    {
    	
    }
    
    public void RequestHotFix()
    {
    	
    }
    
    public boolean CanLoginBySDK()
    {
    	return true;
    }
    
    public boolean CanShowLogout()
    {
    	return true;
    }
    
    public boolean CanShowUserCenter()
    {
    	return false;
    }
    
    public boolean IsBindedAccount()
    {
    	return true;
    }
    
    public boolean NeedShowPayType()
    {
    	return false;
    }
    
    public boolean IsExistHotFixID()
    {
    	return false;
    }

    public void OnServerLoginCallback(String customParam)
    {
      try{
        JSONObject param = new JSONObject(customParam);
        // optString keeps the current value when a key is absent, so a payload without accountId
        // leaves the earlier id in place.
        accountId = param.optString("accountId", accountId);
        nickname = param.optString("nickname", nickname);
        // If any of the six role keys below is missing, getString throws; the exception is ignored
        // and submitRoleData is skipped, although accountId and nickname are already updated.
        String roleID = param.getString("STRING_ROLE_ID");
        String roleName = param.getString("STRING_ROLE_NAME");
        String roleLevel = param.getString("LONG_ROLE_LEVEL");
        String roleCTime = param.getString("LONG_ROLE_CTIME");
        String zoneID = param.getString("STRING_ZONE_ID");
        String zoneName = param.getString("STRING_ZONE_NAME");
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleID);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", roleLevel);
        sdkParams.put("roleCTime", roleCTime);
        sdkParams.put("zoneId", zoneID);
        sdkParams.put("zoneName", zoneName);
        // Role and zone values are passed to the SDK as strings, including the level and creation
        // time.
        UCGameSdk.defaultSdk().submitRoleData(this, sdkParams);
      }
      catch (Exception e){
        
      }
    }

    private boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network in the CONNECTED state counts; a network that is still connecting
        // reports unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public String GetServerIP_Enter()
    {
    	return GameConfig.SERVER_IP_ENTER;
    }
    
    public int GetChannel()
    {
    	return GameConfig.Game_Channel;
    }
    
    public String GetVersionName()
	{
		// Server version comes first, so SERVER_VERSION 5 and GAME_VERSION 10 give 5.10.
		return GameConfig.SERVER_VERSION + "." + GameConfig.GAME_VERSION;
	}

    public int GetServerVersion()
    {
    	return GameConfig.SERVER_VERSION;
    }

    public String GetBuglyAppID()
    {
        return "";
    }
    
    public String GetAccountName()
    {
    	return "player";
    }

    /**
     * Its entries are copied as they are into GetSDKCheckLoginData's JSON; only the sid key is
     * ever stored.
     */
    private Map<String, String> m_mapCheckLoginData = new HashMap<>();
    /**
     * Updated from the server login payload and sent with every pay request.
     */
    private String accountId = "";
    private String nickname = "";
    /**
     * Neither this field nor the next is reassigned in this class, so IsAdult always returns true
     * and the play limit stays at 999999 seconds, about 11.6 days.
     */
    private boolean m_bIsAdult = true;
    private int m_nPlayableSecond = 999999;
    private boolean m_bCurOrderCreateSucc = false;
    /**
     * Pull-up data from the last init attempt, reused on return from settings and on init retries.
     */
    private String m_strPullUpInfo = null;
    /**
     * Counts init failures so onInitFailed can stop after three retries.
     */
    private int m_nInitRetryCount = 0;
}
