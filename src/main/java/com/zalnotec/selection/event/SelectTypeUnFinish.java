package com.zalnotec.selection.event;

/**
 * Posted when type selection is not complete, so the actions that need a product code are
 * turned off.
 */
public class SelectTypeUnFinish {
}
