/*
 * Translates between the integer codes used in this program and the strings used in device CGI
 * parameters for occur type, stream type and file type, with reverse lookups for occur type and
 * media type.
 */
package com.taltalia.qvweb.device;

public class CgiUtils {

    // Occur types: 0 timing, 1 event, 4 manual, 223 all
    public static String toCgiOccurType(int occurType) {
        switch (occurType) {
            case 1:
                return "event";
            case 0:
                return "timing";
            case 4:
                return "manual";
            case 223:
                return "all";
            default:
                return "";
        }
    }

    public static String toCgiSteamType(int steamType) {
        switch (steamType) {
            case 1:
                return "main";
            case 2:
                return "sub";
            default:
                return "";
        }
    }

    public static String toCgiFileType(int fileType) {
        switch (fileType) {
            case 1:
                return "video";
            case 2:
                return "picture";
            default:
                return "";
        }
    }

    /**
     * Only "video" is recognised and gives 1; every other string gives -1, and a null argument
     * throws NullPointerException from the string switch.
     */
    public static int getComMediaType(String mediaType) {
        switch (mediaType) {
            case "video":
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Inverse of toCgiOccurType for its four values: for example "all" gives 223, and
     * toCgiOccurType(223) gives "all" back. Unknown strings give -1, and null throws
     * NullPointerException.
     */
    public static int getRecordType(String occurType) {
        switch (occurType) {
            case "all":
                return 223;
            case "event":
                return 1;
            case "timing":
                return 0;
            case "manual":
                return 4;
            default:
                return -1;
        }
    }

}
