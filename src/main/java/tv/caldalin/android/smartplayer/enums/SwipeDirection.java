/*
 * The two horizontal directions in which a swipe is reported.
 */
package tv.caldalin.android.smartplayer.enums;

public enum SwipeDirection {
    LEFT,
    RIGHT
}
