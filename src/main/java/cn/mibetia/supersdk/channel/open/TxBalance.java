package cn.mibetia.supersdk.channel.open;

/**
 * The user's game-coin balance as the channel server gives it, in whole yuan.
 */
public class TxBalance {

    private final String balance;

    public TxBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }
}
