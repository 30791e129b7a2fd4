package com.zalnotec.selection.event;

/**
 * Posted after a product was added to or removed from the collection.
 */
public class UpdateFab {
}
