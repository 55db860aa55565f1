package cn.mibetia.supersdk.channel.open;

/**
 * The part of the server's init answer that the channel needs: the merchant id, the name of the
 * game currency and how many of it one yuan buys.
 */
public class ResponseInit {

    private final String merid;
    private final String currency;
    private final int rate;

    public ResponseInit(String merid, String currency, int rate) {
        this.merid = merid;
        this.currency = currency;
        this.rate = rate;
    }

    public String getMerid() {
        return merid;
    }

    public String getCurrency() {
        return currency;
    }

    public int getRate() {
        return rate;
    }
}
