/*
 * Supplies the editor's settings: data folders under the OS default directory, the compile class
 * path, the import header for generated code, editor colors, and user imports and jars set from
 * outside. Every folder and config path is built from getRootDataFolder, which asks Swing's file
 * system view for the default directory on each call. initConfig creates the classes and snippets
 * folders before they are used. getLibrariesClassPath and getImports merge built-in entries with
 * the user lists, which stay null until their setters run.
 */
package config;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.tools.JavaCompiler;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;

import user.UserUtils;

import utils.Utils;

public class DefaultConfiguration implements IConfiguration {
    // variables for windows
    private static final String SNIPPET_COMPILER_FOLDER_WINDOWS = "littlej";
    // variables for unix
    private static final String SNIPPET_COMPILER_FOLDER_UNIX = ".littlej";
    private static final String CLASSES_FOLDER = "classes";    
    private static final String CONFIG_FOLDER = "config";
    private static final String CONFIG_FILE_NAME = "littlej.config";
    private static final String CONFIG_LAYOUT_FILE_NAME = "littlej_layout.config";
    private static final String GENERATED_CLASS_NAME = "CodeWrapper";
    
    // encoding
    public static final String ENCODING_UTF8 = "UTF-8";
    
    private static final String SNIPPETS_FOLDER = "snippets";
    private JavaCompiler m_compiler;
    /**
     * Built-in imports are always listed first in the header built by getImports, ahead of any
     * user import.
     */
    private static final String[] IMPORTS = {
        "java.util.*"
    };
    /**
     * The setters store the given list itself, so later changes by the caller show up here; null
     * means none set.
     */
    private List<String> _userImports;
    private List<String> _userJars;
    
    @Override
    public String getRootDataFolder(){
        // For example, a default directory of /home/u on Unix gives /home/u/.littlej, with the
        // dot-prefixed name used everywhere but Windows.
        String folder = SystemUtils.IS_OS_WINDOWS ? SNIPPET_COMPILER_FOLDER_WINDOWS : SNIPPET_COMPILER_FOLDER_UNIX;
        return getHomeFolder() + File.separator + folder;
    }

    private String getHomeFolder(){
        // Builds a new chooser on each call, so the result follows whatever default directory the
        // platform's file system view reports.
        return new JFileChooser().getFileSystemView().getDefaultDirectory().toString();
    }
    
    @Override
    public String getClassCompilationFolder() {
        return getRootDataFolder() + File.separator + CLASSES_FOLDER;
    }
    
    @Override
    public String getSnippetsFolder() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return getRootDataFolder() + File.separator + SNIPPETS_FOLDER;    
        } else {
            // Outside Windows, snippets live directly in the default directory and not under the
            // root data folder, so initConfig's check targets that directory itself.
            return getHomeFolder();
        }    
    }

    @Override
    public String getLibrariesClassPath() {
        Class[] classPathLibraries = new Class[] { 
            UserUtils.class
        };
        // Each entry is the URL-decoded location of the jar or folder the class was loaded from,
        // so an escaped %20 in the path becomes a space.
        List<String> classPaths = new ArrayList<>(Arrays.stream(classPathLibraries).map(libClass -> {
            try{
                return URLDecoder.decode(libClass.getProtectionDomain().getCodeSource().getLocation().getPath(), ENCODING_UTF8);
            } catch(UnsupportedEncodingException e){
                return null;
            }
        }).collect(Collectors.toList()));
        List<String> userJars = getUserJars();
        if (userJars != null) {
            classPaths.addAll(userJars);
        }
        // For example, /app/lib.jar plus user jar /x/a.jar gives "/app/lib.jar:/x/a.jar" on Unix
        // and uses ';' on Windows.
        return String.join(File.pathSeparator, classPaths);
    }
    
    
    
    @Override
    public String getImports() {
        //Build import statement
        ArrayList<String> listOfImports = new ArrayList<>(Arrays.asList(IMPORTS));
        Collection<String> userImports = getUserImports();
        if (userImports != null) {
            userImports.stream().forEach(imp -> {
                // Null and whitespace-only entries are dropped so they never become a bare "import
                // ;" line.
                if (imp != null && !StringUtils.isWhitespace(imp)) {
                    listOfImports.add(imp);                          
                }
            });        
        }
        // For example, user import java.io.File yields "import java.util.*;" then a newline and
        // "import java.io.File;", with the last semicolon added after the join.
        return String.join(";" + getNewLine(), listOfImports
                .stream()
                .map(imp -> "import "+ imp)
                .collect(Collectors.toList())) + ";";
    }
    
    @Override
    public String getGeneratedClassName() {
        return GENERATED_CLASS_NAME;
    }
 
    @Override
    public String getJavaExecPath() {
        return "java";
    }
    
    @Override
    public void initConfig() {
        // required folders
        Utils.ensureDirectoryExists(getClassCompilationFolder());
        Utils.ensureDirectoryExists(getSnippetsFolder());
    }

    @Override
    public JavaCompiler getJavaCompiler() {
        return m_compiler;
    }

    @Override
    public String getThemeResourcePath() {
        return "themes/dark.xml";
    }

    @Override
    public String getNewLine() {
        // Uses the platform separator, so the import header gets CRLF line ends on Windows.
        return EnvProperties.newLine();
    }

    @Override
    public String getIndent(){
        return "    ";
    }
 
    @Override
    public String getBackColorForTypeName(){
        return "#009090";
    }

    @Override
    public String getBackColorForPropName(){
        return "#999999";
    }
    
    @Override
    public String getBackColorForArrayHeader(){
        return "#999999";
    }
    
  
  
    @Override
    public Path getConfigurationFilePath(){
        // Resolves to <root data folder>/config/littlej.config; the layout file sits beside it.
        return Paths.get(getRootDataFolder(), CONFIG_FOLDER, CONFIG_FILE_NAME);
    }
    
    
    @Override
    public Path getLayoutConfigurationFilePath(){
        return Paths.get(getRootDataFolder(), CONFIG_FOLDER, CONFIG_LAYOUT_FILE_NAME);
    }

    @Override
    public List<String> getUserImports() {
        return _userImports;
    }

    @Override
    public void setUserImports(List<String> userImports) {
        _userImports = userImports;
    }

    @Override
    public List<String> getUserJars() {
        return _userJars;
    }

    @Override
    public void setUserJars(List<String> userJars) {
        _userJars = userJars;
    }

    @Override
    public String getErrorFontColor() {
        return "#AA0000";
    }
}
