/*
 * Holds a shared regex for splitting text on line breaks.
 */
package utils;

public class Constants {

    /**
     * Matches CRLF as one break, or a lone LF or CR.
     */
    public static final String ALL_NEW_LINES_REGEX = "\r?\n|\r";
}
