/*
 * Base for bodiless GET requests. getAddress asks the subclass for its query pairs and URL-encodes
 * them after BASE_URL. parseResponse runs a namespace-aware SAX parse with a new handler from
 * createHandler, then lets the subclass pull the Response out of that handler. The other overrides
 * give fixed defaults: no body, no basic-auth credentials, no category or view, and action id and
 * position 0.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A GET call without a body and not tied to a list row: subclasses give the query pairs, the SAX
 * handler and the response it builds.
 */
public abstract class SimpleGetRequest<H extends DefaultHandler> extends Request {

	/**
	 * Called once for each getAddress call, so each call rebuilds the query from the current
	 * fields.
	 */
	protected abstract void addPairs(List<NameValuePair> pairs);

	protected abstract H createHandler();

	/**
	 * Called only after the parse has finished without an exception.
	 */
	protected abstract Response getResponse(H handler);

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getAddress() {
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		addPairs(pairs);
		return BASE_URL + "?" + URLEncodedUtils.format(pairs, CHARSET);
	}

	@Override
	public byte[] getContent() {
		return null;
	}

	@Override
	public Response parseResponse(InputStream content) {
		// Stays null when any of the three caught exceptions occurs, so the caller gets null
		// instead of an exception. Other runtime exceptions, such as NumberFormatException from a
		// handler, are not caught here.
		Response response = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the parsers read localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// no external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Each parse gets a new handler, because the handlers keep their results in fields.
			H handler = createHandler();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(content));
			response = getResponse(handler);
		} catch (ParserConfigurationException pce) {
			Logcat.e("SAX XML", "sax parse error", pce);
		} catch (SAXException se) {
			Logcat.e("SAX XML", "sax error", se);
		} catch (IOException ioe) {
			Logcat.e("SAX XML", "sax parse io error", ioe);
		}
		return response;
	}

	/**
	 * Null username and password, so these calls carry no basic-auth credentials.
	 */
	@Override
	public String getBasicAuthUsername() {
		return null;
	}

	@Override
	public String getBasicAuthPassword() {
		return null;
	}

	/**
	 * Category, view, action id and position are empty defaults for requests that are not tied to
	 * a list row.
	 */
	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public long getActionId() {
		return 0;
	}

	@Override
	public int getPos() {
		return 0;
	}
}
