/*
 * Builds UnityWechatImp on a fresh activity with a listener that records each callback as text, in
 * order, in one list. The tests cover an auth request when the app is not installed, and an auth
 * reply that WXEntryActivity receives and passes to the listener. They also drive QR code auth by
 * calling the SDK listener the wrapper registered, read by reflection.
 */
package com.branozo.onesdk.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branozo.cake.mi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    /**
     * Tests compare the whole list, so both the order and the exact wording of entries matter.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity game;
    private UnityWechatImp wechat;

    @Before
    public void register() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        wechat = new UnityWechatImp(game, "wx0123456789", new IUnityWechat() {
            @Override
            public void onAuthCallback(int code, String result) {
                calls.add("auth " + code + " " + result);
            }

            @Override
            public void onShareCallback(int code) {
                calls.add("share " + code);
            }

            @Override
            public void onAuthGotQrcode(int code, String path) {
                calls.add("qrcode " + code + " " + path);
            }

            @Override
            public void onQrcodeScanned() {
                calls.add("scanned");
            }
        });
    }

    @Test
    public void withoutWechatAnAuthRequestFailsAtOnce() {
        assertFalse(wechat.isWechatInstalled());

        // With the app not installed, auth reports ERR_SENT_FAILED at once with an empty result,
        // shown by the trailing space.
        wechat.auth("snsapi_userinfo", "cake");

        assertEquals("auth " + BaseResp.ErrCode.ERR_SENT_FAILED + " ", calls.get(0));
    }

    @Test
    public void wechatsAuthReplyReachesTheGameThroughTheEntryActivity() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-42";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.content = "weixin://sendresp?appid=wx0123456789";
        args.bundle = bundle;
        // send starts an activity in the target package with the bundled response; the test takes
        // that intent and builds WXEntryActivity from it.
        MMessageActV2.send(game, args);
        Intent reply = shadowOf(game).getNextStartedActivity();

        // create alone is enough: handling the intent there delivers "auth 0 code-42" to the game
        // and finishes the entry activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).create().get();

        assertEquals("[auth 0 code-42]", calls.toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qrcodeAuthSavesTheImageAndMapsTheEndings() throws Exception {
        // The SDK fetches the code in the background; here nothing leaves the machine and the test
        // answers as the SDK would.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        wechat.qrcodeAuth("wx0123456789", "nonce", "signature");
        // The OAuthListener the wrapper gave the SDK, read by reflection so the test can call it
        // directly.
        OAuthListener sdk = ReflectionHelpers.getField(wechat, "wechatAuthListner");

        // Any bytes will do; the saved file must hold exactly these.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G'};
        sdk.onAuthGotQrcode("", image);
        sdk.onQrcodeScanned();
        sdk.onAuthFinish(OAuthErrCode.WechatAuth_Err_Cancel, null);
        sdk.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, "offline");
        // Cancel maps to -2 and network error to -6 with its text, and OK maps to 0 with the code.
        // The null result of the cancel shows as "auth -2 " with an empty string, not "null". The
        // image is saved as wechat_qr_code.png in the files directory and its path is reported
        // with code 0.
        sdk.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "code-7");

        String path = game.getFilesDir().getAbsolutePath() + "/wechat_qr_code.png";
        assertEquals("[qrcode 0 " + path + ", scanned, auth -2 , auth -6 offline, auth 0 code-7]", calls.toString());
        assertArrayEquals(image, Files.readAllBytes(Paths.get(path)));
    }
}
