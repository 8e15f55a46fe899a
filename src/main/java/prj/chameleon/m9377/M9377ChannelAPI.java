/*
 * Adapts the CSMaster SDK to the channel API. It maps init, login, logout, payment, role
 * reporting, exit and Activity lifecycle events onto CSMasterSDK calls, and turns the outcomes
 * into IDispatcherCb result codes and JSON. login stores its callback in loginCb, so the
 * float-view account switch registered in init can later send a fresh login response through it.
 * That switch also sets isSwitchAccount, which makes the next login call return without starting
 * an SDK login. uploadUserData caches the role JSON in roleParams, and buy reads level, VIP level
 * and server name from it.
 */
package prj.chameleon.m9377;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.ijunhai.sdk.common.util.ApkInfo;
import com.ijunhai.sdk.common.util.Log;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class M9377ChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    private IDispatcherCb loginCb;
    private boolean isSwitchAccount = false;
    private JSONObject roleParams;

    @Override
    public void initCfg() {
        super.initCfg();

        JSONObject configJson = getConfigJson();
        // Reads RATE from the channel config, using 10 when the key is missing. It is stored as a
        // string and parsed back to an int in buy.
        config.rate = String.valueOf(configJson.optInt("RATE", 10));// 充值兑换比例默认值
    }

    @Override
    public void init(final Activity activity, boolean isDebug, IDispatcherCb cb) {
        Log.d("9377 init");
        // The game Activity is registered with the SDK before the float-view listener is attached
        // to the same Activity.
        CSMasterSDK.getInstance().initGameActivity(activity);
        CSMasterSDK.getInstance().onCreate(activity);
        CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                // Order matters: the host is told the account logged out, then the flag is set so
                // that a login call arriving next returns early. Only after that is the new
                // account delivered through loginCb, the callback from the most recent login call.
                accountActionListener.onAccountLogout();
                isSwitchAccount = true;
                Log.d("9377 float account login success");
                UserInfo userInfo = new UserInfo();
                userInfo.uid = csMasterGotUserInfo.getUserName();
                userInfo.name = csMasterGotUserInfo.getUserName();
                // The token and timestamp are joined with '#' and encoded as URL-safe Base64
                // without line breaks. For example, token "abc" and timestamp "123" give
                // "abc#123", which encodes to "YWJjIzEyMw==".
                userInfo.sessionID = Base64.encodeToString(
                        (csMasterGotUserInfo.getToken() + "#" + csMasterGotUserInfo.getTimestamp()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                loginCb.onFinished(0, jsonObject);
                Log.d("userInfo = " + userInfo);
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                Log.d("9377 float account onFail, code = " + csMasterErrorInfo.getErrorCode() + ", msg = " + csMasterErrorInfo.getErrorMsg());
                // Only this error code is turned into a logout. Any other float-view failure is
                // only logged.
                if (-1000103 == csMasterErrorInfo.getErrorCode()) {
                    accountActionListener.onAccountLogout();
                }
            }
        });
        // Init reports success immediately, without waiting for any SDK callback.
        cb.onFinished(0, null);
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
        Log.d("9377 login");
        // The callback is stored even on the early-return path, so a later float-view switch
        // reports to the newest login caller.
        loginCb = cb;
        // The flag is used once: it is cleared here, so the following login call goes through the
        // normal update-check-and-login path.
        if (isSwitchAccount) {
            isSwitchAccount = false;
            return;
        } else {
            CSMasterSDK.getInstance().onCheckUpdate(activity, new CSMasterUpdateCallback() {
                @Override
                public void checkFinish(boolean forceUpdate) {
                    // On a forced update, nothing is reported to cb and no login starts.
                    if (forceUpdate) {
                        // 强更
                        Log.d("9377强更");
                    } else {
                        // 不强更走登录流程
                        M9377ChannelAPI.super.login(activity, cb, accountActionListener);
                        CSMasterSDK.getInstance().login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
                            @Override
                            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                                Log.d("9377 login success");

                                UserInfo userInfo = new UserInfo();
                                userInfo.uid = csMasterGotUserInfo.getUserName();
                                userInfo.name = csMasterGotUserInfo.getUserName();
                                userInfo.sessionID = Base64.encodeToString(
                                        (csMasterGotUserInfo.getToken() + "#" + csMasterGotUserInfo.getTimestamp()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

                                JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                                cb.onFinished(0, jsonObject);
                                Log.d("userInfo = " + userInfo);
                            }

                            @Override
                            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                                Log.d("9377 login fail, code = " + csMasterErrorInfo.getErrorCode() + ", msg = " + csMasterErrorInfo.getErrorMsg());
                                // Error -100102 is ignored and cb is not called. Every other
                                // failure code reports result 4.
                                if (-100102 != csMasterErrorInfo.getErrorCode()) {
                                    cb.onFinished(4, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void logout(final Activity activity, final IDispatcherCb cb) {
        Log.d("9377 logout");
        CSMasterSDK.getInstance().logout(activity, new CSMasterCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("9377 logout success");
                // Logout reports 22 on success and 23 on failure, both without a payload.
                cb.onFinished(22, null);
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                Log.d("9377 logout fail, code = " + csMasterErrorInfo.getErrorCode() + ", msg = " + csMasterErrorInfo.getErrorMsg());
                cb.onFinished(23, null);
            }
        });
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        // 不支持多种计费点 充值计费点用 buy接口
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String desc, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder userBuild = new CSMasterCpUserInfo.Builder();
        // The user name comes from the stored userInfo. optInt returns 0 for a missing roleLevel
        // or vipLevel, so those default to "0". The balance is always "0".
        userBuild.setRoleName(roleName).setRoleId(roleId).setUserName(userInfo.uid).setGameLevel(String.valueOf(roleParams.optInt("roleLevel"))).setVipLevel(String.valueOf(roleParams.optInt("vipLevel"))).setBalance("0");
        payInfo.setCpUserInfo(userBuild.build());//RoleInfo
        payInfo.setDeveloperUrl(notifyUrl);//notifyUrl
        // Integer division drops the remainder, e.g. realPayMoney 650 becomes 6, which is then
        // sent as the string "6".
        payInfo.setAmount(realPayMoney / 100 + "");
        // config.rate was set as a decimal string in initCfg, so this parse matches that format.
        payInfo.setRatio(Integer.parseInt(config.rate));//兑换比例
        // The count is put in front of the name, e.g. 10 and "gems" give "10gems".
        // setProductNameNoCount below gets the name alone.
        payInfo.setProductName(productCount + productName);//商品名称
        payInfo.setProductId(productID);//商品Id
        payInfo.setAppName(ApkInfo.getApkName(activity));//游戏名称
        payInfo.setZoneId(serverId);
        payInfo.setZoneName(roleParams.optString("serverName"));
        payInfo.setTerminalId("");
        // The channel order ID travels as the payment's extra data.
        payInfo.setExtraData(orderId);//额外信息
        payInfo.setProductNameNoCount(productName);
        payInfo.setCount(productCount);
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                cb.onFinished(0, null);
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                // Payment reports 0 on success and 11 on failure, both without a payload.
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        // The base class sees every report, including action 4, which this method skips right
        // after.
        super.uploadUserData(context, params);

        try {
            // If "action" is missing or not an int, a JSONException jumps to the catch block, so
            // nothing is cached or submitted.
            int action = params.getInt("action");
            if (action == 4) {
                return;
            }

            // The cache is updated before the other fields are read. If a later getString or
            // getInt fails, roleParams still holds this report but nothing is submitted.
            roleParams = params;

            CSMasterPlatformSubUserInfo.Builder info = new CSMasterPlatformSubUserInfo.Builder();
            info.setPower(0)
                    .setProfessionId(0)
                    .setProfession("无")
                    .setGuildName(params.getString("partyName"))
                    .setGuildId(0)
                    .setGuildTitleId(0)
                    .setGuildTitleName("无")
                    .setGender("无")
                    .setUserName(userInfo.uid)
                    .setRoleName(params.getString("roleName"))
                    .setRoleId(params.getString("roleID"))
                    .setGameLevel(params.getInt("roleLevel") + "")
                    .setZoneId(params.getString("serverID"))
                    .setZoneName(params.getString("serverName"))
                    .setRoleCTime(params.getLong("role_create_time"))
                    .setVipLevel(params.getInt("vipLevel") + "");
            // Action 1 maps to entering a server, 2 to creating a role and 3 to leveling up. Any
            // other value builds the info but submits nothing.
            if (action == 1) {
                CSMasterSDK.getInstance().submitUserInfo(context, CSMasterGameAction.ENTER_SERVER, info.build());
            } else if (action == 2) {
                CSMasterSDK.getInstance().submitUserInfo(context, CSMasterGameAction.CREATE_ROLE, info.build());
            } else if (action == 3) {
                CSMasterSDK.getInstance().submitUserInfo(context, CSMasterGameAction.LEVEL_UP, info.build());
            }
        } catch (JSONException e) {
            // A missing or mistyped key only prints the stack trace, and no report reaches the
            // SDK.
            e.printStackTrace();
        }
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        Log.d("9377 exit , b = " + CSMasterSDK.getInstance().hadPlatformQuitUI());
        // The SDK's quit dialog is used only when the platform provides one. Otherwise the host
        // gets result 26 below.
        if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
            CSMasterSDK.getInstance().quit(activity, new CSMasterQuitCallBack() {
                @Override
                public void quit() {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        // Content 32 means the player chose to exit, and 33 (in cancel) means they
                        // chose to keep playing. Both are delivered with result code 25.
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        // 销毁SDK
                        CSMasterSDK.getInstance().destroySDK(activity);
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel() {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "继续游戏");
                        cbJSon.put("content", 33);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a platform quit dialog, result 26 is reported with no payload.
            cb.onFinished(26, null);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        CSMasterSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        CSMasterSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        CSMasterSDK.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        CSMasterSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        CSMasterSDK.getInstance().onDestroy(activity);
        // After forwarding onDestroy, the SDK instance is also destroyed here, independently of
        // the quit path above.
        CSMasterSDK.getInstance().destroySDK(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        CSMasterSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        CSMasterSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb callback) {
        super.onWindowFocusChanged(activity, hasFocus, callback);
        // Only hasFocus is forwarded to the SDK. The callback goes to the base class alone.
        CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
