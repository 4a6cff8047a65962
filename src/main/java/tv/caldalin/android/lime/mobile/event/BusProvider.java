/*
 * Hands out the process's single Otto bus, so posts reach every subscriber registered on it.
 */
package tv.caldalin.android.lime.mobile.event;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstanceBus() {
        return BUS;
    }
}
