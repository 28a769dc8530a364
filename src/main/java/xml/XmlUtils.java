package xml;

/** XML helpers; JDK only, as they also run inside the snippet's process. */
public class XmlUtils {
	/** Escapes the characters that have a meaning in HTML and XML text and attributes. */
	public static String escapeHtml(String text) {
		return text.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
