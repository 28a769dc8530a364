package editor;

import com.bulenkov.iconloader.IconLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.IConfiguration;
import config.SyntaxModes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import models.settings.GuiTheme;

import services.contracts.compilers.ICompilerService;
import services.contracts.settings.ISettingsService;

public class SettingsDialog extends JDialog {
    public static final String TAB_JDK = "JDK";
    public static final String TAB_APPEARANCE = "Editor";

    private JFileChooser dlgFileChooser;
    private final IConfiguration m_configuration;
    private final ISettingsService _settingsService;
    private ICompilerService _compilerService;
    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JTextField txtJdkHome;
    private JButton btnBrowseJdk;
    private JButton btnRestart;
    private JComboBox<GuiTheme> cmbTheme;
    private JTabbedPane tabsPane;
    private JComboBox<SyntaxModes> cmbSyntaxMode;
    private JLabel lblRestartWarning;
    private String m_currentJdkLocation;

    private boolean _success = false;
    private boolean _needsRestart = false;


    public SettingsDialog(Frame owner, IConfiguration configuration, ISettingsService settingsService, ICompilerService compilerService) {
        super(owner);
        m_configuration = configuration;
        _settingsService = settingsService;
        _compilerService = compilerService;
        $$$setupUI$$$();
        setIconImage(IconLoader.loadFromResource("/editor/btn_settings.png"));
        setContentPane(contentPane);
        setModal(true);
        setTitle(Messages.SETTINGS_DIALOG_TITLE);
        getRootPane().setDefaultButton(buttonOK);
        setIcons();
        resetUiWithOriginalSettings();
        buttonOK.addActionListener(event -> onOK());
        buttonCancel.addActionListener(event -> onCancel());
        btnBrowseJdk.addActionListener(event -> btnBrowseJdkFolderActionPerformed(event));
        btnRestart.addActionListener(event -> {
            saveJdkLocation();
            tryRestartEditor();
        });

        txtJdkHome.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                btnRestart.setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                btnRestart.setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                btnRestart.setEnabled(true);
            }
        });

        // call onCancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                needsRestart(false);
            }
        });

        // call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(e -> onCancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }


    public void switchToTab(String tabTitle){
        tabsPane.setSelectedIndex(tabsPane.indexOfTab(tabTitle));
    }

    public boolean isSuccess(){
        return _success;
    }

    private void tryRestartEditor() {
        // don't actually restart here.
        // simply close the owner window and let it handle the restart.
        try {
            needsRestart(true);
            onOK();
            this.getOwner().dispatchEvent(new WindowEvent(this.getOwner(), WindowEvent.WINDOW_CLOSING));
        } catch (Exception e) {
        }
    }

    public boolean needsRestart(){
        return _needsRestart;
    }

    public void needsRestart(boolean needsRestart){
        _needsRestart = needsRestart;
    }

    private void resetUiWithOriginalSettings() {
        txtJdkHome.setText(_settingsService.getJdkLocation());
        GuiTheme theme = _settingsService.getCurrentTheme();
        cmbTheme.getModel().setSelectedItem(theme.getDisplayName());
        cmbSyntaxMode.getModel().setSelectedItem(_settingsService.getDefaultSyntaxMode());
    }


    private void btnBrowseJdkFolderActionPerformed(ActionEvent e) {
        if (dlgFileChooser == null) {
            dlgFileChooser = new JFileChooser();
            dlgFileChooser.setCurrentDirectory(new File(txtJdkHome.getText()));
            dlgFileChooser.setDialogTitle(Messages.DLG_TITLE_PICK_JDK_FOLDER);
            dlgFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        if (dlgFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String jdkFolderPath = dlgFileChooser.getSelectedFile().toString();
            txtJdkHome.setText(jdkFolderPath);
        }
    }

    private void onOK() {
        // save settings
        saveAll();

        _success = true;
        dispose();
    }

    private void saveAll() {
        saveJdkLocation();
        saveTheme();
        saveStartingSyntaxMode();
    }

    private void saveTheme() {
        Object item = cmbTheme.getSelectedItem();
        if (item == null) {
            return;
        }
        try {
            _settingsService.setCurrentTheme(item.toString().toLowerCase());
        } catch (IOException e1) {
            GuiUtils.showError(this, "Sorry, can't save the theme.", e1.toString());
        }
    }

    private void saveJdkLocation() {
        String jdkFolderPath = txtJdkHome.getText();
        try {
            _compilerService.resetCompiler(jdkFolderPath);
            _settingsService.setJdkLocation(jdkFolderPath);
        } catch (IOException e) {
            GuiUtils.showError(this, "Sorry, can't save the JDK folder.", e.toString());
        }
    }

    private void saveStartingSyntaxMode() {
        SyntaxModes syntaxMode = (SyntaxModes) cmbSyntaxMode.getSelectedItem();
        try {
            _settingsService.setDefaultSyntaxMode(syntaxMode);
        } catch (IOException e1) {
            GuiUtils.showError(this, "Sorry, can't save the starting syntax mode.", e1.toString());
        }
    }

    private void onCancel() {
        _success = false;
        needsRestart(false);
        resetUiWithOriginalSettings();
        btnRestart.setEnabled(false);
        dispose();
    }


    ////////// UI CODE ////////////

    private void createUIComponents() {
        cmbTheme = new JComboBox<>(new DefaultComboBoxModel<>());
        _settingsService.getAllThemes().forEach(cmbTheme::addItem);
        
        cmbSyntaxMode = new JComboBox<>();
        cmbSyntaxMode.setModel(new DefaultComboBoxModel<>(SyntaxModes.values()));
    }

    private void setIcons() {
        GuiUtils.setIcons(lblRestartWarning, "/editor/icn_warning.png");
        GuiUtils.setIcons(btnBrowseJdk, "/editor/btn_browse.png");
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), null));
        tabsPane = new JTabbedPane();
        tabsPane.setName("");
        tabsPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabsPane.setTabPlacement(JTabbedPane.LEFT);
        contentPane.add(tabsPane, BorderLayout.CENTER);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new FormLayout("fill:p:noGrow,left:4dlu:noGrow,fill:d:noGrow", "center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        tabsPane.addTab("Editor", panel1);
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(20, 20, 0, 0), null));
        final JLabel label1 = new JLabel();
        label1.setText("Select GUI Theme");
        CellConstraints cc = new CellConstraints();
        panel1.add(label1, cc.xy(1, 1, com.jgoodies.forms.layout.CellConstraints.RIGHT, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("Light");
        defaultComboBoxModel1.addElement("Dark");
        cmbTheme.setModel(defaultComboBoxModel1);
        panel1.add(cmbTheme, cc.xy(3, 1));
        panel1.add(cmbSyntaxMode, cc.xy(3, 3));
        final JLabel label2 = new JLabel();
        label2.setText("Starting Syntax Mode");
        panel1.add(label2, cc.xy(1, 3, com.jgoodies.forms.layout.CellConstraints.RIGHT, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:17px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        tabsPane.addTab("JDK", panel2);
        panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(20, 20, 0, 0), null));
        final JLabel label3 = new JLabel();
        label3.setText("Where is the JDK home folder?");
        panel2.add(label3, cc.xy(1, 1));
        txtJdkHome = new JTextField();
        panel2.add(txtJdkHome, cc.xy(1, 3, com.jgoodies.forms.layout.CellConstraints.FILL, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
        btnBrowseJdk = new JButton();
        btnBrowseJdk.setFocusable(false);
        btnBrowseJdk.setIcon(new ImageIcon(getClass().getResource("/editor/btn_browse.png")));
        btnBrowseJdk.setMargin(new Insets(2, 2, 2, 2));
        btnBrowseJdk.setMaximumSize(new Dimension(29, 29));
        btnBrowseJdk.setMinimumSize(new Dimension(29, 29));
        btnBrowseJdk.setText("");
        btnBrowseJdk.setToolTipText("Browse for JDK home folder");
        panel2.add(btnBrowseJdk, cc.xy(3, 3, com.jgoodies.forms.layout.CellConstraints.CENTER, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
        lblRestartWarning = new JLabel();
        lblRestartWarning.setFont(new Font(lblRestartWarning.getFont().getName(), Font.ITALIC, lblRestartWarning.getFont().getSize()));
        lblRestartWarning.setIcon(new ImageIcon(getClass().getResource("/editor/icn_warning.png")));
        lblRestartWarning.setText("Note: Changing this setting requires application restart.");
        panel2.add(lblRestartWarning, cc.xy(1, 5));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(0, 0));
        contentPane.add(panel3, BorderLayout.SOUTH);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new BorderLayout(0, 0));
        panel3.add(panel4, BorderLayout.EAST);
        buttonOK = new JButton();
        buttonOK.setText("Save");
        panel4.add(buttonOK, BorderLayout.WEST);
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        panel4.add(buttonCancel, BorderLayout.EAST);
        btnRestart = new JButton();
        btnRestart.setEnabled(false);
        btnRestart.setText("Save and Restart Editor");
        panel4.add(btnRestart, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
