/*
 * Holds one result row as three strings: user id, user name and game play value. They are set only
 * by the constructor, since there are no setters.
 */
package com.sollenor.spinthewheel.Model;

public class BKBResultModel {
    String user_id;
    String user_name;
    String game_play;

    public BKBResultModel(String user_id, String user_name, String game_play) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.game_play = game_play;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGame_play() {
        return game_play;
    }
}
