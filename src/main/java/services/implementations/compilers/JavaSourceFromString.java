/*
 * Presents a source string to the compiler as a file, with a URI built from the class name.
 */
package services.implementations.compilers;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/** An in-memory Java source file, compiled from a string. */
public class JavaSourceFromString extends SimpleJavaFileObject
{
	private final String m_code;

	public JavaSourceFromString(String className, String code)
	{
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		m_code = code;
	}


	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors)
	{
		return m_code;
	}
}
