package cz.evverio.nolimits.client.response;

/**
 * An answer with the programme's Date element: the week's label and its first and last day.
 */
public class WeekResponse extends Response {
	private String mWeek;
	private String mFrom;
	private String mTo;

	public String getWeek() {
		return mWeek;
	}

	public void setWeek(String week) {
		mWeek = week;
	}

	public String getFrom() {
		return mFrom;
	}

	public void setFrom(String from) {
		mFrom = from;
	}

	public String getTo() {
		return mTo;
	}

	public void setTo(String to) {
		mTo = to;
	}
}
