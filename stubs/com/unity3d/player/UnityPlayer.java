/* Stand-in for Unity's UnityPlayer, the host that loads this plug-in and can't be had here: it only holds the game's activity. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
