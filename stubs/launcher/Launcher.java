// Stands in for the phone: starts the outlet server stand-in, opens the map screen under Robolectric,
// gives it a GPS fix, prints what the screen shows and saves target/screen.png.
// Run: mvn -q test -Dtest=Launcher [-Dlat=39.909230 -Dlon=116.397428]
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydedex.bc.ScreenTestBase;
import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.bc.view.CoverMoveableLayout;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;
import com.sydedex.mapapi.map.PoiOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Launcher extends ScreenTestBase {

	@Test
	public void run() throws Exception {
		double lat = Double.parseDouble(System.getProperty("lat", "" + LAT));
		double lon = Double.parseDouble(System.getProperty("lon", "" + LON));
		System.out.println("outlet server: " + server.url());
		BCSydedexActivity activity = openMap().get();
		fix(lat, lon);
		MapView map = MainUiSingleViewUtil.newInstance(activity).mMapView;
		try {
			waitFor(() -> poiOverlay(map) != null || ShadowToast.getLatestToast() != null);
		} catch (AssertionError e) {
			System.out.println("the nearby search did not come back");
		}
		idle(1500);

		View decor = activity.getWindow().getDecorView();
		System.out.println("fix: " + lat + ", " + lon + "\nscreen texts:");
		texts(decor);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + dialog);
			if (dialog instanceof android.app.AlertDialog) {
				ShadowAlertDialog d = shadowOf((android.app.AlertDialog) dialog);
				System.out.println("  " + d.getTitle() + ": " + d.getMessage());
			}
		}
		PoiOverlay overlay = poiOverlay(map);
		Field f = PoiOverlay.class.getDeclaredField("mItems");
		f.setAccessible(true);
		List<?> items = overlay == null ? List.of() : (List<?>) f.get(overlay);
		System.out.println("outlet markers: " + items.size());
		for (Object item : items) {
			System.out.println("  " + ((PoiItem) item).getTitle());
		}

		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png + " (" + w + "x" + h + ")");
	}

	private static PoiOverlay poiOverlay(MapView map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof PoiOverlay) {
				return (PoiOverlay) o;
			}
		}
		return null;
	}

	private static void texts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			// A closed cover hides all but its last child (the map).
			int first = v instanceof CoverMoveableLayout && !((CoverMoveableLayout) v).isOpen()
					? ((ViewGroup) v).getChildCount() - 1 : 0;
			for (int i = first; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
