package services.contracts.compilers;

import exceptions.CompilerNotFoundException;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Future;

import models.buildresults.BuildResultTableRow;

import services.implementations.compilers.CompileResult;

/** Represents the result of a compile call. Can be used to display results on GUI and execute. */
public interface ICompiledCodeRunner
{
	/** Get the result of the recent compilation. */
	CompileResult getCompileResult();

	/** Compile the program text and run it.
	 * @throws IOException
	 * @throws CompilerNotFoundException */
	void compileAndExecute(String programText, IExecuteListener listener) throws IOException, CompilerNotFoundException;

	/** Compiles the program text but does not run it. The returned object
	 * can be used later to execute.
	 * @throws CompilerNotFoundException */
	CompileResult compile(String programText) throws CompilerNotFoundException;

	/** Executes the program last compiled by the {@link #compile(String)} call.
	 * @throws IOException Process cannot be created. */
	void execute() throws IOException;

	/** Executes the program last compiled by the {@link #compile(String)} call on a separate thread,
	 * reporting to the listener.
	 * @throws IOException Process cannot be created. */
	Future<?> executeAsync(IExecuteListener listener) throws IOException;

	/**
	 * Get the build result entries. The method does not attempt to un-shift line number they position it. This causes
	 * caret positions to be offset by the amount skipped.
	 *
	 * @param lineNumberOffset The amount to exclude when formatting line numbers.
	 * @param columnNumberOffset The amount to exclude when formatting column numbers.
	 * @return The build result entries.
	 */
	Collection<BuildResultTableRow> getBuildResultEntries(int lineNumberOffset, int columnNumberOffset);

	/**
	 * Get the build result entries for the given user text.
	 *
	 * @param lineNumberOffset The amount to exclude when formatting line numbers.
	 * @param columnNumberOffset The amount to exclude when formatting column numbers.
	 * @param userText The source text.
	 * @return The build result entries.
	 */
	Collection<BuildResultTableRow> getBuildResultEntries(int lineNumberOffset, int columnNumberOffset, String userText);
}
