/*
 * Walks through a first launch and prints each stage instead of asserting. It prints the
 * application's class, name and flag, then the launcher activity built from the launch intent,
 * then the agreement dialog. Clicking the dialog's agree button runs the handler, which prints the
 * flag and the SDK state again, so the output shows the flag turning false and the log entry
 * appearing.
 */
package com.branozo.cake.mi;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branozo.cake.utils.SharedPreferencesUtil;
import com.branozo.cake.widgets.AgreementDialog;
import com.branozo.onesdk.third.msa.MiitHelper;
import com.branozo.onesdk.unity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README: mvn -q test -Dtest=StartApp). Android starts the manifest's
 * application and the launcher activity; the rest is what the game's scripts do on a first
 * launch: show the privacy agreement, and on agree clear the first-launch flag and start the
 * Xiaomi SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Reports only presence, as "yes" or "no", for the printed lines.
     */
    private static String xiaomiStarted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XiaomiApplication")) {
            if ("initXiaomi".equals(item.msg)) {
                return "yes";
            }
        }
        return "no";
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getString(R.string.app_name)
                + "), first launch: " + SharedPreferencesUtil.getInstance(app).getFirstFlag()
                + ", Xiaomi SDK started: " + xiaomiStarted());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives create, start and resume, so the activity's content view exists before it
        // is read.
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // getComponent is read straight from the launch intent; getChildAt(0) is the root view the
        // activity set as its content.
        System.out.println("launcher: " + launch.getComponent().getClassName() + ", content: "
                + content.getChildAt(0).getClass().getSimpleName() + ", OAID: " + MiitHelper.getOAID());

        // A one-element array lets the anonymous handler reach the dialog, which is only assigned
        // after the builder has taken the handler.
        final AgreementDialog[] dialog = new AgreementDialog[1];
        dialog[0] = new AgreementDialog.Builder(main).setAgreementClickCall(new AgreementDialog.AgreementClickCall() {
            @Override
            public void onAgreeButtonClick() {
                // The flag is cleared before the SDK is started, the same order as a later launch;
                // printing isShowing shows whether the click left the dialog open.
                SharedPreferencesUtil.getInstance(main).setFirstFlag(false);
                ((XiaomiApplication) main.getApplication()).initXiaomiSDK();
                System.out.println("agreed: dialog showing: " + dialog[0].isShowing() + ", first launch: "
                        + SharedPreferencesUtil.getInstance(main).getFirstFlag()
                        + ", Xiaomi SDK started: " + xiaomiStarted());
            }

            @Override
            public void onDisagreeButtonClick() {
                System.out.println("disagreed");
            }

            @Override
            public void onUserButtonClick() {
                System.out.println("user agreement link");
            }

            @Override
            public void onChildrenButtonClick() {
                System.out.println("children's privacy link");
            }

            @Override
            public void onPrivacyButtonClick() {
                System.out.println("privacy policy link");
            }
        }).create();
        dialog[0].show();
        System.out.println("dialog: showing: " + dialog[0].isShowing() + ", title: "
                + ((TextView) dialog[0].findViewById(R.id.dialog_title)).getText() + ", links: "
                + ((TextView) dialog[0].findViewById(R.id.dialog_all_protocol)).getText());

        // performClick calls the button's click listener at once on this thread, so anything the
        // handler prints comes after the dialog line.
        dialog[0].findViewById(R.id.dialog_agree_button).performClick();
    }
}
