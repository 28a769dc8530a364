/*
 * Compiles user snippets with CompilerService in the expression, multi-statement and program
 * modes, runs them, and checks three things: the HTML made from their output, where compile errors
 * are placed, and how execution ends under heavy output, a thrown exception or an interrupt. One
 * configuration, thread service and compiler service are built before all tests and shared by
 * them. The thread service is closed after all tests. The run helper first requires a build with
 * no messages, then starts the runner asynchronously. It renders the child's stream on a pool task
 * and passes the HTML on only when the listener reports success.
 */
package services.implementations.compilers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import config.DefaultConfiguration;
import config.IConfiguration;

import editor.codewrap.expression.ExpressionWrapper;
import editor.codewrap.multistatement.MultiStatementWrapper;
import editor.codewrap.program.ProgramWrapper;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.fife.ui.rsyntaxtextarea.parser.ParserNotice;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.compilers.IExecuteListener;
import services.implementations.settings.SettingsService;
import services.implementations.threads.ThreadService;

import syntax.ICodeWrapper;
import syntax.SimpleParseResult;

import utils.html.HtmlRenderer;

/** Snippets compiled by CompilerService and run in a child JVM, as the Run button does. */
class SnippetRunTest {
    private static IConfiguration configuration;
    private static ThreadService threadService;
    private static CompilerService compilerService;

    @BeforeAll
    static void setUp() {
        configuration = new DefaultConfiguration();
        configuration.initConfig();
        threadService = new ThreadService();
        compilerService = new CompilerService(configuration, new CodeRunnerFactory(threadService), new SettingsService(configuration));
        // The compiler is chosen here, before any test compiles, with null as the argument.
        compilerService.setCompilerFromEnvOrConfig(null);
    }

    @AfterAll
    static void tearDown() throws Exception {
        // Render tasks from run are submitted to this service, so it stays open until every test
        // has finished.
        threadService.close();
    }

    /** The Results HTML of the run. */
    private static String run(ICodeWrapper wrapper, String code) throws Exception {
        ICompiledCodeRunner runner = compilerService.compile(wrapper, code);
        // Failing here on build messages turns a compile error into a readable assertion instead
        // of a 60-second wait for a process that never starts.
        assertEquals(List.of(), messages(runner, wrapper, code));
        CompletableFuture<String> html = new CompletableFuture<>();
        CompletableFuture<String> result = new CompletableFuture<>();
        runner.executeAsync(new IExecuteListener() {
            public void onProcessStarted(InputStream inputStream) {
                // The stream is read on a pool task, not inside the callback, and the rendered
                // text is handed over through html.
                threadService.runTask(() -> {
                    try {
                        html.complete(new HtmlRenderer(configuration).render(inputStream));
                    } catch (Exception e) {
                        html.completeExceptionally(e);
                    }
                });
            }
            // join waits for rendering to finish, so result only ever holds the full HTML, never a
            // partial one.
            public void onSuccess() { result.complete(html.join()); }
            public void onError(Throwable error) { result.completeExceptionally(error); }
        });
        // An error passed to onError surfaces here as an ExecutionException wrapping it, which the
        // failing-program test relies on.
        return result.get(60, TimeUnit.SECONDS);
    }

    private static List<String> messages(ICompiledCodeRunner runner, ICodeWrapper wrapper, String code) {
        // Passing the hidden header line count makes positions relative to the user's own text,
        // giving entries such as "2:11 message".
        return runner.getBuildResultEntries(wrapper.getNumHiddenHeaderLines(), 0, code).stream()
                .map(row -> row.getLineNumber() + ":" + row.getColumnNumber() + " " + row.getMessage())
                .collect(Collectors.toList());
    }

    @Test
    void expressionShowsItsValue() throws Exception {
        String html = run(new ExpressionWrapper(configuration), "5 + 4");
        // The expression 5 + 4 is evaluated in the child JVM and its value 9 is printed as one
        // line.
        assertTrue(html.contains("9<br/>"), html);
    }

    @Test
    void methodShowsCollectionMapAndPlainText() throws Exception {
        String html = run(new MultiStatementWrapper(configuration),
                "List<String> l = new ArrayList<>(Arrays.asList(\"a\", \"b\")); $(l);\n"
                + "Map<String, Integer> m = new HashMap<>(); m.put(\"k\", 1); $(m);\n"
                + "System.out.println(\"plain <text>\");");
        // A collection renders as a header with its type and item count, followed by one row per
        // item.
        assertTrue(html.contains("ArrayList (2 items)</th></tr><tr ><td >a</td></tr><tr ><td >b</td></tr></table>"), html);
        assertTrue(html.contains("HashMap</th></tr><tr ><td >k</td><td >1</td></tr></table>"), html);
        // Plain println output is HTML-escaped, so the angle brackets appear as text.
        assertTrue(html.contains("plain &lt;text&gt;<br/>"), html);
    }

    @Test
    void programShowsArrayObjectAndEnum() throws Exception {
        String html = run(new ProgramWrapper(configuration),
                "enum Color { RED }\n"
                + "static class Point { int x = 3; String label = \"p\"; }\n"
                + "static void main() { $(new int[] { 4, 5, 6, 7 }); $(new Point()); $(Color.RED); }");
        // Only the first of the four array items is checked; the header still counts all four.
        assertTrue(html.contains("int[] (4 items)</th></tr><tr ><td >4</td></tr>"), html);
        assertTrue(html.contains("Point</th></tr><tr ><th  bgcolor=\"#999999\">x</th><td >3</td></tr>"
                + "<tr ><th  bgcolor=\"#999999\">label</th><td >p</td></tr></table>"), html);
        assertTrue(html.contains("RED<br/>"), html);
    }

    @Test
    void errorLinesAreTheUserTextsInEachMode() throws Exception {
        for (ICodeWrapper wrapper : List.of(new ExpressionWrapper(configuration), new MultiStatementWrapper(configuration), new ProgramWrapper(configuration))) {
            // Every snippet has its error on the second user line. For `  int x = "a";` the string
            // literal starts at column 11, after two spaces and "int x = ". For `  y` the y is at
            // column 3.
            String code = wrapper instanceof ProgramWrapper ? "static void main() {\n  int x = \"a\";\n}"
                    : wrapper instanceof ExpressionWrapper ? "1 +\n  y" : "int z = 1;\n  int x = \"a\";";
            ICompiledCodeRunner runner = compilerService.compile(wrapper, code);
            List<String> messages = messages(runner, wrapper, code);
            assertEquals(1, messages.size(), messages.toString());
            assertTrue(messages.get(0).startsWith(wrapper instanceof ExpressionWrapper ? "2:3 " : "2:11 "), messages.toString());
            ParserNotice notice = new SimpleParseResult(null, null, runner.getCompileResult().getDiagnostics(), wrapper.getNumHiddenHeaderLines()).getNotices().get(0);
            assertEquals(List.of(1, false), List.of(notice.getLine(), notice.getKnowsOffsetAndLength()));
        }
    }

    @Test
    void failingProgramThatFillsItsErrorStreamEndsWithTheError() {
        // 200000 characters go to stderr before the exception, and the run must still end and
        // report the exception text.
        ExecutionException error = assertThrows(ExecutionException.class, () -> run(new MultiStatementWrapper(configuration),
                "System.err.print(\"x\".repeat(200000)); throw new RuntimeException(\"boom\");"));
        assertTrue(error.getCause().getMessage().contains("java.lang.RuntimeException: boom"), error.getCause().getMessage());
    }

    @Test
    void compileAndExecuteDoesNotRunCodeWithErrors() throws Exception {
        ICodeWrapper wrapper = new MultiStatementWrapper(configuration);
        // The runner is first compiled from valid code. It is then handed invalid wrapped code,
        // which must stop it from starting a process.
        ICompiledCodeRunner runner = compilerService.compile(wrapper, "$(1);");
        CompletableFuture<InputStream> started = new CompletableFuture<>();
        runner.compileAndExecute(wrapper.wrapCode("int x = \"a\";"), new IExecuteListener() {
            public void onProcessStarted(InputStream inputStream) { started.complete(inputStream); }
            public void onSuccess() { }
            public void onError(Throwable error) { }
        });
        // A timeout here means onProcessStarted was never called within three seconds.
        assertThrows(TimeoutException.class, () -> started.get(3, TimeUnit.SECONDS));
    }

    @Test
    void executeEndsWhenTheProgramWritesMuchOutput() throws Exception {
        ICompiledCodeRunner runner = compilerService.compile(new MultiStatementWrapper(configuration), "System.out.print(\"x\".repeat(200000));");
        // The synchronous execute must return despite 200000 characters of output; the preemptive
        // timeout fails the test if it blocks.
        assertTimeoutPreemptively(Duration.ofSeconds(60), runner::execute);
    }

    @Test
    void interruptedExecuteEndsTheProgramAndKeepsTheInterrupt() throws Exception {
        ICompiledCodeRunner runner = compilerService.compile(new MultiStatementWrapper(configuration), "while (true) { }");
        // With the interrupt flag already set, execute has to end the endless loop through its
        // interrupt handling.
        Thread.currentThread().interrupt();
        runner.execute();
        // Thread.interrupted also clears the flag, so it does not leak into later tests on this
        // thread.
        assertTrue(Thread.interrupted());
        // Waiting for every child process of this JVM to exit proves that the looping child was
        // actually stopped.
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> ProcessHandle.current().children().forEach(child -> child.onExit().join()));
    }
}
