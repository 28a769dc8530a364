/*
 * Places the user's text as the argument of a $( ... ) call inside the hidden main method, so a
 * single expression is evaluated and handed to $.
 */
package editor.codewrap.expression;

import config.IConfiguration;

import editor.codewrap.multistatement.MultiStatementWrapper;

/** Wraps one expression, whose value is dumped. */
public class ExpressionWrapper extends MultiStatementWrapper {
    public ExpressionWrapper(IConfiguration configuration) {
        super(configuration);
    }

    @Override
    protected String[] getHeaderLines() {
        return new String[] { "public static void main(String[] args) throws Throwable {", "$(" };
    }

    @Override
    protected String[] getFooterLines() {
        // These lines close the $( call, then main, then the generated class.
        return new String[] { ");", "}", "}" };
    }

    @Override
    public String getDisplayHeader() {
        return "static void main() { $(";
    }

    @Override
    public String getDisplayFooter() {
        return "); }";
    }
}
