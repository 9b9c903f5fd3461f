/*
 * Exercises SkyEditText. The test checks its initial content from SkyEditConfig and an input
 * callback that receives the edited text together with the SkyEditText itself. It also checks that
 * clearing the callback silences it and that the left underline tip switches between shown,
 * invisible and gone.
 */
package com.solmevia.skydesign.text

import android.text.Editable
import android.view.View
import com.solmevia.skydesign.text.callback.InputCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkyEditTextTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inputCallbackGetsEachEditWithTheField() {
        val edit = SkyEditText(context)
        // The callback is attached only after this, so the initial "old" content is not recorded
        // in seen.
        edit.setSkyEditConfig(SkyEditConfig().apply { content = "old" })
        val seen = mutableListOf<String>()
        var source: SkyEditText? = null
        // only afterTextChanged is given: the other two have defaults
        edit.setInputCallback(object : InputCallback {
            override fun afterTextChanged(editable: Editable?, editText: SkyEditText) {
                seen.add(editable.toString())
                source = editText
            }
        })
        assertEquals("old", edit.getText().toString())

        edit.getEditText()!!.setText("new name")
        edit.getEditText()!!.append("!")
        // Each change, whether a full replace or an append, gives one callback with the whole text
        // after the edit.
        assertEquals(listOf("new name", "new name!"), seen)
        assertSame(edit, source)

        edit.setInputCallback(null)
        edit.setText("quiet")
        // Once the callback is null, further text changes add nothing, so only the two earlier
        // edits remain.
        assertEquals(2, seen.size)
    }

    @Test
    fun underlineTipShowsAndHides() {
        val edit = SkyEditText(context)
        val tip = edit.getLeftUnderlineTip()!!
        // The tip starts out gone before any message is shown.
        assertEquals(View.GONE, tip.visibility)

        edit.showUnderlineTip("Name already exists")
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Name already exists", tip.text.toString())

        // With no argument the tip becomes invisible. A VISIBLE argument is expected to hide it
        // the same way, and only GONE is expected to be applied as given.
        edit.hindUnderlineTip()
        assertEquals(View.INVISIBLE, tip.visibility)
        edit.hindUnderlineTip(View.VISIBLE)
        assertEquals(View.INVISIBLE, tip.visibility)
        edit.hindUnderlineTip(View.GONE)
        assertEquals(View.GONE, tip.visibility)

        // This brings back a tip that hindUnderlineTip had hidden.
        edit.setLeftUnderlineTipVisibility(true)
        assertEquals(View.VISIBLE, tip.visibility)
    }
}
