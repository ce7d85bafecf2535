import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvibex.androidapp.AppTestBase;
import com.renvibex.androidapp.SplashActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the device that runs the app: the README's start command. It launches the app from its
 * launcher (SplashActivity2) under Robolectric against the stand-in server, lets the timers run and follows
 * each screen the app opens until one waits for the user; for each screen it prints the activity name and the
 * texts shown and saves a picture under target/screens/. It is not a test and is run only by that command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends AppTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server: " + server.baseUrl());
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		for (int n = 1; activity != null && n <= 10; n++) {
			// let the timers and the network run for up to ten seconds, or until the screen opens another
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				advance(100);
				Thread.sleep(20);
				next = shadowOf(activity).getNextStartedActivity();
			}
			show(n, activity, dir);
			if (next == null || next.getComponent() == null) {
				System.out.println("-> waits for the user");
				break;
			}
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void show(int n, Activity activity, File dir) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		System.out.println("[" + n + "] " + name + ": " + shownTexts(root));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
