/*
 * Round-trips each value type through PreferenceData's static setters and getters on the
 * Robolectric application. It also checks the default each getter gives for an absent key, and
 * that clearPreference wipes the PREFS_SETTINGS file that Utility's setters write into.
 */
package com.lanvelin.appbox.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeReadsBack() {
        PreferenceData.setStringPrefs("s", context, "text");
        PreferenceData.setBooleanPrefs("b", context, false);
        // 2^40 lies beyond int range, so reading it back unchanged shows the long is stored whole.
        PreferenceData.setLongPref("l", context, 1L << 40);
        PreferenceData.setIntPref("i", context, -7);

        assertEquals("text", PreferenceData.getStringPrefs("s", context));
        assertFalse(PreferenceData.getEnableBooleanPrefs("b", context));
        assertEquals(1L << 40, PreferenceData.getLongPref("l", context));
        assertEquals(-7, PreferenceData.getIntPref("i", context));
    }

    @Test
    public void missingKeysReadDefaults() {
        assertEquals("", PreferenceData.getStringPrefs("none", context));
        assertFalse(PreferenceData.getBooleanPrefs("none", context));
        // The two boolean getters differ in their default: getBooleanPrefs gives false for an
        // absent key, while getEnableBooleanPrefs gives true.
        assertTrue(PreferenceData.getEnableBooleanPrefs("none", context));
        assertEquals(0, PreferenceData.getLongPref("none", context));
        assertEquals(0, PreferenceData.getIntPref("none", context));
    }

    @Test
    public void clearPreferenceEmptiesTheFile() {
        Utility.setDeviceID(context, "d1");
        Utility.setPremiumUser(context, true);

        PreferenceData.clearPreference(context);

        // Reading the file directly rather than through PreferenceData shows that no key at all
        // survives.
        assertTrue(context.getSharedPreferences(PreferenceData.PREFS_SETTINGS, Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
