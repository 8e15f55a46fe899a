package com.lib.csmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import java.util.UUID;

/**
 * The simulated channel's sign-in. Its accounts live in SharedPreferences: an account that it has
 * not seen is registered with its password; a known one must give the same password.
 */
public class LoginUtil {
    private SharedPreferences accounts;

    public LoginUtil(Context context) {
        accounts = context.getSharedPreferences("csmaster_accounts", Context.MODE_PRIVATE);
    }

    public void login2AppGame(String account, String pwd, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String known = accounts.getString(account, null);
        if (known == null) {
            accounts.edit().putString(account, pwd).apply();
        } else if (!known.equals(pwd)) {
            callBack.onFailed(new CSMasterErrorInfo(-100103, "密码错误"));
            return;
        }
        CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo();
        userInfo.setUserName(account);
        userInfo.setToken(UUID.randomUUID().toString().replace("-", ""));
        userInfo.setTimestamp(System.currentTimeMillis() / 1000);
        callBack.onSuccess(userInfo);
    }
}
