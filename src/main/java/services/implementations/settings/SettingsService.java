/*
 * Keeps the editor's settings in a Properties map backed by an XML file whose path comes from the
 * configuration object, and offers typed getters and setters over that map. The map is loaded
 * once, on the first call to getSettings, which writes the file first if it does not exist yet.
 * Every setter changes the map and then rewrites the whole file under the SETTINGS lock. Key
 * bindings are stored under their action names as "keyCode:modifiers" text, and lists are stored
 * joined by a pipe. The constructor pushes stored imports and jars into the configuration and then
 * fills in default bindings in memory.
 */
package services.implementations.settings;

import config.IConfiguration;
import config.KeyStrokeDescriptor;
import config.SyntaxModes;

import editor.ActionConstants;
import editor.Messages;
import editor.ThemeConstants;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import models.settings.GuiTheme;

import org.apache.commons.lang3.StringUtils;

import services.contracts.settings.ISettingsService;

public class SettingsService implements ISettingsService{
	
	private static final String UTF_8 = "utf-8";
	private static final String KEY_JDK_FOLDER = "jdk_folder";
	private static final String KEY_DEFAULT_IMPORT_JARS = "default_import_jars";
	private static final String KEY_DEFAULT_IMPORT_STATEMENTS = "default_import_statements";
	private static final String KEY_DEFAULT_SYNTAX_MODE = "default_syntax_mode";
	
	/*
	 *  Delimiter for lists of file paths stored in a single setting.
	 *  File names containing pipes will not be handled correctly.
	 */
	private static final String MULTI_FILE_PATH_DELIMITER = "|";
	/**
	 * String.split takes a regular expression, and a bare "|" there matches the empty string, so
	 * the pipe must be escaped; for example "a.jar|b.jar" splits into "a.jar" and "b.jar".
	 */
	private static final String REGEX_ESCAPED_MULTI_FILE_PATH_DELIMITER = "\\|";
	
	/**
	 * Action names that setActionKeyStroke accepts; the default bindings below are written without
	 * consulting this set.
	 */
	private static final HashSet<String> KNOWN_ACTIONS;
	private static final String KEY_GUI_THEME = "gui_theme";
	
	/**
	 * Its key set is the full list of themes that getAllThemes returns and that getCurrentTheme
	 * accepts.
	 */
	private static final HashMap<String, String> THEME_RESOURCE_MAP;
	private static final String DEFAULT_THEME = "light";
	private static final SyntaxModes DEFAULT_SYNTAX_MODE = SyntaxModes.Method;
	
	private IConfiguration m_configuration;
	/**
	 * Null until the first getSettings call fills it; after that the same instance is reused.
	 */
	private Properties m_settings;
	
	/**
	 * Lock that keeps the file load and each file write from interleaving.
	 */
	private final Object SETTINGS = new Object();
	
	static {
		KNOWN_ACTIONS = new HashSet<String>();
		
		// File actions
		KNOWN_ACTIONS.add(ActionConstants.NEW);
		KNOWN_ACTIONS.add(ActionConstants.OPEN);
		KNOWN_ACTIONS.add(ActionConstants.SAVE);
		KNOWN_ACTIONS.add(ActionConstants.SAVE_AS);
		KNOWN_ACTIONS.add(ActionConstants.EXIT);
		
		// Edit actions
		KNOWN_ACTIONS.add(ActionConstants.UNDO);
		KNOWN_ACTIONS.add(ActionConstants.REDO);
		KNOWN_ACTIONS.add(ActionConstants.FIND);
		KNOWN_ACTIONS.add(ActionConstants.REPLACE);
		KNOWN_ACTIONS.add(ActionConstants.CUT);
		KNOWN_ACTIONS.add(ActionConstants.COPY);
		KNOWN_ACTIONS.add(ActionConstants.COPY_NO_FORMATTING);
		KNOWN_ACTIONS.add(ActionConstants.PASTE);
		KNOWN_ACTIONS.add(ActionConstants.SELECT_ALL);
		
		// Help
		KNOWN_ACTIONS.add(ActionConstants.HELP);
		KNOWN_ACTIONS.add(ActionConstants.ABOUT);
		
		// Others
		KNOWN_ACTIONS.add(ActionConstants.COPY_ERROR_TEXT);
		KNOWN_ACTIONS.add(ActionConstants.GOTO_ERROR);
		KNOWN_ACTIONS.add(ActionConstants.RUN);
		KNOWN_ACTIONS.add(ActionConstants.OPEN_SETTINGS);
		KNOWN_ACTIONS.add(ActionConstants.OPEN_SNIPPET_IMPORTS);
		
		// Resources for the different themes
		THEME_RESOURCE_MAP = new HashMap<String, String>();
		THEME_RESOURCE_MAP.put(ThemeConstants.THEME_KEY_DARK, "/editor/themes/dark.xml");
		THEME_RESOURCE_MAP.put(ThemeConstants.THEME_KEY_LIGHT, "/editor/themes/default.xml");
	}
	
	/**
	 * Order matters: initConfiguration's reads trigger the file load, so the defaults added
	 * afterwards only fill gaps left by the file.
	 */
	public SettingsService(IConfiguration configuration) {
		m_configuration = configuration;
		initConfiguration();
		setDefaultKeyBindings();
	}

	private void setDefaultKeyBindings() {
		/*
		 *  A binding read from the settings file is kept.
		 */
		
		// File actions
		getSettings().putIfAbsent(ActionConstants.OPEN, serializeKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		// putIfAbsent keeps a binding already read from the file; added defaults stay in memory
		// until the next setter saves the map.
		getSettings().putIfAbsent(ActionConstants.NEW, serializeKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
		
		getSettings().putIfAbsent(ActionConstants.SAVE, serializeKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		// Modifier masks are OR-ed together; VK_S is 83 and CTRL plus SHIFT is 128 + 64, so this
		// stores "83:192".
		getSettings().putIfAbsent(ActionConstants.SAVE_AS, serializeKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		
		// Navigate
		getSettings().putIfAbsent(ActionConstants.OPEN_SETTINGS, serializeKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
		
		// Edit actions
		getSettings().putIfAbsent(ActionConstants.UNDO, serializeKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		getSettings().putIfAbsent(ActionConstants.REDO, serializeKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
		
		getSettings().putIfAbsent(ActionConstants.FIND, serializeKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		getSettings().putIfAbsent(ActionConstants.REPLACE, serializeKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
		
		getSettings().putIfAbsent(ActionConstants.CUT, serializeKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
		getSettings().putIfAbsent(ActionConstants.COPY, serializeKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
		getSettings().putIfAbsent(ActionConstants.PASTE, serializeKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
		getSettings().putIfAbsent(ActionConstants.SELECT_ALL, serializeKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
		
		// Run and help
		
		getSettings().putIfAbsent(ActionConstants.RUN, serializeKeyStroke(KeyEvent.VK_F5, 0));
		// A modifier value of 0 means the bare key; F5 is stored as "116:0".
		getSettings().putIfAbsent(ActionConstants.OPEN_SNIPPET_IMPORTS, serializeKeyStroke(KeyEvent.VK_F4, 0));
		getSettings().putIfAbsent(ActionConstants.HELP, serializeKeyStroke(KeyEvent.VK_F1, 0));
		
	}
	
	private void initConfiguration(){
		// Both getters return null when the setting is absent or blank, so the configuration then
		// receives null.
		m_configuration.setUserImports(getDefaultImportStatements());
		m_configuration.setUserJars(getDefaultImportJars());
	}
	
	@Override
	public void setJdkLocation(String path) throws IOException {
		// Removing the key makes getJdkLocation return null afterwards.
		if(path == null)
			getSettings().remove(KEY_JDK_FOLDER);
		else
			getSettings().setProperty(KEY_JDK_FOLDER, path);
		saveCurrentSettings();
	}

	@Override
	public String getJdkLocation() {
		return getSettings().getProperty(KEY_JDK_FOLDER);
	}
	
	@Override
	public void setDefaultImportJars(List<String> jarPaths) throws IOException{
		if(jarPaths == null)
			getSettings().remove(KEY_DEFAULT_IMPORT_JARS);
		else
			getSettings().setProperty(KEY_DEFAULT_IMPORT_JARS, String.join(MULTI_FILE_PATH_DELIMITER, jarPaths));
		saveCurrentSettings();
		// The configuration is updated only after the file write succeeds; if saving throws, the
		// in-memory map holds the new value but the configuration keeps the old one.
		m_configuration.setUserJars(jarPaths);
	}
	
	@Override
	public List<String> getDefaultImportJars() {
		String property = getSettings().getProperty(KEY_DEFAULT_IMPORT_JARS);
		// An empty or whitespace-only value yields null, never an empty list, so saving an empty
		// list reads back as null; the returned list is fixed-size.
		if(property == null || StringUtils.isWhitespace(property))
			return null;
		else
			return Arrays.asList(property.split(REGEX_ESCAPED_MULTI_FILE_PATH_DELIMITER));
	}

	@Override
	public void setDefaultImportStatements(List<String> statements) throws IOException{
		if(statements == null)
			getSettings().remove(KEY_DEFAULT_IMPORT_STATEMENTS);
		else
			getSettings().setProperty(KEY_DEFAULT_IMPORT_STATEMENTS, String.join(MULTI_FILE_PATH_DELIMITER, statements));
		saveCurrentSettings();
		m_configuration.setUserImports(statements);
	}
	
	@Override
	public List<String> getDefaultImportStatements() {
		String property = getSettings().getProperty(KEY_DEFAULT_IMPORT_STATEMENTS);
		if(property == null || StringUtils.isWhitespace(property))
			return null;
		else
			return Arrays.asList(property.split(REGEX_ESCAPED_MULTI_FILE_PATH_DELIMITER));
	}
	
	@Override
	public void setActionKeyStroke(String actionName, KeyStrokeDescriptor keyDescriptor) throws IOException{
		Properties settings = getSettings();
		/* 
		 * Only known actions may be bound; anything else is treated as an error.
		 */
		if(!KNOWN_ACTIONS.contains(actionName))
			throw new IllegalArgumentException("Unknown action specified");
		// Reached only for names in KNOWN_ACTIONS, so an unknown name changes neither the map nor
		// the file.
		settings.setProperty(actionName, serializeKeyStroke(keyDescriptor));
		saveCurrentSettings();
	}
	
	private String serializeKeyStroke(KeyStrokeDescriptor keyDescriptor) {
		return serializeKeyStroke(keyDescriptor.getKeyStroke(), keyDescriptor.getKeyModifiers());
	}
	
	private String serializeKeyStroke(int keyStroke, int modifiers) {
		// For example, VK_O (79) with CTRL_DOWN_MASK (128) becomes "79:128".
		return keyStroke+":"+modifiers;
	}
	
	@Override
	public KeyStrokeDescriptor getActionKeyStroke(String actionName) {
		String serializedActionKeyStroke = getSettings().getProperty(actionName);
		String[] parts;
		// Only a value with exactly one colon is parsed, so a missing key or any other shape gives
		// null; a non-numeric part makes Integer.parseInt throw NumberFormatException.
		if(serializedActionKeyStroke != null && (parts = serializedActionKeyStroke.split(":")).length == 2) {
			KeyStrokeDescriptor descriptor = new KeyStrokeDescriptor();
			descriptor.setKeyStroke(Integer.parseInt(parts[0]));
			descriptor.setKeyModifiers(Integer.parseInt(parts[1]));
			return descriptor;
		}
		return null;
	}

	@Override
	public List<String> getExistingActionKeys() {
		// Matches keys whose lowercased name starts with "action"; keys are cast to String because
		// setProperty and loadFromXML only put strings.
		return getSettings().keySet().stream()	
				.filter(k -> ((String)k).toLowerCase().startsWith("action"))
				.map(k -> k.toString())
				.collect(Collectors.toList());
	}

	@Override
	public GuiTheme getCurrentTheme() {
		String property = getSettings().getProperty(KEY_GUI_THEME);
		// A missing value (null) or a name not in the map falls back to the default theme instead
		// of failing.
		if(!THEME_RESOURCE_MAP.containsKey(property)) {
			return makeDefaultTheme();
		} else {
			return new GuiTheme(property, translateThemeKey(property), THEME_RESOURCE_MAP.get(property));
		}
	}
	
	@Override
	public void setCurrentTheme(String themeName) throws IOException {
		// The name is not checked here; an unknown name is stored but getCurrentTheme then returns
		// the default theme.
		getSettings().setProperty(KEY_GUI_THEME, themeName);
		saveCurrentSettings();
	}
	
	@Override
	public List<GuiTheme> getAllThemes() {
		// Order follows HashMap iteration, so callers should not rely on it.
		return THEME_RESOURCE_MAP.keySet().stream()
				.map(k -> new GuiTheme(k,
						 			   translateThemeKey(k),
						 			  THEME_RESOURCE_MAP.get(k)))
				.collect(Collectors.toList());
	}

	@Override
	public void setDefaultSyntaxMode(SyntaxModes syntaxMode) throws IOException {
		if(syntaxMode == null)
			getSettings().remove(KEY_DEFAULT_SYNTAX_MODE);
		else
			getSettings().setProperty(KEY_DEFAULT_SYNTAX_MODE, syntaxMode.toString());
		saveCurrentSettings();
	}

	@Override
	public SyntaxModes getDefaultSyntaxMode() {
		String property = getSettings().getProperty(KEY_DEFAULT_SYNTAX_MODE);
		// Without a stored value the mode is Method; a stored value must match a constant name
		// exactly, otherwise valueOf throws IllegalArgumentException.
		if(property == null)
			return DEFAULT_SYNTAX_MODE;
		else
			return SyntaxModes.valueOf(property);
	}
	
	private String translateThemeKey(String themeKey) {
		if(themeKey == null)
			return null;
		// Throws for any key other than the two theme constants, so callers must pass a key taken
		// from THEME_RESOURCE_MAP.
		if(themeKey.equals(ThemeConstants.THEME_KEY_DARK))
			return Messages.THEME_DARK;
		else if(themeKey.equals(ThemeConstants.THEME_KEY_LIGHT))
			return Messages.THEME_LIGHT;
		else
			throw new IllegalArgumentException("Unknown themeKey");
	}
	
	private GuiTheme makeDefaultTheme() {
		return new GuiTheme(DEFAULT_THEME,
						translateThemeKey(DEFAULT_THEME),
					    THEME_RESOURCE_MAP.get(DEFAULT_THEME));
	}
	
	/**
	 * 
	 * @return the current settings. The method will create the settings file if it doesn't 
	 * exist on disk. The default settings will be kept in memory until some other setting
	 * is saved.
	 */
	private Properties getSettings() {
		// The null check makes the load happen once; later calls return the cached map without
		// touching the file.
		if(m_settings == null) {
			m_settings = new Properties();
			try {
				synchronized (SETTINGS) {
					Path configFilePath = m_configuration.getConfigurationFilePath();
					// A missing file is first written from the still-empty map, so loadFromXML
					// below reads a valid, empty XML document instead of failing.
					if(!Files.exists(configFilePath))
						saveCurrentSettings();
					try(InputStream input = Files.newInputStream(configFilePath, StandardOpenOption.CREATE)){
						m_settings.loadFromXML(input);
					}
				}
			} catch (IOException e) {
				// Stop here: settings used empty would overwrite the user's file at the next save.
				throw new UncheckedIOException(e);
			}
		}
		return m_settings;
	}
	
	/**
	 * Utility method for saving the 'm_settings' property to disk. The 'm_settings' property is saved as an XML file.
	 * 
	 * The method will throw an IOException if anything goes wrong while writing the properties.
	 * 
	 * @throws IOException
	 */
	private void saveCurrentSettings() throws IOException {
		synchronized (SETTINGS) {
		    Path configFilePath = m_configuration.getConfigurationFilePath();
		    File configFile = configFilePath.toFile();
			File configFileDir = configFile.getParentFile();
			// Creates missing parent directories; if that fails, opening the stream below throws
			// the IOException.
			if(configFileDir != null && !configFileDir.exists())
				configFileDir.mkdirs();
			// TRUNCATE_EXISTING discards the old content, so a shorter map leaves no stale tail;
			// the whole map is written each time.
			try(OutputStream output = Files.newOutputStream(configFilePath, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)){
				// Writes every entry, including in-memory default bindings, with an empty comment
				// and UTF-8 encoding.
				m_settings.storeToXML(output, "", UTF_8);
			}
		}
	}

}
