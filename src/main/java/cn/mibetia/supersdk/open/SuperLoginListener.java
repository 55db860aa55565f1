/*
 * Login events: success, failure, cancel, a request to switch account, and a successful switch
 * with its SuperLogin.
 */
package cn.mibetia.supersdk.open;

public interface SuperLoginListener {

    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onNoticeGameToSwitchAccount();

    void onSwitchAccountSuccess(SuperLogin login);
}
