/*
 * Stand-in for Tencent YSDK's AntiAddictRet (vendor SDK, not on any registry): one
 * anti-addiction instruction. type 1 and 2 are a message dialog, 3 a web page at url; modal 1
 * means the game must stop after it.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {

    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
