// Stand-in for the channel SDK's API type: the player of a login.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private String userName, token;
    private long timestamp;

    public void setUserName(String userName) { this.userName = userName; }
    public void setToken(String token) { this.token = token; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getUserName() { return userName; }
    public String getToken() { return token; }
    public long getTimestamp() { return timestamp; }
}
