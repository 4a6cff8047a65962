/*
 * Checks the static build configuration in three ways: the values applied at start, that
 * overrideConfig rewrites the fields the asserts name, and that a DRM config read before
 * overrideDrmConfig keeps its earlier values while later reads see the new ones.
 */
package tv.caldalin.android.lime.mobile.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldalin.android.smartplayer.enums.EAppVariant;
import tv.caldalin.android.smartplayer.model.DrmConfig;

@RunWith(RobolectricTestRunner.class)
public class BaseBuildConfigConstantsTest {

    @Test
    public void theStartAppliesTheBuildsValues() {
        assertEquals(EAppVariant.STARNET, BaseBuildConfigConstants.APP_VARIANT);
        assertEquals("tv.starnettv.android.provider", BaseBuildConfigConstants.AUTHORITY);
    }

    @Test
    public void overrideConfigReplacesEveryListedField() {
        // Arguments are positional. The asserts map the first to APP_MODE, the second ("lime") to
        // APP_VARIANT LIME, the seventh to DEFAULT_SERVER_URL, the eighth to MOVIE_SERVER, the
        // tenth to DEFAULT_LANG and the twelfth to UNITED_CATALOG.
        BaseBuildConfigConstants.overrideConfig("PHONE_MODE", "lime", true, "a.provider", true, true,
                "https://other.example", "http://movies.example", "cache", "de", "6.0", false);
        assertEquals(EAppVariant.LIME, BaseBuildConfigConstants.APP_VARIANT);
        assertEquals("PHONE_MODE", BaseBuildConfigConstants.APP_MODE);
        assertEquals("http://movies.example", BaseBuildConfigConstants.MOVIE_SERVER);
        assertEquals("https://other.example", BaseBuildConfigConstants.DEFAULT_SERVER_URL);
        assertEquals("de", BaseBuildConfigConstants.DEFAULT_LANG);
        assertEquals(false, BaseBuildConfigConstants.UNITED_CATALOG);
    }

    @Test
    public void aDrmConfigTakenBeforeAnOverrideKeepsTheOldValues() {
        DrmConfig before = BaseBuildConfigConstants.getDrmConfig();
        BaseBuildConfigConstants.overrideDrmConfig("TYPE", "1", "key.pub", "http://license.test/");
        // The object read earlier still reports the prior client type. The fresh read compares
        // equal to a DrmConfig built from the same four values.
        assertEquals("MOYO-ANDROID", before.getClientType());
        assertEquals(new DrmConfig("TYPE", "1", "key.pub", "http://license.test/"), BaseBuildConfigConstants.getDrmConfig());
    }
}
