/*
 * Plain holder with public fields, set all at once by the constructor and then read or changed
 * directly by the screens.
 */
package cz.evverio.nolimits.entity;

/**
 * One action as the screens keep it in the Globals lists.
 */
public class Action_data {
	/**
	 * Boxed, so it can be null, and unboxing it into a long would then throw.
	 */
	public Long action_id;
	public String action_name;
	public String action_date;
	public String action_length;
	public String action_note;
	public String action_poster;
	public String action_poster_dash;
	/**
	 * Public and mutable, so a screen can flip the favourite state in place without building a new
	 * object.
	 */
	public boolean favourite;
	public String action_url;
	public String place;
	public boolean advert;
	/**
	 * Set only through the constructor here. Its meaning is given by the screens that read it.
	 */
	public int type;

	public Action_data(Long action_id, String action_name, String action_date, String action_length, String action_note,
			String action_poster, String action_poster_dash, boolean favourite, String action_url, String place,
			boolean advert, int type) {
		this.action_id = action_id;
		this.action_name = action_name;
		this.action_date = action_date;
		this.action_length = action_length;
		this.action_note = action_note;
		this.action_poster = action_poster;
		this.action_poster_dash = action_poster_dash;
		this.favourite = favourite;
		this.action_url = action_url;
		this.place = place;
		this.advert = advert;
		this.type = type;
	}
}
