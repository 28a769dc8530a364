package models.buildresults;

import com.bulenkov.iconloader.IconLoader;

import javax.swing.Icon;
import javax.tools.Diagnostic;

/** One compile error, warning or note of the build results table. */
public class BuildResultTableRow
{
	public static final Icon IMG_ERROR = IconLoader.getIcon("/editor/icn_error.png");

	private int _lineNumber;
	private int _columnNumber;
	private int _startPosition;
	private int _endPosition;
	private Diagnostic.Kind _kind;
	private String _message;

	public BuildResultTableRow(int lineNumber, int columnNumber, int startPosition, int endPosition, Diagnostic.Kind kind, String message)
	{
		_lineNumber = lineNumber;
		_columnNumber = columnNumber;
		_startPosition = startPosition;
		_endPosition = endPosition;
		_kind = kind;
		_message = message;
	}

	/** The line of the user's text, 1-based; -1 when it is unknown. */
	public int getLineNumber()
	{
		return _lineNumber;
	}

	/** The column, 1-based; -1 when it is unknown. */
	public int getColumnNumber()
	{
		return _columnNumber;
	}

	public int getStartPosition()
	{
		return _startPosition;
	}

	public int getEndPosition()
	{
		return _endPosition;
	}

	public Diagnostic.Kind getKind()
	{
		return _kind;
	}

	public String getMessage()
	{
		return _message;
	}
}
