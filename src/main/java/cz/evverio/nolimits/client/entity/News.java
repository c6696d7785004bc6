package cz.evverio.nolimits.client.entity;

/**
 * A news item of an action. Its id is a notification id, opened with notification-detail.
 */
public class News {

	private Long mId;
	private String mTitle;
	private String mDate;

	public long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		mDate = date;
	}
}
