/*
 * Hosts the Unity player and passes lifecycle, intent, activity-result, permission and input
 * events to it and to the PurchaseController and LoginController singletons. Each singleton is
 * null-checked, so an absent controller is skipped. onCreate first starts identifier collection
 * through MiitHelper and runs a reflective initialisation, then builds the Unity player, then
 * initialises UserDefaultHelper and the purchase controller.
 */
package com.branozo.onesdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.branozo.onesdk.platform.login.LoginController;
import com.branozo.onesdk.purchase.PurchaseController;
import com.branozo.onesdk.third.msa.MiitHelper;
import com.branozo.onesdk.utils.AndroidUtil;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class Main extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;

    /**
     * Hook for subclasses to rewrite the "unity" command-line extra before the player is created;
     * the base version returns it unchanged.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The feature is requested before super.onCreate and setContentView, since Android rejects
        // window feature requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        try {
            MiitHelper mt = new MiitHelper();
            // The result is 0 when SDK initialisation threw inside callFromReflect.
            int callResult = mt.callFromReflect(this);
            Log.d("MiitHelper", "callResult:" + callResult);
            // MSA SDK result codes treated as "not supported"
            if (1008610 == callResult || 1008611 == callResult
                    || 1008612 == callResult || 1008613 == callResult
                    || 1008615 == callResult) {
                Log.d("MiitHelper","not support!");
            } else {
                MiitHelper.initInApplication(getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MiitHelper", String.valueOf(e.getMessage()));
        }

        try {
            // Calls a static initInApplication(Application) on a class looked up by name. Any
            // failure, including the class being absent, is caught so startup continues.
            Class.forName("com.qihoo.gamecenter.sdk.matrix.Matrix").getMethod("initInApplication", Application.class).invoke(null, getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The rewritten arguments are written back into the intent before UnityPlayer is
        // constructed.
        getIntent().putExtra("unity", cmdLine);

        // The activity acts both as the player's context and as its lifecycle listener, which
        // receives the unload and quit callbacks below.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        UserDefaultHelper.init(this);

        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onCreate();
        }
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Quitting ends the whole process rather than just finishing the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the intent makes later getIntent calls return the new one.
        setIntent(intent);
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onNewIntent(intent);
        }
        mUnityPlayer.newIntent(intent);
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // The purchase controller sees the result before the framework does; the login controller
        // and the permission helper see it after.
        super.onActivityResult(requestCode, resultCode, data);
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onActivityResult(requestCode, resultCode, data);
        if (UnityLoginImp.getPermissionHelper() != null) {
            UnityLoginImp.getPermissionHelper().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (UnityLoginImp.getPermissionHelper() != null) {
            UnityLoginImp.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed first, so the controllers' onDestroy runs after the player is
        // gone.
        mUnityPlayer.destroy();
        super.onDestroy();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onDestroy();
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onPause();
        }
        // On pause the controller is notified before the player; onResume reverses this and
        // resumes the player first.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onResume();
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onResume();

        AndroidUtil.setClipboardValueOnResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onStart();
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onStop();
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onRestart();
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onRestart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level is forwarded as low memory; other trim levels reach only
        // the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        if (PurchaseController.getInstance() != null) {
            PurchaseController.getInstance().onConfigurationChanged(newConfig);
        }
        if (LoginController.getInstance() != null)
            LoginController.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. Other key events take the standard
        // dispatch path, which ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key and motion handlers return the player's result, which tells Android whether the
        // event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
