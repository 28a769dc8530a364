/*
 * Creates a new CompiledCodeRunner on each request. Each runner pairs the caller's configuration
 * and compiler with the single thread service given to the constructor, so every runner it returns
 * shares that service.
 */
package services.implementations.compilers;

import config.IConfiguration;

import javax.tools.JavaCompiler;

import services.contracts.compilers.ICodeRunnerFactory;
import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.threads.IThreadService;

/**
 * Use this factory to generate compiled code runner objects.
 */
public class CodeRunnerFactory implements ICodeRunnerFactory
{
	private IThreadService _threadService;

	public CodeRunnerFactory(IThreadService threadService)
	{
		_threadService = threadService;
	}


	@Override
	public ICompiledCodeRunner get(IConfiguration configuration, JavaCompiler compiler)
	{
		return new CompiledCodeRunner(configuration, compiler, _threadService);
	}
}
