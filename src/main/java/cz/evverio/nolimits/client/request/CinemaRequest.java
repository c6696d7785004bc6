/*
 * Fetches one cinema's detail with a GET, optionally for a given date, and parses the XML reply
 * into a Response. getAddress writes the "cinema-detail" action and the cinema id, plus the date
 * when one was given, into a UTF-8 form-encoded query on the fixed API address. It also logs that
 * address. parseResponse sends the reply through CinemaParser and returns its result, or null
 * after a logged parse failure.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.parser.CinemaParser;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CinemaRequest extends Request {
	
	private final String REQUEST_METHOD = "GET";
	private Long id;
	private String date;
	
	/**
	 * date may be null; getAddress then leaves the date parameter out entirely.
	 */
	public CinemaRequest(Long id, String date) {
		this.id = id;
		this.date = date;
	}
	
	@Override
	public String getRequestMethod() {
		return REQUEST_METHOD;
	}

	@Override
	public String getAddress() {
		StringBuilder builder = new StringBuilder();
		
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("action", "cinema-detail"));
		// id.toString() throws NullPointerException for a null id, so a cinema id is required.
		pairs.add(new BasicNameValuePair("id", id.toString()));
		// Without a date the query for id 7 is action=cinema-detail&id=7. With one, &date=...
		// follows, holding the string exactly as stored, form-encoded.
		if (date != null) {
			pairs.add(new BasicNameValuePair("date", date));
		}
		
		String query = URLEncodedUtils.format(pairs, "UTF-8");
		
		builder.append("http://www.app-server.example/api/");
		if(query != null && !query.equals("")) {
			builder.append("?");
			builder.append(query);
		}
		
		// The full address, including the query, is written to the debug log on every call.
		Logcat.d(builder.toString());
		
		return builder.toString();
	}

	@Override
	public byte[] getContent() {
		StringBuilder builder = new StringBuilder();
		builder.append("content");
		byte[] content = null;
		
		try {
			// The request body is always the UTF-8 bytes of the word "content".
			content = builder.toString().getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return content;
	}

	@Override
	public Response parseResponse(InputStream response) {
		Response data = null;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the parsers read localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// no external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			CinemaParser dataHandler = new CinemaParser();
			xr.setContentHandler(dataHandler);
			xr.parse(new InputSource(response));
			// The handler is read only after parse has consumed the whole stream.
			data = dataHandler.getActions();
		}
		catch (ParserConfigurationException pce) {
			Logcat.e("SAX XML", "sax parse error", pce);
		}
		catch (SAXException se) {
			Logcat.e("SAX XML", "sax error", se);
		}
		catch (IOException ioe) {
			Logcat.e("SAX XML", "sax parse io error", ioe);
		}
		
		// Any logged setup, SAX or I/O failure leaves this null.
		return data;
	}

	@Override
	public String getBasicAuthUsername() {
		return null;
	}

	@Override
	public String getBasicAuthPassword() {
		return null;
	}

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
