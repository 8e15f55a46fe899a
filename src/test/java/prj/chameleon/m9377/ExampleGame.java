package prj.chameleon.m9377;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays the host's part (the game with its channel framework) under Robolectric.
 * Run with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        M9377ChannelAPI api = new M9377ChannelAPI();
        api.setChannel("m9377", new JSONObject().put("RATE", 10));
        api.initCfg();
        api.init(activity, true, (code, data) -> System.out.println("init: " + code));
        api.login(activity, (code, data) -> System.out.println("login: " + code + " " + data),
                () -> System.out.println("logout"));

        // As a player would: type an account and password into the simulated channel's dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ChannelTest.view(dialog, "请输入您的账号")).setText("player1");
        ((EditText) ChannelTest.view(dialog, "请输入您的密码")).setText("secret");
        ChannelTest.view(dialog, "登录确认").performClick();
        ShadowLooper.idleMainLooper();
    }
}
