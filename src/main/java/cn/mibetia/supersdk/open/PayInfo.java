package cn.mibetia.supersdk.open;

/**
 * The game's pay request. The price is in yuan. The core puts the server's order (a
 * ResponseOrder) into the object before it calls the channel's pay.
 */
public class PayInfo {

    private float price;
    private String serverId;
    private String productName;
    private int productNumber;
    private String order;
    private String cutsomInfo;
    private Object object;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCutsomInfo() {
        return cutsomInfo;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
