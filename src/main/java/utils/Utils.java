package utils;

import config.IConfiguration;

import editor.HelpConstants;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.stream.Collectors;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import utils.html.XmlToHtmlDumper;

public class Utils {
    private static final String HELP_SITE = "http://www.acmesoft.example/littlej/bsTry";

    public static void clearTextFromEditor(Document document) {
        try {
            document.remove(0, document.getLength());
        } catch (BadLocationException e) { }
    }

    public static String getTextFromEditor(Document document) {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    public static void setTextInEditor(String text, Document document) {
        clearTextFromEditor(document);
        try {
            document.insertString(0, text, null);
        } catch (BadLocationException e) { }
    }

    /**
     * Opens the help page in the desktop browser.
     * @param site the help site, or null for littleJ's own
     */
    public static void openHelpPage(String site) throws Exception {
        openRelativePage(site, HelpConstants.HOWTO);
    }

    /**
     * Opens a page of the help site in the desktop browser.
     * @param site the help site, or null for littleJ's own
     * @param page the page's anchor on the site
     */
    public static void openRelativePage(String site, String page) throws Exception {
        Desktop.getDesktop().browse(new URI((site == null ? HELP_SITE : site) + "#" + page));
    }

    public static String toDetailString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void ensureDirectoryExists(String path) {
        new File(path).mkdirs();
    }

    public static BufferedReader getErrorStreamReader(Process process) {
        return new BufferedReader(new InputStreamReader(process.getErrorStream()));
    }

    public static <K, V> HashMap<K, V> makeHashMap(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Turns the snippet's output into HTML: a line that starts with '<' is a value dumped by $(...),
     * any other line is the snippet's own text.
     */
    public static String objectStreamToHtml(IConfiguration configuration, InputStream inputStream) throws IOException {
        XmlToHtmlDumper dumper = new XmlToHtmlDumper(configuration);
        StringBuilder html = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                html.append(dumper.convertObject(line.startsWith("<") ? line : "`" + line)).append("<br/>");
            }
        }
        return html.toString();
    }

    public static String streamToString(InputStream inputStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }
}
