package com.branozo.onesdk.android;

import android.app.Application;

/**
 * Base application of the game's builds (CakeApplication, XiaomiApplication).
 */
public class MFApplication extends Application {
}
