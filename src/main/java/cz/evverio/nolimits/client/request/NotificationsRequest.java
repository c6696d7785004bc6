/*
 * Builds a GET call for the backend's notification-list action with fixed paging values, and
 * parses the reply through NotificationsParser. The account id and token from the constructor are
 * its only state. Each call to getAddress rebuilds the same query, and each call to parseResponse
 * builds a new SAX parser and handler. A failed parse is logged and returns null rather than
 * throwing. Accessors that belong to other request kinds return null or 0.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.parser.NotificationsParser;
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

public class NotificationsRequest extends Request {
    private final String REQUEST_METHOD = "GET";
    /**
     * Sent as-is in the query. A null id is rendered as the string "null" by the concatenation in
     * getAddress.
     */
    private String token;
    private Long id;

    public NotificationsRequest(Long id, String token){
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

        // take=99 and skip=0 are constants, so every call asks for the same window. For id 5 the
        // query is action=notification-list&take=99&skip=0&id=5&token=…. No field exists to change
        // these values.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "notification-list"));
        params.add(new BasicNameValuePair("take", "99"));
        params.add(new BasicNameValuePair("skip", "0"));
        params.add(new BasicNameValuePair("id", "" + id));
        params.add(new BasicNameValuePair("token", token));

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
        // The body is always the seven UTF-8 bytes of "content". The catch branch, which would
        // yield null, is unreachable with UTF-8.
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
        // Null survives to the return only if one of the three caught exceptions occurs. Otherwise
        // it holds what the handler built.
        Response response = null;
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        NotificationsParser dataHandler;

        try {
            spf = SAXParserFactory.newInstance();
            // the parsers read localName, which only a namespace-aware parser fills in
            spf.setNamespaceAware(true);
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();
            // external entities are never resolved
            xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            dataHandler = new NotificationsParser();
            xr.setContentHandler(dataHandler);
            xr.parse(new InputSource(content));
            // The handler fills its result while parse runs, so it is read only after parse
            // returns normally.
            response = dataHandler.getActions();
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

    /**
     * No view, list position or action id applies here, so these report null and 0.
     */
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
