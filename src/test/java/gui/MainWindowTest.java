/*
 * Drives the editor end to end through its real window: it deletes the stored configuration, calls
 * the application's main, and then finds the frame and its editable text area. The tests run in
 * @Order and share that one window, so each one starts from what the earlier ones left, such as
 * the syntax mode or the settings. Helpers make every read and change on the event dispatch
 * thread, and waitFor polls until the window reaches the expected state, because runs, compiles
 * and dialogs finish asynchronously.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import config.DefaultConfiguration;
import config.SyntaxModes;

import editor.ActionConstants;
import editor.ImportsDialog;
import editor.MainWindow;
import editor.SettingsDialog;
import editor.WindowLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.tools.ToolProvider;

import org.fife.rsta.ui.search.ReplaceToolBar;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import services.implementations.compilers.CodeRunnerFactory;
import services.implementations.compilers.CompilerService;
import services.implementations.guiactions.GuiActionService;
import services.implementations.notifications.NotificationService;
import services.implementations.settings.SettingsService;
import services.implementations.storage.StorageService;
import services.implementations.tabs.TabService;
import services.implementations.threads.ThreadService;

/** The editor started as its users start it, MainWindow.main, and used through its window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {
	/**
	 * Set by startEditor and used by every helper; static because the window outlives each test
	 * instance.
	 */
	private static JFrame frame;
	private static RSyntaxTextArea editor;
	/**
	 * Files that the tests write, such as a saved snippet and a built jar, go under the user's
	 * home directory.
	 */
	private static final Path HOME = Path.of(System.getProperty("user.home"));

	@BeforeAll
	static void start() throws Exception {
		// Deleting the configuration file first means the editor starts without any stored
		// settings, such as a syntax mode left by an earlier run.
		Files.deleteIfExists(new DefaultConfiguration().getConfigurationFilePath());
		startEditor();
	}

	private static void startEditor() throws Exception {
		MainWindow.main(new String[0]);
		// The frame can appear after main returns, so the lookup is polled until a showing JFrame
		// exists.
		frame = waitFor(() -> (JFrame) find(Frame.getFrames(), w -> w instanceof JFrame && w.isShowing()));
		// The display header and footer are RSyntaxTextAreas too, so the editable one is the one
		// picked.
		editor = onEdt(() -> all(frame, RSyntaxTextArea.class).stream().filter(RSyntaxTextArea::isEditable).findFirst().get());
	}

	// ---- helpers ----

	static <T> T onEdt(Callable<T> call) throws Exception {
		// invokeAndWait can't return a value, so the lambda stores it in this list; a checked
		// exception from the call is rethrown unchecked and reaches the caller wrapped by
		// invokeAndWait.
		List<T> result = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	static void edt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Polls on the EDT until the call gives something other than null or false. */
	static <T> T waitFor(Callable<T> call) throws Exception {
		// 300 tries 100 ms apart allow about 30 seconds before the test fails.
		for (int i = 0; i < 300; i++) {
			T value = onEdt(call);
			// Treating false like null lets callers pass boolean conditions, such as
			// cancel::isEnabled, as well as lookups.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		fail("timed out");
		return null;
	}

	static <T> T find(T[] items, Predicate<T> test) {
		for (T item : items) {
			if (test.test(item)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Walks the tree depth first, with the root before its children, so indexes such as
	 * areas.get(1) follow the order of the containers.
	 */
	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	static <T extends Component> T one(Component root, Class<T> type) {
		return all(root, type).get(0);
	}

	static JDialog dialogWith(Class<? extends Component> content) throws Exception {
		// The showing dialog is told apart by the type of a component inside it: an option pane, a
		// file chooser, or something of the editor's own dialogs.
		return waitFor(() -> (JDialog) find(Window.getWindows(), w -> w instanceof JDialog && w.isShowing() && !all(w, content).isEmpty()));
	}

	/** Answers the question or message that shows; returns its message. */
	static String answer(int option) throws Exception {
		JOptionPane pane = one(dialogWith(JOptionPane.class), JOptionPane.class);
		// When the message is an array, its first element is the text returned for the caller to
		// assert.
		String message = String.valueOf(pane.getMessage() instanceof Object[] ? ((Object[]) pane.getMessage())[0] : pane.getMessage());
		// Setting the pane's value closes its dialog with that option, as pressing the button
		// would.
		edt(() -> pane.setValue(option));
		return message;
	}

	static void choose(File file) throws Exception {
		JFileChooser chooser = one(dialogWith(JFileChooser.class), JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static JMenuItem menuItem(String menuText, String itemText) throws Exception {
		return onEdt(() -> {
			JMenu menu = null;
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				if (frame.getJMenuBar().getMenu(i).getText().equals(menuText)) {
					menu = frame.getJMenuBar().getMenu(i);
				}
			}
			// Returns null when the menu has no such item; if no menu has the given text, menu
			// stays null and the lookup throws.
			return (JMenuItem) find(menu.getMenuComponents(), c -> c instanceof JMenuItem && ((JMenuItem) c).getText().equals(itemText));
		});
	}

	static void click(AbstractButton button) {
		// The click is posted rather than waited for, because an action that opens a modal dialog
		// would hold invokeAndWait until that dialog closed.
		SwingUtilities.invokeLater(button::doClick);
	}

	static AbstractButton button(Component root, String textOrTip) {
		// The first button in tree order whose text or tooltip matches is taken; when none
		// matches, get() throws.
		return all(root, AbstractButton.class).stream()
				.filter(b -> textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())).findFirst().get();
	}

	static void setCode(String code) throws Exception {
		edt(() -> editor.setText(code));
	}

	static JTable errors() {
		return one(frame, JTable.class);
	}

	static String results() {
		return one(frame, JEditorPane.class).getText();
	}

	static String run(String code) throws Exception {
		setCode(code);
		// Clearing the results first stops a previous run's output from satisfying the wait below.
		edt(() -> one(frame, JEditorPane.class).setText(""));
		click(button(frame, "Run"));
		// Waits for a dumped table, an error or any output line break, whichever shows first, and
		// returns the pane's HTML.
		return waitFor(() -> results().contains("<table") || results().contains("Error") || results().contains("<br>") ? results() : null);
	}

	// ---- the editor in use ----

	@Test
	@Order(1)
	void startShowsToolbarModeHeaderFooterAndTabs() throws Exception {
		assertEquals("littleJ - New", frame.getTitle());
		assertNotNull(button(frame, "Run"));
		assertEquals(SyntaxModes.Method, onEdt(() -> one(frame, JComboBox.class).getSelectedItem()));
		List<RSyntaxTextArea> areas = onEdt(() -> all(frame, RSyntaxTextArea.class));
		// Index 0 is the user's editor; 1 and 2 are the display header and footer of Method mode.
		assertEquals("static void main() {", areas.get(1).getText());
		assertEquals("}", areas.get(2).getText());
		JTabbedPane tabs = onEdt(() -> one(frame, JTabbedPane.class));
		assertEquals("Errors", tabs.getTitleAt(0));
		assertEquals("Results", tabs.getTitleAt(1));
	}

	@Test
	@Order(2)
	void runShowsDumpedValue() throws Exception {
		// x is 6, so y is 6 + 2 = 8, which the dumped output must contain.
		String html = run("int x = 6;\nint y = x + 2;\n$(y);");
		assertTrue(html.contains("8"), html);
	}

	@Test
	@Order(3)
	void thrownExceptionShowsErrorInRed() throws Exception {
		String html = run("throw new RuntimeException(\"boom\");");
		assertTrue(html.contains("#aa0000") || html.contains("#AA0000"), html);
		assertTrue(html.contains("Error") && html.contains("java.lang.RuntimeException: boom"), html);
	}

	@Test
	@Order(4)
	void cancelEndsRunningSnippet() throws Exception {
		setCode("while (true) { }");
		click(button(frame, "Run"));
		AbstractButton cancel = button(frame, "Cancel");
		waitFor(cancel::isEnabled);
		// While the endless loop runs, the snippet lives in exactly one child process of this JVM.
		assertEquals(1, ProcessHandle.current().children().filter(ProcessHandle::isAlive).count());
		click(cancel);
		waitFor(() -> button(frame, "Run").isEnabled() && !cancel.isEnabled());
		// Cancel must end that child process as well as change the buttons.
		waitFor(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
	}

	@Test
	@Order(5)
	void runWithCompileErrorsListsThemGoesToErrorAndCopiesIt() throws Exception {
		// Two errors: an ArrayList assigned to an int, and y, which is never declared.
		setCode("int x = new ArrayList<String>();\n$(y);");
		click(button(frame, "Run"));
		JTable table = errors();
		waitFor(() -> table.getRowCount() == 2 && one(frame, JTabbedPane.class).getSelectedIndex() == 0);
		assertEquals(List.of(1, 9, 2, 3), onEdt(() -> List.of(table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(1, 1), table.getValueAt(1, 2))));
		// The message cell is HTML, so the angle brackets of the generics come back escaped.
		assertEquals("<html>incompatible types: java.util.ArrayList&lt;java.lang.String&gt; cannot be converted to int</html>", onEdt(() -> table.getValueAt(0, 3)));

		// double-click the second row: the caret goes to line 2, column 3
		edt(() -> {
			java.awt.Rectangle cell = table.getCellRect(1, 3, true);
			// A press with a click count of 2 stands in for the double-click that jumps to the
			// error.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
		});
		// The expected offset is the first line plus its newline, then 2 more characters to reach
		// column 3.
		waitFor(() -> editor.getCaretPosition() == "int x = new ArrayList<String>();\n".length() + 2);

		// right-click the first row > Copy error text
		edt(() -> {
			java.awt.Rectangle cell = table.getCellRect(0, 3, true);
			// The last argument marks the press as a popup trigger, which opens the row's context
			// menu.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true));
		});
		// A lightweight popup is added to the frame's layered pane, so it is looked for there once
		// it shows.
		JPopupMenu popup = waitFor(() -> all(frame.getLayeredPane(), JPopupMenu.class).stream().filter(Component::isShowing).findFirst().orElse(null));
		edt(() -> button(popup, "Copy error text").doClick());
		// The clipboard gets the plain message, unescaped, unlike the table's HTML cell.
		assertTrue(onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))
				.startsWith("incompatible types: java.util.ArrayList<java.lang.String> cannot be converted to int"));
	}

	@Test
	@Order(6)
	void typingUnderlinesErrorsAndMendingClearsThem() throws Exception {
		// "int x = ;" lacks an expression; typing alone, without Run, is enough to report it.
		setCode("int x = ;");
		waitFor(() -> errors().getRowCount() == 1 && editor.getParserNotices().size() == 1);
		// Offset 8 is the ';' right after "int x = ".
		assertEquals(8, onEdt(() -> editor.getParserNotices().get(0).getOffset()));
		setCode("int x = 1;");
		waitFor(() -> errors().getRowCount() == 0 && editor.getParserNotices().isEmpty());
	}

	@Test
	@Order(7)
	void switchingModeChangesHeaderAndKeepsCode() throws Exception {
		setCode("");
		edt(() -> one(frame, JComboBox.class).setSelectedItem(SyntaxModes.Program));
		List<RSyntaxTextArea> areas = onEdt(() -> all(frame, RSyntaxTextArea.class));
		assertEquals("public class CodeWrapper {", areas.get(1).getText());
		assertEquals("static void main() {\n    \n}", editor.getText());
		assertEquals(1, editor.getCaretLineNumber());
		setCode("5 + 4");
		edt(() -> one(frame, JComboBox.class).setSelectedItem(SyntaxModes.Expression));
		// Code that isn't blank is kept as it is when the mode changes.
		assertEquals("5 + 4", editor.getText());
		assertEquals("static void main() { $(", areas.get(1).getText());
		edt(() -> one(frame, JComboBox.class).setSelectedItem(SyntaxModes.Method));
	}

	@Test
	@Order(8)
	void saveAsOpenAndOverwriteQuestion() throws Exception {
		File file = HOME.resolve("saved.snip").toFile();
		// Deleted first so that Save As creates the file without the overwrite question that is
		// asked at the end.
		file.delete();
		setCode("int a = 1;");
		click(menuItem("File", "Save As..."));
		choose(file);
		waitFor(() -> frame.getTitle().equals("littleJ - " + file.getAbsolutePath()));
		assertTrue(Files.readString(file.toPath()).contains("int a = 1;"));

		setCode("int b = 2;");
		// The mode is changed before Open so the assertion below shows that Open restores the mode
		// stored with the file.
		edt(() -> one(frame, JComboBox.class).setSelectedItem(SyntaxModes.Program));
		click(menuItem("File", "Open..."));
		// Unsaved edits make Open ask first; YES goes on to the file chooser.
		assertEquals("You will loose your unsaved changes. Are you sure?", answer(JOptionPane.YES_OPTION));
		choose(file);
		waitFor(() -> editor.getText().equals("int a = 1;"));
		assertEquals(SyntaxModes.Method, onEdt(() -> one(frame, JComboBox.class).getSelectedItem()));

		click(menuItem("File", "Save As..."));
		choose(file);
		assertEquals("This file already exists. Overwrite?", answer(JOptionPane.NO_OPTION));
	}

	@Test
	@Order(9)
	void copyIsEnabledOnlyWithSelection() throws Exception {
		setCode("int a = 1;");
		JMenu edit = onEdt(() -> frame.getJMenuBar().getMenu(1));
		JMenuItem copy = menuItem("Edit", "Copy");
		// Opening the menu by selecting it updates the items' enabled state; with no selection in
		// the editor, Copy is off.
		edt(() -> edit.setSelected(true));
		assertFalse(copy.isEnabled());
		edt(() -> {
			edit.setSelected(false);
			editor.select(0, 3);
			// The menu is closed and opened again so that the new selection is taken into account.
			edit.setSelected(true);
		});
		assertTrue(copy.isEnabled());
		edt(() -> edit.setSelected(false));
	}

	@Test
	@Order(10)
	void replaceAllReportsItsCount() throws Exception {
		setCode("x + x + x");
		click(menuItem("Edit", "Replace"));
		ReplaceToolBar bar = waitFor(() -> all(frame, ReplaceToolBar.class).stream().filter(Component::isShowing).findFirst().orElse(null));
		edt(() -> {
			List<JTextField> fields = all(bar, JTextField.class);
			fields.get(0).setText("x");
			fields.get(1).setText("y");
		});
		click(button(bar, "Replace All"));
		// The three x's in "x + x + x" give a count of 3.
		assertEquals("3 occurrences replaced.", answer(JOptionPane.OK_OPTION));
		assertEquals("y + y + y", editor.getText());
	}

	@Test
	@Order(11)
	void importedJarIsUsedByRun() throws Exception {
		File jar = HOME.resolve("greeter.jar").toFile();
		Path src = Files.createDirectories(HOME.resolve("greeter/lib"));
		Files.writeString(src.resolve("Greeter.java"), "package lib; public class Greeter { public static String hi() { return \"hi from jar\"; } }");
		// With no output folder given, the class file is written beside the source, in
		// greeter/lib.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, src.resolve("Greeter.java").toString());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entry path lib/Greeter.class matches package lib, so the class loads as
			// lib.Greeter.
			out.putNextEntry(new JarEntry("lib/Greeter.class"));
			out.write(Files.readAllBytes(src.resolve("Greeter.class")));
		}

		click(menuItem("Code", "Snippet Imports"));
		ImportsDialog dialog = (ImportsDialog) dialogWith(javax.swing.JList.class);
		edt(() -> {
			dialog.setJarsToImport(List.of(jar.getAbsolutePath()));
			dialog.setImportStatements(List.of("lib.Greeter"));
		});
		click(button(dialog, "OK"));
		assertTrue(run("$(Greeter.hi());").contains("hi from jar"));
		// A new SettingsService reads the stored jar list, which shows that the choice was saved
		// and not only kept in memory.
		assertEquals(List.of(jar.getAbsolutePath()), new SettingsService(new DefaultConfiguration()).getDefaultImportJars());

		click(menuItem("Code", "Snippet Imports"));
		ImportsDialog again = (ImportsDialog) dialogWith(javax.swing.JList.class);
		edt(() -> {
			// Both lists are cleared afterwards so that the later tests run without the jar.
			again.setJarsToImport(null);
			again.setImportStatements(null);
		});
		click(button(again, "OK"));
		waitFor(() -> !again.isShowing());
	}

	@Test
	@Order(12)
	void darkThemeIsAppliedAndKept() throws Exception {
		click(menuItem("File", "Settings"));
		SettingsDialog dialog = (SettingsDialog) dialogWith(JTabbedPane.class);
		edt(() -> all(dialog, JComboBox.class).get(0).setSelectedItem("Dark"));
		click(button(dialog, "Save"));
		// The theme must change the open editor, not only the stored setting.
		waitFor(() -> editor.getBackground().equals(new Color(0x293134)));
		assertEquals("dark", new SettingsService(new DefaultConfiguration()).getCurrentTheme().getThemeKey());

		click(menuItem("File", "Settings"));
		dialogWith(JTabbedPane.class);
		// The same SettingsDialog object is used again, as the menu shows it once more.
		edt(() -> all(dialog, JComboBox.class).get(0).setSelectedItem("Light"));
		click(button(dialog, "Save"));
		waitFor(() -> editor.getBackground().equals(Color.WHITE));

		// the settings file can't be written: each setting that Save loses is told
		Path config = new DefaultConfiguration().getConfigurationFilePath();
		byte[] saved = Files.readAllBytes(config);
		Files.delete(config);
		// A directory in place of the configuration file makes writing that file fail.
		Files.createDirectory(config);
		click(menuItem("File", "Settings"));
		dialogWith(JTabbedPane.class);
		click(button(dialog, "Save"));
		// Each setting that fails is reported in its own message, one after another.
		assertEquals("Sorry, can't save the JDK folder.", answer(JOptionPane.OK_OPTION));
		assertEquals("Sorry, can't save the theme.", answer(JOptionPane.OK_OPTION));
		assertEquals("Sorry, can't save the starting syntax mode.", answer(JOptionPane.OK_OPTION));
		waitFor(() -> !dialog.isShowing());
		Files.delete(config);
		// The saved bytes are put back so the following tests read the settings as before.
		Files.write(config, saved);
	}

	@Test
	@Order(13)
	void missingJdkNoticeLinkOpensSettingsOnJdkTab() throws Exception {
		DefaultConfiguration configuration = new DefaultConfiguration();
		SettingsService settings = new SettingsService(configuration);
		GuiActionService actions = new GuiActionService();
		ThreadService threads = new ThreadService();
		// a compiler service that was never given a compiler, as when no JDK is found
		onEdt(() -> new MainWindow(new CompilerService(configuration, new CodeRunnerFactory(threads), settings), settings,
				new NotificationService(), new StorageService(configuration), new TabService(configuration), actions, threads));
		// The Run action is invoked directly and posted with invokeLater, because it shows a modal
		// notice.
		SwingUtilities.invokeLater(() -> actions.getAction(ActionConstants.RUN).actionPerformed(null));

		JEditorPane notice = one(dialogWith(JEditorPane.class), JEditorPane.class);
		assertTrue(onEdt(notice::getText).contains("Unable to find Java Compiler."));
		// The link in the notice is activated as a click would activate it; the settings dialog
		// must then open on its JDK tab.
		SwingUtilities.invokeLater(() -> notice.fireHyperlinkUpdate(new HyperlinkEvent(notice, HyperlinkEvent.EventType.ACTIVATED, url("http://www.a.a?select_jdk_folder"))));
		SettingsDialog settingsDialog = (SettingsDialog) dialogWith(JTextField.class);
		JTabbedPane tabs = one(settingsDialog, JTabbedPane.class);
		assertEquals("JDK", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
		click(button(settingsDialog, "Cancel"));
		threads.close();
	}

	private static URL url(String spec) {
		try {
			return new URL(spec);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	@Order(14)
	void menuShortcutsComeFromKeyBindings() throws Exception {
		// Each menu item shows the key stroke of its action: F5 for Run, Ctrl+H for Replace, and
		// Ctrl+Shift+S for Save As.
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), menuItem("Code", "Run").getAccelerator());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), menuItem("Edit", "Replace").getAccelerator());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), menuItem("File", "Save As...").getAccelerator());
	}

	@Test
	@Order(15)
	void f5RunsAfterCodeMenuWasOpenedDuringARun() throws Exception {
		JMenu code = onEdt(() -> frame.getJMenuBar().getMenu(2));
		setCode("$(\"start\"); while (true) { }");
		click(button(frame, "Run"));
		waitFor(button(frame, "Cancel")::isEnabled);
		edt(() -> {
			// Opening the Code menu during a run disables Run there; closing the menu must enable
			// it again, or F5 would be lost afterwards.
			code.setSelected(true);
			code.setSelected(false);
		});
		click(menuItem("Code", "Cancel"));
		waitFor(() -> button(frame, "Run").isEnabled());
		setCode("$(6 * 7);");
		edt(() -> one(frame, JEditorPane.class).setText(""));
		// F5 is sent as a raw key press to the editor, so the accelerator, not a button, starts
		// the run that must dump 42.
		edt(() -> editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED)));
		waitFor(() -> results().contains("42"));
	}

	@Test
	@Order(16)
	void exitAsksToSaveAndWindowComesBackAtItsSize() throws Exception {
		setCode("int unsaved = 1;");
		edt(() -> frame.setSize(new Dimension(700, 500)));
		click(menuItem("File", "Exit"));
		// Closing the question without an answer cancels the exit, so the window must still show.
		answer(JOptionPane.CLOSED_OPTION);
		// A fixed pause, since when the exit is cancelled there is no state change to wait for.
		Thread.sleep(300);
		assertTrue(onEdt(frame::isShowing));

		click(menuItem("File", "Exit"));
		assertEquals("You have unsaved changes in a snippet. Do you want to save?", answer(JOptionPane.NO_OPTION));
		JFrame closed = frame;
		// Answering NO exits without saving; the test waits until the frame is disposed.
		waitFor(() -> !closed.isDisplayable());

		JFrame restored = new JFrame();
		restored.setName(closed.getName());
		// A new frame with the same name gets the layout stored at exit, which must be the 700 by
		// 500 size set above.
		new WindowLayoutManager(new DefaultConfiguration().getLayoutConfigurationFilePath().toString()).restore(restored);
		assertEquals(new Dimension(700, 500), restored.getSize());
	}
}
