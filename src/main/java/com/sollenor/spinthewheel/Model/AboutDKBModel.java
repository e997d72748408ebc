/*
 * Holds one about entry, id and description as given; getDescription is the only accessor.
 */
package com.sollenor.spinthewheel.Model;

public class AboutDKBModel {

    String id;
    String description;

    public AboutDKBModel(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
