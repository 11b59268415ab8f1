// Stand-in for Unity's player class: Unity sets currentActivity, the game's activity, at start.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
