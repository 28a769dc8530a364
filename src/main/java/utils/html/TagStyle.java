/*
 * Each constant holds a fixed attribute string for a header cell, and a given color appends a
 * bgcolor attribute.
 */
package utils.html;

public enum TagStyle {
	Plain(""), CellTypeName("colspan=\"2\""), CellPropName(""), CellArrayHeader("font-weight='bold'");

	private String m_htmlAttributes;

	private TagStyle(String htmlAttributes) {
		m_htmlAttributes = htmlAttributes;
	}

	public String getHtmlAttributes() {
		return getHtmlAttributes(null);
	}

	public String getHtmlAttributes(String color) {
		return m_htmlAttributes + (color == null ? "" : " bgcolor=\"" + color + "\"");
	}
}
