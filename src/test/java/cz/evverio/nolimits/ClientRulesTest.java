/*
 * Tests the client layer beneath the screens: how actions are parsed from XML, how ApiCall reports
 * its outcomes to OnApiCallListener, and how screens show a refused token or a lost server. The
 * parser is fed a string directly with no network. The outcome test moves the ApiCall server
 * property from the local server to a throwaway HttpServer returning non-XML, and then calls that
 * address again after stopping it. Each outcome lands in one list, so its order matches the order
 * of the calls.
 */
package cz.evverio.nolimits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cz.evverio.nolimits.activities.CinemasActivity;
import cz.evverio.nolimits.activities.ContestActivity;
import cz.evverio.nolimits.activities.LostPassActivity;
import cz.evverio.nolimits.activities.MovieDetailActivity;
import cz.evverio.nolimits.activities.NotificationActivity;
import cz.evverio.nolimits.activities.NotificationDetailActivity;
import cz.evverio.nolimits.client.ApiCall;
import cz.evverio.nolimits.client.OnApiCallListener;
import cz.evverio.nolimits.client.RequestManager;
import cz.evverio.nolimits.client.ResponseStatus;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.request.AllActionsRequest;
import cz.evverio.nolimits.client.request.CinemasRequest;
import cz.evverio.nolimits.client.response.AllActionsResponse;
import cz.evverio.nolimits.client.response.Response;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClientRulesTest extends BackendTest {

	@Test
	public void actionParserPrefersYearJoinsDatesSharesTheAdvertLinkAndDefaultsType() {
		// Action 1 has a year, so its date shows 2026 rather than datefrom, and runtime 95 becomes
		// "95 min". Action 2 has no year, so datefrom and dateto are joined with " - ". Action 3
		// is an advert, so its www link replaces shareURL.
		String xml = "<Response>"
				+ "<Action id=\"1\" title=\"Film\" year=\"2026\" datefrom=\"1.1.2026\" favourite=\"0\" runtime=\"95\" type=\"4\"/>"
				+ "<Action id=\"2\" title=\"Koncert\" datefrom=\"1.1.2026\" dateto=\"2.1.2026\" favourite=\"1\" shareURL=\"http://s/2\"/>"
				+ "<Action id=\"3\" title=\"Reklama\" datefrom=\"1.1.2026\" favourite=\"0\" advert=\"1\" shareURL=\"http://s/3\" www=\"http://ad/3\" type=\"\"/>"
				+ "</Response>";
		AllActionsResponse response = (AllActionsResponse) new AllActionsRequest("1", -1L, "", 10, 0)
				.parseResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		List<AllActions> actions = response.getAllActions();
		assertEquals("2026", actions.get(0).getDateFrom());
		assertEquals("95 min", actions.get(0).getRunTime());
		assertEquals("1.1.2026 - 2.1.2026", actions.get(1).getDateFrom());
		assertEquals("http://s/2", actions.get(1).getShareURL());
		assertTrue(actions.get(1).getFavourite());
		assertEquals("http://ad/3", actions.get(2).getShareURL());
		// A missing type attribute (action 2) and an empty one (action 3) both give 0.
		assertEquals(0, actions.get(1).getType());
		assertEquals(0, actions.get(2).getType());
	}

	@Test
	public void apiCallTellsErrorAnswersParseFailuresAndConnectionFailuresApart() throws Exception {
		final List<String> outcomes = new ArrayList<String>();
		OnApiCallListener listener = new OnApiCallListener() {
			@Override
			public void onApiCallRespond(ApiCall call, ResponseStatus status, Response response) {
				// Called for any answer that parsed, including an error answer, whose error type
				// is recorded.
				outcomes.add("respond " + response.isError() + " " + response.getErrorType());
			}

			@Override
			public void onApiCallFail(ApiCall call, ResponseStatus status, boolean parseFail) {
				outcomes.add("fail " + parseFail);
			}
		};
		RequestManager manager = new RequestManager();

		// a signed-in call with a token the stand-in did not issue
		manager.executeRequest(new AllActionsRequest("1", 1L, "wrong", 10, 0), listener);
		waitFor(() -> outcomes.size() == 1);
		assertEquals("respond true 401", outcomes.get(0));
		assertTrue(manager.hasRunningRequest(AllActionsRequest.class));

		// Listens on a free port and answers every path with status 200 and the body "not xml".
		// Parsing that body fails, which is reported as a failure with parseFail true.
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbage.createContext("/", exchange -> {
			byte[] body = "not xml".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		garbage.start();
		System.setProperty(ApiCall.SERVER_PROPERTY, "http://127.0.0.1:" + garbage.getAddress().getPort());
		manager.executeRequest(new CinemasRequest(), listener);
		waitFor(() -> outcomes.size() == 2);
		// Once this server is stopped, the next call to the same address cannot connect and
		// reports a failure with parseFail false.
		garbage.stop(0);
		assertEquals("fail true", outcomes.get(1));

		manager.executeRequest(new CinemasRequest(), listener);
		waitFor(() -> outcomes.size() == 3);
		assertEquals("fail false", outcomes.get(2));
	}

	@Test
	public void screensReportARefusedTokenAndALostConnection() throws Exception {
		signIn();
		// A token the server does not accept makes the contests screen show no_data.
		Globals.p_dat.token = "wrong";
		ContestActivity contests = Robolectric.buildActivity(ContestActivity.class).setup().get();
		waitFor(() -> contests.getString(R.string.no_data).equals(toast()));

		// With the server stopped, each listed screen, built without extras, must show no_data.
		// Resetting toasts before each one stops an earlier screen's toast from satisfying the
		// wait.
		server.stop();
		for (Class<? extends Activity> screen : Arrays.asList(CinemasActivity.class, ContestActivity.class,
				NotificationActivity.class, NotificationDetailActivity.class, MovieDetailActivity.class)) {
			ShadowToast.reset();
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			waitFor(() -> activity.getString(R.string.no_data).equals(toast()));
		}
		// Lost password reports a lost connection with conection_fail rather than no_data.
		LostPassActivity lostPass = Robolectric.buildActivity(LostPassActivity.class).setup().get();
		((TextView) lostPass.findViewById(R.id.et_email_fill)).setText(EMAIL);
		lostPass.findViewById(R.id.btn_edit_save).performClick();
		waitFor(() -> lostPass.getString(R.string.conection_fail).equals(toast()));
	}
}
