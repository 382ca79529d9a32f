/*
 * Checks that parse gives null when there is nothing to use, and that each value keeps all the
 * text after its key's first '='.
 */
package org.cocos2dx.lua.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

public class ParseParamStringTest {
    @Test
    public void nothingToUseGivesNull() {
        assertNull(ParseParamString.parse(null, ";"));
        assertNull(ParseParamString.parse("", ";"));
        // String.split drops the trailing empty parts and 'novalue' has no '=', so no pair
        // remains.
        assertNull(ParseParamString.parse("novalue;;", ";"));
    }

    @Test
    public void valuesKeepCommasAndEquals() {
        Hashtable<String, String> table =
                ParseParamString.parse("timings=0,100,200;sign=a=b;rep=-1;empty=", ";");
        assertEquals(4, table.size());
        assertEquals("0,100,200", table.get("timings"));
        assertEquals("a=b", table.get("sign"));
        assertEquals("-1", table.get("rep"));
        // 'empty=' still makes a pair, with an empty value.
        assertEquals("", table.get("empty"));
    }
}
