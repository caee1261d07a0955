/*
 * Stand-in for the SMS SDK vendor's Application base class (com.mob.MobApplication). Not the
 * vendor's code. The stand-in SMSSDK needs no set-up, so this is a plain Application that the
 * app's MyApplication extends.
 */
package com.mob;

import android.app.Application;

/**
 * Application base of the app; adds nothing to android.app.Application.
 */
public class MobApplication extends Application {
}
