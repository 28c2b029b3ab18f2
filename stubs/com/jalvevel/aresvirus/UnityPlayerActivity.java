// Stand-in for the activity that a Unity Android export puts into the app's package: the engine
// can't be had here, so it is a plain Activity that MainActivity extends.
package com.jalvevel.aresvirus;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
