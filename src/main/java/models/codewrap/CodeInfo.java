package models.codewrap;

/**
 * An object that encapsulates the UI to feed into the code wrapper. Think of
 * this object as a read-only DTO for communicating from components to the
 * code wrapper.
 */
public class CodeInfo
{
	private int _lineNumber;
	private int _colNumber;
	private String _code;


	public CodeInfo(int lineNumber, int colNumber, String code)
	{
		_lineNumber = lineNumber;
		_colNumber = colNumber;
		_code = code;
	}


	/** Get the line number of the caret. */
	public int getCaretLineNumber()
	{
		return _lineNumber;
	}


	/** Get the column number of the caret. */
	public int getCaretColNumber()
	{
		return _colNumber;
	}

	/** Get the code in the editor. */
	public String getCode()
	{
		return _code;
	}
}
