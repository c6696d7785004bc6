/*
 * Builds a user-detail lookup for the API and reads its reply. The constructor keeps a user id and
 * token, and getAddress puts them into a GET query with action user-info. parseResponse turns the
 * reply XML into a Response through UserInfoParser. The other overrides return fixed values: no
 * basic-auth credentials, category or view, and 0 for position and action id.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.parser.UserInfoParser;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UserInfoRequest extends Request {

	private final String REQUEST_METHOD = "GET";
	/**
	 * The id is boxed; if it is null, string concatenation in getAddress sends the text null as
	 * userId.
	 */
	private Long id;
	private String token;

	public UserInfoRequest(Long id, String token) {
		this.id = id;
		this.token = token;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_METHOD;
	}

	@Override
	public String getAddress() {
		StringBuilder builder = new StringBuilder();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "user-info"));
		// Concatenation gives the decimal text of the id, so id 42 becomes userId=42.
		params.add(new BasicNameValuePair("userId", "" + id));
		params.add(new BasicNameValuePair("token", token));
        // The pairs are form-encoded as UTF-8 and joined with '&', giving
        // action=user-info&userId=42&token=abc after the '?'.
        String paramsString = URLEncodedUtils.format(params, "UTF-8");
		
		builder.append("http://www.api-host.example/api/");
		if (paramsString != null && !paramsString.equals("")) {
			builder.append("?");
			builder.append(paramsString);
		}
		
		return builder.toString();
	}

	@Override
	public byte[] getContent() {
		// The body is the UTF-8 bytes of the fixed word content; on an encoding failure the trace
		// is printed and null is returned.
		StringBuilder builder = new StringBuilder();
		builder.append("content");
		byte[] content = null;
		try {
			content = builder.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return content;
	}

	@Override
	public Response parseResponse(InputStream responseStream) {
		Response userDetail = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the parsers read localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Resolve external entities to empty content */
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			/* Create a new ContentHandler and apply it to the XML-Reader */
			final UserInfoParser dataHandler = new UserInfoParser();
			xr.setContentHandler(dataHandler);

			/* Parse the InputStream */
			xr.parse(new InputSource(responseStream));
			// The parser's result is taken only once parse has finished without an exception.
			userDetail = dataHandler.getUserDetail();
		} catch (ParserConfigurationException pce) {
			Logcat.e("SAX XML", "sax parse error", pce);
		} catch (SAXException se) {
			Logcat.e("SAX XML", "sax error", se);
		} catch (IOException ioe) {
			Logcat.e("SAX XML", "sax parse io error", ioe);
		}
		return userDetail;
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
	public int getPos() {
		return 0;
	}

	@Override
	public long getActionId() {
		return 0;
	}

}
