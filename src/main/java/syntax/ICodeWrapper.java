package syntax;

import models.codewrap.CodeInfo;

// Helper object that knows how to wrap the user's raw Java code in a way that it can
// be compiled.
public interface ICodeWrapper {

    /**
     * Lines wrapCode adds before the user's code; diagnostics are shifted back by this.
     */
    int getNumHiddenHeaderLines();

    int getNumHiddenFooterLines();

    String wrapCode(String userCode);

    CodeInfo getInitialCode(String currentCode);

    String getDisplayHeader();

    String getDisplayFooter();
}
