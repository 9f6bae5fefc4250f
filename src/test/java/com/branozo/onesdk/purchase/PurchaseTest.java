/*
 * Tests PurchaseController on the XiaomiNet platform. Before each test a LoginController and the
 * controller are built on a fresh activity, with a listener that keeps the last purchase result
 * and init state and queues certification replies. The Volley queue inside NetworkVolleyManager is
 * swapped by reflection for one whose network records each request body and answers with
 * serverReply. The static MiCommplatform instance is replaced in one test and cleared after every
 * test.
 */
package com.branozo.onesdk.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.platform.login.LoginController;
import com.branozo.onesdk.platform.login.XiaomiNetPlatform;
import com.branozo.onesdk.utils.NetworkVolleyManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Certification replies come from Volley's dispatcher thread, so a blocking queue lets the
     * test wait for them with a timeout.
     */
    private final BlockingQueue<String> certifications = new LinkedBlockingQueue<>();
    /**
     * Request bodies in the order the network saw them; an empty queue shows that no request was
     * sent.
     */
    private final BlockingQueue<String> sentBodies = new LinkedBlockingQueue<>();
    /**
     * volatile because the test thread sets it before a request and the dispatcher thread reads
     * it.
     */
    private volatile String serverReply = "";
    private PurchaseResult lastResult;
    private PurchaseInitState initState;
    private Activity activity;
    private PurchaseController purchases;

    @Before
    public void startTheGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built before the purchase controller and not kept; the purchase test relies on the login
        // it makes possible.
        new LoginController(activity);
        purchases = new PurchaseController(activity, new PurchaseListener() {
            @Override
            public void initComplete(PlatformEnum platform, PurchaseInitState state) {
                // Every init in these tests must report XiaomiNet; the state is kept for the test
                // to check.
                assertEquals(PlatformEnum.XiaomiNet, platform);
                initState = state;
            }

            @Override
            public void payComplete(PurchaseResult result) {
                lastResult = result;
            }

            @Override
            public void certificationCallback(String result) {
                certifications.add(result);
            }
        });
        // The real-name server is this test: Volley gets a network of the test's own.
        RequestQueue queue = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) {
                try {
                    sentBodies.add(new String(request.getBody(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return new NetworkResponse(serverReply.getBytes(StandardCharsets.UTF_8));
            }
        }, 1, new ExecutorDelivery(Runnable::run));
        queue.start();
        NetworkVolleyManager manager = NetworkVolleyManager.getInstance(activity);
        // The manager's own queue is stopped before the swap so its dispatchers do not keep
        // running next to the test queue.
        ReflectionHelpers.<RequestQueue>getField(manager, "_requestQueue").stop();
        ReflectionHelpers.setField(manager, "_requestQueue", queue);
    }

    @After
    public void backToTheStandIn() {
        // Clears the static instance the purchase test may have replaced, so no later test gets
        // the store that always pays.
        ReflectionHelpers.setStaticField(MiCommplatform.class, "sInstance", null);
    }

    private void buy(String price) {
        // Positional arguments; the third is the price the purchase test varies, and "order-9"
        // comes back as the order id on success.
        purchases.purchase("cake_pack", "蛋糕礼包", price, "order-9", "Mia", "钻石", "payload", "role-1", "12");
    }

    @Test
    public void aPurchaseLogsInFirstThenTheStoreAnswers() {
        purchases.init("secret");
        assertEquals(PurchaseInitState.InitedSuccess, initState);

        // Before any login the purchase fails with the not-logged-in reason, and that failure
        // itself starts a login that fills the uid and session id.
        buy("6");
        assertEquals(PurchaseState.Fail, lastResult.getState());
        assertEquals("当前未登录，请登录后重试", lastResult.getReason());
        // The failed purchase started the login (which needs the agreement init passed on).
        assertFalse(XiaomiNetPlatform.getInstance().getMiUid().isEmpty());
        assertFalse(XiaomiNetPlatform.getInstance().getMiSessionId().isEmpty());

        // A price that is not a number fails with its own reason before the store is asked.
        buy("six");
        assertEquals(PurchaseState.Fail, lastResult.getState());
        assertEquals("价格不合理", lastResult.getReason());

        // A numeric price reaches the store, whose failure code is passed through unchanged in the
        // result.
        buy("6.99");
        assertEquals(PurchaseState.Fail, lastResult.getState());
        assertEquals("-18003", lastResult.getCode());

        // A store that takes the payment (set up by this test alone).
        ReflectionHelpers.setStaticField(MiCommplatform.class, "sInstance", new MiCommplatform() {
            @Override
            public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
                // The code this store returns at once is what the controller reports as Success,
                // carrying the product and order ids.
                listener.finishPayProcess(0);
            }
        });
        buy("6.99");
        assertEquals(PurchaseState.Success, lastResult.getState());
        assertEquals("cake_pack", lastResult.getProductId());
        assertEquals("order-9", lastResult.getOrderId());

        // exitGame returns true and finishes the activity.
        assertTrue(purchases.exitGame());
        assertTrue(activity.isFinishing());
    }

    /**
     * check selects checkCertification, otherwise getCertificationInfo; both answer through
     * certificationCallback with JSON text. A 10 second timeout gives null, and parsing null fails
     * the test.
     */
    private JSONObject certify(boolean check, String reply) throws Exception {
        serverReply = reply;
        if (check) {
            purchases.checkCertification("{}");
        } else {
            purchases.getCertificationInfo("{}");
        }
        String result = certifications.poll(10, TimeUnit.SECONDS);
        return new JSONObject(result);
    }

    /**
     * Every certification reply carries result and age as integers, including failures, which use
     * -1 for both.
     */
    private static void assertResult(int result, int age, JSONObject json) throws Exception {
        assertEquals(result, json.getInt("result"));
        assertEquals(age, json.getInt("age"));
    }

    @Test
    public void certificationNeedsALoginAndASecretBeforeAnyRequest() throws Exception {
        // Init without a secret: the check fails first for lack of a login, then the info call
        // fails for the missing secret, and neither sends a request.
        purchases.init();
        JSONObject json = certify(true, "");
        assertEquals("check", json.getString("type"));
        assertEquals("Need to login, please try again after login.", json.getString("msg"));

        json = certify(false, "");
        assertEquals("app secret is null", json.getString("msg"));
        assertNull(sentBodies.poll());
    }

    @Test
    public void certificationSendsASignedRequestAndReadsTheReply() throws Exception {
        purchases.init("secret");
        // Logging in directly fills the uid and session id that the request is signed with.
        XiaomiNetPlatform.getInstance().toLogin("not_need_callback");
        String uid = XiaomiNetPlatform.getInstance().getMiUid();
        String session = XiaomiNetPlatform.getInstance().getMiSessionId();

        assertResult(1, -1, certify(true, "{\"errcode\":200,\"adult\":408}"));
        // The signed text is the appId, session and uid pairs joined by & in alphabetical key
        // order. The body adds the HMAC-SHA1 of that text, keyed with the init secret, as
        // signature between session and uid, keeping the alphabetical order.
        String signed = "appId=xiaomi_app_id_not_set&session=" + session + "&uid=" + uid;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
            // %02x gives two lowercase hex digits per byte, so 10 becomes "0a" and the 20-byte
            // HMAC gives 40 characters.
            hex.append(String.format("%02x", b));
        }
        assertEquals("appId=xiaomi_app_id_not_set&session=" + session + "&signature=" + hex + "&uid=" + uid,
                sentBodies.poll());

        // The same adult code 408 gives result 1 for a check but 0 with age 12 for an info call;
        // other codes map as listed, and info replies pass the age through.
        assertResult(0, -1, certify(true, "{\"errcode\":200,\"adult\":409}"));
        assertResult(-1, -1, certify(true, "{\"errcode\":200,\"adult\":406}"));
        assertResult(1, 20, certify(false, "{\"errcode\":200,\"adult\":407,\"age\":20}"));
        assertResult(0, 12, certify(false, "{\"errcode\":200,\"adult\":408,\"age\":12}"));
        // A non-200 errcode gives -1 and echoes the raw reply as msg; a reply that is not JSON
        // also gives -1.
        JSONObject refused = certify(false, "{\"errcode\":500}");
        assertResult(-1, -1, refused);
        assertEquals("{\"errcode\":500}", refused.getString("msg"));
        assertResult(-1, -1, certify(true, "<html>busy</html>"));
    }
}
