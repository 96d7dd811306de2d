/*
 * Immutable record of one track, with every field a string set once by the constructor.
 * SongAdapter shows the title, username and artwork from it and parses duration with
 * Long.parseLong, so duration must be a whole number of milliseconds in decimal digits.
 */
package com.beltevo.pianotiles.model;

/**
 * One track of the online list. The duration is in milliseconds, as the track API sends it.
 */
public class Song {
    private final String title;
    private final String songLink;
    private final String artworkUrl;
    private final String username;
    private final String duration;
    private final String likesCount;

    public Song(String title, String songLink, String artworkUrl, String username, String duration, String likesCount) {
        this.title = title;
        this.songLink = songLink;
        this.artworkUrl = artworkUrl;
        this.username = username;
        this.duration = duration;
        this.likesCount = likesCount;
    }

    public String getTitle() {
        return title;
    }

    public String getSongLink() {
        return songLink;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getDuration() {
        return duration;
    }
}
