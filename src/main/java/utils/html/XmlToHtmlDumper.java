/*
 * Converts one object XML string at a time into an HTML fragment by running ObjectHandler under a
 * SAX parser and collecting the output in a reused byte buffer.
 */
package utils.html;

import config.IConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.InputSource;

public class XmlToHtmlDumper {
	private IConfiguration _configuration;
	private ByteArrayOutputStream _resultStream = new ByteArrayOutputStream();
	private SAXParser _parser = null;

	public XmlToHtmlDumper(IConfiguration configuration) {
		_configuration = configuration;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities from the parsed object XML
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			_parser = factory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String convertObject(String objAsXml) {
		// A leading backtick marks plain text, so "`a<b" returns "a&lt;b" without parsing.
		if (objAsXml.startsWith("`")) {
			return StringEscapeUtils.escapeHtml4(objAsXml.substring(1));
		}

		// The buffer is shared across calls, so it is cleared first and one instance cannot
		// convert two strings at once.
		_resultStream.reset();

		try {
			InputSource is = new InputSource(new StringReader(objAsXml));
			_parser.parse(is, new ObjectHandler(_configuration, _resultStream));
		} catch (Throwable e) {
			// Any failure, including a parser left null by the constructor, is printed, and the
			// HTML written so far is still returned.
			e.printStackTrace();
		}

		return _resultStream.toString();
	}
}
