/*
 * Prints compiler diagnostics from a DiagnosticCollector as one text line each to a given stream,
 * either right away or queued on the Swing event thread. A null stream only prints a notice to
 * System.out, and a null collector writes a notice to the stream instead.
 */
package utils;

import config.EnvProperties;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.SwingUtilities;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

public class DebugUtils {

    public static void printDiagnostics(OutputStream out, DiagnosticCollector<JavaFileObject> diagnostics, boolean runOnSwingThread) {
        if (out == null) {
            System.out.println("Output stream is null, won't print anything");
            return;
        }

        final Runnable action = () -> {
            // The writer wraps out without closing it, so the caller's stream stays open; the
            // flush at the end pushes the buffered text through.
            PrintWriter writer = new PrintWriter(out);
            if (diagnostics != null) {
                writer.println("Diagnostics count: " + diagnostics.getDiagnostics().size());
                for (Diagnostic diagnostic : diagnostics.getDiagnostics()) {
                    writer.append(diagnostic.getKind().toString());
                    writer.append(" -- ");
                    writer.append("Line " + Long.toString(diagnostic.getLineNumber()));
                    writer.append(", Col " + Long.toString(diagnostic.getColumnNumber()));
                    writer.append(" -- ");
                    // Length is end offset minus start offset; when both positions are unknown
                    // they are Diagnostic.NOPOS (-1), giving 0.
                    writer.append(" [Length:" + (diagnostic.getEndPosition() - diagnostic.getStartPosition()) + "]");
                    writer.append(" -- ");
                    writer.append(diagnostic.getSource() == null ? "null" : diagnostic.getSource().toString());
                    writer.append(" -- ");
                    // A null locale asks for the message in the default locale.
                    writer.append(diagnostic.getMessage(null));
                    writer.append(" -- ");
                    // A separator precedes the platform newline, so each line ends with " -- ".
                    writer.append(EnvProperties.newLine());
                }
            } else {
                writer.println("Diagnostics is null");
            }
            writer.flush();
        };
        if (runOnSwingThread) {
            // invokeLater returns at once, so the output appears after the caller continues and
            // after any pending Swing events.
            SwingUtilities.invokeLater(action);
        } else {
            action.run();
        }
    }
}
