package com.zalnotec.selection.event;

/**
 * Asks EnquiryActivity to show the tab at the given position.
 */
public class JumpToEnquiry {
    private final int position;

    public JumpToEnquiry(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
