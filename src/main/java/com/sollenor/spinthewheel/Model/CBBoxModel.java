/*
 * Holds one box's state as six strings: id, position, color, paid, status and game status.
 */
package com.sollenor.spinthewheel.Model;

public class CBBoxModel {

    String id;
    String position;
    String color;
    String paid;
    String status;
    String game_status;

    /**
     * Constructor order is id, position, color, paid, status, game_status; all are Strings, so a
     * swap compiles unnoticed.
     */
    public CBBoxModel(String id, String position, String color, String paid, String status, String game_status) {
        this.id = id;
        this.position = position;
        this.color = color;
        this.paid = paid;
        this.status = status;
        this.game_status = game_status;
    }

    /**
     * Unlike the other models here, every field has a setter, so a box object can be changed in
     * place instead of rebuilt. Anything holding a reference to it, such as a list, sees the
     * change.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGame_status(String game_status) {
        this.game_status = game_status;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getColor() {
        return color;
    }

    public String getPaid() {
        return paid;
    }

    public String getStatus() {
        return status;
    }

    public String getGame_status() {
        return game_status;
    }
}
