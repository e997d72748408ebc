/*
 * Holds one user's red-ball result row: id, name, position, red-ball total and winner value, as
 * strings fixed at construction.
 */
package com.sollenor.spinthewheel.Model;

public class RedBallResultModel {
    String user_id;
    String user_name;
    String position;
    String total_red_ball;
    String winner;

    /**
     * All five arguments are Strings, so a swapped pair compiles unnoticed. The layout matches
     * BlueBallResultModel except for the ball count.
     */
    public RedBallResultModel(String user_id, String user_name, String position, String total_red_ball, String winner) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.position = position;
        this.total_red_ball = total_red_ball;
        this.winner = winner;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPosition() {
        return position;
    }

    public String getTotal_red_ball() {
        return total_red_ball;
    }

    public String getWinner() {
        return winner;
    }
}
