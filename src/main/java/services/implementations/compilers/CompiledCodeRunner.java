/*
 * Compiles a program text in memory with the given JavaCompiler into the configured class folder,
 * keeps the result of the latest compile, and runs the compiled class in a separate java process.
 * Compile must come before execute, executeAsync or getBuildResultEntries, since all of them read
 * the stored m_compileResult, and each compile replaces it. compileAndExecute chains the two
 * steps, running only when no error diagnostic was reported. executeAsync runs the process on the
 * thread service and reports its start, success or failure to a listener, while
 * getBuildResultEntries turns the stored diagnostics into table rows with shifted positions.
 */
package services.implementations.compilers;

import config.EnvProperties;
import config.IConfiguration;

import exceptions.CompilerNotFoundException;
import exceptions.JavaExitValueNonZeroException;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;

import models.buildresults.BuildResultTableRow;

import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.compilers.IExecuteListener;
import services.contracts.threads.IThreadService;

import utils.Utils;

public class CompiledCodeRunner implements ICompiledCodeRunner
{
	private IConfiguration m_configuration;
	private JavaCompiler _compiler;
	private IThreadService _threadService;
	/**
	 * Result of the latest compile call, null until the first one; execute, executeAsync and
	 * getBuildResultEntries all read it.
	 */
	private CompileResult m_compileResult;

	public CompiledCodeRunner(IConfiguration configuration, JavaCompiler compiler,
		IThreadService threadService)
	{
		// Fails at construction so that compile never dereferences a null compiler; configuration
		// and thread service are not checked.
		if(compiler == null)
		{
			throw new NullPointerException("compiler is null");
		}
		m_configuration = configuration;
		_compiler = compiler;
		_threadService = threadService;
	}


	@Override
	public CompileResult getCompileResult()
	{
		return m_compileResult;
	}


	@Override
	public void compileAndExecute(String programText, IExecuteListener listener) throws IOException, CompilerNotFoundException
	{
		// Run only what compiled: with errors, the class folder holds the last program.
		if(compile(programText).getDiagnostics().getDiagnostics().stream().noneMatch(d -> d.getKind() == Diagnostic.Kind.ERROR))
		{
			executeAsync(listener);
		}
	}

	@Override
	public CompileResult compile(String programText)
	{
		CompileResult compileResult = prepareCompileResult();

		// The options send class files to the result's class folder and resolve imports against
		// the configured library class path; the null writer and file manager arguments leave
		// output and file handling to the compiler's defaults.
		JavaCompiler.CompilationTask task = _compiler.getTask(
			null,
			null,
			compileResult.getDiagnostics(),
			Arrays.asList("-d", compileResult.getClassFolder(), "-classpath", m_configuration.getLibrariesClassPath()),
			null,
			Arrays.asList(wrapProgramText(programText))
		);

		// Compile the code.
		task.call();

		// Point out the code the reported errors relate to, if any.
		if(compileResult.getDiagnostics() != null && !compileResult.getDiagnostics().getDiagnostics().isEmpty())
		{
			System.out.println("--------> Errors above are related to this code:");
		}
		// The program text is echoed on every compile, with or without diagnostics.
		System.out.println(programText);

		// Replaces the previous result whether or not this compile succeeded.
		m_compileResult = compileResult;
		return m_compileResult;
	}


	private JavaSourceFromString wrapProgramText(String programText)
	{
		// Wrap the program text as an in-memory source with the generated class name.
		return new JavaSourceFromString(m_configuration.getGeneratedClassName(), programText);
	}


	@Override
	public void execute() throws IOException
	{
		// Guards the precondition that compile has run at least once on this instance.
		if(m_compileResult == null)
		{
			throw new IllegalStateException("No compile result found. Please compile before attempting to execute.");
		}

		// Start the compiled program; nothing reads its output here.
		Process process = prepareProcessBuilder().redirectOutput(Redirect.DISCARD).redirectError(Redirect.DISCARD).start();

		try
		{
			process.waitFor();
		}
		catch(InterruptedException e)
		{
			// On interrupt the child is killed rather than left running, and the interrupt flag is
			// restored so callers up the stack still see it.
			process.destroyForcibly();
			Thread.currentThread().interrupt();
		}
	}


	@Override
	public Future<?> executeAsync(IExecuteListener listener) throws IOException
	{
		if(m_compileResult == null)
		{
			throw new IllegalStateException("No compile result found. Please compile before attempting to execute.");
		}

		// The whole run happens on the thread service, so waiting for the process blocks a worker
		// thread, not the caller.
		return _threadService.runTask(() ->
		{
			// The try-with-resources block closes the DisposableProcess on every path, including
			// the exception paths.
			try(DisposableProcess process = new DisposableProcess(prepareProcessBuilder().start());)
			{
				listener.onProcessStarted(process.getProcess().getInputStream());

				// Read the error stream as the program writes it, so that a full pipe never blocks the program.
				Future<List<String>> errorOutput = _threadService.runTask(() -> Utils.getErrorStreamReader(process.getProcess()).lines().collect(Collectors.toList()));

				process.getProcess().waitFor();

				int exitValue = process.getProcess().exitValue();

				// Example: a program ending in System.exit(1) skips onSuccess; its collected
				// stderr lines, joined by the platform newline, become the exception message, and
				// errorOutput.get() waits until that stream closes.
				if(exitValue != 0)
				{
					// Convert the error stream to string and return it with a type.
					throw new JavaExitValueNonZeroException(String.join(EnvProperties.newLine(), errorOutput.get()));
				}
				listener.onSuccess();
			}
			catch(Throwable e)
			{
				// Failures from start-up, interruption or a non-zero exit all end up here, so the
				// listener hears about them through onError rather than through the returned
				// future.
				listener.onError(e);
			}
		});
	}


	private ProcessBuilder prepareProcessBuilder()
	{
		// Build the java command that runs the compiled program.
		ProcessBuilder builder = new ProcessBuilder(m_configuration.getJavaExecPath(), "-server", "-cp", getFullClassPath(), "CodeWrapper");

		// The working directory is the class compilation folder, which is also the last entry on
		// the class path.
		builder.directory(new File(m_configuration.getClassCompilationFolder()));

		// Echo the process executed
		System.out.println("Executing process: " + String.join(" ", builder.command()));
		return builder;
	}


	/**
	 * Example: on a system whose separator is ':', libraries 'lib/a.jar' and folder 'out' give
	 * 'lib/a.jar:out'.
	 */
	private String getFullClassPath()
	{
		return m_configuration.getLibrariesClassPath() + File.pathSeparator + m_configuration.getClassCompilationFolder();
	}


	private CompileResult prepareCompileResult()
	{
		// A new collector per compile keeps diagnostics from earlier compiles out of the new
		// result.
		CompileResult compileResult = new CompileResult();
		compileResult.setClassFolder(m_configuration.getClassCompilationFolder());
		compileResult.setDiagnostics(new DiagnosticCollector<>());
		return compileResult;
	}


    @Override
    public Collection<BuildResultTableRow> getBuildResultEntries(
        int lineNumberOffset,
        int columnNumberOffset)
    {
        return m_compileResult
                .getDiagnostics()
                .getDiagnostics()
                .stream()
                .map(diagnostic -> new BuildResultTableRow(
                        (int) diagnostic.getLineNumber() - lineNumberOffset,
                        (int) diagnostic.getColumnNumber() - columnNumberOffset,
                        (int) diagnostic.getStartPosition(),
                        (int) diagnostic.getEndPosition(),
                        diagnostic.getKind(),
                        diagnostic.getMessage(Locale.getDefault())))
                .collect(Collectors.toList());
    }

    @Override
    public Collection<BuildResultTableRow> getBuildResultEntries(
        int lineNumberOffset,
        int columnNumberOffset,
        String userText)
    {
        return getBuildResultEntries(lineNumberOffset, columnNumberOffset);
    }
}
