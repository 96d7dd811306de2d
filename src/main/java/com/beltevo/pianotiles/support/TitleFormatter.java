/*
 * Capitalises the first letter of each whitespace-separated word and joins the words with single
 * spaces.
 */
package com.beltevo.pianotiles.support;

/**
 * Makes a song title from its field name: "happy birthday" becomes "Happy Birthday".
 */
public final class TitleFormatter {

    public static String format(String name) {
        StringBuilder title = new StringBuilder();
        // Runs of spaces collapse and letters after the first keep their case. name must hold at
        // least one non-space character.
        for (String word : name.trim().split("\\s+")) {
            if (title.length() > 0) title.append(' ');
            title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return title.toString();
    }
}
