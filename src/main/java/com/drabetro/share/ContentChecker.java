package com.drabetro.share;

/** Text checks for share content. */
class ContentChecker {
    /** True for null, empty or whitespace-only text. */
    static boolean isBlank(String content) {
        return content == null || content.trim().length() == 0;
    }
}
