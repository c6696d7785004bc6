package cz.evverio.nolimits.entity;

import android.graphics.drawable.Drawable;

/**
 * The signed-in user; id -1 and empty strings when nobody is signed in.
 */
public class Profile_data {
	public long id;
	public String token;
	public String email;
	public String fname;
	public String lname;
	public String adress;
	public String city;
	public String psc;
	public String gender;
	public String phone;
	public String photo;
	public String birth;
	public int nCount;
	public int cCount;
	/**
	 * A photo just uploaded from this device, shown instead of the one at the photo address.
	 */
	public Drawable photoD;

	public Profile_data(long id, String token, String email, String fname, String lname, String adress, String city,
			String psc, String gender, String phone, String photo, String birth, int nCount, int cCount) {
		this.id = id;
		this.token = token;
		this.email = email;
		this.fname = fname;
		this.lname = lname;
		this.adress = adress;
		this.city = city;
		this.psc = psc;
		this.gender = gender;
		this.phone = phone;
		this.photo = photo;
		this.birth = birth;
		this.nCount = nCount;
		this.cCount = cCount;
	}
}
