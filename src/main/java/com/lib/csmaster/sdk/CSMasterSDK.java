/*
 * A singleton that the game's channel layer calls for every channel action. A successful login,
 * whether started by login or by tapping the float view, passes through loggingIn, which records
 * the player in user and adds or re-shows the float view on gameActivity before the caller hears
 * of it. logout and destroySDK undo that state. initGameActivity must run before any login
 * succeeds, because the float view is built on gameActivity and not on the Activity passed to
 * login. The lifecycle hooks, onCreate and submitUserInfo only write to the log under TAG.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.ui.FloatSwitchUserDialog;
import com.lib.csmaster.utils.DisplayUtil;

/**
 * The simulated channel: its dialogs stand in for the channel's sign-in and pay services, so the
 * player's input and choices decide every result. While a player is logged in, a float view over
 * the game Activity's content opens the switch-account dialog.
 */
public class CSMasterSDK {
    /**
     * Every log line of this class uses this tag, and ChannelTest collects the SDK's log messages
     * by filtering on it.
     */
    private static final String TAG = "CSMasterSDK";
    /**
     * Created lazily by getInstance and kept for the whole process, so user and floatView survive
     * from one login to the next until logout or destroySDK clears them.
     */
    private static CSMasterSDK instance;
    /**
     * Owns the content view that holds the float view; it is set by initGameActivity and is null
     * again after destroySDK.
     */
    private Activity gameActivity;
    /**
     * Read when the float view is tapped, not when the listener is set, so the listener current at
     * tap time receives that switch's result.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchAccountListener;
    /**
     * The logged-in player; null means logged out, and logout then fails with code -1.
     */
    private CSMasterGotUserInfo user;
    /**
     * Null until the first successful login, and null again once removeFloatView detaches it.
     */
    private Button floatView;

    /**
     * Synchronized so that two threads cannot both see null and build two instances.
     */
    public static synchronized CSMasterSDK getInstance() {
        if (instance == null) {
            instance = new CSMasterSDK();
        }
        return instance;
    }

    public void initGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    /**
     * The Activity argument is ignored; only the listener is kept.
     */
    public void setFloatViewSwitchAccountListener(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        switchAccountListener = listener;
    }

    public void onCheckUpdate(Activity activity, CSMasterUpdateCallback callback) {
        // The simulated channel has no newer version.
        callback.checkFinish(false);
    }

    /**
     * The dialog is shown on the Activity passed in here, but a successful login puts the float
     * view on gameActivity.
     */
    public void login(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callback) {
        FloatSwitchUserDialog.createSwitchDialog(activity, loggingIn(callback)).show();
    }

    /** A login that succeeds makes its user the player and shows the float view before callback hears. */
    private CSMasterCallBack<CSMasterGotUserInfo> loggingIn(final CSMasterCallBack<CSMasterGotUserInfo> callback) {
        return new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo userInfo) {
                user = userInfo;
                showFloatView();
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // A failure leaves user and floatView untouched, so a failed switch keeps the
                // earlier player logged in.
                callback.onFailed(errorInfo);
            }
        };
    }

    private void showFloatView() {
        // The button is built and attached only once per attach cycle; later logins reuse it and
        // only make it visible, so the content view never holds two of them.
        if (floatView == null) {
            floatView = new Button(gameActivity);
            floatView.setText("账号");
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden while the switch dialog is open so it cannot start a second dialog,
                    // and shown again by the dismiss listener.
                    floatView.setVisibility(View.GONE);
                    // A successful switch goes through loggingIn like a normal login, so it
                    // replaces user before switchAccountListener hears of it.
                    FloatSwitchUserDialog.createSwitchDialog(gameActivity, loggingIn(switchAccountListener))
                            .setOnDismissListener2(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // A logout or destroySDK while the dialog was open sets
                                    // floatView to null, and then there is nothing to re-show.
                                    if (floatView != null) {
                                        floatView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).show();
                }
            });
            // A square of 48 dp; for example, at density 2.0 it is 96 px. android.R.id.content is
            // a FrameLayout, so without a gravity the button sits at its top-left corner.
            int size = DisplayUtil.dip2px(gameActivity, 48);
            ((ViewGroup) gameActivity.findViewById(android.R.id.content)).addView(floatView, new FrameLayout.LayoutParams(size, size));
        }
        // Needed on reuse, because a tap left the button GONE until its dialog was dismissed.
        floatView.setVisibility(View.VISIBLE);
    }

    private void removeFloatView() {
        // Detaches from whatever parent the button has; clearing the field makes the next login
        // build and attach a fresh button.
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void logout(Activity activity, CSMasterCallBack<String> callback) {
        if (user == null) {
            callback.onFailed(new CSMasterErrorInfo(-1, "未登录"));
            return;
        }
        // The name is read before user is cleared, so the success callback can still report which
        // account left.
        String userName = user.getUserName();
        user = null;
        removeFloatView();
        callback.onSuccess(userName);
    }

    /**
     * The dialog cannot be cancelled, so back or an outside touch cannot close it; only one of the
     * two buttons ends it, and each gives exactly one callback. For example, product "60Gold",
     * amount "19" and ratio 12 give the message "60Gold\n19元, 比例 1:12". On success the Bundle is
     * empty.
     */
    public void doPayBySDK(Activity activity, CSMasterCpPayInfo payInfo, final CSMasterCallBack<Bundle> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("模拟渠道支付")
                .setMessage(payInfo.getProductName() + "\n" + payInfo.getAmount() + "元, 比例 1:" + payInfo.getRatio())
                .setCancelable(false)
                .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(new Bundle());
                    }
                })
                .setNegativeButton("模拟失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFailed(new CSMasterErrorInfo(-1, "支付失败"));
                    }
                })
                .show();
    }

    /**
     * Only logs the report, for example "submitUserInfo ENTER_SERVER: Hero, r1, level 7, zone
     * Zone1".
     */
    public void submitUserInfo(Activity activity, CSMasterGameAction action, CSMasterPlatformSubUserInfo info) {
        Log.d(TAG, "submitUserInfo " + action + ": " + info.getRoleName() + ", " + info.getRoleId()
                + ", level " + info.getGameLevel() + ", zone " + info.getZoneName());
    }

    /**
     * Always true, which tells the caller that quit shows its own confirmation dialog.
     */
    public boolean hadPlatformQuitUI() {
        return true;
    }

    /**
     * The builder keeps the default cancelable setting, so closing the dialog with back calls
     * neither quit nor cancel.
     */
    public void quit(Activity activity, final CSMasterQuitCallBack callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.quit();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }

    /**
     * The float view is removed while its parent is still reachable. Afterwards a login can
     * succeed again only after initGameActivity has been called.
     */
    public void destroySDK(Activity activity) {
        removeFloatView();
        gameActivity = null;
        switchAccountListener = null;
        user = null;
    }

    /**
     * This and the hooks below only write their name, and for some their arguments, to the log.
     */
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
