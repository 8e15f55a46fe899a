// Stand-in for the channel SDK's API type: what the game asks the player to pay for.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

public class CSMasterCpPayInfo {
    private CSMasterCpUserInfo cpUserInfo;
    private String developerUrl, amount, productName, productId, appName, zoneId, zoneName, terminalId, extraData, productNameNoCount;
    private int ratio, count;

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) { this.cpUserInfo = cpUserInfo; }
    public void setDeveloperUrl(String developerUrl) { this.developerUrl = developerUrl; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public void setExtraData(String extraData) { this.extraData = extraData; }
    public void setProductNameNoCount(String productNameNoCount) { this.productNameNoCount = productNameNoCount; }
    public void setCount(int count) { this.count = count; }

    public String getAmount() { return amount; }
    public int getRatio() { return ratio; }
    public String getProductName() { return productName; }
}
