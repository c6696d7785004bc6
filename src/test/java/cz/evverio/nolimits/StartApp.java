package cz.evverio.nolimits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cz.evverio.nolimits.activities.DashboardActivity;
import cz.evverio.nolimits.entity.Action_data;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host runs it (README: "Start the app"): the backend stand-in, then the
 * launcher under Robolectric. Prints what each category shows and saves target/dashboard.png.
 * Not part of the test run: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BackendTest {

	@Test
	public void start() throws Exception {
		DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		waitFor(() -> Globals.p_adapter != null && Globals.p_adapters[4] != null);
		String[] labels = activity.getResources().getStringArray(R.array.categories);
		List<List<Action_data>> categories = Arrays.<List<Action_data>>asList(Globals.a_dat1, Globals.a_dat2, Globals.a_dat3,
				Globals.a_dat4, Globals.a_dat5, Globals.a_dat6);
		for (int i = 0; i < 6; i++) {
			System.out.println(labels[i] + ":");
			for (Action_data action : categories.get(i)) {
				System.out.println("  " + action.action_name + " (" + action.action_date + ", " + action.place + ")");
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/dashboard.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
