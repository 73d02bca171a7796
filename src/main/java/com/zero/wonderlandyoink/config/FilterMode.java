/*
 * Two filter modes, parsed case-insensitively from text, with null or unrecognised names falling
 * back to BLACKLIST.
 */
package com.zero.wonderlandyoink.config;

public enum FilterMode {
    BLACKLIST,
    WHITELIST;

    public static FilterMode fromString(String name) {
        if (name == null) return BLACKLIST;
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return BLACKLIST;
        }
    }
}
