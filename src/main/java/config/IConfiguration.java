package config;

import java.nio.file.Path;
import java.util.List;

import javax.tools.JavaCompiler;

public interface IConfiguration {

    /**
     * Gets the root folder for all config files/snippets/etc with no trailing separator.
     * @return
     */
    String getRootDataFolder();

    /**
     * gets the classes compilation folder with no trailing separator.
     * @return
     */
    String getClassCompilationFolder();

    /**
     * gets the snippet root folder with no trailing separator.
     * @return
     */
    String getSnippetsFolder();

    /**
     * Gets the class Path set to load the generated class /jars and other 3rd party libraries and resources.
     * @return
     */
    String getLibrariesClassPath();

    void initConfig();

    String getImports();

    String getGeneratedClassName();

    JavaCompiler getJavaCompiler();

    String getThemeResourcePath();

    String getNewLine();

    String getIndent();

    String getBackColorForTypeName();

    String getBackColorForPropName();

    /**
     * return the java executable here, or java on path
     * @return
     */
    String getJavaExecPath();

    String getBackColorForArrayHeader();    

    /**
     * Returns the full path of the configuration file
     * @return
     */ 
    Path getConfigurationFilePath();

    /**
     * Return the full path for application layout configuration file.
     * @return
     */
    Path getLayoutConfigurationFilePath();

    /**
     * gets user imports
     * @return
     */
    List<String> getUserImports();
    
    /**
     * sets the user imports collection.
     * @param userImports
     */
    void setUserImports(List<String> userImports);

    /**
     * gets the user jars
     * @return
     */
    List<String> getUserJars();
    
    /**
     * sets the user jars.
     * @param userJars
     */
    void setUserJars(List<String> userJars);

    public String getErrorFontColor();
}
