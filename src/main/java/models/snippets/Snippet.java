/*
 * Holds one snippet's editable state: its syntax mode, the user's text, import statements and
 * import jars, which JAXB marshals to XML. A file path, a dirty flag and a worker future are
 * marked transient, so they exist only at runtime and are left out of the XML. needsSave combines
 * the text and the dirty flag to decide whether saving is worthwhile. isCurrentlyRunning reads the
 * future to tell whether a run is still under way.
 */
package models.snippets;

import config.SyntaxModes;

import java.util.List;
import java.util.concurrent.Future;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;

/** Simple model used to represent a snippet. */
@XmlRootElement
public class Snippet
{
	private SyntaxModes _syntaxMode;
	private String _userText;
	private List<String> _importStatements;
	private List<String> _importJars;
	/**
	 * After unmarshalling, these transient fields keep their Java defaults: null for references
	 * and false for the flag.
	 */
	@XmlTransient
	private String _filePath;
	@XmlTransient
	private boolean _dirty;
	@XmlTransient
	private Future<?> _workerFuture;

	public SyntaxModes getSyntaxMode()
	{
		return _syntaxMode;
	}

	public void setSyntaxMode(SyntaxModes syntaxMode)
	{
		_syntaxMode = syntaxMode;
	}

	public String getUserText()
	{
		return _userText;
	}

	public void setUserText(String userText)
	{
		_userText = userText;
	}

	public List<String> getImportStatements()
	{
		return _importStatements;
	}

	public void setImportStatements(List<String> importStatements)
	{
		_importStatements = importStatements;
	}

	public List<String> getImportJars()
	{
		return _importJars;
	}

	public void setImportJars(List<String> importJars)
	{
		_importJars = importJars;
	}

	@XmlTransient
	public String getFilePath()
	{
		return _filePath;
	}

	public void setFilePath(String filePath)
	{
		_filePath = filePath;
	}

	@XmlTransient
	public boolean isDirty()
	{
		return _dirty;
	}

	public void setDirty(boolean dirty)
	{
		_dirty = dirty;
	}

	/**
	 * Check to see if the snippet needs to be saved.
	 * @return True only if the snippet is dirty and the user text is not null, empty or whitespace.
	 */
	public boolean needsSave()
	{
		// The null check must come first because it guards both isEmpty and isWhitespace. For
		// example, the text "  " is not empty but is whitespace, so this returns false even when
		// the snippet is dirty.
		return getUserText() != null
			&& !getUserText().isEmpty()
			&& !StringUtils.isWhitespace(getUserText())
			&& isDirty();
	}

	public void setWorkerFuture(Future<?> workerFuture)
	{
		_workerFuture = workerFuture;
	}

	@XmlTransient
	public Future<?> getWorkerFuture()
	{
		return _workerFuture;
	}

	public boolean isCurrentlyRunning()
	{
		// A null future means no run has been started, so the snippet reports that it is not
		// running.
		return _workerFuture != null
			&& !_workerFuture.isDone()
			&& !_workerFuture.isCancelled();
	}

}
