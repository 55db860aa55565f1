package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.channel.open.ResponseInit;

/**
 * The game's init parameters, plus the server's init answer that the core attaches before it
 * calls the channel's init.
 */
public class InitInfo {

    private String appId;
    private String signKey;
    private String packetId;
    private int debugMode;
    private ResponseInit responseInit;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * 1 is the live environment, 0 the test one.
     */
    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public ResponseInit getResponseInit() {
        return responseInit;
    }

    public void setResponseInit(ResponseInit responseInit) {
        this.responseInit = responseInit;
    }
}
