/*
 * Carries a swipe's direction over the shared bus; the channel-playing screen's subscriber reads
 * it to change channel.
 */
package tv.caldalin.android.lime.mobile.event;

import tv.caldalin.android.smartplayer.enums.SwipeDirection;

public class PlayerSwipeEvent {
    public final SwipeDirection direction;

    public PlayerSwipeEvent(SwipeDirection direction) {
        this.direction = direction;
    }
}
