/*
 * Runs a modal dialog where the user builds a list of jar files and types import statements, then
 * reports whether the dialog was confirmed. The caller seeds it with setJarsToImport and
 * setImportStatements, shows it, and then checks isSuccess before reading getJarsToImport and
 * getImportStatements. The jar list is held in a DefaultListModel of File objects that the browse
 * handler, the remove handler and the getters all share. OK, Cancel, the window close button and
 * Escape all dispose the dialog and differ only in the value they leave in _success.
 */
package editor;

import com.bulenkov.iconloader.IconLoader;

import config.EnvProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImportsDialog extends JDialog {

    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JList lstJarsToImport;
    private JButton btnBrowse;
    private JButton btnRemoveFromList;
    private JTextArea txtImportStatements;
    private JScrollPane pnlJarList;
    /**
     * Holds File objects rather than strings, so the list shows files and getJarsToImport converts
     * them to paths on demand.
     */
    private DefaultListModel<File> _jarFileList = new DefaultListModel<>();
    /**
     * Null until the first approved browse, so the first chooser opens in the chooser's default
     * directory.
     */
    private File _lastUsedDirectory = null;
    /**
     * Stays false unless onOK runs, so a dialog that is closed in any other way reports failure.
     */
    private boolean _success;

    public ImportsDialog(JFrame frame) {
        super(frame);
        // Must run first because it creates contentPane and every component that the following
        // lines dereference.
        $$$setupUI$$$();
        setContentPane(contentPane);
        setIconImage(IconLoader.loadFromResource("/editor/btn_imports.png"));
        setModal(true);
        setTitle(Messages.IMPORTS_DIALOG_TITLE);
        // Pressing Enter anywhere in the dialog activates OK.
        getRootPane().setDefaultButton(buttonOK);
        setIcons();

        buttonOK.addActionListener(e -> onOK());
        buttonCancel.addActionListener(e -> onCancel());

        // Closing the window with the X button is treated as a cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        // call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(e -> onCancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // The model is bound to the list here, so additions and removals made through _jarFileList
        // appear in the list at once.
        _jarFileList = new DefaultListModel<>();
        lstJarsToImport.setModel(_jarFileList);
        lstJarsToImport.addListSelectionListener(e -> enableRemoveButtonIfNeeded());
        // Runs once at construction, when nothing is selected, so the remove button starts
        // disabled.
        enableRemoveButtonIfNeeded();

        btnBrowse.addActionListener(event -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(_lastUsedDirectory);
            fileChooser.setFileFilter(new FileNameExtensionFilter(null, "jar"));
            if (fileChooser.showOpenDialog(ImportsDialog.this) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                // Remembers the chosen file's folder, so the next browse opens there.
                _lastUsedDirectory = file.getParentFile();
                // Duplicates are detected with File.equals, so picking the same path again leaves
                // the list unchanged.
                if (!_jarFileList.contains(file))
                    _jarFileList.addElement(file);
            }
        });
        // Example: with rows 1 and 3 selected, row 3 is removed before row 1; in ascending order,
        // row 1 would go first, and index 3 would then name the element that was at 4.
        btnRemoveFromList.addActionListener(event -> {
            // Remove from the highest index down so earlier removals don't shift later ones
            Arrays.stream(lstJarsToImport.getSelectedIndices())
                    .boxed()
                    .sorted()
                    .collect(Collectors.toCollection(ArrayDeque::new))
                    .descendingIterator()
                    .forEachRemaining(i -> _jarFileList.remove(i));
            lstJarsToImport.invalidate();
        });
    }

    private void enableRemoveButtonIfNeeded() {
        // The button is enabled only while at least one row is selected, and it is re-evaluated on
        // every selection change.
        btnRemoveFromList.setEnabled(lstJarsToImport != null && !lstJarsToImport.isSelectionEmpty());
    }

    public List<String> getJarsToImport() {
        // Each File becomes its absolute path, so relative paths passed to setJarsToImport come
        // back resolved against the working directory; an empty list yields an empty list.
        return Arrays.stream(_jarFileList.toArray())
                .map(j -> ((File) j).getAbsolutePath())
                .collect(Collectors.toList());
    }

    public void setJarsToImport(List<String> jarsToImport) {
        // Replaces the current contents rather than appending, and a null argument just leaves the
        // list empty.
        _jarFileList.clear();
        if (jarsToImport != null)
            jarsToImport.stream().forEach(j -> _jarFileList.addElement(new File(j)));
    }

    public String[] getImportStatements() {
        // Splits the raw text on the simple newline. For "a\nb" it returns ["a","b"], and an empty
        // text area yields one empty string, because String.split keeps a single element when
        // nothing matches.
        return txtImportStatements.getText().split(EnvProperties.simpleNewLine());
    }

    public void setImportStatements(List<String> importStatements) {
        // Null is shown as an empty text area; otherwise each statement goes on its own line.
        if (importStatements == null)
            txtImportStatements.setText("");
        else {
            txtImportStatements.setText(String.join(EnvProperties.newLine(), importStatements));
        }
    }

    private void onOK() {
        // The flag is set before dispose so that it is final by the time the modal show call
        // returns to the caller.
        _success = true;
        dispose();
    }

    private void onCancel() {
        _success = false;
        dispose();
    }

    public boolean isSuccess() {
        return _success;
    }

    private void setIcons() {
        // Applies the button icons through GuiUtils after layout, on top of the plain icons set in
        // the UI builder.
        GuiUtils.setIcons(btnRemoveFromList, "/editor/btn_remove_from_list.png");
        GuiUtils.setIcons(btnBrowse, "/editor/btn_browse.png");
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        // A titled border with a null title and an empty inner border serves here as a 10-pixel
        // padding around the whole dialog.
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel1, gbc);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(0, 0));
        panel1.add(panel2, BorderLayout.EAST);
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, BorderLayout.WEST);
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        panel2.add(buttonCancel, BorderLayout.EAST);
        final JPanel panel3 = new JPanel();
        // The first column holds the list and text area and grows, and the third holds the
        // toolbar. Row 1 is the jar label, row 3 is the list at a fixed 196 pixels, row 5 is the
        // statements label, and row 7 is the text area, which takes the remaining height.
        panel3.setLayout(new com.jgoodies.forms.layout.FormLayout("fill:d:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:max(d;4px):noGrow,top:6dlu:noGrow,center:196px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel3, gbc);
        final JLabel label1 = new JLabel();
        label1.setText("Import statements, one per line (i.e. java.util.Collections):");
        com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();
        panel3.add(label1, cc.xy(1, 5));
        final JToolBar toolBar1 = new JToolBar();
        toolBar1.setFloatable(false);
        toolBar1.setOrientation(JToolBar.VERTICAL);
        // The vertical toolbar sits beside the jar list in column 3, row 3, pinned to the top of
        // that cell.
        panel3.add(toolBar1, cc.xy(3, 3, com.jgoodies.forms.layout.CellConstraints.DEFAULT, com.jgoodies.forms.layout.CellConstraints.TOP));
        btnBrowse = new JButton();
        btnBrowse.setIcon(new ImageIcon(getClass().getResource("/editor/btn_browse.png")));
        btnBrowse.setText("");
        btnBrowse.setToolTipText("Browse for jar to import");
        toolBar1.add(btnBrowse);
        btnRemoveFromList = new JButton();
        btnRemoveFromList.setIcon(new ImageIcon(getClass().getResource("/editor/btn_remove_from_list.png")));
        btnRemoveFromList.setLabel("");
        btnRemoveFromList.setText("");
        btnRemoveFromList.setToolTipText("Remove jar from list");
        toolBar1.add(btnRemoveFromList);
        final JLabel label2 = new JLabel();
        label2.setText("Jars to import:");
        panel3.add(label2, cc.xy(1, 1));
        pnlJarList = new JScrollPane();
        panel3.add(pnlJarList, cc.xy(1, 3, com.jgoodies.forms.layout.CellConstraints.FILL, com.jgoodies.forms.layout.CellConstraints.FILL));
        pnlJarList.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(-11119018)), null));
        lstJarsToImport = new JList();
        pnlJarList.setViewportView(lstJarsToImport);
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1, cc.xy(1, 7, com.jgoodies.forms.layout.CellConstraints.FILL, com.jgoodies.forms.layout.CellConstraints.FILL));
        scrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(-11119018)), null));
        txtImportStatements = new JTextArea();
        scrollPane1.setViewportView(txtImportStatements);
        // Links the label to the text area for accessibility and mnemonic focus.
        label1.setLabelFor(txtImportStatements);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Gives access to the panel that the UI builder created, which the constructor also
        // installs as the content pane.
        return contentPane;
    }
}
