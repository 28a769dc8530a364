package editor.codewrap.multistatement;

import config.IConfiguration;

import models.codewrap.CodeInfo;

import org.apache.commons.lang3.StringUtils;

import syntax.ICodeWrapper;

import utils.Constants;

/**
 * Wraps statements as the body of the program's main method. The other syntax modes change the lines
 * around the user's code.
 */
public class MultiStatementWrapper implements ICodeWrapper {
    protected final IConfiguration m_configuration;

    public MultiStatementWrapper(IConfiguration configuration) {
        m_configuration = configuration;
    }

    /** The lines between the class declaration and the user's code. */
    protected String[] getHeaderLines() {
        return new String[] { "public static void main(String[] args) throws Throwable {" };
    }

    /** The lines after the user's code, up to the end of the class. */
    protected String[] getFooterLines() {
        return new String[] { "}", "}" };
    }

    /** The code of a blank editor. */
    protected CodeInfo getTemplate() {
        return new CodeInfo(0, 0, "");
    }

    private String getHeader() {
        String newLine = m_configuration.getNewLine();
        return m_configuration.getImports() + newLine
                + "import static user.UserUtils.$;" + newLine
                + "public class " + m_configuration.getGeneratedClassName() + " {" + newLine
                + String.join(newLine, getHeaderLines()) + newLine;
    }

    private String getFooter() {
        String newLine = m_configuration.getNewLine();
        return newLine + String.join(newLine, getFooterLines());
    }

    @Override
    public int getNumHiddenHeaderLines() {
        return getHeader().split(Constants.ALL_NEW_LINES_REGEX).length;
    }

    @Override
    public int getNumHiddenFooterLines() {
        return getFooterLines().length;
    }

    @Override
    public String wrapCode(String userCode) {
        return getHeader() + userCode + getFooter();
    }

    @Override
    public CodeInfo getInitialCode(String currentCode) {
        return StringUtils.isBlank(currentCode) ? getTemplate() : new CodeInfo(0, 0, currentCode);
    }

    @Override
    public String getDisplayHeader() {
        return "static void main() {";
    }

    @Override
    public String getDisplayFooter() {
        return "}";
    }
}
