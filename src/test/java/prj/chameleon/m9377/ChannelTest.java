/*
 * Robolectric tests that play both the host and the player against M9377ChannelAPI. setUp starts
 * the channel the way a host does, and each IDispatcherCb result is recorded into codes (the order
 * of calls) and data (the last JSON). The player's part is played by finding dialog views through
 * their text or hint, filling them in and clicking them, then running the main looper so that
 * queued work finishes before the assertions. Tests assert the exact sequence of result codes,
 * including the init's leading 0, along with the float view's visibility and the CSMasterSDK log
 * lines.
 */
package prj.chameleon.m9377;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.ui.FloatSwitchUserDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, dialogs, toasts and logs
 * can be created and inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Activity activity;
    private M9377ChannelAPI api;
    /**
     * Every callback code, in arrival order, across init, login, logout, pay and exit.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Only the JSON of the most recent callback; each call overwrites it.
     */
    private JSONObject data;
    /**
     * Counts calls of the account-logout listener that login hands to the channel.
     */
    private int logouts;
    private final IDispatcherCb cb = (code, json) -> {
        codes.add(code);
        data = json;
    };

    @Before
    public void setUp() throws Exception {
        // setup() takes the Activity through create, start and resume, so its content view exists
        // before the float view is attached to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RATE 12 is the ratio that the pay dialog is expected to show as "1:12".
        api = start(new JSONObject().put("RATE", 12));
    }

    @After
    public void tearDown() {
        api.onDestroy(activity);
    }

    /**
     * The order is the host's: setChannel before initCfg, and both before init, whose result is
     * the first 0 in codes.
     */
    private M9377ChannelAPI start(JSONObject config) {
        M9377ChannelAPI channel = new M9377ChannelAPI();
        channel.setChannel("m9377", config);
        channel.initCfg();
        channel.init(activity, false, cb);
        return channel;
    }

    /** A view of the dialog whose text or hint is label, as a player finds it. */
    static TextView view(Dialog dialog, String label) {
        // A breadth-first walk: pop takes from the head while add appends to the tail, so
        // shallower views are checked first and the first match at the smallest depth wins.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(dialog.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.pop();
            // String.valueOf turns a missing hint into "null", so a view without a hint matches
            // only by its text.
            if (v instanceof TextView && (label.equals(((TextView) v).getText().toString())
                    || label.equals(String.valueOf(((TextView) v).getHint())))) {
                return (TextView) v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // Fails the test at once when the dialog has no such label, instead of returning null.
        throw new AssertionError("no view " + label);
    }

    /**
     * Works on the latest dialog shown, so callers rely on the login or switch dialog having just
     * opened.
     */
    private Dialog type(String account, String pwd, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "请输入您的账号")).setText(account);
        ((EditText) view(dialog, "请输入您的密码")).setText(pwd);
        return click(dialog, button);
    }

    private Dialog click(Dialog dialog, String button) {
        view(dialog, button).performClick();
        // Runs the work posted to the main looper, such as dismiss listeners, so the test sees the
        // click's full effect.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** As the host does, a login response with code 0 becomes the framework's player. */
    private final IDispatcherCb loginCb = (code, json) -> {
        cb.onFinished(code, json);
        // Only a code-0 response is fed back through onLoginRsp, so a failed login leaves the
        // framework's player unchanged.
        if (code == 0) {
            api.onLoginRsp(json);
        }
    };

    private void login(String account, String pwd, String button) {
        // Every login registers the same counting listener, so logouts totals calls across
        // repeated logins.
        api.login(activity, loginCb, () -> logouts++);
        type(account, pwd, button);
    }

    private View floatView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the float view being the last child added to the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private List<String> sdkLogs() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSMasterSDK")) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /**
     * action selects the kind of report. The other keys give the values that the expected
     * submitUserInfo log lines contain, for example level 7 and zone Zone1.
     */
    private JSONObject role(int action) throws Exception {
        return new JSONObject().put("action", action).put("partyName", "p").put("roleName", "Hero")
                .put("roleID", "r1").put("roleLevel", 7).put("serverID", "s1").put("serverName", "Zone1")
                .put("role_create_time", 1L).put("vipLevel", 2);
    }

    @Test
    public void loginGivesTheAccountAndUrlSafeSession() throws Exception {
        assertEquals(List.of(0), codes);
        login("player1", "secret", "登录确认");
        assertEquals(List.of(0, 0), codes);
        assertEquals("player1", data.getString("uid"));
        assertEquals("player1", data.getString("name"));
        assertEquals("m9377", data.getString("channel"));
        // The session must decode as URL-safe Base64 into word characters, "#" and digits, for
        // example "abc#123".
        String session = new String(Base64.decode(data.getString("session"), Base64.URL_SAFE));
        assertTrue(session, session.matches("\\w+#\\d+"));
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void loginFailuresGiveFour() {
        login("player1", "secret", "模拟失败");
        login("player1", "secret", "登录确认");
        api.logout(activity, cb);
        login("player1", "wrong", "登录确认");
        // The expected codes are: 0 from init, 4 from the "模拟失败" button, 0 from the real login, 22
        // from the logout, and 4 again because a different password for player1 is expected to be
        // refused.
        assertEquals(List.of(0, 4, 0, 22, 4), codes);
    }

    @Test
    public void floatViewSwitchesAccount() throws Exception {
        login("player1", "secret", "登录确认");
        floatView().performClick();
        // While the switch dialog is open, the float view is expected to be GONE.
        assertEquals(View.GONE, floatView().getVisibility());
        type("player2", "pw2", "登录确认");
        // A successful switch is expected to notify the logout listener once and then report the
        // new player with a third code 0.
        assertEquals(1, logouts);
        assertEquals(List.of(0, 0, 0), codes);
        assertEquals("player2", data.getString("uid"));
        assertEquals(View.VISIBLE, floatView().getVisibility());

        Dialog shown = ShadowDialog.getLatestDialog();
        // A login while a player is logged in is expected to open no new dialog and report
        // nothing.
        api.login(activity, loginCb, () -> logouts++);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(3, codes.size());
    }

    @Test
    public void floatViewSimulatedFailureIsOnlyLogged() {
        login("player1", "secret", "登录确认");
        floatView().performClick();
        click(ShadowDialog.getLatestDialog(), "模拟失败");
        // A simulated failure in the float view's dialog is expected to leave the current player
        // logged in, with no code and no logout call.
        assertEquals(0, logouts);
        assertEquals(List.of(0, 0), codes);
        api.logout(activity, cb);
        // The logout still succeeds with 22, which shows that player1 stayed logged in.
        assertEquals(22, (int) codes.get(2));
    }

    @Test
    public void logoutWithAndWithoutPlayer() {
        login("player1", "secret", "登录确认");
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        api.logout(activity, cb);
        api.logout(activity, cb);
        // The first logout gives 22; the second, with no player left, gives 23.
        assertEquals(List.of(0, 0, 22, 23), codes);
        // Logout detaches exactly one view from the content view: the float view.
        assertEquals(views - 1, content.getChildCount());
    }

    @Test
    public void buyShowsThePayAndReportsTheChoice() throws Exception {
        login("player1", "secret", "登录确认");
        api.uploadUserData(activity, role(1));
        api.buy(activity, "order1", "r1", "Hero", "s1", "Gold", "p1", "d", 60, 1999, "url", cb);
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        // A realPayMoney of 1999 is expected to appear as "19元", and the product count with its
        // name as "60Gold".
        assertEquals("60Gold\n19元, 比例 1:12", shadowOf(pay).getMessage().toString());
        // The pay dialog is not cancelable, so back leaves it open.
        pay.onBackPressed();
        assertTrue(pay.isShowing());
        click(pay, "确认支付");
        api.buy(activity, "order2", "r1", "Hero", "s1", "Gold", "p1", "d", 60, 1999, "url", cb);
        click(ShadowDialog.getLatestDialog(), "模拟失败");
        // The expected codes are: 0 init, 0 login, 0 for "确认支付", and 11 for "模拟失败".
        assertEquals(List.of(0, 0, 0, 11), codes);
    }

    @Test
    public void rateDefaultsToTen() throws Exception {
        // A config without RATE is expected to fall back to a ratio of 10.
        api = start(new JSONObject());
        login("player1", "secret", "登录确认");
        api.uploadUserData(activity, role(1));
        api.buy(activity, "order1", "r1", "Hero", "s1", "Gold", "p1", "d", 1, 100, "url", cb);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().endsWith("1:10"));
    }

    @Test
    public void roleReportsSubmitActionsOneToThree() throws Exception {
        login("player1", "secret", "登录确认");
        // Actions 1 to 3 are expected to map to ENTER_SERVER, CREATE_ROLE and LEVEL_UP; action 4
        // submits nothing.
        for (int action = 1; action <= 4; action++) {
            api.uploadUserData(activity, role(action));
        }
        JSONObject missing = role(1);
        missing.remove("serverName");
        // A report that lacks serverName is expected to submit nothing either, so only three lines
        // are logged.
        api.uploadUserData(activity, missing);
        List<String> submitted = new ArrayList<>();
        for (String msg : sdkLogs()) {
            if (msg.startsWith("submitUserInfo")) {
                submitted.add(msg);
            }
        }
        assertEquals(List.of("submitUserInfo ENTER_SERVER: Hero, r1, level 7, zone Zone1",
                "submitUserInfo CREATE_ROLE: Hero, r1, level 7, zone Zone1",
                "submitUserInfo LEVEL_UP: Hero, r1, level 7, zone Zone1"), submitted);
    }

    @Test
    public void exitQuitsOrContinues() throws Exception {
        login("player1", "secret", "登录确认");
        api.exit(activity, cb);
        click(ShadowDialog.getLatestDialog(), "继续游戏");
        // "继续游戏" is expected to report code 25 with content 33, and "退出游戏" code 25 with content
        // 32.
        assertEquals(33, data.getInt("content"));
        api.exit(activity, cb);
        click(ShadowDialog.getLatestDialog(), "退出游戏");
        assertEquals(32, data.getInt("content"));
        assertEquals(List.of(0, 0, 25, 25), codes);
        api.logout(activity, cb);
        // 23 means no player was left, so quitting is expected to have logged the player out.
        assertEquals(23, (int) codes.get(4));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        api.onStart(activity);
        api.onResume(activity, cb);
        api.onPause(activity);
        api.onRestart(activity);
        api.onNewIntent(activity, new Intent());
        api.onActivityResult(activity, 1, 2, null);
        api.onWindowFocusChanged(activity, true, cb);
        api.onDestroy(activity);
        // The expected log begins with "onCreate", written during init in setUp, before any hook
        // this test calls.
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onRestart", "onNewIntent",
                "onActivityResult 1 2", "onWindowFocusChanged true", "onDestroy"), sdkLogs());
    }

    @Test
    public void switchDialogKeepsOpenUntilAButtonReports() {
        List<String> results = new ArrayList<>();
        CSMasterCallBack<CSMasterGotUserInfo> callback = new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo userInfo) {
                results.add(userInfo.getUserName());
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                results.add(errorInfo.getErrorCode() + " " + errorInfo.getErrorMsg());
            }
        };
        FloatSwitchUserDialog dialog = FloatSwitchUserDialog.createSwitchDialog(activity, callback);
        // setOnDismissListener2 must return the same dialog, which is what allows the show()
        // chaining in CSMasterSDK.
        assertSame(dialog, dialog.setOnDismissListener2(d -> results.add("dismissed")));
        dialog.show();
        // A blank password is expected to raise the toast and keep the dialog open.
        type("player1", " ", "登录确认");
        assertEquals("account or password can't empty", ShadowToast.getTextOfLatestToast());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        type("player1", "secret", "登录确认");
        // A successful login closes the dialog, and its dismiss listener runs only after the
        // success callback.
        assertFalse(dialog.isShowing());

        FloatSwitchUserDialog.createSwitchDialog(activity, callback).show();
        click(ShadowDialog.getLatestDialog(), "模拟失败");
        // The simulated failure is expected to report -100103 together with the dialog's own
        // message.
        assertEquals(List.of("player1", "dismissed", "-100103 登录失败"), results);
    }
}
