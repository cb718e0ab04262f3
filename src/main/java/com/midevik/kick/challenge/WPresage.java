/*
 * Exposes Presage calls as static methods. initialize takes the current activity from UnityPlayer
 * and stores it and its base context in static fields. It then posts setContext to the UI thread,
 * so that call may run after initialize returns. start and adToServe forward straight to the
 * Presage singleton.
 */
package com.midevik.kick.challenge;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import io.presage.Presage;

public class WPresage{
        public static Context context;
        public static Activity activity;

        public static void initialize() {
                               activity = UnityPlayer.currentActivity;
                context = activity.getBaseContext();
                activity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                        Presage.getInstance().setContext(context);
                                }
                        });
        }

        public static void start() {
                Presage.getInstance().start();
        }

        public static void adToServe(String type, WHandler handler){
                        Presage.getInstance().adToServe(type, handler);
        }
}
