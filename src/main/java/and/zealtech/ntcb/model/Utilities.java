/*
 * Formats a millisecond count as a player time label. The hours field appears only once a full
 * hour is reached.
 */
package and.zealtech.ntcb.model;

/** Time labels of the audio player. */
public class Utilities {

    /** 65000 -> "1:05", 3725000 -> "1:02:05". */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        // Minutes are zero-padded only after an hours field, so 65000 gives "1:05", not "01:05".
        return (hours > 0 ? hours + ":" + String.format("%02d", minutes) : String.valueOf(minutes)) + ":" + String.format("%02d", seconds);
    }
}
