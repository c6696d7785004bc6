package cz.evverio.nolimits.entity;

/**
 * A cinema of the cinemas list with the label of its group.
 */
public class Cinemas_data {
	public Long id;
	public String name;
	public String group;

	public Cinemas_data(Long id, String name, String group) {
		this.id = id;
		this.name = name;
		this.group = group;
	}

	public String getGroup() {
		return group;
	}
}
