// Stand-in for the channel's game SDK (sign-in and billing), which can't be had here. It logs each
// call with its parameters and sends the events that the call ends in to the registered receivers.
// Billing answers unpaid: no order is created unless a test's own call to setCreatesOrder says so.
// Initialisation succeeds unless a test's own call to setInitFails says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk
{
	private static final UCGameSdk INSTANCE = new UCGameSdk();

	private final List<SDKEventReceiver> m_listReceivers = new CopyOnWriteArrayList<>();
	private boolean m_bCreatesOrder = false;
	private boolean m_bInitFails = false;

	public static UCGameSdk defaultSdk()
	{
		return INSTANCE;
	}

	public void setCreatesOrder(boolean bCreatesOrder)
	{
		m_bCreatesOrder = bCreatesOrder;
	}

	public void setInitFails(boolean bInitFails)
	{
		m_bInitFails = bInitFails;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver)
	{
		m_listReceivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver)
	{
		m_listReceivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException
	{
		log("initSdk", params);
		if (activity == null)
		{
			throw new AliLackActivityException();
		}
		send(m_bInitFails ? 2 : 1, m_bInitFails ? "init failed" : null);
	}

	public void login(Activity activity, SDKParams params)
	{
		log("login", params);
		send(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params)
	{
		log("logout", params);
		send(13, null);
	}

	public void pay(Activity activity, SDKParams params)
	{
		log("pay", params);
		OrderInfo orderInfo = new OrderInfo();
		if (m_bCreatesOrder)
		{
			send(7, orderInfo);
		}
		send(8, orderInfo);
	}

	public void exit(Activity activity, SDKParams params)
	{
		log("exit", params);
		send(15, null);
	}

	public void submitRoleData(Activity activity, SDKParams params)
	{
		log("submitRoleData", params);
	}

	private void log(String strCall, SDKParams params)
	{
		Log.i("UCGameSdk", strCall + " " + params);
	}

	// calls each receiver's method that subscribes to the event, with the argument it takes
	private void send(int nEvent, Object arg)
	{
		for (SDKEventReceiver receiver : m_listReceivers)
		{
			for (Method method : receiver.getClass().getDeclaredMethods())
			{
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != nEvent)
				{
					continue;
				}
				try
				{
					method.setAccessible(true);
					if (method.getParameterTypes().length == 0)
					{
						method.invoke(receiver);
					}
					else
					{
						method.invoke(receiver, arg);
					}
				}
				catch (ReflectiveOperationException e)
				{
					throw new RuntimeException(e);
				}
			}
		}
	}
}
