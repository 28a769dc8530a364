/*
 * Captures what UserUtils.$ prints by swapping System.out for an in-memory stream, then compares
 * the result with the exact one-line tag text expected for each value. One test also passes that
 * text through Utils.objectStreamToHtml to check the HTML it yields.
 */
package user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import config.DefaultConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import utils.Utils;

/** The dump format: what $ writes, one line a value, and the HTML that Results makes of it. */
class UserUtilsTest {
    /**
     * The static count must be left out of dumps, while the inherited name must be shown.
     */
    static class Shape { static int count; String name = "s"; }
    static class Node { Node next; Node same; }
    /**
     * The expected output lists Shape's name before Box's own fields, and the null nothing as the
     * value "null".
     */
    static class Box extends Shape { int[] sides = { 1 }; List<Object> items = new ArrayList<>(List.of("a", 2)); Object nothing; }

    private static String dump(Object value) {
        // The original stream is kept so finally can restore it even if $ throws; otherwise later
        // output from other tests would be lost.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            UserUtils.$(value);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    void objectsShowInheritedAndNestedFieldsButNotStaticOnes() {
        assertEquals("<object type=\"Box\"><property name=\"name\"><simple value=\"s\"/></property>"
                + "<property name=\"sides\"><array type=\"int\" size=\"1\"><item><simple value=\"1\"/></item></array></property>"
                + "<property name=\"items\"><collection type=\"ArrayList\" size=\"2\"><item><simple value=\"a\"/></item><item><simple value=\"2\"/></item></collection></property>"
                + "<property name=\"nothing\"><simple value=\"null\"/></property></object>" + System.lineSeparator(), dump(new Box()));
    }

    @Test
    void valueWithLineBreaksAndMarkupStaysOneLineAndShowsAsText() throws Exception {
        String line = dump("a \"b\" <c> & d\ne");
        // Quotes, angle brackets and the ampersand are escaped, and the newline becomes &#10;, so
        // the whole value stays on one output line.
        assertEquals("<simple value=\"a &quot;b&quot; &lt;c&gt; &amp; d&#10;e\"/>" + System.lineSeparator(), line);
        // The extra "<x" line after the value contributes only the second <br/>, and the value's
        // newline comes back as a real line break.
        String html = Utils.objectStreamToHtml(new DefaultConfiguration(), new ByteArrayInputStream((line + "<x\n").getBytes()));
        assertEquals("a &quot;b&quot; &lt;c&gt; &amp; d\ne<br/><br/>", html);
    }

    @Test
    void valueMetAgainInsideItselfShowsAsCycleAndSharedOneInFull() {
        Node a = new Node();
        Node b = new Node();
        a.next = b;
        a.same = b;
        // a reaches b twice, through next and through same, and b points back to a. Inside b, next
        // meets a again on the current path, so it is shown as "(cycle) Node". b itself is not a
        // cycle, so it is shown in full both times.
        b.next = a;
        String shownB = "<object type=\"Node\"><property name=\"next\"><simple value=\"(cycle) Node\"/></property>"
                + "<property name=\"same\"><simple value=\"null\"/></property></object>";
        assertEquals("<object type=\"Node\"><property name=\"next\">" + shownB + "</property><property name=\"same\">" + shownB
                + "</property></object>" + System.lineSeparator(), dump(a));
    }
}
