// Stand-in for the channel SDK's API type: the result of the update check.
package com.cs.master.callback;

public interface CSMasterUpdateCallback {
    void checkFinish(boolean forceUpdate);
}
