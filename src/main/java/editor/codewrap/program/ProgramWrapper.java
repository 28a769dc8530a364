/*
 * Lets the user write class members, where the hidden main(String[]) only calls a no-argument
 * main() that the user's code has to declare.
 */
package editor.codewrap.program;

import config.IConfiguration;

import editor.codewrap.multistatement.MultiStatementWrapper;

import models.codewrap.CodeInfo;

/** Wraps the members of a class, whose static void main() is the start. */
public class ProgramWrapper extends MultiStatementWrapper {
    public ProgramWrapper(IConfiguration configuration) {
        super(configuration);
    }

    @Override
    protected String[] getHeaderLines() {
        return new String[] { "public static void main(String[] args) throws Throwable {", "main();", "}" };
    }

    @Override
    protected String[] getFooterLines() {
        // main(String[]) is already closed in the header, so only the class is left to close.
        return new String[] { "}" };
    }

    @Override
    protected CodeInfo getTemplate() {
        String newLine = m_configuration.getNewLine();
        // The template has three lines, the middle one holding only the indent; 1 and the indent
        // length mark the end of that middle line, counting lines from 0.
        return new CodeInfo(1, m_configuration.getIndent().length(), "static void main() {" + newLine + m_configuration.getIndent() + newLine + "}");
    }

    @Override
    public String getDisplayHeader() {
        // The user's code is the class body, so the shown header is the class declaration.
        return "public class " + m_configuration.getGeneratedClassName() + " {";
    }

    @Override
    public String getDisplayFooter() {
        return "}";
    }
}
