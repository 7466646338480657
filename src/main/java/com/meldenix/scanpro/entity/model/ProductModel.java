package com.meldenix.scanpro.entity.model;

/**
 * One purchasable membership from v3/User/product/list. vipType 0 is VIP, 1 is SVIP; select is
 * set on the client for the highlighted entry.
 */
public class ProductModel {
    private String productId;
    private String name;
    private double price;
    private double showPrice;
    private int type;
    private int vipType;
    private boolean select;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public int getType() {
        return type;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
