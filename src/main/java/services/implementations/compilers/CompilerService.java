/*
 * Compiles user code with a JDK compiler that must be located first. setCompilerFromEnvOrConfig
 * takes the JDK path from settings, or from JAVA_HOME if settings have none, and passes it to
 * resetCompiler. resetCompiler briefly points java.home at that path while it asks ToolProvider
 * for the system compiler. compile builds a runner through the factory and compiles the wrapped
 * user code into it. It refuses to start while an earlier compile is flagged as in progress.
 * Changing and reading the compiler go through a shared static lock, but the in-progress flag is
 * plain instance state.
 */
package services.implementations.compilers;

import config.IConfiguration;

import exceptions.CompilerNotFoundException;

import java.io.IOException;
import java.util.function.Consumer;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import services.contracts.compilers.ICodeRunnerFactory;
import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.compilers.ICompilerService;
import services.contracts.settings.ISettingsService;

import syntax.ICodeWrapper;

public class CompilerService implements ICompilerService
{
	/** Object used to lock any operation that resets or changes the compiler. */
	private static final Object COMPILER_LOCK = new Object();

	/** The java home key. */
	private static final String JAVA_DOT_HOME = "java.home";

	/** The java home environment variable key. */
	private static final String JAVA_HOME = "JAVA_HOME";

	private IConfiguration _configuration;
	private ICodeRunnerFactory _codeRunnerFactory;
	private ISettingsService _settingsService;

	private boolean _inProgress = false;
	/** The java compiler used to compile the sources. */
	private JavaCompiler _compiler;


	public CompilerService(
		IConfiguration configuration,
		ICodeRunnerFactory codeRunnerFactory,
		ISettingsService settingsService)
	{
		_configuration = configuration;
		_codeRunnerFactory = codeRunnerFactory;
		_settingsService = settingsService;
	}


	@Override
	public ICompiledCodeRunner compile(ICodeWrapper wrapperProvider, String userCode) throws Exception
	{
		if(isInProgress())
		{
			throw new IllegalStateException("A compilation is already in progress.");
		}
		// The flag is cleared in the finally block, so a failed compile, including one with no
		// compiler, does not cause later calls to be rejected.
		_inProgress = true;

		ICompiledCodeRunner codeRunner = null;
		try
		{
			// Check if the compiler is found. If absent, throw.
			JavaCompiler compiler = getCompiler();
			if(compiler == null)
			{
				throw new CompilerNotFoundException();
			}

			codeRunner = _codeRunnerFactory.get(_configuration, compiler);

			System.out.println("----> Num header lines to skip: " + wrapperProvider.getNumHiddenHeaderLines());
			System.out.println("----> Num footer lines to skip: " + wrapperProvider.getNumHiddenFooterLines());

			codeRunner.compile(wrapperProvider.wrapCode(userCode));
		}
		finally
		{
			_inProgress = false;
		}

		return codeRunner;
	}


	@Override
	public boolean isInProgress()
	{
		return _inProgress;
	}


	@Override
	public boolean resetCompiler(String jdkPath)
	{
		synchronized(COMPILER_LOCK)
		{
			String oldJavaHome = System.getProperty(JAVA_DOT_HOME);
			// A null path becomes an empty string because System.setProperty rejects null values.
			// The old value is restored afterwards, so java.home changes only for the length of
			// this lookup.
			System.setProperty(JAVA_DOT_HOME, jdkPath == null ? "" : jdkPath);
			_compiler = ToolProvider.getSystemJavaCompiler();
			System.setProperty(JAVA_DOT_HOME, oldJavaHome);
		}
		return _compiler != null;
	}


	private JavaCompiler getCompiler()
	{
		synchronized(COMPILER_LOCK)
		{
			return _compiler;
		}
	}


	@Override
	public void setCompilerFromEnvOrConfig(Consumer<Integer> onMissingJdk)
	{
		// Get JDK path from configuration.
		String jdkPath = _settingsService.getJdkLocation();
		if(jdkPath == null)
		{
			// No JDK location set, fall back to environment variable.
			jdkPath = System.getenv(JAVA_HOME);
		}

		if(!resetCompiler(jdkPath))
		{
			if(onMissingJdk != null)
			{
				onMissingJdk.accept(0);
			}
		}
		else
		{
			// Compiler reset was successful, save.
			try
			{
				// Only a path that produced a compiler is saved, so a path taken from JAVA_HOME
				// gets copied into the settings.
				_settingsService.setJdkLocation(jdkPath);
			}
			catch(IOException e)
			{
				// A failed save is printed but not rethrown, so the compiler stays set for this
				// session.
				e.printStackTrace();
			}
		}
	}
}
