/*
 * Feeds DataServiceExceptionHandler.handle ResponseExceptions built with a chosen HTTP status and
 * body code, and checks what each case does. The cases are a logout and page close, a message
 * dialog, the bind-account page, or a jump back to account login. A PageHost double records only
 * openPage and close calls in host; the channel's toast and view lookups show the rest. Each test
 * gets a fresh channel from start().
 */
package com.u17173.game.operation.data.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.http.exception.ResponseException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataServiceExceptionHandlerTest {

    private P17173Channel channel;
    /** What the page host was asked to do. */
    private final List<String> host = new ArrayList<>();
    /**
     * Reads channel lazily in getActivity, so it works even though this field is built before
     * start() assigns channel. Navigation, loading and back calls are ignored, and the tests never
     * see them.
     */
    private final PageHost page = new PageHost() {
        @Override
        public Activity getActivity() {
            return channel.activity;
        }

        @Override
        public void openPage(int pageType) {
            host.add("open " + pageType);
        }

        @Override
        public void navigateBack(Bundle extras) {
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void goBack() {
        }

        @Override
        public void close() {
            host.add("close");
        }
    };

    @Before
    public void start() throws Exception {
        channel = P17173Channel.start();
    }

    /**
     * Builds the JSON error body the handler parses. For example, error(403, 11001, m) gives
     * {"code":11001,"status":"error","status_code":403,"message":"m"}. The message is inserted
     * without escaping, so it must not contain quotes.
     */
    private static ResponseException error(int status, int code, String message) {
        return new ResponseException(status, "{\"code\":" + code + ",\"status\":\"error\",\"status_code\":" + status
                + ",\"message\":\"" + message + "\"}");
    }

    @Test
    public void code401LogsOutAndClosesThePage() throws Exception {
        channel.loginAs("player01", "secret1");

        // Only this case logs in first, so there is a user to log out.
        DataServiceExceptionHandler.handle(error(401, 401, "登录已过期，请重新登录"), page);

        assertEquals("logout", channel.received.get(channel.received.size() - 1));
        assertNull(UserManager.getInstance().getUser());
        // The handler asked the host to close and opened no page.
        assertEquals(List.of("close"), host);
        assertEquals("登录已过期，请重新登录", channel.toast());
    }

    @Test
    public void code403WithAnAccountCodeShowsItsMessageInADialogInstead() throws Exception {
        DataServiceExceptionHandler.handle(error(403, 11001, "账号已被封禁"), page);
        channel.settle();

        TextView message = channel.find("tvErrorMessage");
        assertEquals("账号已被封禁", message.getText().toString());
        // This code gets a dialog in place of a toast, so channel.toast() is null.
        assertNull(channel.toast());
    }

    @Test
    public void code422With30000OpensTheBindAccountPage() throws Exception {
        DataServiceExceptionHandler.handle(error(422, 30000, "请先绑定账号"), page);
        channel.settle();

        // The bind page is reached through the activity, not the host, so host stays unchecked
        // here.
        assertNotNull(channel.find("btnBindAccount"));
        assertEquals("请先绑定账号", channel.toast());
    }

    @Test
    public void code430SendsThePageBackToTheAccountLogin() throws Exception {
        DataServiceExceptionHandler.handle(error(430, 430, "请重新登录"), page);

        // The host was asked to open page 1 and nothing else.
        assertEquals(List.of("open 1"), host);
        assertEquals("请重新登录", channel.toast());
    }
}
