package com.solmevia.filemanager.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteLengthInputFilterTest {

    @Test
    public void inputIsCutToTheByteLimit() {
        List<Integer> cut = new ArrayList<>();
        ByteLengthInputFilter filter = new ByteLengthInputFilter(10, len -> {
            cut.add(len);
            return Unit.INSTANCE;
        });
        SpannedString abcd = new SpannedString("abcd");
        // 6 bytes left: two three-byte characters fit, the third is cut
        assertNull(filter.filter("中文", 0, 2, abcd, 4, 4));
        assertEquals("中文", filter.filter("中文字", 0, 3, abcd, 4, 4).toString());
        assertEquals(List.of(6), cut);
        // an emoji that does not fit is cut whole, not half of its surrogate pair
        assertEquals("a", filter.filter("a\uD83D\uDE00", 0, 3, new SpannedString("abcdefg"), 7, 7).toString());
        // the replaced range gives its bytes back
        assertNull(filter.filter("xyz", 0, 3, new SpannedString("abcdefghij"), 0, 3));
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("abcdefghij"), 10, 10).toString());
        // deleting is never refused
        assertNull(filter.filter("", 0, 0, new SpannedString("abcdefghij"), 0, 1));
    }
}
