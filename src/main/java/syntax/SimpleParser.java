/*
 * Checks the editor's text by compiling all of it through the compiler service each time the text
 * area asks for a parse. The wrapper given to setCodeWrapper is passed to the compiler and asked
 * for its hidden header and footer counts. Those counts are read outside the error handling, so a
 * wrapper must be set before the first parse. The compiler's build result rows become notices on
 * the returned result and also go to the optional listener. The raw diagnostics are printed to the
 * given stream later, on the Swing event thread.
 */
package syntax;

import config.IConfiguration;

import editor.IParserListener;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

import models.buildresults.BuildResultTableRow;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParseResult;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParserNotice;
import org.fife.ui.rsyntaxtextarea.parser.ExtendedHyperlinkListener;
import org.fife.ui.rsyntaxtextarea.parser.ParseResult;
import org.fife.ui.rsyntaxtextarea.parser.Parser;

import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.compilers.ICompilerService;

import utils.DebugUtils;

public class SimpleParser implements Parser {

    private final OutputStream m_diagnosticsOutStream;
    private IParserListener m_parserListener;
    private ICodeWrapper m_codeWrapper;
    private IConfiguration m_configuration;
    private ICompilerService m_compilerService;

    public SimpleParser(
            IConfiguration configuration,
            OutputStream diagnosticsOutStream,
            ICompilerService compilerService,
            IParserListener parserListener) {
        this.m_configuration = configuration;
        this.m_compilerService = compilerService;
        this.m_diagnosticsOutStream = diagnosticsOutStream;
        this.m_parserListener = parserListener;
    }

    @Override
    public ExtendedHyperlinkListener getHyperlinkListener() {
        return null;
    }

    @Override
    public URL getImageBase() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ParseResult parse(RSyntaxDocument doc, String style) {
        return compileAndShowErrors(doc);
    }

    public void setCodeWrapper(ICodeWrapper codeWrapper) {
        this.m_codeWrapper = codeWrapper;
    }

    private ParseResult compileAndShowErrors(RSyntaxDocument doc) {
        Exception error = null;
        ICompiledCodeRunner codeRunner = null;
        String allUserText = null;

        try {
            allUserText = doc.getText(0, doc.getLength());
            // If compiling throws, the exception is kept and the runner stays null, so the code
            // below still builds a result with no compiler rows.
            codeRunner = m_compilerService.compile(m_codeWrapper, allUserText);
            // The lambda can only capture an effectively final variable, so the runner is copied
            // here.
            final ICompiledCodeRunner finalCodeRunner = codeRunner;
            // The printing is queued on the event thread, so it happens after this method has
            // returned.
            SwingUtilities.invokeLater(() ->
                    DebugUtils.printDiagnostics(m_diagnosticsOutStream, finalCodeRunner.getCompileResult().getDiagnostics(), true));
        } catch (Exception ex) {
            // Unexpected error in compiling the code
            error = ex;
        }

        int lineCount = doc.getDefaultRootElement().getElementCount();
        DefaultParseResult result = new DefaultParseResult(this);
        result.setParsedLines(0, lineCount - 1);

        // Did we encounter an unusual exception when doing the compile?
        if (error != null) {
            result.setError(error);
        }

        // Fill out the parse result by using the compiler's result
        Collection<BuildResultTableRow> buildResults = new ArrayList<>();
        // Without a runner the collection stays an empty list that can still be added to, so the
        // error row below is never lost.
        if (codeRunner != null) {
            buildResults = codeRunner.getBuildResultEntries(
                    m_codeWrapper.getNumHiddenHeaderLines(),
                    0,
                    allUserText);
        }
        if (error != null) {
            // Unexpected error (other than having errors in user's code) during compilation
            buildResults.add(new BuildResultTableRow(-1, -1, 0, 0, Diagnostic.Kind.ERROR, error.toString()));
        }

        fillParseResult(
                buildResults,
                result,
                m_codeWrapper.getNumHiddenHeaderLines(),
                m_codeWrapper.getNumHiddenFooterLines(),
                doc);
        // The listener receives the same collection as the notices, including any row added for an
        // unexpected error.
        if (this.m_parserListener != null) {
            m_parserListener.onParsed(buildResults);
        }

        return result;
    }

    /**
     * Each diagnostic becomes a 0-based line of the document, and getRequestedLine falls back to
     * the nearest earlier line that exists. The offset is that line's start plus the 1-based
     * column, less one, e.g. a line starting at 40 with column 5 gives offset 44.
     */
    private void fillParseResult(DiagnosticCollector<JavaFileObject> diagnostics, DefaultParseResult parseResult, int numLinesInHiddenHeader, RSyntaxDocument doc) {

        if (diagnostics == null) {
            return;
        }

        for (Diagnostic<? extends JavaFileObject> problem : diagnostics.getDiagnostics()) {
            int requestedColNumber = (int) problem.getColumnNumber();
            int length = (int) (problem.getEndPosition() - problem.getStartPosition());

            int requestedLineNumber = (int) (problem.getLineNumber() - numLinesInHiddenHeader - 1);
            Element root = doc.getDefaultRootElement();
            Element noticeLine = getRequestedLine(requestedLineNumber, root);
            int offsetFromStartOfDoc = (noticeLine == null) ? -1 : noticeLine.getStartOffset() + requestedColNumber;

            DefaultParserNotice notice = new DefaultParserNotice(
                    this,
                    problem.getMessage(Locale.getDefault()),
                    requestedLineNumber,
                    offsetFromStartOfDoc - 1,
                    length);
            parseResult.addNotice(notice);
        }
    }

    private void fillParseResult(Collection<BuildResultTableRow> buildResults, DefaultParseResult parseResult, int numLinesInHiddenHeader, int numLinesInHiddenFooter, RSyntaxDocument doc) {

        if (buildResults == null) {
            return;
        }

        for (BuildResultTableRow problem : buildResults) {
            int requestedColNumber = problem.getColumnNumber();
            int length = problem.getEndPosition() - problem.getStartPosition();

            int requestedLineNumber = problem.getLineNumber();
            Element root = doc.getDefaultRootElement();
            int offsetFromStartOfDoc = 0;

            if (requestedLineNumber >= 1 && requestedLineNumber <= root.getElementCount()) {
                Element noticeLine = root.getElement(requestedLineNumber - 1);
                // For a line starting at offset 50 with column 4, the notice offset is 50 + 4 - 1
                // = 53, because the subtraction below turns the 1-based column into a 0-based
                // offset.
                offsetFromStartOfDoc = (noticeLine == null) ? 1 : noticeLine.getStartOffset() + requestedColNumber;
            } else {
                // The line number is outside of the expected range -- set the result to -1
                requestedLineNumber = -1;
            }

            DefaultParserNotice notice = new DefaultParserNotice(
                    this,
                    problem.getMessage(),
                    requestedLineNumber,
                    offsetFromStartOfDoc - 1,
                    length);
            parseResult.addNotice(notice);
        }
    }

    /**
     * Swing's root element returns null for an index past its last child. The loop therefore steps
     * back to the nearest existing line, e.g. index 12 in a 10-line document yields index 9. It
     * returns null only when no line is found down to index 0.
     */
    private Element getRequestedLine(int lineNumber, Element root) {
        Element noticeLine = root.getElement(lineNumber);

        // Find the nearest existing line at or before the requested line
        while (noticeLine == null) {
            lineNumber--;
            if (lineNumber < 0) {
                break;
            }
            noticeLine = root.getElement(lineNumber);
        }
        return noticeLine;
    }

    public ICodeWrapper getCodeWrapper() {
        return m_codeWrapper;
    }
}
