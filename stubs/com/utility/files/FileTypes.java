// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility.files;

/**
 * File name extensions, with the leading dot, of the media kinds the app restores.
 */
public class FileTypes {
    public static final String[] videos = {".3gp", ".mp4", ".m4v", ".webm", ".mkv", ".ts", ".mov", ".avi", ".flv", ".wmv", ".mpg", ".mpeg"};
    public static final String[] audios = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".oga", ".opus", ".flac", ".amr", ".mid", ".midi", ".wma"};
}
