/*
 * Static Swing helpers: JOptionPane dialogs titled from Messages, blending a translucent color
 * over a background, and setting icons loaded through IconLoader.
 */
package editor;

import com.bulenkov.iconloader.IconLoader;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GuiUtils {
	/** Asks a yes/no question; returns the JOptionPane option chosen. */
	public static int showQuestion(Component parent, String question) {
		// The result is JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is
		// closed without a choice.
		return JOptionPane.showConfirmDialog(parent, question, Messages.QUESTION_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}
	
	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, Messages.ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
	}
	
	/** Shows the error message with its details below it. */
	public static void showError(Component parent, String message, String details) {
		JTextArea txtDetails = new JTextArea(details, 6, 50);
		txtDetails.setEditable(false);
		// JOptionPane shows each element of the array in turn, so the message sits above a
		// scrolled, read-only details area of 6 rows by 50 columns.
		JOptionPane.showMessageDialog(parent, new Object[] { message, new JScrollPane(txtDetails) }, Messages.ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
	}
	
	/** The color seen when the overlay, with its alpha, is painted on the background. */
	public static Color blendColors(Color background, Color overlay) {
		// For example, overlay (255,0,0) with alpha 128 gives 0.502, so over white the result is
		// (255,127,127), which is opaque because the background's alpha is ignored.
		float alpha = overlay.getAlpha() / 255f;
		return new Color(
				Math.round(overlay.getRed() * alpha + background.getRed() * (1 - alpha)),
				Math.round(overlay.getGreen() * alpha + background.getGreen() * (1 - alpha)),
				Math.round(overlay.getBlue() * alpha + background.getBlue() * (1 - alpha)));
	}
	
	public static void setIcons(AbstractButton button, String iconResourcePath) {
		button.setIcon(IconLoader.getIcon(iconResourcePath));
	}
	
	public static void setIcons(JLabel label, String iconResourcePath) {
		label.setIcon(IconLoader.getIcon(iconResourcePath));
	}
}
