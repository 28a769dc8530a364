package services.contracts.compilers;

import java.util.function.Consumer;

import syntax.ICodeWrapper;

public interface ICompilerService
{
	/**
	 * Compile the user code, and return the corresponding compiled code runner object.
	 *
	 * @param wrapperProvider A code wrapper object that guides snippet's of user text to a full program.
	 * @param userCode The user code.
	 * @return The compiled code runner.
	 * @throws Exception A {@link CompilerNotFoundException} if no compiler is set.
	 */
	ICompiledCodeRunner compile(ICodeWrapper wrapperProvider, String userCode) throws Exception;

	/**
	 * Returns a flag indicating a compile operation is in progress.
	 *
	 * @return True only if a compile operation is in progress.
	 */
	boolean isInProgress();

	/**
	 * Reset the compiler in this service.
	 *
	 * @param jdkPath The JDK path to use in search of the compiler.
	 * @return True if the compiler was reset and a valid compiler was found, false otherwise.
	 */
	boolean resetCompiler(String jdkPath);

	/**
	 * Attempts to set compile using saved configuration or environment variables. Also, the onMissing JDK is executed
	 * if the compiler can't be found in the paths.
	 *
	 * @param onMissingJdk The code to run if compiler can't be found in the paths. This can be null if no action is to be taken.
	 */
	void setCompilerFromEnvOrConfig(Consumer<Integer> onMissingJdk);
}
