/*
 * Checks the Help menu of the running editor: the labels of the About dialog, and the error shown
 * by the Documentation item where no browser can be opened. It reuses the main window test's
 * startup and its Swing helpers.
 */
package gui;

import static gui.MainWindowTest.answer;
import static gui.MainWindowTest.click;
import static gui.MainWindowTest.dialogWith;
import static gui.MainWindowTest.menuItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import editor.AboutDialog;

import java.awt.Desktop;
import java.time.Year;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Run by failsafe against littlej.jar, whose manifest gives the version. */
class HelpMenuIT {
	@BeforeAll
	static void start() throws Exception {
		MainWindowTest.start();
	}

	@Test
	void aboutShowsVersionAndYear() throws Exception {
		click(menuItem("Help", "About"));
		AboutDialog dialog = (AboutDialog) dialogWith(JLabel.class);
		// The label texts are joined with '|' so the version check must match one label whole,
		// with a neighbour on each side.
		String labels = MainWindowTest.all(dialog, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"));
		assertTrue(labels.contains("|Version 1.0.0|"), labels);
		assertTrue(labels.contains("Copyright (c) " + Year.now() + " AcmeSoft."), labels);
		click(MainWindowTest.button(dialog, "OK"));
	}

	@Test
	void documentationWhereTheDesktopCannotBrowseShowsTheError() throws Exception {
		// The test runs only where the desktop can't browse, because elsewhere the item opens a
		// real browser and shows no error dialog.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		click(menuItem("Help", "Documentation"));
		assertEquals(JOptionPane.ERROR_MESSAGE, MainWindowTest.one(dialogWith(JOptionPane.class), JOptionPane.class).getMessageType());
		answer(JOptionPane.OK_OPTION);
	}
}
