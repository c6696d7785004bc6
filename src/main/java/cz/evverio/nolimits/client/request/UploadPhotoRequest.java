/*
 * Builds a POST call for the backend's upload-image action, sending the user id and token in the
 * query string and the photo as the body. getContent compresses the Bitmap to PNG each time it is
 * called, so the body reflects the bitmap's pixels at that moment. The XML reply is parsed with
 * UploadPhotoParser into a Response, or null when parsing fails. Accessors for category, view,
 * position and action id return null or 0.
 */
package cz.evverio.nolimits.client.request;

import android.graphics.Bitmap;
import android.view.View;

import cz.evverio.nolimits.client.parser.UploadPhotoParser;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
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

public class UploadPhotoRequest extends Request {

	private final String REQUEST_METHOD = "POST";
	private long mUserId;
	private String mToken;
	/**
	 * Must be non-null when getContent runs, because compress is called on it directly.
	 */
	private Bitmap mPhoto;
	
	public UploadPhotoRequest(long userId, String token, Bitmap photo) {
		mUserId = userId;
		mToken = token;
		mPhoto = photo;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_METHOD;
	}

	@Override
	public String getAddress() {
		// Only three pairs are sent: action, userId and token. For userId 42 the query reads
		// action=upload-image&userId=42&token=…. The list is never empty, so '?' is always
		// appended.
		StringBuilder builder = new StringBuilder();

		List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "upload-image"));
        params.add(new BasicNameValuePair("userId", mUserId+""));
        params.add(new BasicNameValuePair("token", mToken));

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
		
		// Grows as compress writes, so no size has to be known ahead of time.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
		// Compress image
		mPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
		
		byte[] byte_arr = stream.toByteArray();
		
		return byte_arr;
	}

	@Override
	public Response parseResponse(InputStream content) {
		// Returns the handler's result, or null after a logged configuration, XML or stream error.
		// Callers must handle a null Response for a failed upload reply.
		Response response = null;
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        UploadPhotoParser dataHandler;
        
		try {
			spf = SAXParserFactory.newInstance();
			// the parsers read localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// external entities are never resolved
			xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			dataHandler = new UploadPhotoParser();
			xr.setContentHandler(dataHandler);
			xr.parse(new InputSource(content));
			
			response = dataHandler.getUploadPhoto();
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

	@Override
	public long getActionId() {
		return 0;
	}

	/**
	 * The upload is not tied to a view or list row, so this returns null and getPos returns 0.
	 */
	@Override
	public View getView() {
		return null;
	}

	@Override
	public int getPos() {
		return 0;
	}

}
