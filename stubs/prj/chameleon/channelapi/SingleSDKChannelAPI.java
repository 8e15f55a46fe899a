// Stand-in for the game's channel framework, which loads the channel plug-in: only the members that
// M9377ChannelAPI uses, plus the host's side (setChannel before initCfg, onLoginRsp after a login).
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {
        public static class Config {
            public String rate;
        }

        protected Config config;
        protected String mChannelId;
        protected UserInfo userInfo;
        protected IAccountActionListener accountActionListener;
        private JSONObject configJson = new JSONObject();

        /** The host hands in the channel id and the channel's config JSON before initCfg. */
        public void setChannel(String channelId, JSONObject configJson) {
            mChannelId = channelId;
            this.configJson = configJson;
        }

        /** The host hands in a login response (code 0) of JsonMaker.makeLoginResponse: its player becomes userInfo. */
        public void onLoginRsp(JSONObject rsp) {
            userInfo = new UserInfo();
            userInfo.uid = rsp.optString("uid");
            userInfo.name = rsp.optString("name");
            userInfo.sessionID = rsp.optString("session");
        }

        public void initCfg() {
            config = new Config();
        }

        public JSONObject getConfigJson() {
            return configJson;
        }

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public void uploadUserData(Activity activity, JSONObject params) {}

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String desc, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void onCreate(Activity activity) {}

        public void onStart(Activity activity) {}

        public void onResume(Activity activity, IDispatcherCb cb) {}

        public void onPause(Activity activity) {}

        public void onRestart(Activity activity) {}

        public void onDestroy(Activity activity) {}

        public void onNewIntent(Activity activity, Intent intent) {}

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

        public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {}
    }
}
