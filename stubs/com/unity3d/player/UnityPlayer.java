// Stand-in for the Unity engine's UnityPlayer: the engine can't be had here. It takes what the
// Android side sends to the game's scripts and logs it, one line: object, method, message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String strGameObject, String strMethod, String strMessage)
	{
		Log.i("Unity", strGameObject + " " + strMethod + " " + strMessage);
	}
}
