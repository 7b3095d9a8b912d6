package com.branobex.childhood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.branobex.childhood.fragment.SplashActivity;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.PlayServer;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import apiserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (what Android and the device do), shared by the start class and the tests.
 */
public class Host {

	/**
	 * One controller per service class, created on first use and dropped by device() or
	 * stopServices().
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	/**
	 * A fresh device and process: on Wi-Fi, the API stand-in reachable, no player yet (a new process has none),
	 * PlayServer ready to be bound, and the device's media player able to play any URL.
	 */
	public static void device() {
		wifi();
		api();
		services.clear();
		// Static singletons are reset as a new process would have them. Otherwise state from an
		// earlier test in the same JVM carries over. The reflected field names must match the
		// classes' own.
		ReflectionHelpers.setStaticField(PlayManager.class, "playManager", null);
		ReflectionHelpers.setStaticField(PlayServer.class, "mPlayEngine", null);
		ReflectionHelpers.setStaticField(PlayManager.class, "mLastPlayState", 0);
		Application app = RuntimeEnvironment.getApplication();
		// Binding to PlayServer yields the binder of the same controller that step() sends start
		// intents to, so both paths reach one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayServer.class),
				service(PlayServer.class.getName()).get().onBind(null));
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// an hour: Robolectric runs a whole cycle of an endless view animation (the home tab's playing
				// icon) each time the looper idles, which moves its clock on by seconds
				return new ShadowMediaPlayer.MediaInfo(3600000, 100);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static ServiceController<? extends Service> service(String name) {
		// Created once; later lookups return the same service.
		if (!services.containsKey(name)) {
			try {
				services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return services.get(name);
	}

	/** One step of the device: the services the app started get their intents, then 100 ms pass. */
	public static void step() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Drains every start recorded so far, including those made by earlier onStartCommand calls
		// in this loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			// Robolectric records PlayManager's bindService as a start too: Android only binds it
			if (intent.getAction() != null || !name.equals(PlayServer.class.getName())) {
				// Every intent gets flags 0 and startId 1.
				service(name).get().onStartCommand(intent, 0, 1);
			}
		}
		// Advances the main looper's clock by 100 ms and runs what falls due; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the device run for about the given real time. */
	public static void settle(long millis) {
		// Real time, so background threads such as HTTP requests get to finish. Each pass moves
		// the looper 100 ms but sleeps only 20 ms, so looper time runs ahead of real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			sleep(20);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device is on Wi-Fi, not on mobile data. */
	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Set so getTypeName() returns "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// No mobile network at all: the device has no mobile radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** Starts the API stand-in and makes it the JVM's HTTP proxy, so the app's API hosts reach it. */
	public static void api() {
		int port = ApiServer.start();
		// These properties apply to plain HTTP only; HTTPS would need the https.* ones.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** The API can't be reached (the network drops): the proxy setting points at a closed port. */
	public static void apiDown() {
		try {
			// Port 0 picks a free port. Closing it at once leaves a port with no listener, so
			// connections are refused.
			ServerSocket closed = new ServerSocket(0);
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			closed.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches SplashActivity, lets its 3 s pass and starts what it hands over to. */
	public static Activity launch() {
		return start(splash());
	}

	/** Launches SplashActivity and lets its 3 s pass: the intent it hands over with. */
	public static Intent splash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 3100 ms is just past the splash's 3 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// Null if the splash started nothing; start() then throws.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name its component explicitly.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity the app asked for last, as Android would. */
	public static <T extends Activity> T next() {
		return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps the main screen's tab with that title. */
	public static void tab(Activity main, int title) {
		ViewGroup tabs = (ViewGroup) main.findViewById(com.branobex.history.R.id.main_tabs);
		String text = main.getString(title);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (text.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				tabs.getChildAt(i).performClick();
			}
		}
		// Lets the tab's fragment transaction commit and its loads start.
		step();
	}

	/** Taps the item with that name in one of the home tab's sections. */
	public static void tapHomeSectionItem(Activity main, final String name) {
		final ViewGroup sections = (ViewGroup) main.findViewById(com.branobex.history.R.id.homepagev_listview);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sections.getChildCount() > 2;
			}
		}));
		for (int i = 0; i < sections.getChildCount(); i++) {
			if (sections.getChildAt(i) instanceof GridView
					&& sections.getChildAt(i).getId() != com.branobex.history.R.id.home_center_gridview) {
				AdapterView<?> gv = (AdapterView<?>) sections.getChildAt(i);
				for (int j = 0; j < gv.getAdapter().getCount(); j++) {
					if (name.equals(((RadioInfo) gv.getAdapter().getItem(j)).getName())) {
						// The position doubles as the row id.
						gv.performItemClick(gv.getAdapter().getView(j, null, gv), j, j);
						return;
					}
				}
			}
		}
		throw new AssertionError(name + " not on the home tab");
	}

	/** Runs the device until the condition holds, at most 10 s of real time. */
	public static boolean idleUntil(Callable<Boolean> condition) {
		// At most 10 s of real time. Returning false lets the caller's assert fail with its own
		// message.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				step();
				sleep(20);
			}
			// One more step after the condition holds, so work posted alongside it has run before
			// the caller checks.
			step();
			return true;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the device until it plays the url. */
	public static void assertPlays(final String url) {
		assertTrue("not playing " + url, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				PlayManager manager = PlayManager.getInstance();
				// 3 is the playState value MeidaPlay reports.
				return manager.getLastState() == 3 && manager.getCurPlayData() != null
						&& url.equals(manager.getCurPlayData().url);
			}
		}));
	}

	/** The texts of the visible views, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no blank line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The device is on mobile data (Wi-Fi off), and Android says so in its sticky connectivity broadcast. */
	public static void mobile() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Sticky, so receivers registered after this still get it.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** What the stand-in answers this device (its sn) on a path. */
	public static String standIn(String path) throws Exception {
		String sn = SystemUtils.getMd5UniqueID(RuntimeEnvironment.getApplication());
		// Goes through the proxy set by api(), so the host name need not resolve locally.
		InputStream in = new URL("http://api.radio.example" + path + (path.contains("?") ? "&" : "?") + "sn=" + sn).openStream();
		try {
			// readAllBytes needs Java 9 or later.
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The API server refuses what it is asked (the server's part): a server that gives every request that answer
	 * takes the stand-in's place, until the next device(). Returns it, to be stopped.
	 */
	public static HttpServer refusingApi(final String answer) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = answer.getBytes("UTF-8");
				// A fixed length; a length of 0 here would mean a chunked body.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		// Only the port changes; the host stays localhost. The next device() calls api() and
		// points it back.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** The services the app stopped are destroyed, as Android does. */
	public static void stopServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			// Removed, so the next service() call builds a new instance, as a restarted service
			// would be.
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			// Null when the stopped service was never started through service().
			if (service != null) {
				service.destroy();
			}
		}
	}
}
