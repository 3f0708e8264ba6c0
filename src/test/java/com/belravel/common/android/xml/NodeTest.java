/*
 * Checks NodeFactory's parsing of XML into Node trees and Node's writing of a tree back out for
 * requests. On reading, entities in text are decoded, an element holding only children and
 * whitespace has null text, and a missing child's text is null. On writing, toNetworkString
 * escapes markup characters, and parsing its output restores the original text.
 */
package com.belravel.common.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.belravel.mff.national.HostRunner;

import java.nio.charset.StandardCharsets;

@RunWith(HostRunner.class)
public class NodeTest {

    @Test
    public void parsesElementsAndTextAndWritesThemBackEscaped() {
        Node root = NodeFactory.nodeFromBytes(("<?xml version=\"1.0\"?>\n<Response>\n  <YinzNode><Title>A &amp; B</Title></YinzNode>\n"
                + "  <Items><Item>1</Item><Item>2</Item></Items>\n</Response>").getBytes(StandardCharsets.UTF_8));
        assertEquals("Response", root.name);
        // The root holds only child elements and whitespace, so its text is null rather than
        // blank.
        assertNull(root.text);
        assertEquals("A & B", root.getChildWithName("YinzNode").getTextForChild("Title"));
        // Repeated children with the same name are all kept, so Items has both Item elements.
        assertEquals(2, root.getChildWithName("Items").children.size());
        assertNull(root.getTextForChild("Missing"));

        Node request = new Node("LinkRequest");
        request.addChild(new Node("Token", "<a&b \"c\">"));
        String written = request.toNetworkString();
        // The written form has no XML declaration and no whitespace, and it escapes <, &, " and >.
        assertEquals("<LinkRequest><Token>&lt;a&amp;b &quot;c&quot;&gt;</Token></LinkRequest>", written);
        assertEquals("<a&b \"c\">", NodeFactory.nodeFromBytes(written.getBytes(StandardCharsets.UTF_8)).getTextForChild("Token"));
        // Input that is not XML makes nodeFromBytes return null rather than throw.
        assertNull(NodeFactory.nodeFromBytes("not xml".getBytes(StandardCharsets.UTF_8)));
    }
}
