package com.zalnotec.selection.event;

/**
 * Carries the new count for the quoted-enquiry badges; "0" hides them.
 */
public class UpdateBadge {
    private final String num;

    public UpdateBadge(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
