/*
 * Holds one coin pack offer as strings: id, coin count, money price and image value. Callers must
 * parse coin and money before any arithmetic.
 */
package com.sollenor.spinthewheel.Model;

public class BuyCoinModel {

    String coin_id;
    String coin;
    String money;
    String image;

    public BuyCoinModel(String coin_id, String coin, String money, String image) {
        this.coin_id = coin_id;
        this.coin = coin;
        this.money = money;
        this.image = image;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getImage() {
        return image;
    }
}
