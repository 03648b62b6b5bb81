package com.ss.checkinout;

/**
 * One row of the "Everyone" list: an employee's name, status, return date and time, and comments.
 */
public class Movie {
    public final String full_name, status_name, return_date_time, comments;

    public Movie(String full_name, String status_name, String return_date_time, String comments) {
        this.full_name = full_name;
        this.status_name = status_name;
        this.return_date_time = return_date_time;
        this.comments = comments;
    }
}
