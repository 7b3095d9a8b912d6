/*
 * Runs DownloadManager against a local HttpServer that serves 64 KB of seeded random bytes. Each
 * test enqueues a DownloadRequest while a listener records events as "kind url" strings. waitFor
 * idles the main looper and sleeps until the given event appears or ten seconds pass. The gate
 * semaphore holds a /slow/ response mid-transfer until the test releases it; tearDown releases it
 * too, so no handler thread stays blocked. Results are checked on the written file, the .tmp
 * partial file and the status rows from query and downld_query.
 */
package com.privilin.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branobex.childhood.CnrfmApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * Filled from Random(7), so the bytes are the same on every run; a downloaded file must equal
	 * them.
	 */
	private final byte[] data = new byte[64 * 1024];
	/**
	 * Starts with no permits, so a /slow/ handler blocks on acquire until release is called.
	 */
	private final Semaphore gate = new Semaphore(0);
	private final List<String> events = new ArrayList<String>();
	private HttpServer server;
	private String base;
	private CnrfmApplication app;
	private DownloadManager manager;

	@Before
	public void setUp() throws IOException {
		new Random(7).nextBytes(data);
		// *.mp3 served whole or from a Range; /slow/ stops after 16 KB until released; /short/ ends after 16 KB; anything else 404
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				String range = ex.getRequestHeaders().getFirst("Range");
				// Strips every non-digit from the Range header, so "bytes=16384-" gives 16384.
				// Only an open-ended range parses this way.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				if (!path.endsWith(".mp3")) {
					ex.sendResponseHeaders(404, -1);
				} else {
					// A resumed request gets 206 with the rest of the file as its length, e.g.
					// 65536 - 16384 = 49152.
					ex.sendResponseHeaders(from == 0 ? 200 : 206, data.length - from);
					OutputStream out = ex.getResponseBody();
					// Only a fresh request is held; a resumed one (from > 0) is served straight
					// through.
					if (path.startsWith("/slow/") && from == 0) {
						out.write(data, 0, 16384);
						out.flush();
						gate.acquireUninterruptibly();
						// After the release, the rest is sent from 16384, which completes the
						// declared length.
						from = 16384;
					}
					// /short/ writes 16384 bytes though it declared the full length, so the body
					// ends early.
					out.write(data, from, path.startsWith("/short/") ? 16384 : data.length - from);
				}
				ex.close();
			}
		});
		// A cached pool lets one request be served while another handler waits on the gate.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// Port 0 asked for any free port, so the real one is read back.
		base = "http://localhost:" + server.getAddress().getPort();
		app = (CnrfmApplication) RuntimeEnvironment.getApplication();
		manager = app.getDownloadManager();
		manager.addDownloadListener(new DownloadListener() {
			public void onIdie(DownloadRequest r) { events.add("idle " + r.getSrcUri()); }
			public void onStart(DownloadRequest r) { events.add("start " + r.getSrcUri()); }
			public void onProgress(DownloadRequest r) { events.add("progress " + r.getSrcUri()); }
			public void onError(DownloadRequest r) { events.add("error " + r.getSrcUri()); }
			public void onComplete(DownloadRequest r) { events.add("complete " + r.getSrcUri()); }
		});
	}

	@After
	public void tearDown() {
		// Released before stopping, so a handler still blocked on /slow/ can finish.
		gate.release();
		server.stop(0);
	}

	private void waitFor(String event) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!events.contains(event) && System.currentTimeMillis() < end) {
			// Idles the main looper each round so that work posted to it can run; the sleep gives
			// the download threads time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(event + " not in " + events, events.contains(event));
	}

	// the way Tools.downloadFile and the adapters start one: no destination given
	@Test
	public void downloadsFileToItsDestination() throws Exception {
		String url = base + "/files/a.mp3";
		DownloadRequest req = new DownloadRequest(url);
		req.setmUniquely_id("11");
		// isHasFile is true before the download and false once it completes, as the last assertion
		// checks.
		assertTrue(app.getDatabaseHelper().isHasFile("11"));
		manager.enqueue(req);
		waitFor("complete " + url);
		// Event order is checked by first occurrence: start, then progress, then complete.
		assertTrue(events.indexOf("start " + url) < events.indexOf("progress " + url));
		assertTrue(events.indexOf("progress " + url) < events.indexOf("complete " + url));
		// With no destination given, the file is named after the URL's last path segment.
		assertEquals("a.mp3", new File(req.getDestUri()).getName());
		assertArrayEquals(data, Files.readAllBytes(new File(req.getDestUri()).toPath()));
		assertEquals(1, manager.query("status like ?", new String[] { "status_complete" }, "lasttimestamp desc").size());
		assertFalse(app.getDatabaseHelper().isHasFile("11"));
	}

	@Test
	public void pauseResumeAndDelete() throws Exception {
		String url = base + "/slow/b.mp3";
		DownloadRequest req = new DownloadRequest(url);
		req.setmUniquely_id("12");
		manager.enqueue(req);
		waitFor("progress " + url);
		events.clear();
		// Paused after the first 16 KB arrived, while the server handler is still blocked on the
		// gate.
		manager.pause(req);
		waitFor("idle " + url);
		assertEquals("status_pause", manager.downld_query(null, null, null).get(0).getDownloadStatus());
		// Releasing the gate lets the first connection finish its response before the request is
		// enqueued again.
		gate.release();
		manager.enqueue(req); // resumes from the 16 KB in the .tmp file
		waitFor("complete " + url);
		assertArrayEquals(data, Files.readAllBytes(new File(req.getDestUri()).toPath()));

		// Deleting removes the file and its row, and isHasFile is true again for the id.
		manager.delete(req);
		assertFalse(new File(req.getDestUri()).exists());
		assertTrue(manager.query(null, null, null).isEmpty());
		assertTrue(app.getDatabaseHelper().isHasFile("12"));
	}

	@Test
	public void aDownloadCutShortEndsInErrorKeepingWhatCame() throws Exception {
		String url = base + "/short/c.mp3";
		DownloadRequest req = new DownloadRequest(url);
		manager.enqueue(req);
		waitFor("error " + url);
		assertFalse(events.contains("complete " + url));
		// A download cut short is never moved to its destination; the 16384 bytes that arrived
		// stay in the .tmp file.
		assertFalse(new File(req.getDestUri()).exists());
		assertEquals(16384, new File(req.getDestUri() + ".tmp").length());
		assertEquals("status_error", manager.downld_query(null, null, null).get(0).getDownloadStatus());
	}

	@Test
	public void badUrlEndsInError() throws Exception {
		// A path without .mp3 gets a 404, and that must end in error.
		manager.enqueue(new DownloadRequest(base + "/missing"));
		waitFor("error " + base + "/missing");
		assertEquals("status_error", manager.downld_query(null, null, null).get(0).getDownloadStatus());
	}
}
