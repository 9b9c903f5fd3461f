/*
 * Maps copy error codes to their user texts; 7 and any other unlisted code such as 1 fall back to
 * "Copy failed".
 */
package com.solmevia.filemanager.opt.vm

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileOptVmTest {

    @Test
    fun copyErrorCodesGiveTheirTexts() {
        val vm = FileOptVm()
        assertEquals(
            listOf(
                "The files are already in this folder",
                "A folder cannot be copied into itself",
                "A folder cannot be copied into one of its own folders",
                "Not enough storage space",
                "Copy failed",
                "Copy failed",
            ),
            listOf(3, 4, 5, 6, 7, 1).map(vm::copyErrorCode2Msg)
        )
    }
}
