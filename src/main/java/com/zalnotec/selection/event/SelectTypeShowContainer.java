package com.zalnotec.selection.event;

/**
 * Posted when a valid selection lets the activity show its side container.
 */
public class SelectTypeShowContainer {
}
