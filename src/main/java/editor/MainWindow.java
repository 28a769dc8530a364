/*
 * Builds and runs the snippet editor window. The static main creates the frame, the configuration
 * and the services, then constructs MainWindow, whose constructor builds the Swing components and
 * wires them together in a fixed order. Editor text flows into the tab service's current Snippet
 * through a document listener. When Run fires, the text goes to the compiler service: build
 * problems fill the Errors table, and otherwise the compiled runner executes asynchronously and
 * its output stream is rendered as HTML into the Results tab. The selected syntax mode picks one
 * ICodeWrapper, which supplies the starter code and the read-only header and footer, and which the
 * background parser also holds.
 */
package editor;

import com.bulenkov.iconloader.IconLoader;

import config.DefaultConfiguration;
import config.EnvProperties;
import config.IConfiguration;
import config.KeyStrokeDescriptor;
import config.SyntaxModes;

import editor.actions.BaseSearchReplaceAction;
import editor.actions.CallbackBuildAction;
import editor.actions.CopyEditorAction;
import editor.actions.CopyNoFormattingEditorAction;
import editor.actions.CutEditorAction;
import editor.actions.FindEditorAction;
import editor.actions.PasteEditorAction;
import editor.actions.RedoEditorAction;
import editor.actions.ReplaceEditorAction;
import editor.actions.SearchDialogManager;
import editor.actions.SelectAllEditorAction;
import editor.actions.UndoEditorAction;
import editor.codewrap.expression.ExpressionWrapper;
import editor.codewrap.multistatement.MultiStatementWrapper;
import editor.codewrap.program.ProgramWrapper;
import editor.menu.MenuPrepareListener;

import exceptions.CompilerNotFoundException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.JTableHeader;
import javax.swing.text.BadLocationException;

import models.buildresults.BuildResultTableModel;
import models.buildresults.BuildResultTableRow;
import models.codewrap.CodeInfo;
import models.settings.GuiTheme;
import models.snippets.Snippet;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.SystemUtils;
import org.fife.rsta.ui.CollapsibleSectionPanel;
import org.fife.ui.rsyntaxtextarea.ErrorStrip;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;

import services.contracts.compilers.ICompiledCodeRunner;
import services.contracts.compilers.ICompilerService;
import services.contracts.compilers.IExecuteListener;
import services.contracts.guiactions.IGuiActionService;
import services.contracts.notifications.INotificationService;
import services.contracts.settings.ISettingsService;
import services.contracts.storage.IStorageService;
import services.contracts.tabs.ITabService;
import services.contracts.threads.IThreadService;
import services.implementations.compilers.CodeRunnerFactory;
import services.implementations.compilers.CompilerService;
import services.implementations.guiactions.GuiActionService;
import services.implementations.notifications.NotificationService;
import services.implementations.settings.SettingsService;
import services.implementations.storage.StorageService;
import services.implementations.tabs.TabService;
import services.implementations.threads.ThreadService;

import syntax.ICodeWrapper;
import syntax.SimpleParser;

import utils.Utils;
import utils.html.HtmlRenderer;

/**
 * The main window of the application.
 */
public class MainWindow {
	/**
	 * Titles passed to indexOfTab by switchToTab and the run listener; they must equal the literal
	 * titles given to addTab in $$$setupUI$$$, or indexOfTab returns -1 and no tab is selected.
	 */
	private static final String TAB_ERROR = "Errors";
	private static final String TAB_RESULTS = "Results";
	
	private JPanel pnlContent;
	private JTabbedPane tabsPane;
	/**
	 * The editable code area. Its document is the source of the snippet text and of the compile
	 * input, and it is where the caret goes for build results.
	 */
	private RSyntaxTextArea rtxtEditor;
	private JComboBox<SyntaxModes> cmbSyntaxMode;
	private JPanel pnlEditorWrapper;
	private RTextScrollPane scrlEditorPane;
	private JButton tbtnRun;
	private JEditorPane txtResults;
	private JTable tblBuildResults;
	private JScrollPane scrlErrorGrid;
	private JButton btnSettings;
	private JButton btnOpenImportSettings;
	/**
	 * Read-only areas above and below the editor. They show the current code wrapper's display
	 * header and footer, tinted by setTextEmphasis.
	 */
	private RSyntaxTextArea rtxtHeader;
	private RSyntaxTextArea rtxtFooter;
	private JPanel pnlSyntaxMode;
	private JToolBar tbarSnippet;
	private JButton btnCancel;
	/**
	 * Indeterminate bar that is visible only between a run's process start and its success or
	 * error callback.
	 */
	private JProgressBar pbar;
	/**
	 * Hosts the editor wrapper and is handed to the find and replace actions.
	 */
	private CollapsibleSectionPanel pnlCollapsible;
	private JLabel lblSyntaxMode;
	
	/**
	 * Background parser attached to the editor. The syntax mode listener keeps its code wrapper
	 * the same object as m_currentCodeWrapper, and handleActionRun reads the hidden header line
	 * count from it.
	 */
	private SimpleParser m_parser;
	
	//region Services
    private final IThreadService _threadService;
    /**
     * Static because main creates it before any MainWindow exists, and static helpers such as
     * setFrameTitle and startNewEditorInstance use it.
     */
    private static JFrame frame;
    /**
     * Set by initConfiguration in main before the constructor runs. The code wrappers, parser,
     * file chooser, HTML renderer and error colour all read it.
     */
    private static IConfiguration m_configuration;
    private ICompilerService m_compilerService;
    private ISettingsService m_settingsService;
    private INotificationService m_notificationService;
    private IStorageService _storageService;
    //endregion

    private ICodeWrapper m_currentCodeWrapper;
	private ExtendedJavaLanguageSupport m_javaLanguageSupport;
	
	/**
	 * Created on the first call to openSettingsDialog and reused. The close handler and
	 * runPostAction read its restart flag, and both guard against it still being null.
	 */
	private SettingsDialog dlgSettings;
	/**
	 * Created on first open and refilled from the settings defaults each time it is shown.
	 */
	private ImportsDialog dlgImport;
	
	// sub-menu for the build results grid
	private JPopupMenu cmnuBuildResults;
	// the main menu of the app
	private JMenuBar _mainMenuBar;
	
	/**
	 * Built once by initFileChooser and shared by Open and Save As, so both start from the
	 * directory last used in either dialog.
	 */
	private JFileChooser _fileChooser;
	/**
	 * Assigned in the constructor before initGuiActions, because the find and replace actions
	 * receive it there.
	 */
	private final SearchDialogManager _dialogManager;
	private ITabService _tabService;
	private IGuiActionService _guiActionService;
	/**
	 * Stays null until an AboutDialog is built without error; a failed build is retried on the
	 * next request.
	 */
	private AboutDialog _dlgAbout;
	
	public MainWindow(ICompilerService compilerService, ISettingsService settingsService, INotificationService notificationService, IStorageService storageService, ITabService tabService, IGuiActionService guiActionService, IThreadService threadService) throws IOException {
		m_compilerService = compilerService;
		m_settingsService = settingsService;
		m_notificationService = notificationService;
		_storageService = storageService;
		_tabService = tabService;
		_guiActionService = guiActionService;
		_threadService = threadService;
		// Must run first: every init call below reads component fields that this method creates.
		$$$setupUI$$$();
		
		initCodeScrollPane();
		initCodePane();
		initCodeHeaderAndFooter();
		// initToolBar selects the default syntax mode and sets m_currentCodeWrapper, which
		// initParser then hands to the new parser, so the toolbar must be initialised before the
		// parser.
		initToolBar();
		initParser();
		initErrorStrip();
		// Theme.apply resets each area's background. That removes the tint applied in
		// initCodeHeaderAndFooter, so resetFontEmphasis blends it in again afterwards.
		initTheme(m_settingsService.getCurrentTheme());
		resetFontEmphasis();
		// The search dialogs are bound to the frame and the editor. The manager must exist before
		// initGuiActions passes it to the find and replace actions.
		_dialogManager = new SearchDialogManager(frame, BaseSearchReplaceAction.makeListener(frame, rtxtEditor));
		// Actions are registered here before initButtons, the menus and the popups, which all
		// fetch them by name from the action service.
		initGuiActions();
		initButtons();
		initTabsPane();
		// Installs the table model and a new table; initBuildPaneListeners attaches its mouse
		// handling to that table, so it runs afterwards.
		initBuildResultsPane();
		initProgressBar();
		initMenuBar();
		initEditorPopupMenu();
		initBuildPaneListeners();
	}
	
	
	//region Menus
	private void initSearchReplaceUI(JMenu menu) {
		// Find and Replace use the same registered actions as the rest of the UI. Their
		// accelerators come from the settings and are left unset when none is stored.
		JMenuItem mnuFind = makeMenuItem(Messages.MNU_FIND, "/editor/mnu_find.png", _guiActionService.getAction(ActionConstants.FIND));
		setMenuShortcut(mnuFind, ActionConstants.FIND);
		JMenuItem mnuReplace = makeMenuItem(Messages.MNU_REPLACE, "/editor/mnu_replace.png", _guiActionService.getAction(ActionConstants.REPLACE));
		setMenuShortcut(mnuReplace, ActionConstants.REPLACE);
		menu.add(mnuFind);
		menu.add(mnuReplace);
	}
	
	private void initProgressBar() {
	}
	
	/**
	 * Menus appear left to right as File, Edit, Code, Help. main installs this bar on the frame
	 * through getMainMenuBar.
	 */
	private void initMenuBar() {
		_mainMenuBar = new JMenuBar();
		_mainMenuBar.add(makeFileMenu());
		_mainMenuBar.add(makeEditMenu());
		_mainMenuBar.add(makeCodeMenu());
		_mainMenuBar.add(makeHelpMenu());
	}
	
	private JMenu makeFileMenu() {
		// New, Open, Save As, Save and Exit have listeners of their own instead of registered
		// actions, so they are reachable only through these items and their accelerators.
		JMenuItem mnuNew = makeMenuItem(Messages.MNU_NEW, "/editor/mnu_new.png");
		mnuNew.setMnemonic(KeyEvent.VK_N);
		setMenuShortcut(mnuNew, ActionConstants.NEW);
		mnuNew.addActionListener((event) -> {
			Snippet snippet = _tabService.getCurrentSnippet();
			// New prompts only when the current snippet has text and is dirty; an empty or
			// unchanged snippet is replaced without a question.
			if ((snippet.getUserText() != null) && !snippet.getUserText().isEmpty()) {
				if (snippet.isDirty() && (GuiUtils.showQuestion(frame, Messages.QUESTION_OVERWRITE_CURRENT_SNIPPET) != JOptionPane.YES_OPTION)) {
					return;
				}
			}
			
			// Clearing first means resetCodePerCodeWrapper passes an empty string to
			// getInitialCode, so the editor receives the wrapper's fresh starter code.
			Utils.clearTextFromEditor(rtxtEditor.getDocument());
			resetCodePerCodeWrapper();
			// The replacement snippet is built after the reset, so it holds the starter code, the
			// selected mode and the default imports, and it has no file path.
			_tabService.setCurrentSnippet(makeSnippetFromCurrent());
			setFrameTitle(Messages.FRAME_TITLE_NEW);
			
			// clear the build results
			((BuildResultTableModel)tblBuildResults.getModel()).resetBuildResultsTo(null);
		});
		JMenuItem mnuOpen = makeMenuItem(Messages.MNU_OPEN, "/editor/mnu_open.png");
		mnuOpen.setMnemonic(KeyEvent.VK_O);
		setMenuShortcut(mnuOpen, ActionConstants.OPEN);
		mnuOpen.addActionListener((event) -> {
			Snippet snippet = _tabService.getCurrentSnippet();
			// Declining the prompt leaves the current snippet and editor untouched and skips the
			// file chooser entirely.
			if (snippet.needsSave() && (GuiUtils.showQuestion(frame, Messages.QUESTION_OVERWRITE_CURRENT_SNIPPET) != JOptionPane.YES_OPTION)) {
				return;
			}
			// The first call builds a chooser limited to .snip files and opens it in the
			// configured snippets folder.
			initFileChooser();
            _fileChooser.setDialogTitle(Messages.DLG_TITLE_OPEN);
            if (_fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                try {
                	// The loaded snippet's imports become the settings defaults and its text and
                	// mode go into the editor before it becomes current. Any exception here shows
                	// an error, and setCurrentSnippet is reached only if loading and applying both
                	// succeeded.
                	Snippet newSnippet = _storageService.load(_fileChooser.getSelectedFile().getAbsolutePath());
                    setCurrentToSnippetValues(newSnippet);
                    setFrameTitle(newSnippet.getFilePath());
                    _tabService.setCurrentSnippet(newSnippet);
                } catch (Exception ex) {
        			GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_OPEN, ex.toString());
                }
            }
		});
		JMenuItem mnuSaveAs = makeMenuItem(Messages.MNU_SAVE_AS, "/editor/mnu_save_as.png");
		mnuSaveAs.setMnemonic(KeyEvent.VK_A);
		setMenuShortcut(mnuSaveAs, ActionConstants.SAVE_AS);
		// Save As always asks for a path, even when the snippet already has one.
		mnuSaveAs.addActionListener((event) -> handleSaveAs(_tabService.getCurrentSnippet()));
		JMenuItem mnuSave = makeMenuItem(Messages.MNU_SAVE, "/editor/mnu_save.png");
		mnuSave.setMnemonic(KeyEvent.VK_S);
		setMenuShortcut(mnuSave, ActionConstants.SAVE);
		mnuSave.addActionListener((event) -> {
			Snippet snippet = _tabService.getCurrentSnippet();
			// A snippet that has no path yet falls through to Save As inside handleSave.
			handleSave(snippet);
		});
		JMenuItem mnuExit = makeMenuItem(Messages.MNU_EXIT, "/editor/mnu_exit.png");
		mnuExit.setMnemonic(KeyEvent.VK_X);
		setMenuShortcut(mnuExit, ActionConstants.EXIT);
		// Dispatches WINDOW_CLOSING, the same event as the window's close button, so main's window
		// listener prompts for unsaved work and saves the layout on both routes.
		mnuExit.addActionListener((event) -> exitApplication());
		
		// Shares the OPEN_SETTINGS action with the toolbar settings button, which opens the
		// appearance tab.
		JMenuItem mnuSettings = makeMenuItem(Messages.MNU_SETTINGS, "/editor/mnu_settings.png", _guiActionService.getAction(ActionConstants.OPEN_SETTINGS));
		setMenuShortcut(mnuSettings, ActionConstants.OPEN_SETTINGS);
		
		JMenu fileMenu = new JMenu(Messages.MNU_FILE);
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(mnuNew);
		fileMenu.add(mnuOpen);
		fileMenu.add(mnuSaveAs);
		fileMenu.add(mnuSave);
		fileMenu.add(new JSeparator());
		fileMenu.add(mnuSettings);
		fileMenu.add(new JSeparator());
		fileMenu.add(mnuExit);
		return fileMenu;
	}
	
	private JMenu makeCodeMenu() {
		// Run and Cancel carry enable conditions on the current snippet's running state (see
		// initGuiActions), so at most one of them is enabled at a time.
		JMenuItem mnuRun = makeMenuItem(Messages.MNU_RUN, "/editor/mnu_run.png", _guiActionService.getAction(ActionConstants.RUN));
		setMenuShortcut(mnuRun, ActionConstants.RUN);
		JMenuItem mnuCancel = makeMenuItem(Messages.MNU_CANCEL, "/editor/mnu_cancel.png", _guiActionService.getAction(ActionConstants.CANCEL));
		setMenuShortcut(mnuCancel, ActionConstants.CANCEL);
		JMenuItem mnuSnippetImports = makeMenuItem(Messages.MNU_SNIPPET_IMPORTS, "/editor/mnu_imports.png", _guiActionService.getAction(ActionConstants.OPEN_SNIPPET_IMPORTS));
		setMenuShortcut(mnuSnippetImports, ActionConstants.OPEN_SNIPPET_IMPORTS);
		
		JMenu menu = new JMenu(Messages.MNU_CODE);
		menu.setMnemonic(KeyEvent.VK_C);
		menu.add(mnuRun);
		menu.add(mnuCancel);
		menu.add(new JSeparator());
		menu.add(mnuSnippetImports);
		menu.addMenuListener(new MenuPrepareListener());
		return menu;
	}
	
	private JMenu makeEditMenu() {
		JMenuItem mnuUndo = makeMenuItem(Messages.MNU_UNDO, "/editor/mnu_undo.png", _guiActionService.getAction(ActionConstants.UNDO));
		setMenuShortcut(mnuUndo, ActionConstants.UNDO);
		JMenuItem mnuRedo = makeMenuItem(Messages.MNU_REDO, "/editor/mnu_redo.png", _guiActionService.getAction(ActionConstants.REDO));
		setMenuShortcut(mnuRedo, ActionConstants.REDO);
		JMenuItem mnuCut = makeMenuItem(Messages.MNU_CUT, "/editor/mnu_cut.png", _guiActionService.getAction(ActionConstants.CUT));
		setMenuShortcut(mnuCut, ActionConstants.CUT);
		JMenuItem mnuCopy = makeMenuItem(Messages.MNU_COPY, "/editor/mnu_copy.png", _guiActionService.getAction(ActionConstants.COPY));
		setMenuShortcut(mnuCopy, ActionConstants.COPY);
		JMenuItem mnuCopyNoFormatting = makeMenuItem(Messages.MNU_COPY_NO_FORMATTING, "/editor/mnu_copy_no_format.png", _guiActionService.getAction(ActionConstants.COPY_NO_FORMATTING));
		setMenuShortcut(mnuCopyNoFormatting, ActionConstants.COPY_NO_FORMATTING);
		JMenuItem mnuPaste = makeMenuItem(Messages.MNU_PASTE, "/editor/mnu_paste.png", _guiActionService.getAction(ActionConstants.PASTE));
		setMenuShortcut(mnuPaste, ActionConstants.PASTE);
		JMenuItem mnuSelectAll = makeMenuItem(Messages.MNU_SELECT_ALL, "/editor/mnu_select_all.png", _guiActionService.getAction(ActionConstants.SELECT_ALL));
		setMenuShortcut(mnuSelectAll, ActionConstants.SELECT_ALL);
		
		JMenu menu = new JMenu(Messages.MNU_EDIT);
		menu.setMnemonic(KeyEvent.VK_E);
		menu.add(mnuUndo);
		menu.add(mnuRedo);
		menu.add(new JSeparator());
		// Adds Find and Replace directly to this menu, between the two separators around it.
		initSearchReplaceUI(menu);
		menu.add(new JSeparator());
		menu.add(mnuCut);
		menu.add(mnuCopy);
		menu.add(mnuCopyNoFormatting);
		menu.add(mnuPaste);
		menu.add(new JSeparator());
		menu.add(mnuSelectAll);
		menu.addMenuListener(new MenuPrepareListener());
		return menu;
	}
	
	private  JMenu makeHelpMenu() {
		JMenuItem mnuDocs = makeMenuItem(Messages.MNU_DOCS, "/editor/mnu_docs.png");
		mnuDocs.setMnemonic(KeyEvent.VK_D);
		setMenuShortcut(mnuDocs, ActionConstants.HELP);
		
		mnuDocs.addActionListener((event) -> handleDocs());
		JMenuItem mnuAbout = makeMenuItem(Messages.MNU_ABOUT, "/editor/mnu_about.png");
		// Save As also uses mnemonic A, but it is in the File menu; mnemonics only compete within
		// one open menu.
		mnuAbout.setMnemonic(KeyEvent.VK_A);
		setMenuShortcut(mnuAbout, ActionConstants.ABOUT);
		mnuAbout.addActionListener((event) -> handleAbout());
		
		JMenu helpMenu = new JMenu(Messages.MNU_HELP);
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(mnuDocs);
		helpMenu.add(mnuAbout);
		return helpMenu;
	}
	
	private void setMenuShortcut(JMenuItem mnuItem, String actionName) {
		// Looks up the stroke by action name. When no stroke is stored the item keeps no
		// accelerator and is reachable only by mouse or mnemonic.
		KeyStrokeDescriptor stroke = m_settingsService.getActionKeyStroke(actionName);
		if (stroke != null) {
			// Builds the accelerator from the stored key code and modifier mask; for example, a
			// code of KeyEvent.VK_S with the control mask yields Ctrl+S.
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(stroke.getKeyStroke(), stroke.getKeyModifiers()));
		}
	}
	
	private void exitApplication() {
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
	}
	
	/**
	 * Imports come from the settings defaults rather than from the outgoing snippet. No file path
	 * is set, so the first Save on this snippet goes through Save As.
	 */
	private Snippet makeSnippetFromCurrent() {
		Snippet snippet = new Snippet();
		snippet.setImportJars(m_settingsService.getDefaultImportJars());
		snippet.setImportStatements(m_settingsService.getDefaultImportStatements());
		snippet.setSyntaxMode((SyntaxModes) cmbSyntaxMode.getSelectedItem());
		snippet.setUserText(Utils.getTextFromEditor(rtxtEditor.getDocument()));
		return snippet;
	}
	
	private void setCurrentToSnippetValues(Snippet snippet) throws IOException {
		// set settings defaults
		m_settingsService.setDefaultImportJars(snippet.getImportJars());
		m_settingsService.setDefaultImportStatements(snippet.getImportStatements());
		
		// set syntax mode and editor text
		Utils.setTextInEditor(snippet.getUserText(), rtxtEditor.getDocument());
		cmbSyntaxMode.setSelectedItem(snippet.getSyntaxMode());
	}
	
	private void handleDocs() {
		try {			
			// Any exception from opening help is shown with its message as the dialog's first
			// argument and its toString as the detail.
			Utils.openHelpPage(null);
		} catch (Exception e) {
			GuiUtils.showError(frame, e.getMessage(), e.toString());
		}
	}
	
	private void handleAbout() {
		openAboutDialog();
	}
	
	private boolean handleSave(Snippet snippet) {		
		// Returns true only when the snippet was written. Without a path, the result of Save As is
		// returned, which is false when the user cancels; the close handler relies on this to
		// decide whether to exit.
		if (snippet.getFilePath() != null) {
	        try {
	        	_storageService.save(snippet, snippet.getFilePath());
	        	snippet.setDirty(false);
	        	return true;
	        } catch (Exception ex) {
      			GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_SAVE, ex.toString());
      			return false;
	        }
	    } else {
	    	return handleSaveAs(snippet);
	    }
	}
	
	private void runPostAction() {
		// A restart is scheduled only if the settings dialog exists and reports that it needs one.
		// Because the close handler calls this before frame.dispose, the queued launch runs after
		// the handler has finished disposing.
		Runnable postAction = dlgSettings != null && dlgSettings.needsRestart() ? MainWindow::startNewEditorInstance : null;
		if (postAction != null) {
			SwingUtilities.invokeLater(postAction);
		}
	}
	
	private boolean handleSaveAs(Snippet snippet) {
		initFileChooser();
		
		// Only the file name is suggested, and the chooser keeps its current directory. For
		// example, a snippet at some folder's demo.snip suggests demo.snip, while a null or empty
		// path suggests New.snip.
		String suggestedFileName = snippet.getFilePath() != null && !snippet.getFilePath().isEmpty() ? new File(snippet.getFilePath()).getName() : "New.snip";
		_fileChooser.setSelectedFile(new File(suggestedFileName));
        _fileChooser.setDialogTitle(Messages.DLG_TITLE_SAVE_AS);
        if (_fileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
        	try {
        		String savePath = _fileChooser.getSelectedFile().getAbsolutePath();
        		// showSaveDialog does not confirm replacing an existing file, so this code asks.
        		// Declining returns false without writing anything.
        		if (new File(savePath).exists()) {
        			if (GuiUtils.showQuestion(frame, Messages.QUESTION_OVERWRITE_SELECTED_FILE) != JOptionPane.YES_OPTION) {
        				return false;
        			}
        		}

        		// The title, path and clean flag change only after save returns normally, so a
        		// failed write keeps the snippet's previous path and dirty state.
        		_storageService.save(snippet, savePath);
                setFrameTitle(savePath);
                snippet.setFilePath(savePath);
                snippet.setDirty(false);
                return true;
            } catch (Exception ex) {
            	GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_SAVE, ex.toString());
            }
        }
        // Reached when the user cancels the chooser and when the save throws.
        return false;
	}
	
	private void initFileChooser() {
		if (_fileChooser == null) {
            _fileChooser = new JFileChooser();
            _fileChooser.setFileFilter(new FileNameExtensionFilter(Messages.MSG_SNIPPET_COMPILER_FILE, "snip"));
            _fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Reads the snippets folder from the configuration, which initConfiguration sets
            // before any window is constructed.
            _fileChooser.setCurrentDirectory(new File(m_configuration.getSnippetsFolder()));
        }
	}
	
	private static void setFrameTitle(String suffix) {
		// Static so main can call it before a window exists. For example, the suffix demo.snip
		// gives the application title followed by " - demo.snip", and null gives the bare title.
		frame.setTitle(Messages.APPLICATION_TITLE + (suffix == null ? "" : " - " + suffix));
	}
	//endregion

	//region Tabs and Build Results
	private void initTabsPane() {
		tabsPane.setTabPlacement(SwingConstants.BOTTOM);
	}
	
	private void initBuildResultsPane() {
		// A new table replaces the one created in $$$setupUI$$$, with row selection allowed and
		// focus turned off. The setView call below swaps it into the scroll pane's viewport.
		tblBuildResults = new JTable();
		// Columns come from the model's own column model. Turning off automatic creation keeps
		// JTable from rebuilding them when the model's structure changes.
		tblBuildResults.setAutoCreateColumnsFromModel(false);
		tblBuildResults.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblBuildResults.setCellSelectionEnabled(false);
		tblBuildResults.setFillsViewportHeight(true);
		tblBuildResults.setFocusable(false);
		tblBuildResults.setRequestFocusEnabled(false);
		tblBuildResults.setRowSelectionAllowed(true);
		
        BuildResultTableModel tableRowModel = new BuildResultTableModel();
        tblBuildResults.setModel(tableRowModel);
        tblBuildResults.setColumnModel(tableRowModel.getColumnModel());
        
        // The last column, whose value the copy-error action reads, gets
        // VariableRowHeightRenderer. The base row height is the error icon height plus the row
        // margin; with a 16-pixel icon and the default margin of 1 that is 17.
        tblBuildResults.getColumnModel().getColumn(tableRowModel.getColumnCount() - 1).setCellRenderer(new VariableRowHeightRenderer());
		tblBuildResults.setRowHeight(getIconSize() + tblBuildResults.getRowMargin());
		
        // Single selection, because the go-to and copy-error actions act on getSelectedRow alone.
        tblBuildResults.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblBuildResults.setColumnModel(tableRowModel.getColumnModel());
        
        JTableHeader header = tblBuildResults.getTableHeader();
        header.setReorderingAllowed(false);
        header.setResizingColumn(tableRowModel.getColumnModel().getColumn(tableRowModel.getColumnModel().getColumnCount() - 1));
        
        // Stops startup with a message naming the component when the layout did not create the
        // scroll pane or its viewport.
        if (scrlErrorGrid == null) {
            throw new RuntimeException("scrlErrorGrid is null");
        }
        if (scrlErrorGrid.getViewport() == null) {
            throw new RuntimeException("scrlErrorGrid.viewport is null");
        }
        if (tblBuildResults == null) {
            throw new RuntimeException("tblBuildResults is null");
        }
        scrlErrorGrid.getViewport().setView(tblBuildResults);
        tblBuildResults.validate();
	}
	
	private int getIconSize() {
		// Row height follows the height of the error icon image, whatever image
		// BuildResultTableRow loads for it.
		return BuildResultTableRow.IMG_ERROR.getIconHeight();
	}
	
	private void initBuildPaneListeners() {
		// Built here, after initGuiActions has registered COPY_ERROR_TEXT and GOTO_ERROR, whose
		// actions the popup items are created from.
		cmnuBuildResults = createBuildResultsPopupMenu();
		
		// Both press and release select the row under the pointer and try the popup, because
		// platforms differ on which of the two events is the popup trigger.
		tblBuildResults.addMouseListener(new MouseAdapter() {
    		@Override
        	public void mouseReleased(MouseEvent event) {
            	int clickedRow = tblBuildResults.rowAtPoint(event.getPoint());
            	tblBuildResults.clearSelection();
            	if (clickedRow >= 0) {
            		tblBuildResults.addRowSelectionInterval(clickedRow, clickedRow);
            	}
            	displayBuildResultsPopupMenu(event);
        	}
    		
    		@Override
        	public void mousePressed(MouseEvent event) {
                // A double click that is not a popup trigger jumps to the error. invokeLater
                // defers it until the remaining listeners for this press have run.
                if (event.getClickCount() == 2 && !event.isPopupTrigger()) {
                	SwingUtilities.invokeLater(()-> {
                		int rowIndex = tblBuildResults.rowAtPoint(event.getPoint());
                        // rowAtPoint gives -1 for a point below the last row, since the table
                        // fills the viewport; such clicks do nothing.
                        if (event.getClickCount() == 2 && rowIndex != -1) {
                        	tblBuildResults.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
                        	moveCaretToPositionFor(rowIndex);
                        }
                	});
                    
                } else {
                	int clickedRow = tblBuildResults.rowAtPoint(event.getPoint());
                	tblBuildResults.clearSelection();
                	if (clickedRow >= 0) {
                		tblBuildResults.addRowSelectionInterval(clickedRow, clickedRow);
                	}
                	displayBuildResultsPopupMenu(event);
                }
        	}
        });
	}
	
	private void displayBuildResultsPopupMenu(MouseEvent event) {
		// select the right row
        int r = tblBuildResults.rowAtPoint(event.getPoint());
        // A point outside every row, such as the empty area below the rows, clears the selection,
        // and the early return below then shows no menu.
        if (r >= 0 && r < tblBuildResults.getRowCount()) {
            tblBuildResults.setRowSelectionInterval(r, r);
        } else {
        	tblBuildResults.clearSelection();
        }

        int rowindex = tblBuildResults.getSelectedRow();
        if (rowindex < 0) {
            return;
        }

        // show the menu at selected row
        if (event.isPopupTrigger() && event.getComponent() instanceof JTable ) {
        	// The menu opens at the pointer, only for popup-trigger events whose source is the
        	// table itself.
        	cmnuBuildResults.show(event.getComponent(), event.getX(), event.getY());
        }
	}
	
	private JPopupMenu createBuildResultsPopupMenu() {
		JMenuItem copyText = makeMenuItem(Messages.MNU_COPY_ERROR_TEXT, "/editor/mnu_copy.png", _guiActionService.getAction(ActionConstants.COPY_ERROR_TEXT));
		JMenuItem gotoError = makeMenuItem(Messages.MNU_GOTO_ERROR, "/editor/mnu_goto_error.png", _guiActionService.getAction(ActionConstants.GOTO_ERROR));
		
		JPopupMenu menu = new JPopupMenu();
		menu.add(copyText);
		menu.add(gotoError);
		return menu;
	}
	
	private void moveCaretToPositionFor(int selectedRowIndex) {
		BuildResultTableRow row = getSelectedErrorTableRow(selectedRowIndex);
        int lineOffset = row.getLineNumber() == -1
                ? 0
                : rtxtEditor.getDocument().getDefaultRootElement().getElement(row.getLineNumber() - 1).getStartOffset();
        rtxtEditor.setCaretPosition(lineOffset + (row.getColumnNumber() == -1 ? 0 : row.getColumnNumber() - 1));
	}
	
	private BuildResultTableRow getSelectedErrorTableRow(int selectedRowIndex) {
		// The cast relies on the BuildResultTableModel installed by initBuildResultsPane.
		return ((BuildResultTableModel)tblBuildResults.getModel()).getRowAt(selectedRowIndex);
	}
	//endregion

	private static void initConfiguration() {
		// Static and called from main before construction, because the constructor and its init
		// steps read m_configuration.
		m_configuration = new DefaultConfiguration();
		m_configuration.initConfig();
	}
	
	private void initButtons() {
		// Run, Settings and Imports share the registered actions. Cancel calls handleActionCancel
		// directly, so only enableCancel changes its enabled state.
		tbtnRun.addActionListener(_guiActionService.getAction(ActionConstants.RUN));
		btnCancel.addActionListener((e) -> {
			handleActionCancel();
		});
		btnSettings.addActionListener(_guiActionService.getAction(ActionConstants.OPEN_SETTINGS));
		btnOpenImportSettings.addActionListener(_guiActionService.getAction(ActionConstants.OPEN_SNIPPET_IMPORTS));
	}
	
	private void handleActionCancel() {
		Future<?> workerFuture = _tabService.getCurrentSnippet().getWorkerFuture();
		// Nothing happens when no run was started or the run has already ended. Otherwise
		// cancel(true) asks the worker's Future to interrupt its thread.
		if (workerFuture == null || workerFuture.isDone() || workerFuture.isCancelled()) {
			return;
		}
		workerFuture.cancel(true); 
	}
	
	private void handleActionRun() {
		// Runner callbacks. onProcessStarted renders the output stream, and onSuccess and onError
		// restore the toolbar. Results text and tab selection are changed through invokeLater.
		final IExecuteListener listener = new IExecuteListener() {
			// Kept so onError can wait for rendering to finish before it replaces the output.
			private Future<?> m_renderTask;
			
			@Override
			public void onProcessStarted(InputStream inputStream) {
				// Disables Run, enables Cancel and shows the progress bar for the length of the
				// process.
				enableCancel(true);
				showProgressBar(true);
        		
        		// Rendering consumes inputStream on a thread from the thread service. The HTML is
        		// set and the Results tab chosen on the event thread once render returns.
        		m_renderTask = _threadService.runTask(() -> {
        			try {
            			String html = new HtmlRenderer(m_configuration).render(inputStream);
            			SwingUtilities.invokeLater(() -> {
            				txtResults.setText(html);
            				tabsPane.setSelectedIndex(tabsPane.indexOfTab(TAB_RESULTS));
            			});
            		} catch (Exception parseError) {
            			// A failure to render the output becomes an error dialog; the Results text
            			// keeps whatever it showed before.
            			SwingUtilities.invokeLater(() -> GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_PARSE_OUTPUT, parseError.toString()));
            		}
        		});
			}
			
			@Override
			public void onSuccess() {
				enableCancel(false);
				showProgressBar(false);
			}
			
			@Override
			public void onError(Throwable t) {
				// the output shown so far gives way to the error
				try { m_renderTask.get(); } catch (Exception e) { }
				enableCancel(false);
				showProgressBar(false);
				SwingUtilities.invokeLater(() -> {
					String fontColorHex = m_configuration.getErrorFontColor();
					// Builds a bold title in the configured error colour and a pre block of the
					// throwable's text. For example, two lines separated by the platform newline
					// become two lines joined by a br tag.
					String html = "<b color='" + fontColorHex + "'>" + Messages.ERROR_TITLE + "</b>" + "<br/>";
					html += "<pre color='" + fontColorHex + "'>" + t.toString().replace(EnvProperties.newLine(), "<br/>") + "</pre>";
					txtResults.setText(html);
					switchToTab(TAB_RESULTS);
				});
			}
		};
		
		try {
			// The entire editor document is the compile input, handed to the compiler service
			// together with the current code wrapper.
			String allUserText = rtxtEditor.getDocument().getText(0, rtxtEditor.getDocument().getLength());
			
			ICompiledCodeRunner codeRunner = null;
			try {
				codeRunner = m_compilerService.compile(m_currentCodeWrapper, allUserText);
			} catch (CompilerNotFoundException e) {
				m_notificationService.notifyMissingJdk(frame, () -> openSettingsDialog(SettingsDialog.TAB_JDK));
				return;
			}
			
			// Entries get the parser wrapper's hidden header line count, and after every mode
			// change that wrapper is the same object as m_currentCodeWrapper. Any entry stops the
			// run and shows the Errors tab.
			Collection<BuildResultTableRow> entries = codeRunner.getBuildResultEntries(m_parser.getCodeWrapper().getNumHiddenHeaderLines(), 0, allUserText); 
			if (entries != null && entries.size() > 0) {
				((BuildResultTableModel)tblBuildResults.getModel()).resetBuildResultsTo(entries);
				switchToTab(TAB_ERROR);
			} else {
				// With no build entries the program runs asynchronously. Its Future is stored on
				// the current snippet so handleActionCancel can reach it.
				Future<?> future = codeRunner.executeAsync(listener);
				_tabService.getCurrentSnippet().setWorkerFuture(future);
			}
        } catch (Exception e) {
      		// Any other failure, from reading the document through starting execution, ends in one
      		// error dialog.
      		GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_COMPILE_OR_RUN, e.toString());
        }
	}
	
	private void enableCancel(boolean enable) {
		// Run and Cancel are always set opposite to each other, so exactly one of the pair is
		// enabled after each call.
		btnCancel.setEnabled(enable);
		tbtnRun.setEnabled(!enable);
	}
	
	private void showProgressBar(boolean show) {
		pbar.setVisible(show);
	}
	
	private void switchToTab(String tabName) {
		tabsPane.setSelectedIndex(tabsPane.indexOfTab(tabName));
	}
	
	public void openSettingsDialog(String tabToSelect) {
		// Built once at 600 by 200 and reused. It is public so the missing-JDK notifications can
		// open it on a chosen tab.
		if (dlgSettings == null) {
			dlgSettings = new SettingsDialog(frame, m_configuration, m_settingsService, m_compilerService);
			dlgSettings.setSize(600, 200);
			dlgSettings.setLocationRelativeTo(frame);
		}
		
		// Shown from the event queue. isSuccess is checked after setVisible returns, and a success
		// reapplies the theme and then the header and footer tint, in that order.
		SwingUtilities.invokeLater(() -> {
			dlgSettings.setLocationRelativeTo(frame);
			dlgSettings.switchToTab(tabToSelect);
			dlgSettings.setVisible(true);
			
			if (dlgSettings.isSuccess()) {
				try {
		            initTheme(m_settingsService.getCurrentTheme());
		            resetFontEmphasis();
				} catch (IOException e) {
          			GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_LOAD_THEME, e.toString());
				}
			}
		});
	}
	
	private void openImportsDialog() {
		if (dlgImport == null) {
			dlgImport = new ImportsDialog(frame);
			dlgImport.setSize(700, 500);
		}
		
		// The dialog is refilled from the defaults each time, so changes from an earlier cancelled
		// session are not kept.
		dlgImport.setJarsToImport(m_settingsService.getDefaultImportJars());
		dlgImport.setImportStatements(m_settingsService.getDefaultImportStatements());
		dlgImport.setLocationRelativeTo(frame);
		dlgImport.setVisible(true);
		
		if (dlgImport.isSuccess()) {
			try {
				// The statements arrive as an array; Arrays.asList wraps them in a fixed-size list
				// that is shared by the settings and the snippet.
				List<String> importStatements = Arrays.asList(dlgImport.getImportStatements());
				m_settingsService.setDefaultImportStatements(importStatements);
				
				List<String> importJars = dlgImport.getJarsToImport();
				m_settingsService.setDefaultImportJars(importJars);
				
				// The accepted lists become both the new defaults and the current snippet's
				// imports, and the snippet is marked dirty.
				_tabService.getCurrentSnippet().setImportStatements(importStatements);
				_tabService.getCurrentSnippet().setImportJars(importJars);
				_tabService.getCurrentSnippet().setDirty(true);
			} catch (Exception e) {
				GuiUtils.showError(frame, "Sorry, can't save the snippet imports.", e.toString());
			}
			// Runs even when storing the imports failed, so the parser checks the editor text
			// again after every accepted dialog.
			rtxtEditor.forceReparsing(m_parser);
		}
	}
	
	public void openAboutDialog() {
		// Built once at 470 by 300. A construction failure shows the full detail and leaves the
		// field null, so the next request tries again.
		if (_dlgAbout == null) {
			try {
				_dlgAbout = new AboutDialog(frame);
				_dlgAbout.setSize(470, 300);
			} catch (Exception e) {
				GuiUtils.showError(frame, "Unable to open About dialog", Utils.toDetailString(e));
				return;
			}
		}
		_dlgAbout.setLocationRelativeTo(frame);
		_dlgAbout.setVisible(true);
	}
	
	private ICodeWrapper getCodeWrapper(SyntaxModes mode) throws IOException {
		// Each call creates a new wrapper from the configuration. A null mode makes the switch
		// throw NullPointerException, and a constant without a case reaches the
		// UnsupportedOperationException.
		switch (mode) {
		case Expression: return new ExpressionWrapper(m_configuration);
		case Method: return new MultiStatementWrapper(m_configuration);
		case Program: return new ProgramWrapper(m_configuration);
		}
		throw new UnsupportedOperationException();
	}
	
	private void initTheme(GuiTheme themeSettings) throws IOException {
		// Loads the RSyntaxTextArea theme XML from the classpath resource named in the settings
		// and applies it to all three text areas.
		Theme theme = Theme.load(getClass().getResourceAsStream(themeSettings.getResourcePath()));
		theme.apply(rtxtEditor);
		theme.apply(rtxtHeader);
		theme.apply(rtxtFooter);
	}
	
	private void initCodeScrollPane() {
		// Turns on the icon row header and line numbers, which $$$setupUI$$$ created switched off.
		scrlEditorPane.setIconRowHeaderEnabled(true);
		scrlEditorPane.setLineNumbersEnabled(true);
	}
	
	private void initCodeHeaderAndFooter() {
		initCodeDisplayPane(rtxtHeader);
		initCodeDisplayPane(rtxtFooter);
	}
	
	private void initCodeDisplayPane(RSyntaxTextArea area) {
		// Setting up the header and footer as passive displays: disabled, so they take no focus or
		// selection, with no popup menu, no current-line highlight and the default cursor.
		area.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
		area.setCodeFoldingEnabled(false);
		area.setAntiAliasingEnabled(true);
		area.setMarginLineEnabled(false);
		area.setEnabled(false);
        area.setPopupMenu(null);
		area.setHighlightCurrentLine(false);
		
		setTextEmphasis(area);
		// The progress bar tint is also set here, once for each area this is called on.
		setProgressBarBackground(pbar);
		
        area.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void resetFontEmphasis() {
		setTextEmphasis(rtxtHeader);
		setTextEmphasis(rtxtFooter);
	}
	
	private void setTextEmphasis(RSyntaxTextArea area) {
		GuiTheme theme = m_settingsService.getCurrentTheme();
		// Blends into the area's current background. Calling it twice without initTheme in between
		// would deepen the tint, which is why the constructor and the settings handler apply the
		// theme first.
		Color backgroundColor = area.getBackground();
		
		// magenta unless the light theme is used, otherwise blue
		Color shade = theme != null && !ThemeConstants.THEME_KEY_LIGHT.equals(theme.getThemeKey())
				? Color.magenta
				: Color.blue;
		// For any theme other than the light one, magenta is used at alpha 10 of 255; for the
		// light theme, or when no theme is set, blue is used at alpha 35.
		int transparency = theme != null && !ThemeConstants.THEME_KEY_LIGHT.equals(theme.getThemeKey()) ? 10 : 35;
		Color transparentShade = new Color(shade.getRed(), shade.getGreen(), shade.getBlue(), transparency);
		
		Color newColor = GuiUtils.blendColors(backgroundColor, transparentShade); 
		area.setBackground(newColor);
	}
	
	private void setProgressBarBackground(JProgressBar progressBar) {
		GuiTheme theme = m_settingsService.getCurrentTheme();
		
		// magenta unless the light theme is used, otherwise blue
		Color shade = theme != null && !ThemeConstants.THEME_KEY_LIGHT.equals(theme.getThemeKey())
				? Color.magenta
				: Color.blue;
		// Same hue choice as setTextEmphasis, but at alpha 200 and set directly, without blending
		// into the old background.
		int transparency = 200;
		Color transparentShade = new Color(shade.getRed(), shade.getGreen(), shade.getBlue(), transparency);
		progressBar.setBackground(transparentShade);
	}
	
	private void initCodePane() {
		rtxtEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
		rtxtEditor.setCodeFoldingEnabled(true);
		rtxtEditor.setAntiAliasingEnabled(true);
		rtxtEditor.setMarginLineEnabled(true);
		
		// Every insert, removal or attribute change copies the whole editor text into the current
		// snippet and marks it dirty. That includes programmatic edits such as the insertString in
		// resetCodePerCodeWrapper.
		rtxtEditor.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) { updateCurrentSnippet(); }
			@Override
			public void removeUpdate(DocumentEvent e) { updateCurrentSnippet(); }
			@Override
			public void changedUpdate(DocumentEvent e) { updateCurrentSnippet(); }
			
			private void updateCurrentSnippet() {
				// The snippet is looked up on each change, so the text goes to whichever snippet
				// the tab service holds at that moment.
				Snippet snippet = _tabService.getCurrentSnippet();
				snippet.setUserText(Utils.getTextFromEditor(rtxtEditor.getDocument()));
				snippet.setDirty(true);
			}
        });
	}
	
	private void initEditorPopupMenu() {
		rtxtEditor.setPopupMenu(createEditorPopupMenu());
	}
	
	/**
	 * The same undo, redo, clipboard and select-all actions as the Edit menu, without find and
	 * replace.
	 */
	private JPopupMenu createEditorPopupMenu() {
		JMenuItem mnuUndo = makeMenuItem(Messages.MNU_UNDO, "/editor/mnu_undo.png", _guiActionService.getAction(ActionConstants.UNDO));
		setMenuShortcut(mnuUndo, ActionConstants.UNDO);
		JMenuItem mnuRedo = makeMenuItem(Messages.MNU_REDO, "/editor/mnu_redo.png", _guiActionService.getAction(ActionConstants.REDO));
		setMenuShortcut(mnuRedo, ActionConstants.REDO);
		JMenuItem mnuCut = makeMenuItem(Messages.MNU_CUT, "/editor/mnu_cut.png", _guiActionService.getAction(ActionConstants.CUT));
		setMenuShortcut(mnuCut, ActionConstants.CUT);
		JMenuItem mnuCopy = makeMenuItem(Messages.MNU_COPY, "/editor/mnu_copy.png", _guiActionService.getAction(ActionConstants.COPY));
		setMenuShortcut(mnuCopy, ActionConstants.COPY);
		JMenuItem mnuCopyNoFormatting = makeMenuItem(Messages.MNU_COPY_NO_FORMATTING, "/editor/mnu_copy_no_format.png", _guiActionService.getAction(ActionConstants.COPY_NO_FORMATTING));
		setMenuShortcut(mnuCopyNoFormatting, ActionConstants.COPY_NO_FORMATTING);
		JMenuItem mnuPaste = makeMenuItem(Messages.MNU_PASTE, "/editor/mnu_paste.png", _guiActionService.getAction(ActionConstants.PASTE));
		setMenuShortcut(mnuPaste, ActionConstants.PASTE);
		JMenuItem mnuSelectAll = makeMenuItem(Messages.MNU_SELECT_ALL, "/editor/mnu_select_all.png", _guiActionService.getAction(ActionConstants.SELECT_ALL));
		setMenuShortcut(mnuSelectAll, ActionConstants.SELECT_ALL);
		
		JPopupMenu menu = new JPopupMenu();
		menu.add(mnuUndo);
		menu.add(mnuRedo);
		menu.add(new JSeparator());
		menu.add(mnuCut);
		menu.add(mnuCopy);
		menu.add(mnuCopyNoFormatting);
		menu.add(mnuPaste);
		menu.add(new JSeparator());
		menu.add(mnuSelectAll);
		menu.addPopupMenuListener(new MenuPrepareListener());
		return menu;
	}
	
	private void initGuiActions() {
		// Each command is registered once under its ActionConstants name, so the menus, popups and
		// buttons built later share one Action per command.
		_guiActionService.setAction(ActionConstants.UNDO, new UndoEditorAction(rtxtEditor, 0));
		_guiActionService.setAction(ActionConstants.REDO, new RedoEditorAction(rtxtEditor, 0));
		_guiActionService.setAction(ActionConstants.FIND, new FindEditorAction(this._dialogManager, frame, rtxtEditor, pnlCollapsible, KeyEvent.VK_F));
		_guiActionService.setAction(ActionConstants.REPLACE, new ReplaceEditorAction(this._dialogManager, frame, rtxtEditor, pnlCollapsible, KeyEvent.VK_R));
		_guiActionService.setAction(ActionConstants.CUT, new CutEditorAction(rtxtEditor, KeyEvent.VK_X));
		_guiActionService.setAction(ActionConstants.COPY, new CopyEditorAction(rtxtEditor, KeyEvent.VK_C));
		_guiActionService.setAction(ActionConstants.COPY_NO_FORMATTING, new CopyNoFormattingEditorAction(rtxtEditor, KeyEvent.VK_M));
		_guiActionService.setAction(ActionConstants.PASTE, new PasteEditorAction(rtxtEditor, KeyEvent.VK_V));
		_guiActionService.setAction(ActionConstants.SELECT_ALL, new SelectAllEditorAction(rtxtEditor, KeyEvent.VK_A));
		
		_guiActionService.setAction(ActionConstants.COPY_ERROR_TEXT, new CallbackBuildAction(ActionConstants.COPY_ERROR_TEXT, KeyEvent.VK_C, (e) -> {
			if (tblBuildResults.getSelectedRow() == -1) {
				return;
			}
			
			// Reads the last column of the selected row and turns it into plain text. For example,
			// <html>a &lt; b<br>next</html> becomes "a < b", a platform newline, then "next"; a
			// null cell copies an empty string.
			Object value = tblBuildResults.getModel().getValueAt(tblBuildResults.getSelectedRow(), tblBuildResults.getColumnCount() - 1);
            String valueAsString = value == null ? "" : StringEscapeUtils.unescapeHtml4(value.toString()
            		.replace("<br>", EnvProperties.newLine())
            		.replace("<html>", "")
            		.replace("</html>", ""));
            
            // Puts the text on the system clipboard with no ownership callback.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(valueAsString), null);
		}));
		_guiActionService.setAction(ActionConstants.GOTO_ERROR, new CallbackBuildAction(ActionConstants.GOTO_ERROR, KeyEvent.VK_G, (e) -> {
			// Uses the current selection, which the table's mouse handlers set before the popup
			// opens.
			int row = tblBuildResults.getSelectedRow();
        	if (row == -1) {
        		return;
        	}

			moveCaretToPositionFor(row);
		}));
		// Run is enabled only while the current snippet is not running, and Cancel only while it
		// is, through the condition suppliers.
		_guiActionService.setAction(ActionConstants.RUN, new CallbackBuildAction(ActionConstants.RUN, KeyEvent.VK_R, (e)-> handleActionRun(), () -> !_tabService.getCurrentSnippet().isCurrentlyRunning()));
		_guiActionService.setAction(ActionConstants.CANCEL, new CallbackBuildAction(ActionConstants.CANCEL, 0, (e)-> handleActionCancel(), () -> _tabService.getCurrentSnippet().isCurrentlyRunning()));
		_guiActionService.setAction(ActionConstants.OPEN_SNIPPET_IMPORTS, new CallbackBuildAction(ActionConstants.OPEN_SNIPPET_IMPORTS, KeyEvent.VK_I, (e)-> openImportsDialog()));
		// The settings action always opens the appearance tab; missing-JDK paths open the JDK tab
		// instead.
		_guiActionService.setAction(ActionConstants.OPEN_SETTINGS, new CallbackBuildAction(ActionConstants.OPEN_SETTINGS, KeyEvent.VK_E, (e)-> openSettingsDialog(SettingsDialog.TAB_APPEARANCE)));
	}
	
	private JMenuItem makeMenuItem(String text, String iconResourcePath) {
		// Without an action, the item gets one icon from IconLoader, and the caller adds its
		// behaviour as a listener.
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(text);
		menuItem.setIcon(IconLoader.getIcon(iconResourcePath));
		return menuItem;
	}
	
	private JMenuItem makeMenuItem(String text, String iconResourcePath, Action action) {
		// The Action constructor takes the name and enabled state from the action; setText then
		// replaces the action's name with the menu label.
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setText(text);
		GuiUtils.setIcons(menuItem, iconResourcePath);
		return menuItem;
	}
	
	private void initParser() throws IOException {
		// The parser is created with m_currentCodeWrapper, which initToolBar set just before.
		rtxtEditor.addParser(createParser());
	}
	
	private void initErrorStrip() {
		// Placed at the right edge of the editor wrapper, where it shows markers for the notices
		// of the editor's parsers.
		ErrorStrip errorStrip = new ErrorStrip(rtxtEditor);
		pnlEditorWrapper.add(errorStrip, BorderLayout.LINE_END);
	}
	
	private SimpleParser createParser() throws IOException {
		IParserListener parserListener = (buildResultEntries) -> {
        	// Table updates from the parser are posted to the event thread with invokeLater before
        	// the model is reset.
        	SwingUtilities.invokeLater(() -> {
        		((BuildResultTableModel)tblBuildResults.getModel()).resetBuildResultsTo(buildResultEntries);
    		});
        };
		// Parser output goes to System.out, and it checks code through the same compiler service
		// used by Run.
		m_parser = new SimpleParser(m_configuration, System.out, m_compilerService, parserListener);
		m_parser.setCodeWrapper(m_currentCodeWrapper);
		return m_parser;
	}
	
	private void initToolBar() {
        // initSyntaxMode selects the default mode before the listener below is added, so the
        // startup selection triggers no rewrap.
        initSyntaxMode();
        rightAlignSyntaxMode();
        setToolbarIcons();
        
        // set the default syntax mode right away
        _tabService.getCurrentSnippet().setSyntaxMode((SyntaxModes)cmbSyntaxMode.getSelectedItem());
        
        // handler when the user changes the syntax mode
        cmbSyntaxMode.addActionListener((event) -> {
        	// Changing the mode swaps the wrapper in both places, rewraps the current text,
        	// updates the header and footer, records the mode on the snippet and forces a reparse.
        	// If the wrapper cannot be built, the previous one stays active and an error is shown.
        	try {
        		SyntaxModes syntaxMode = (SyntaxModes)cmbSyntaxMode.getSelectedItem();
				m_currentCodeWrapper = getCodeWrapper(syntaxMode);
				m_parser.setCodeWrapper(m_currentCodeWrapper);
				resetCodePerCodeWrapper();
				resetHeaderAndFooterPerCodeWrapper();
				
				Snippet snippet = _tabService.getCurrentSnippet();
				snippet.setSyntaxMode(syntaxMode);
				snippet.setDirty(true);
				
				rtxtEditor.forceReparsing(m_parser);
			} catch (IOException e) {
				GuiUtils.showError(frame, Messages.ERROR_REQUESTED_SYNTAX_MODE, e.toString());
			}
        });
	}
	
	private void initSyntaxMode() {
		SyntaxModes defaultSyntaxMode = m_settingsService.getDefaultSyntaxMode();
		
		// The model lists every SyntaxModes constant in declaration order.
		cmbSyntaxMode.setModel(new DefaultComboBoxModel<>(SyntaxModes.values()));
        cmbSyntaxMode.setSelectedItem(defaultSyntaxMode);
        
        try {
        	// Sets the wrapper and the starter code for the default mode. On an IOException only
        	// an error is shown, and m_currentCodeWrapper is left unset.
        	m_currentCodeWrapper = getCodeWrapper(defaultSyntaxMode);
        	resetCodePerCodeWrapper();
        	resetHeaderAndFooterPerCodeWrapper();
        } catch (IOException e) {
        	GuiUtils.showError(frame, Messages.ERROR_DEFAULT_SYNTAX_MODE, e.toString());
        }
	}
	
	private void rightAlignSyntaxMode() {
		// Moves the syntax panel to the end, behind horizontal glue. The glue absorbs the spare
		// width and pushes the panel to the right edge; if the panel is not in the toolbar,
		// nothing changes.
		int indexOfSyntaxModePanel = tbarSnippet.getComponentIndex(pnlSyntaxMode);
        if (indexOfSyntaxModePanel != -1) {
        	tbarSnippet.remove(indexOfSyntaxModePanel);
        	tbarSnippet.add(Box.createHorizontalGlue());
        	tbarSnippet.add(pnlSyntaxMode);
        	// validate and repaint make the toolbar lay out and draw the reordered components.
        	tbarSnippet.validate();
        	tbarSnippet.repaint();
        }
	}
	
	private JMenuBar getMainMenuBar() {
		return _mainMenuBar;
	}
	
	private void resetCodePerCodeWrapper() {
		// The current text is handed to getInitialCode, so the wrapper decides how existing code
		// carries over into the new mode.
		String currentCode = Utils.getTextFromEditor(rtxtEditor.getDocument());
		Utils.clearTextFromEditor(rtxtEditor.getDocument());
		try {
			// capture the new initial code
			CodeInfo codeInfo = m_currentCodeWrapper.getInitialCode(currentCode);
			rtxtEditor.getDocument().insertString(0, codeInfo.getCode(), null);
			
			// put the cursor where the code wrapper says so
			int caretLineOffset = rtxtEditor.getLineStartOffset(codeInfo.getCaretLineNumber());
			rtxtEditor.setCaretPosition(caretLineOffset + codeInfo.getCaretColNumber());
			
		} catch (BadLocationException e) { }
	}
	
	private void resetHeaderAndFooterPerCodeWrapper() {
		// Header and footer text come from the current wrapper; the tint stays because only the
		// text changes.
		rtxtHeader.setText(m_currentCodeWrapper.getDisplayHeader());
		rtxtFooter.setText(m_currentCodeWrapper.getDisplayFooter());
	}
	
	public static void main(String[] args) {
		// These properties take effect only if set before any Swing component is created, so this
		// runs first.
		setMacOsProps();
		
        try {
            // If the system look and feel cannot be set, the default look and feel stays and
            // startup continues.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        
        // frame starts as null, so the catch below can still pass it to showError when creating
        // the frame itself fails.
        frame = null;
        try {
        	frame = new JFrame();
        	setFrameTitle(Messages.FRAME_TITLE_NEW);
        	
        	// Configuration must exist before the layout manager, the services and the window are
        	// created, all of which read it.
        	initConfiguration();
        	WindowLayoutManager winManager = new WindowLayoutManager(m_configuration.getLayoutConfigurationFilePath().toString());
        	frame.setIconImages(Arrays.asList(new Image[] {
        			new ImageIcon(MainWindow.class.getResource("/editor/main_icon_20x20.png")).getImage(),
        			new ImageIcon(MainWindow.class.getResource("/editor/main_icon_40x40.png")).getImage()
        	}));
        	// One thread service is shared by the code runner factory and the window's render
        	// tasks, and it is closed on exit.
        	ThreadService threadService = new ThreadService();
        	// The same settings service instance goes to the compiler service and to the window.
        	SettingsService settingsService = new SettingsService(m_configuration);
        	final MainWindow window = new MainWindow(new CompilerService(m_configuration, new CodeRunnerFactory(threadService), settingsService), 
        			 								 settingsService, 
        											 new NotificationService(), 
        											 new StorageService(m_configuration), 
        											 new TabService(m_configuration), 
        											 new GuiActionService(),
        											 threadService);
        	frame.setContentPane(window.pnlContent);
        	// The window listener decides whether to close and disposes the frame itself.
        	frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        	frame.setJMenuBar(window.getMainMenuBar());
        	frame.addWindowListener(new WindowAdapter() {
        	    @Override
        	    public void windowClosing(WindowEvent e) {
        	    	Snippet snippet = window._tabService.getCurrentSnippet();
        	    	boolean successfulSave = true;
        	    	// Only a snippet that needs saving prompts. A dismissed dialog cancels the
        	    	// exit, any answer other than yes exits without saving, and yes exits only
        	    	// after a successful save.
        	    	if (snippet.needsSave()) {
        	    		int result = GuiUtils.showQuestion(frame, Messages.QUESTION_SAVE_BEFORE_EXIT);
        	    		if (result == JOptionPane.CLOSED_OPTION) {
        	    			return;
        	    		}
        	    		
        	    		if (result == JOptionPane.YES_OPTION) {
        	    			successfulSave = window.handleSave(snippet);
        	    			if (!successfulSave) {
        	    				// When the save fails, the settings dialog's restart flag is set
        	    				// to false and the window stays open.
        	    				if (window.dlgSettings != null) {
        	    					window.dlgSettings.needsRestart(false);
        	    				}
        	    				return;
        	    			}
        	    		}
        	    	}
        	    	
        	    	// Saving the layout, closing the thread service and scheduling the restart
        	    	// share one try; an exception skips the remaining steps, but the frame is
        	    	// still disposed.
        	    	try {
	        	    	saveWindowLayout(winManager, frame);
	        	    	threadService.close();
	        	    	window.runPostAction();
        	    	} catch (Exception ex) { }
        	    	
        	    	frame.dispose();
        	    }
        	});
        	
             Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
             // The default size is two thirds of the screen in each dimension, for example 1280 by
             // 720 on a 1920 by 1080 screen.
             frame.setPreferredSize(new Dimension(screenSize.width * 2 / 3, screenSize.height * 2 / 3));
             frame.pack();
             
             // Runs after pack, so whatever the layout manager restores is applied over the
             // default size before the frame is shown.
             loadWindowLayout(winManager, frame);
             frame.setVisible(true);

             window.rtxtEditor.grabFocus();
             // The compiler is located after the window is visible. The callback raises the
             // missing-JDK notification, which offers the JDK settings tab.
             window.m_compilerService.setCompilerFromEnvOrConfig((success) -> {
            	 window.m_notificationService.notifyMissingJdk(frame, () -> window.openSettingsDialog(SettingsDialog.TAB_JDK));
             });
        } catch (Throwable t) {
        	// Any startup failure shows the exception and its stack frames joined by the platform
        	// newline, then exits with status 0.
        	String stackTrace = String.join(EnvProperties.newLine(), Arrays.stream(t.getStackTrace()).map(s -> s.toString()).collect(Collectors.toList()));
			GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_START, t.toString() + stackTrace);
			System.exit(0);
        }
	}
	
	private static void setMacOsProps() {
		// On macOS, puts the menu bar in the system menu bar and names the application menu.
		System.setProperty("apple.laf.useScreenMenuBar", "true"); 
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", Messages.APPLICATION_TITLE);
	}
	
	private static void startNewEditorInstance() {
    	try {
        	// Finds the jar or folder holding the classes through SettingsDialog's code source,
        	// and starts javaw on Windows or java elsewhere with -jar in that folder; any failure
        	// shows an error.
        	File jarFile = new File(SettingsDialog.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        	new ProcessBuilder().directory(jarFile.getParentFile()).command(SystemUtils.IS_OS_WINDOWS ? "javaw" : "java", "-jar", jarFile.getName()).start();
    	} catch (Exception e) {
    		GuiUtils.showError(frame, Messages.ERROR_UNABLE_TO_RESTART_EDITOR);
    	}
	}
	
	private static void saveWindowLayout(WindowLayoutManager winManager, JFrame frame) {
		// Called from the close handler, before the thread service is closed and the restart is
		// scheduled.
		winManager.save(frame);
	}
	
	private static void loadWindowLayout(WindowLayoutManager winManager, JFrame frame) {
		// Called once from main, between pack and setVisible.
		winManager.restore(frame);
	}
	
	private void setToolbarIcons() {
		// Icons come from classpath resources, and lblSyntaxMode gets the question icon next to
		// its text.
		GuiUtils.setIcons(tbtnRun, "/editor/btn_run.png");
		GuiUtils.setIcons(btnCancel, "/editor/btn_cancel.png");
		GuiUtils.setIcons(btnOpenImportSettings, "/editor/btn_imports.png");
		GuiUtils.setIcons(btnSettings, "/editor/btn_settings.png");
		GuiUtils.setIcons(lblSyntaxMode, "/editor/icon_question.png");
	}
	
	private void createUIComponents() {
        // transparent background, otherwise the border would be gray
        cmbSyntaxMode = new JComboBox<SyntaxModes>();
        cmbSyntaxMode.setBackground(new Color(0, 0, 0, 0));
	}

	/**
	 * Creates and lays out the components of the window.
	 */
	private void $$$setupUI$$$() {
		// Runs first because the layout code below configures cmbSyntaxMode but does not create
		// it.
		createUIComponents();
		pnlContent = new JPanel();
		pnlContent.setLayout(new BorderLayout(0, 0));
		pnlContent.setPreferredSize(new Dimension(600, 600));
		final JSplitPane splitPane1 = new JSplitPane();
		// Initial split between editor and tabs; loadWindowLayout in main runs later.
		splitPane1.setDividerLocation(334);
		splitPane1.setInheritsPopupMenu(false);
		splitPane1.setLastDividerLocation(-1);
		splitPane1.setName("");
		splitPane1.setOneTouchExpandable(false);
		splitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		pnlContent.add(splitPane1, BorderLayout.CENTER);
		tabsPane = new JTabbedPane();
		tabsPane.setTabPlacement(SwingConstants.BOTTOM);
		splitPane1.setRightComponent(tabsPane);
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout(0, 0));
		// The literal title must match TAB_ERROR for switchToTab to find this tab.
		tabsPane.addTab("Errors", panel1);
		scrlErrorGrid = new JScrollPane();
		scrlErrorGrid.setFocusable(false);
		scrlErrorGrid.setRequestFocusEnabled(false);
		panel1.add(scrlErrorGrid, BorderLayout.CENTER);
		// initBuildResultsPane later replaces this table with one that has its own selection and
		// focus settings.
		tblBuildResults = new JTable();
		tblBuildResults.setAutoCreateColumnsFromModel(false);
		tblBuildResults.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblBuildResults.setCellSelectionEnabled(false);
		tblBuildResults.setFillsViewportHeight(true);
		tblBuildResults.setFocusable(true);
		tblBuildResults.setRequestFocusEnabled(false);
		tblBuildResults.setRowSelectionAllowed(false);
		scrlErrorGrid.setViewportView(tblBuildResults);
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout(0, 0));
		// The literal title must match TAB_RESULTS, which the run callbacks use to select this
		// tab.
		tabsPane.addTab("Results", panel2);
		final JScrollPane scrollPane2 = new JScrollPane();
		panel2.add(scrollPane2, BorderLayout.CENTER);
		txtResults = new JEditorPane();
		// HTML content lets the rendered output and the coloured error markup display as formatted
		// text.
		txtResults.setContentType("text/html");
		txtResults.setEditable(false);
		scrollPane2.setViewportView(txtResults);
		pnlCollapsible = new CollapsibleSectionPanel();
		pnlCollapsible.setLayout(new BorderLayout(0, 0));
		splitPane1.setLeftComponent(pnlCollapsible);
		pnlEditorWrapper = new JPanel();
		pnlEditorWrapper.setLayout(new BorderLayout(0, 0));
		pnlCollapsible.add(pnlEditorWrapper, BorderLayout.CENTER);
		scrlEditorPane = new RTextScrollPane();
		scrlEditorPane.setFoldIndicatorEnabled(false);
		// The gutter is created switched off; initCodeScrollPane turns on the icon row header and
		// line numbers.
		scrlEditorPane.setIconRowHeaderEnabled(false);
		scrlEditorPane.setLineNumbersEnabled(false);
		pnlEditorWrapper.add(scrlEditorPane, BorderLayout.CENTER);
		rtxtEditor = new RSyntaxTextArea();
		rtxtEditor.setTabSize(4);
		scrlEditorPane.setViewportView(rtxtEditor);
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout(0, 0));
		pnlEditorWrapper.add(panel3, BorderLayout.NORTH);
		rtxtHeader = new RSyntaxTextArea();
		rtxtHeader.setEditable(false);
		rtxtHeader.setMargin(new Insets(5, 5, 5, 5));
		panel3.add(rtxtHeader, BorderLayout.CENTER);
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new BorderLayout(0, 0));
		pnlEditorWrapper.add(panel4, BorderLayout.SOUTH);
		rtxtFooter = new RSyntaxTextArea();
		rtxtFooter.setEditable(false);
		// The footer is bold italic, derived from the area's current font name and size.
		rtxtFooter.setFont(new Font(rtxtFooter.getFont().getName(), Font.BOLD | Font.ITALIC, rtxtFooter.getFont().getSize()));
		rtxtFooter.setMargin(new Insets(5, 5, 5, 5));
		panel4.add(rtxtFooter, BorderLayout.CENTER);
		pbar = new JProgressBar();
		pbar.setBorderPainted(true);
		pbar.setIndeterminate(true);
		pbar.setOpaque(false);
		pbar.setToolTipText("Operation in progress");
		// Hidden until showProgressBar(true) runs in the run listener.
		pbar.setVisible(false);
		panel4.add(pbar, BorderLayout.EAST);
		tbarSnippet = new JToolBar();
		pnlContent.add(tbarSnippet, BorderLayout.NORTH);
		tbtnRun = new JButton();
		tbtnRun.setFocusable(false);
		tbtnRun.setText("Run");
		tbtnRun.setToolTipText("Run");
		tbarSnippet.add(tbtnRun);
		btnCancel = new JButton();
		// Disabled until enableCancel(true) runs at process start.
		btnCancel.setEnabled(false);
		btnCancel.setText("");
		btnCancel.setToolTipText("Cancel");
		btnCancel.setVisible(true);
		tbarSnippet.add(btnCancel);
		final JToolBar.Separator toolBar$Separator1 = new JToolBar.Separator();
		tbarSnippet.add(toolBar$Separator1);
		btnOpenImportSettings = new JButton();
		btnOpenImportSettings.setFocusable(false);
		btnOpenImportSettings.setText("");
		btnOpenImportSettings.setToolTipText("Snippet Imports");
		tbarSnippet.add(btnOpenImportSettings);
		btnSettings = new JButton();
		btnSettings.setFocusable(false);
		btnSettings.setText("");
		btnSettings.setToolTipText("Settings");
		tbarSnippet.add(btnSettings);
		final JToolBar.Separator toolBar$Separator2 = new JToolBar.Separator();
		tbarSnippet.add(toolBar$Separator2);
		pnlSyntaxMode = new JPanel();
		pnlSyntaxMode.setLayout(new BorderLayout(5, 0));
		// Added in the middle of the toolbar; rightAlignSyntaxMode later moves it behind glue at
		// the end.
		tbarSnippet.add(pnlSyntaxMode);
		cmbSyntaxMode.setFocusable(false);
		cmbSyntaxMode.setMaximumSize(new Dimension(200, 32767));
		cmbSyntaxMode.setOpaque(false);
		pnlSyntaxMode.add(cmbSyntaxMode, BorderLayout.EAST);
		lblSyntaxMode = new JLabel();
		lblSyntaxMode.setHorizontalAlignment(SwingConstants.TRAILING);
		lblSyntaxMode.setText("What are you writing?");
		// HTML tooltip showing one example for each syntax mode.
		lblSyntaxMode.setToolTipText("<html>\n<body>\n<b><u>Examples:</u></b><br/>\n<b><i>Expression</i></b>\n<pre>\n5 + 4\n</pre>\n<b><i>Method</i></b>\n<pre>\nint x = 6;\nint y = x + 2;\n$(y);\n</pre>\n<b><i>Program</i></b>\n<pre>\nstatic void main() {\n    $(new int[] { 4, 5, 6, 7 });\n}\n</pre>\n</body>\n</html>");
		lblSyntaxMode.setVerifyInputWhenFocusTarget(true);
		pnlSyntaxMode.add(lblSyntaxMode, BorderLayout.CENTER);
		lblSyntaxMode.setLabelFor(cmbSyntaxMode);
	}

	/**
	 * Returns the same panel that main installs as the frame's content pane.
	 */
	public JComponent $$$getRootComponent$$$() {
		return pnlContent;
	}
}
