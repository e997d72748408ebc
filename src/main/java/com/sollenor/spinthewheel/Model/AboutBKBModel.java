/*
 * Holds one about entry as two strings, an id and its description; only the description is read
 * back.
 */
package com.sollenor.spinthewheel.Model;

public class AboutBKBModel {

    String id;
    String description;

    public AboutBKBModel(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
