/*
 * Writes and reads back each value type DataStoreUtils offers, checks the defaults for keys never
 * written, and checks that an unsupported type is rejected. Keys persist across calls, so a second
 * put on a key replaces its value.
 */
package com.solmevia.filemanager.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreUtilsTest {

    @Test
    fun eachOfferedTypeIsWrittenAndReadBackAndMissingKeysGiveTheDefaults() {
        // A missing key gives false, -1 and "" from these three getters.
        assertFalse(DataStoreUtils.getBooleanData("t_missing"))
        assertEquals(-1, DataStoreUtils.getIntData("t_missing"))
        assertEquals("", DataStoreUtils.getStringData("t_missing"))

        DataStoreUtils.putData("t_double", 2.5)
        DataStoreUtils.putData("t_float", 1.5f)
        // 1 shl 40 does not fit in an Int, so this checks a true long round trip.
        DataStoreUtils.putData("t_long", 1L shl 40)
        DataStoreUtils.putData("t_int", 7)
        DataStoreUtils.putData("t_bool", true)
        DataStoreUtils.putData("t_string", "name")
        assertEquals(2.5, DataStoreUtils.getDoubleData("t_double"), 0.0)
        assertEquals(1.5f, DataStoreUtils.getFloatData("t_float"), 0f)
        assertEquals(1L shl 40, DataStoreUtils.getLongData("t_long"))
        assertEquals(7, DataStoreUtils.getIntData("t_int"))
        assertTrue(DataStoreUtils.getBooleanData("t_bool"))
        assertEquals("name", DataStoreUtils.getStringData("t_string"))

        // A second put on the same key replaces the earlier value.
        DataStoreUtils.putData("t_int", 8)
        assertEquals(8, DataStoreUtils.getIntData("t_int"))
        // A list is supported neither by putData nor as the default of getData; both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { DataStoreUtils.putData("t_list", listOf(1)) }
        assertThrows(IllegalArgumentException::class.java) { DataStoreUtils.getData("t_list", listOf(1)) }
    }
}
