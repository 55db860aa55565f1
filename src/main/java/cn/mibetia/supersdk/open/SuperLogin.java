package cn.mibetia.supersdk.open;

/**
 * A login result. The channel builds one from its own sign-in and hands it to the core's union
 * login; the core answers with one that carries the area id. The channel passes the third-party
 * open id, the platform code and its token, and leaves extra1, flag1, extra2, flag2 and extra3
 * blank (their meaning belongs to the core).
 */
public class SuperLogin {

    private final String openId;
    private final String areaId;
    private final int platform;
    private final String extra1;
    private final boolean flag1;
    private final String extra2;
    private String token;
    private final boolean flag2;
    private final String extra3;

    public SuperLogin(String openId, String areaId, int platform, String extra1, boolean flag1, String extra2,
            String token, boolean flag2, String extra3) {
        this.openId = openId;
        this.areaId = areaId;
        this.platform = platform;
        this.extra1 = extra1;
        this.flag1 = flag1;
        this.extra2 = extra2;
        this.token = token;
        this.flag2 = flag2;
        this.extra3 = extra3;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
