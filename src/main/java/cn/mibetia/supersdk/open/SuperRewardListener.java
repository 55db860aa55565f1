/*
 * The reward outcome: onCompleted with the extInfo and rewardDetail strings, or onFail with a
 * message.
 */
package cn.mibetia.supersdk.open;

public interface SuperRewardListener {

    void onCompleted(String extInfo, String rewardDetail);

    void onFail(String msg);
}
