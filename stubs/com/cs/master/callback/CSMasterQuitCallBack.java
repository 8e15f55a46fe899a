// Stand-in for the channel SDK's API type: the player's answer to the quit dialog.
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
