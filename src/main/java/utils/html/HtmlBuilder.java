/*
 * Writes HTML table markup through chained calls, either buffering it in a StringBuilder or
 * printing it straight to a stream, depending on the constructor used. Each open or close method
 * builds a tag string and hands it to append, which picks the target. Callers must balance tags
 * themselves, since nothing tracks nesting.
 */
package utils.html;

import config.IConfiguration;

import java.io.OutputStream;
import java.io.PrintStream;

public class HtmlBuilder {
	private static final String TABLE = "table";
	private static final String TR = "tr";
	private static final String TD = "td";
	private static final String TH = "th";

	/**
	 * Exactly one of m_stringBuilder and m_out is non-null, and append relies on that to choose
	 * where output goes.
	 */
	private StringBuilder m_stringBuilder;
	private IConfiguration m_configuration;
	private PrintStream m_out;

	public HtmlBuilder(IConfiguration configuration) {
		m_configuration = configuration;
		m_out = null;
		m_stringBuilder = new StringBuilder();
	}

	public HtmlBuilder(IConfiguration configuration, OutputStream out) {
		m_configuration = configuration;
		m_out = new PrintStream(out);
		m_stringBuilder = null;
	}

	public HtmlBuilder openTable() {
		append(openTag(TABLE));
		return this;
	}

	public HtmlBuilder closeTable() {
		append(closeTag(TABLE));
		return this;
	}

	public HtmlBuilder openTr() {
		append(openTag(TR));
		return this;
	}

	public HtmlBuilder closeTr() {
		append(closeTag(TR));
		return this;
	}

	public HtmlBuilder openTh() {
		append(openTag(TH));
		return this;
	}

	/**
	 * A null style gives a bare th. Any other style takes its attributes from TagStyle, and three
	 * of the styles add a background color read from the configuration. For example, CellTypeName
	 * yields colspan="2" followed by bgcolor set to the type-name color.
	 */
	public HtmlBuilder openTh(TagStyle style) {
		if (style == null) {
			append(openTag(TH));
		} else {

			String color;

			switch (style) {
			case Plain:
				color = null;
				break;
			case CellTypeName:
				color = m_configuration.getBackColorForTypeName();
				break;
			case CellPropName:
				color = m_configuration.getBackColorForPropName();
				break;
			case CellArrayHeader:
				color = m_configuration.getBackColorForArrayHeader();
				break;
			default:
				color = null;
				break;
			}

			append(openTag(TH, style.getHtmlAttributes(color)));

		}
		return this;
	}

	public HtmlBuilder closeTh() {
		append(closeTag(TH));
		return this;
	}

	public HtmlBuilder openTd() {
		append(openTag(TD));
		return this;
	}

	public HtmlBuilder closeTd() {
		append(closeTag(TD));
		return this;
	}

	public HtmlBuilder text(String text) {
		append(text);
		return this;
	}

	/**
	 * Reads the buffer, which only the configuration-only constructor creates.
	 */
	public String build() {
		return m_stringBuilder.toString();
	}

	private String openTag(String tag) {
		return openTag(tag, "");
	}

	/**
	 * A space always follows the tag name, so an empty attribute string gives "<td >".
	 */
	private String openTag(String tag, String attributes) {
		return '<' + tag + ' ' + attributes + '>';
	}

	private String closeTag(String tag) {
		return "</" + tag + '>';
	}

	private void append(String html) {
		if (m_out != null) {
			m_out.print(html);
		} else {
			m_stringBuilder.append(html);
		}
	}
}
