/*
 * Builds a GET call for the backend's notification-confirm action for one notification, and parses
 * the reply with NotificationConfirmParser. The constructor takes the account id, the token and
 * the notification id as boxed Longs, and getAddress writes them into the query string. The View,
 * position, action id and category accessors return empty values (null or 0), because this request
 * carries none of them. Each parse uses a new SAX parser, so one instance can be parsed repeatedly
 * without shared state.
 */
package cz.evverio.nolimits.client.request;

import android.view.View;

import cz.evverio.nolimits.client.parser.NotificationConfirmParser;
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

public class NotificationConfirmRequest extends Request {
    private final String REQUEST_METHOD = "GET";
    /**
     * Boxed and unchecked, so a null passed to the constructor reaches the query as the text
     * "null".
     */
    private Long idN;
    private Long id;
    private String token;

    public NotificationConfirmRequest(Long id, String token, Long idN){
        this.id = id;
        this.token = token;
        this.idN = idN;
    }

    @Override
    public String getRequestMethod() {
        return REQUEST_METHOD;
    }

    @Override
    public String getAddress() {
        // Pairs are sent in the order notification, id, token after the action. With id 5 and idN
        // 120, the query is action=notification-confirm&notification=120&id=5&token=…. A null id
        // would instead appear as id=null, because "" + null yields "null".
        StringBuilder builder = new StringBuilder();

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "notification-confirm"));
        params.add(new BasicNameValuePair("notification", "" + idN));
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
        // The fixed body "content" in UTF-8 gives seven bytes. The exception branch would return
        // null, but UTF-8 is a required Java charset.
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
        // Returns the handler's result on success. On a ParserConfigurationException, SAXException
        // or IOException it logs the error and returns null, so the declared IOException never
        // escapes.
        Response response = null;
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        NotificationConfirmParser dataHandler;

        try {
            spf = SAXParserFactory.newInstance();
            // the parsers read localName, which only a namespace-aware parser fills in
            spf.setNamespaceAware(true);
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();
            // external entities are never resolved
            xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            dataHandler = new NotificationConfirmParser();
            xr.setContentHandler(dataHandler);
            xr.parse(new InputSource(content));

            response = dataHandler.getNotificationConfirm();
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
     * No view, position or action id is tied to this request, so the next three accessors report
     * null and 0.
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
