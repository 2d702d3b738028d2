/*
 * Checks that resource ids written as bare numbers in app code still resolve, in the resource
 * table Robolectric builds, to the drawable and string entries expected: each id is turned into a
 * "type/entry" name and compared with the expected string.
 */
package com.letv.kaka;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids that the code writes as numbers resolve to the resources that the given R tables name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsInTheCodeResolveToTheirResources() {
        // Resources come from the plain Application set in @Config, so no app start-up code runs
        // before the lookups.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // EffectTypeBottomLayout
        assertEquals("drawable/slider_highlight_bg_black", name(res, 0x7f02063a));
        // The four slider drawables have consecutive ids, 0x7f02063a to 0x7f02063d, so one entry
        // moving in the drawable table fails every line from that entry on.
        assertEquals("drawable/slider_highlight_green", name(res, 0x7f02063b));
        assertEquals("drawable/slider_highlight_green_01", name(res, 0x7f02063c));
        assertEquals("drawable/slider_highlight_night", name(res, 0x7f02063d));
        // DraftListViewAdapter
        assertEquals("string/app_name", name(res, 2131296267));
    }

    /**
     * For 0x7f02063b this gives "drawable/slider_highlight_green"; an id missing from the table
     * makes the lookup throw Resources.NotFoundException, so the test errors rather than
     * comparing.
     */
    private static String name(Resources res, int id) {
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }
}
