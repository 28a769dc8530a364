/*
 * Turns an XML description of an object into nested HTML tables, writing through HtmlBuilder as
 * SAX events arrive. startElement opens the markup for each element kind and endElement closes
 * what was opened, so the table, row and cell nesting follows the XML nesting. Objects, arrays,
 * collections and maps become tables with a header row, while properties and items become rows
 * inside the enclosing table. Simple and enum values are written inline as escaped text into
 * whatever cell is open.
 */
package utils.html;

import config.IConfiguration;

import editor.Messages;

import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlUtils;

public class ObjectHandler extends DefaultHandler {

	private final IConfiguration m_configuration;

	private final HtmlBuilder _builder;
	private PrintStream _out;

	public ObjectHandler(IConfiguration configuration, OutputStream out) {
		m_configuration = configuration;
		_out = new PrintStream(out);
		// The builder writes to the stream the caller passed in, so output lands there while
		// elements are being handled.
		_builder = new HtmlBuilder(m_configuration, out);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("simple") || qName.equalsIgnoreCase("enum")) {
			// Do not open a new table for <simple> and <enum> elements,
			// because they are too simple to take a whole table

			_builder.text(escape(attributes.getValue("value")));
		} else {
			if (qName.equalsIgnoreCase("item")) {
				// The cell stays open until the matching </item>, so the item's nested value
				// renders inside it.
				_builder.openTr().openTd();
			} else if (qName.equalsIgnoreCase("object")) {
				_builder.openTable()//
						.openTr().openTh(TagStyle.CellTypeName)//
						.text(escape(attributes.getValue("type")))//
						.closeTh()//
						.closeTr();
			} else if (qName.equalsIgnoreCase("property")) {
				// The name header cell is closed at once, but the value cell stays open for the
				// property's nested content until </property>.
				_builder.openTr().openTh(TagStyle.CellPropName).text(escape(attributes.getValue("name"))).closeTh().openTd();
			} else if (qName.equalsIgnoreCase("array")) {
				// For type "int" and size "3" the header reads "int[] (3 " + Messages.ITEMS + ")".
				_builder.openTable().openTr().openTh(TagStyle.CellArrayHeader)
						.text(escape(attributes.getValue("type")) + "[] (" + escape(attributes.getValue("size")) + " " + Messages.ITEMS + ")")
						.closeTh().closeTr();
			} else if (qName.equalsIgnoreCase("collection")) {
				String generic = attributes.getValue("generic-type");
				// The angle brackets are added before escaping, and a missing generic-type appends
				// nothing to the type name.
				generic = XmlUtils.escapeHtml(generic == null ? "" : "<" + generic + ">");
				_builder.openTable().openTr().openTh(TagStyle.CellArrayHeader).text(
						escape(attributes.getValue("type")) + generic + " (" + escape(attributes.getValue("size")) + " " + Messages.ITEMS + ")")
						.closeTh().closeTr();
			} else if (qName.equalsIgnoreCase("map")) {
				String generic = attributes.getValue("generic-type");
				generic = XmlUtils.escapeHtml(generic == null ? "" : "<" + generic + ">");
				_builder.openTable().openTr().openTh(TagStyle.CellTypeName)
						.text(escape(attributes.getValue("type")) + generic)
						.closeTh().closeTr();
			} else if (qName.equalsIgnoreCase("pair-key")) {
				// A pair-key opens the row and its cell, and the pair-value after it adds a second
				// cell and closes the row, so the key must come before the value.
				_builder.openTr().openTd();
			} else if (qName.equalsIgnoreCase("pair-value")) {
				_builder.openTd();
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equalsIgnoreCase("simple") || qName.equalsIgnoreCase("enum")) {
			// Do not close a table for <simple> and <enum> elements, because we
			// did not open one
			return;
		}

		if (qName.equalsIgnoreCase("item")) {
			_builder.closeTd().closeTr();
		} else if (qName.equalsIgnoreCase("object")) {
			_builder.closeTable();
		} else if (qName.equalsIgnoreCase("property")) {
			_builder.closeTd().closeTr();
		} else if (qName.equalsIgnoreCase("array") || qName.equalsIgnoreCase("collection")) {
			_builder.closeTable();
		} else if (qName.equalsIgnoreCase("map")) {
			_builder.closeTable();
		} else if (qName.equalsIgnoreCase("pair-key")) {
			_builder.closeTd();
		} else if (qName.equalsIgnoreCase("pair-value")) {
			_builder.closeTd().closeTr();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// DefaultHandler ignores character data, so text between tags is never written and values
		// come only from attributes.
		super.characters(ch, start, length);
	}

	private static String escape(String value) {
		return StringEscapeUtils.escapeHtml4(value);
	}
}
