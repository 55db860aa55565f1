/*
 * Exit events: onGamePopExitDialog and onGameExit, neither of which carries any data.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {

    void onGamePopExitDialog();

    void onGameExit();
}
