/*
 * Base class for Robolectric screen tests that runs a StubServer for each test and points
 * Constants.IP at it. startServer also marks Wi-Fi as connected, creates the storage folders the
 * app writes to and registers MediaScanner under the MediaStore authority; stopServer shuts the
 * server down. The helpers run the app's own HttpMethod requests and wait for their replies, start
 * and follow activities, act as the camera, send touch gestures and collect the visible text.
 * waitFor is the shared loop: it idles the main looper and polls a condition until a 15 second
 * deadline.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Shared setup of the screen tests: the stand-in server, the app pointed at it, and the device's parts
 * (Wi-Fi, storage folders, camera) played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * These are the credentials login() sends, and call() fails the test unless the server accepts
	 * them.
	 */
	public static final String DEMO_PHONE = "13800138000";
	public static final String DEMO_PWD = "123456";

	protected StubServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		// There is a new server for every test, and Constants.IP is set before any request, so
		// every app call goes to it.
		server = StubServer.start(0);
		Constants.IP = server.baseUrl();
		context = RuntimeEnvironment.getApplication();
		setWifi(true);
		// The folders are created first so that the app's file writes under these paths find their
		// parent directories.
		new File("/mnt/sdcard").mkdirs();
		new File("/sdcard/boleme").mkdirs();
		// Registering the provider here means MediaStore calls made by the app reach MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
	}

	/** Plays the media provider, which scans the camera intent's file:// output: it answers with the file's own address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The remaining operations return null, 0 or true and change nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the demo user in through the app's own login call and stores what LoginActivity stores. */
	protected void login() {
		login(DEMO_PHONE, DEMO_PWD);
	}

	protected void login(String phone, String pwd) {
		// The raw JSON reply is parsed into a LoginResultEntity, and its result field is saved
		// with the test context.
		String json = call("login", r -> HttpMethod.login(phone, pwd, context, r));
		LoginResultEntity user = (LoginResultEntity) JsonUtils.jiexiResult(json, LoginResultEntity.class);
		user.save(context, user.result);
	}

	/** Registers a new user through the app's own calls, with the code the stand-in sent, and logs it in. */
	protected void registerUser(String phone, String pwd) {
		call("code", r -> HttpMethod.sendCode(phone, context, r));
		// The code is read from the server only after the code request, so sendCode has to finish
		// first, and call waits for it.
		call("register", r -> HttpMethod.register(phone, server.lastCode(phone), pwd, context, r));
		login(phone, pwd);
	}

	/** Sends one of the app's own requests, waits for its answer and checks that it succeeded. */
	protected String call(String what, Consumer<RequestInterface> request) {
		// A one-element array lets the anonymous callback pass its result back to this method.
		String[] reply = new String[1];
		request.accept(new RequestInterface() {
			@Override
			public void requestSuccess(String json) {
				reply[0] = json;
			}

			@Override
			public void requestError(VolleyError error) {
				// Any request error fails the test at once and names the request.
				fail(what + ": " + error);
			}
		});
		// Volley delivers callbacks on the main looper, which waitFor idles, so the reply arrives
		// during this wait.
		waitFor(what, () -> reply[0] != null);
		// The reply text is the assertion message, so a rejected reply shows up in the failure.
		org.junit.Assert.assertTrue(reply[0], JsonUtils.isLoginResult(reply[0]));
		return reply[0];
	}

	/** Points the app's server address at the stand-in, or at a closed local port where its requests fail. */
	protected void serverReachable(boolean reachable) {
		// Port 1 on the loopback address normally has nothing listening, so requests fail with a
		// connection error.
		Constants.IP = reachable ? server.baseUrl() : "http://127.0.0.1:1/";
	}

	/** Waits until a request has failed with a network error, which the screens log. */
	protected void waitForNetworkError() {
		// Searches every captured log line for Volley's NoConnectionError, then clears the log so
		// the next wait does not match the same line.
		waitFor("a network error", () -> ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("NoConnectionError")));
		ShadowLog.clear();
	}

	/** Wi-Fi connected or not, as GroupFragment reads it. */
	protected void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Registers a Wi-Fi NetworkInfo whose detailed and coarse states agree, with subtype 0 and
		// marked available.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** Runs the main looper until the condition holds: the network and image threads answer meanwhile. */
	protected void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 15 seconds; fail throws, so the loop ends either when the condition
		// holds or with an assertion error.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs the posted callbacks before each check, and the 20 ms sleep gives
			// background threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption is rethrown unchecked so that the helper can keep a plain
				// signature.
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until a toast with this text is shown. */
	protected void waitForToast(String text) {
		// Only the newest toast is compared, so a matching toast that was followed by another one
		// does not count.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets the clock run on, for timers such as CountDownTimer. */
	protected void advance(long ms) {
		// Moves the looper's clock forward and runs whatever falls due, unlike waitFor, which runs
		// in real time.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context, cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and becoming visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that this one opened last, with the intent it gave. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Taking the next started intent removes it from the shadow's queue, so each opened screen
		// can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
		// The test fails if the opened screen is of another class.
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Waits until the screen opens a next one, and returns its intent. */
	protected Intent waitForNext(Activity from) {
		Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the intent that ended the wait, because reading
		// it also removes it from the queue.
		waitFor("a screen opened from " + from.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Plays the camera: writes a small JPEG where the capture intent points and answers RESULT_OK. */
	protected void takePicture(Activity activity) throws Exception {
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("camera not started", capture);
		org.junit.Assert.assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The app must have put EXTRA_OUTPUT on the capture intent, and its path is where the JPEG
		// is written.
		Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is 16x16 pixels, all filled with one colour.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, 0x3366cc);
			}
		}
		ImageIO.write(image, "jpg", new File(out.getPath()));
		// The result is sent back with the original capture intent and an empty data Intent.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Sets the text in one step instead of key by key; setText still applies the view's input
	 * filters.
	 */
	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles the main looper so that work posted by the click runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The finger pulls the list down from its top: the first move is taken by the list, the later ones pull out its header. */
	protected static void pull(View list) {
		// A down at y 10 and moves up to y 400 give dy up to 390, which is 195px of pull in
		// RefreshListView and enough to reach the release state for any header shorter than that.
		touch(list, MotionEvent.ACTION_DOWN, 50, 10);
		for (int y = 40; y <= 400; y += 30) {
			touch(list, MotionEvent.ACTION_MOVE, 50, y);
		}
		touch(list, MotionEvent.ACTION_UP, 50, 400);
	}

	/** The finger pushes the list up: scrolled to its end, it loads more. */
	protected static void swipeUp(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 50, 400);
		// The finger goes from y 400 up to 100 in 30px steps, ten moves in all.
		for (int y = 370; y >= 100; y -= 30) {
			touch(list, MotionEvent.ACTION_MOVE, 50, y);
		}
		touch(list, MotionEvent.ACTION_UP, 50, 100);
	}

	/** The finger drags a row sideways. */
	protected static void swipe(View row, float fromX, float toX) {
		// The vertical position stays at 10, so the drag is purely horizontal and done in a single
		// move.
		touch(row, MotionEvent.ACTION_DOWN, fromX, 10);
		touch(row, MotionEvent.ACTION_MOVE, toX, 10);
		touch(row, MotionEvent.ACTION_UP, toX, 10);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is built with the same down and event time, sent through the normal touch
		// dispatch and recycled at once.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Every text shown on the screen, in view order. */
	public static String shownTexts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// INVISIBLE and GONE views are skipped together with everything below them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each non-empty text is followed by " | ", so the result also ends with the
			// separator; e.g. two labels give "A | B | ".
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
