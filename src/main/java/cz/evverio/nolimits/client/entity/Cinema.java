package cz.evverio.nolimits.client.entity;

/**
 * A film in one cinema's programme: its title and its show times, ";" between lines.
 */
public class Cinema {

	private Long mId;
	private String mTitle;
	private String mDescription;

	public void setId(Long id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
