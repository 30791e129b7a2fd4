package com.zalnotec.selection.event;

/**
 * Asks the product list to open the category with the given key.
 */
public class JumpToProduct {
    private final String key;

    public JumpToProduct(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
