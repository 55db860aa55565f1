package cn.mibetia.supersdk.channel.open;

/**
 * The server's order for one payment.
 */
public class ResponseOrder {

    private final String ordernum;

    public ResponseOrder(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getOrdernum() {
        return ordernum;
    }
}
