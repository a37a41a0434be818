/*
 * Pins HtmlStringFilter.encoding. Both ends are trimmed, each of < > " & ' % _ # ? becomes an
 * entity, inner spaces stay, and null yields an empty string.
 */
package com.lenovo.ad.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlStringFilterTest {

    @Test
    public void encodesEachSpecialCharacterAndNull() {
        HtmlStringFilter filter = new HtmlStringFilter();
        assertEquals("&lt;b&gt;&quot;x&quot; &amp; y&apos;&pc;&ul;&shap;&ques;&lt;/b&gt;",
                filter.encoding(" <b>\"x\" & y'%_#?</b> "));
        assertEquals("", filter.encoding(null));
    }
}
