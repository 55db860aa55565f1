/*
 * Holds a QQ user's nickname, fixed at construction within this package.
 */
package com.cw.platform.auth;

/**
 * QQ用户资料.
 */
public class QQAuthInfo {
    private final String nickname;

    QQAuthInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
