/*
 * Exercises HttpUtils' two POST helpers against one BackendServer started before the class and
 * closed after it. Each test calls server.use(), fires an asynchronous request, and blocks in
 * BackendServer.waitFor until a callback has filled an AtomicReference, then asserts on what was
 * captured. The plain helper hands its callback the request path and the raw response text, while
 * the BaseResponse helper parses the response into a typed data object or routes a server error to
 * onFailure.
 */
package com.dorronor.common.utils;

import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.model.AppFooterBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shared request path every screen uses, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void postUrlHandsTheApiPathAndBodyToTheCallback() throws Exception {
        server.use();
        // AtomicReference lets the anonymous callback store values the test reads after waiting,
        // since locals captured by an inner class must be effectively final.
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<String> body = new AtomicReference<>();
        HttpUtils.postUrl(null, "client/app/info", "", false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onSuccess(String u, String b) {
                url.set(u);
                body.set(b);
            }

            @Override
            public void onErrorAnimate() {
            }
        });
        // Waits on body, which onSuccess sets after url, so once body is non-null both values are
        // in place.
        BackendServer.waitFor(() -> body.get() != null);
        // The callback gets the relative API path exactly as passed, not a full address.
        assertEquals("client/app/info", url.get());
        assertTrue(body.get().contains("\"config\""));
    }

    @Test
    public void postUrlWithBaseResponseParsesDataAndReportsServerErrors() throws Exception {
        server.use();
        AtomicReference<AppFooterBean> data = new AtomicReference<>();
        HttpUtils.postUrlWithBaseResponse(null, "client/app/info", "", false, new OnRequestSuccess<BaseResponse<AppFooterBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<AppFooterBean> response) {
                data.set(response.data);
            }
        });
        BackendServer.waitFor(() -> data.get() != null);
        assertNotNull(data.get().getConfig().get(0));

        // With the token emptied, the member-info call is expected to come back as a server error;
        // no assertion follows, so reaching onFailure is itself the check.
        Api.TOKEN = "";
        AtomicReference<Exception> failure = new AtomicReference<>();
        HttpUtils.postUrlWithBaseResponse(null, "client/member/info", "", false, new OnRequestSuccess<BaseResponse<Object>>() {
            @Override
            public void onFailure(Exception e) {
                failure.set(e);
            }
        });
        BackendServer.waitFor(() -> failure.get() != null);
    }
}
