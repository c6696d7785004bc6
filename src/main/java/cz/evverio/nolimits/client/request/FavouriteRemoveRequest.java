/*
 * Builds a GET call for the backend's remove-favourite action and parses the XML reply with
 * FavouriteRemoveParser. The constructor stores the user id, token, item id and category sent as
 * query parameters. It also keeps a View and a position that the request only carries and returns.
 * Unlike the add request, getActionId exposes the item id, so a caller can tell which item the
 * reply belongs to. Every parseResponse call builds its own SAX parser and handler.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.parser.FavouriteRemoveParser;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FavouriteRemoveRequest extends Request {

	private final String REQUEST_METHOD = "GET";
	private long mUserId;
	private String mToken;
	private long mActionId;
	private int mCategory;
	private View mV;
	private int mPos;
	
	public FavouriteRemoveRequest(long userId, String token, long actionId, int category, View v, int pos) {
		mUserId = userId;
		mToken = token;
		mActionId = actionId;
		mCategory = category;
		mV = v;
		mPos = pos;
	}
	
	@Override
    public View getView(){
		return mV;
	}
	
	@Override
    public int getPos(){
		return mPos;
	}
	
	/**
	 * Returns the same id that getAddress sends as the "id" parameter.
	 */
	@Override
	public long getActionId(){
		return mActionId;
	}
	
	@Override
	public String getRequestMethod() {
		return REQUEST_METHOD;
	}

	@Override
	public String getAddress() {
		// The parameter order is fixed: action, userId, token, id, category. For userId 7, item 15
		// and category 2 the query reads
		// action=remove-favourite&userId=7&token=…&id=15&category=2. Because the list is never
		// empty, '?' is always appended.
		StringBuilder builder = new StringBuilder();

		List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "remove-favourite"));
        params.add(new BasicNameValuePair("userId", mUserId+""));
        params.add(new BasicNameValuePair("token", mToken));
        params.add(new BasicNameValuePair("id", mActionId+""));
        params.add(new BasicNameValuePair("category", mCategory+""));

		String paramsString = URLEncodedUtils.format(params, CHARSET);
	    builder.append(BASE_URL);

		if (paramsString != null && !paramsString.equals("")) {
			builder.append("?");
			builder.append(paramsString);
		}
		
		// the query carries the token, so only the base address is logged
		Logcat.d(BASE_URL);
		return builder.toString();
	}

	@Override
	public byte[] getContent() {
		// Sends the seven UTF-8 bytes of "content" as a body even though the method is GET. The
		// null result from the catch cannot occur with UTF-8.
		StringBuilder builder = new StringBuilder();

		builder.append("content");
		
		byte[] content = null;
		try {
			content = builder.toString().getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return content;
	}

	@Override
	public Response parseResponse(InputStream content) {
		// The result is whatever FavouriteRemoveParser assembled, or null after a configuration,
		// XML or stream error. Those errors are logged, not rethrown.
		Response response = null;
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        FavouriteRemoveParser dataHandler;
        
		try {
			spf = SAXParserFactory.newInstance();
			// the parsers read localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// external entities are never resolved
			xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			dataHandler = new FavouriteRemoveParser();
			xr.setContentHandler(dataHandler);
			xr.parse(new InputSource(content));
			
			response = dataHandler.getFavouriteRemove();
		} catch(ParserConfigurationException pce) {
			Logcat.e("SAX XML", "sax parse error", pce);
        } catch(SAXException se) {
			Logcat.e("SAX XML", "sax error", se);
        } catch(IOException ioe) {
			Logcat.e("SAX XML", "sax parse io error", ioe);
        }
		
		return response;
		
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

}
