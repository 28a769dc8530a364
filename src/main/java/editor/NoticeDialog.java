/*
 * A modal notice dialog that shows any component the caller passes in, above an OK button. Each
 * constructor first builds the panels and button in $$$setupUI$$$ and then wires them up in
 * initComponents. This order is required because initComponents uses contentPane and buttonOK,
 * which stay null until setup has run. Pressing OK, pressing Enter, pressing Escape and closing
 * the window all end in dispose.
 */
package editor;

import com.bulenkov.iconloader.IconLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A small generic dialog that shows arbitrary content as a notice.
 */
public class NoticeDialog extends JDialog {
    private JPanel contentPane;
    private JButton buttonOK;
    private JPanel contentPanel;
    private JButton buttonCancel;

    public NoticeDialog(Frame owner) {
        super(owner);
        $$$setupUI$$$();
        initComponents();
    }

    public NoticeDialog(Dialog owner) {
        super(owner);
        $$$setupUI$$$();
        initComponents();
    }

    /**
     * Removes any earlier component first, so each call leaves exactly one component in the centre
     * of the content panel.
     */
    public void setContent(Component content) {
        contentPanel.removeAll();
        contentPanel.add(content, BorderLayout.CENTER);
    }

    private void okButtonActionPerformed(ActionEvent e) {
        setVisible(false);
    }

    public void initComponents() {
        setTitle(Messages.NOTIFICATION_TITLE);
        setIconImage(IconLoader.loadFromResource("/editor/btn_notifications.png"));
        setContentPane(contentPane);
        // Being modal, showing the dialog blocks the caller until it is disposed.
        setModal(true);
        // Enter triggers buttonOK, so it closes the dialog the same way as a click.
        getRootPane().setDefaultButton(buttonOK);

        buttonOK.addActionListener(e -> onOK());

        // The window manager's close does nothing by itself, so the windowClosing listener below
        // is the only thing that disposes the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        // call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(e -> onCancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Sizes the dialog from the components present at this point, before any content has been
        // set.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void onOK() {
        dispose();
    }

    private void onCancel() {
        dispose();
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        // A titled border with a null title around an empty border only adds 10 pixels of padding
        // on each side.
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), null));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPane.add(contentPanel, BorderLayout.CENTER);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        contentPane.add(panel1, BorderLayout.SOUTH);
        // Putting panel2 in the EAST slot of panel1 pushes the OK button to the right edge of the
        // bottom row.
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(0, 0));
        panel1.add(panel2, BorderLayout.EAST);
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Gives access to the root panel built in $$$setupUI$$$.
        return contentPane;
    }
}
