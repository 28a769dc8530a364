package services.contracts.compilers;

import config.IConfiguration;

import javax.tools.JavaCompiler;

/**
 * A factory that generates compiled code runner objects.
 */
public interface ICodeRunnerFactory
{
	ICompiledCodeRunner get(IConfiguration configuration, JavaCompiler compiler);
}
