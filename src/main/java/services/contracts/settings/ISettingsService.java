package services.contracts.settings;

import config.KeyStrokeDescriptor;
import config.SyntaxModes;

import java.io.IOException;
import java.util.List;

import models.settings.GuiTheme;

public interface ISettingsService
{
	/**
	 * Set the JDK location for the settings service.
	 * @param jdkLocation The JDK location to set.
	 */
	void setJdkLocation(String jdkLocation) throws IOException;

	/** Get the JDK folder. */
	String getJdkLocation();

	/**
	 * Set import jars for the settings service.
	 */
	void setDefaultImportJars(List<String> importJars) throws IOException;

	/** Get the default import jars. */
	List<String> getDefaultImportJars();

	/**
	 * Set default import statements.
	 */
	void setDefaultImportStatements(List<String> importStatements) throws IOException;

	/**
	 * Set the default syntax mode.
	 */
	void setDefaultSyntaxMode(SyntaxModes syntaxMode) throws IOException;

	/** Get the default import statements. */
	List<String> getDefaultImportStatements();

	/** Set the key stroke for the action. */
	void setActionKeyStroke(final String actionKey, final KeyStrokeDescriptor keyStroke) throws IOException;

	/** Get the saved key stroke for the given action. */
	KeyStrokeDescriptor getActionKeyStroke(String actionKey);

	/** Get a list of existing keys registered in the saved keystroke section. */
	List<String> getExistingActionKeys();

    /** Get the current theme. */
    GuiTheme getCurrentTheme();

    /** Set the theme resource path. */
    void setCurrentTheme(String themePath) throws IOException;

	/** Get a list of all themes, custom and stock. */
	List<GuiTheme> getAllThemes();

    /** Get default syntax mode. */
	SyntaxModes getDefaultSyntaxMode();
}
