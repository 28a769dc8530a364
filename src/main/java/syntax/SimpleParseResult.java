/*
 * Turns a compiler's diagnostics into a syntax text area parse result whose notices point at lines
 * of the user's visible code. The constructor converts every diagnostic once, removing the hidden
 * header lines from each line number, and the getters then return fixed state. The parse time is
 * the wall-clock timestamp taken when the object is built.
 */
package syntax;

import java.util.ArrayList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

import org.fife.ui.rsyntaxtextarea.parser.DefaultParserNotice;
import org.fife.ui.rsyntaxtextarea.parser.ParseResult;
import org.fife.ui.rsyntaxtextarea.parser.Parser;
import org.fife.ui.rsyntaxtextarea.parser.ParserNotice;

public class SimpleParseResult implements ParseResult {

    private final Parser m_parser;
    private Exception m_error = null;
    private List<ParserNotice> m_problemList;
    private long m_parseTime;

    public SimpleParseResult(Parser parser, Exception error, DiagnosticCollector<? extends JavaFileObject> problems, int numLinesInHiddenHeader) {
        m_problemList = new ArrayList<>();
        m_parser = parser;
        m_error = error;
        // A timestamp in milliseconds, not an elapsed duration.
        m_parseTime = System.currentTimeMillis();

        for (Diagnostic<? extends JavaFileObject> problem : problems.getDiagnostics()) {
            // No document here to turn the column into an offset: -1 marks the whole line.
            int offset = -1;
            // The length is the span between end and start positions, e.g. start 120 and end 125
            // give a 5-character notice.
            int length = (int) (problem.getEndPosition() - problem.getStartPosition());
            m_problemList.add(new DefaultParserNotice(
                    m_parser,
                    problem.getMessage(null),
                    (int) problem.getLineNumber() - numLinesInHiddenHeader - 1,
                    offset,
                    length));
        }
    }

    @Override
    public Exception getError() {
        return m_error;
    }

    @Override
    public int getFirstLineParsed() {
        return 0;
    }

    @Override
    public int getLastLineParsed() {
        return 0;
    }

    @Override
    public List<ParserNotice> getNotices() {
        return m_problemList;
    }

    @Override
    public Parser getParser() {
        return m_parser;
    }

    @Override
    public long getParseTime() {
        return m_parseTime;
    }
}
