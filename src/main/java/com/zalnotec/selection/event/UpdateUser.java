package com.zalnotec.selection.event;

/**
 * Posted after the stored user changed, e.g. on login, logout or a profile save.
 */
public class UpdateUser {
}
