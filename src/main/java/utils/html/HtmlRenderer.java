/*
 * Turns an input stream into a full HTML page. Utils.objectStreamToHtml produces the fragment from
 * the stream using the configuration, and HtmlWrapper.xhtml, loaded beside this class, supplies
 * the surrounding page.
 */
package utils.html;

import config.IConfiguration;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import utils.Utils;

public class HtmlRenderer {
	/**
	 * Must match the comment text in the wrapper resource exactly. If it is absent, the wrapper
	 * comes back unchanged.
	 */
	private final String HTML_PLACEHOLDER = "<!-- /// INSERT HTML HERE /// -->";

	private IConfiguration m_configuration;

	public HtmlRenderer(IConfiguration configuration) {
		m_configuration = configuration;
	}

	public String render(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		String generatedHtml = Utils.objectStreamToHtml(m_configuration, inputStream);
		String wrapperHtml = Utils.streamToString(getClass().getResourceAsStream("HtmlWrapper.xhtml"));
		return wrapperHtml.replace(HTML_PLACEHOLDER, generatedHtml);
	}

	/**
	 * Walks the document's elements in iterator order and returns the first one named BODY, or
	 * null if there is none.
	 */
	private Element findBodyElement(HTMLDocument document) {
		ElementIterator iterator = new ElementIterator(document);
		Element element;
		while ((element = iterator.next()) != null) {
			Object tagName = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
			if(tagName == HTML.Tag.BODY){
				return element;
			}
		}
		return null;
	}
}
