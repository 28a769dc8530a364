package services.implementations.compilers;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

/** The compile result. Serves as return type in the compile method. */
public class CompileResult
{
	/** The classfolder that is used for compilation. */
	private String m_classFolder;
	/** The diagnostics of the compile service. */
	private DiagnosticCollector<JavaFileObject> m_diagnostics;

	public void setClassFolder(String classFolder)
	{
		m_classFolder = classFolder;
	}

	/** Get the class folder after last compile operation. */
	public String getClassFolder()
	{
		return m_classFolder;
	}

	public void setDiagnostics(DiagnosticCollector<JavaFileObject> diagnostics)
	{
		m_diagnostics = diagnostics;
	}

	/** The diagnostics result from the last compile. */
	public DiagnosticCollector<JavaFileObject> getDiagnostics()
	{
		return m_diagnostics;
	}
}
