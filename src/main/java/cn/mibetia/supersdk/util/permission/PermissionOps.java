package cn.mibetia.supersdk.util.permission;

/**
 * One permission to ask for. The channel gives only the permission and leaves the three texts
 * null and both flags false; what the texts and flags do is the core's.
 */
public class PermissionOps {

    private final String permission;
    private final String text1;
    private final String text2;
    private final String text3;
    private final boolean flag1;
    private final boolean flag2;

    public PermissionOps(String permission, String text1, String text2, String text3, boolean flag1, boolean flag2) {
        this.permission = permission;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }
}
