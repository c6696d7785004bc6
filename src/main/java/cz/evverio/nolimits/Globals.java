/*
 * Static, app-wide state that the activities read and write directly instead of passing it between
 * screens. DashboardActivity fills the six category lists page by page and fills the profile from
 * the server. The editing screens update the profile in place, and other screens reach items by
 * their position in these lists. The adapters are kept here too, so that a list can be refreshed
 * from whichever screen changed its data.
 */
package cz.evverio.nolimits;

import cz.evverio.nolimits.adapters.ContestAdapter;
import cz.evverio.nolimits.adapters.PosterAdapter;
import cz.evverio.nolimits.adapters.PosterAdapter_dashboard;
import cz.evverio.nolimits.adapters.PosterAdapter_dashboard_cinema;
import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.Contest;
import cz.evverio.nolimits.client.entity.Notifications;
import cz.evverio.nolimits.entity.Action_data;
import cz.evverio.nolimits.entity.Cinemas_data;
import cz.evverio.nolimits.entity.Profile_data;

import java.util.ArrayList;

/**
 * State the screens share: the signed-in user, the six categories, favourites, cinemas, contests,
 * notifications, the unseen counts and the adapters that show them.
 */
public class Globals {
	/**
	 * An id of -1 marks that no user is signed in; DashboardActivity sends signed-out users to
	 * sign-in when it sees that value.
	 */
	public static Profile_data p_dat = new Profile_data(-1L, "", "", "", "", "", "", "", "", "", "", "", 0, 0);
	public static ArrayList<AllActions> f_dat = new ArrayList<AllActions>();

	/**
	 * Categories 1 to 6 in order; an item's index here is what DashboardActivity passes as
	 * id_action.
	 */
	public static ArrayList<Action_data> a_dat1 = new ArrayList<Action_data>();
	public static ArrayList<Action_data> a_dat2 = new ArrayList<Action_data>();
	public static ArrayList<Action_data> a_dat3 = new ArrayList<Action_data>();
	public static ArrayList<Action_data> a_dat4 = new ArrayList<Action_data>();
	public static ArrayList<Action_data> a_dat5 = new ArrayList<Action_data>();
	public static ArrayList<Action_data> a_dat6 = new ArrayList<Action_data>();

	/** Cinemas that are not multiplexes. */
	public static ArrayList<Cinemas_data> c_dat = new ArrayList<Cinemas_data>();
	/** Multiplexes. */
	public static ArrayList<Cinemas_data> cm_dat = new ArrayList<Cinemas_data>();
	public static ArrayList<Contest> con_dat = new ArrayList<Contest>();
	public static ArrayList<Notifications> n_dat = new ArrayList<Notifications>();

	public static int notification_count = 0;
	public static int contest_count = 0;

	/** Category 4, the films. */
	public static PosterAdapter_dashboard_cinema p_adapter;
	/** Categories 1, 2, 3, 5 and 6. */
	public static PosterAdapter_dashboard[] p_adapters = new PosterAdapter_dashboard[5];
	public static PosterAdapter fav_adapter;
	public static ContestAdapter con_adapter;
}
