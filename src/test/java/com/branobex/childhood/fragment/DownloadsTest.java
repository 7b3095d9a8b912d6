package com.branobex.childhood.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.Host;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;
import com.privilin.download.CnrDownloadManager;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Downloads screen (issue 13): programmes downloaded from the player's programme list, the downloading and
 * downloaded pages of DownloadActivity, and CnrDownloadManager's calls by URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * Starts with no permits: every first request for an .mp3 blocks in the handler until the test
	 * releases one.
	 */
	private final Semaphore gate = new Semaphore(0);
	private HttpServer slow;
	private Activity main;

	@After
	public void tearDown() {
		// More permits than any test holds, so every handler thread still waiting ends before the
		// server stops.
		gate.release(100);
		if (slow != null) {
			slow.stop(0);
		}
	}

	@Test
	public void downloadsShowOnTheDownloadedPageAndPlayFromTheirFiles() throws Exception {
		DownloadActivity downloads = openDownloads();
		final ListView done = (ListView) downloads.findViewById(R.id.downloaded_list);
		// one after the other: two at once may end in either order
		for (int row = 0; row < 2; row++) {
			download(programmes(downloads), row);
			final int count = row + 1;
			assertTrue(Host.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return done.getChildCount() == count;
				}
			}));
		}
		assertEquals("播放\n大禹治水\n删除\n播放\n盘古开天地\n删除\n", Host.texts(done)); // newest first
		// the Mine tab's 下载 list: one row each, however often the tab shows
		for (int shown = 0; shown < 2; shown++) {
			Host.tab(main, R.string.tab_home);
			Host.tab(main, R.string.tab_mine);
		}
		assertEquals(2, ((ListView) main.findViewById(R.id.down_partlist)).getAdapter().getCount());
		// Newest first, so item 1 is the first download.
		final String file = ((DownloadRequest) done.getAdapter().getItem(1)).getDestUri();
		assertArrayEquals("ID3 stand-in audio".getBytes(), Files.readAllBytes(new File(file).toPath()));

		done.performItemClick(done.getChildAt(1), 1, 1);
		Host.assertPlays(file);
		// the other row's play button plays its file
		done.getChildAt(0).findViewById(R.id.downloaded_item_play).performClick();
		Host.assertPlays(((DownloadRequest) done.getAdapter().getItem(0)).getDestUri());
	}

	@Test
	public void pauseResumeAndDeleteOnTheDownloadingPage() throws Exception {
		DownloadActivity downloads = openDownloads();
		DetailPlayerActivity player = programmes(downloads);
		// Set up before the downloads start, so both of them go through the slow server.
		slowNetwork();
		download(player, 2, 3);
		// the downloading page lists what is under way when the screen opens
		downloads.finish();
		main.findViewById(R.id.ll_download).performClick();
		downloads = Host.next();
		final ListView list = (ListView) downloads.findViewById(R.id.download_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 2 && visible(list, 0, R.id.img_downld_pause)
						&& visible(list, 1, R.id.img_downld_pause)
						&& ((DownloadRequest) list.getAdapter().getItem(0)).getDownloadSize() == 16384
						&& ((DownloadRequest) list.getAdapter().getItem(1)).getDownloadSize() == 16384;
			}
		}));
		DownloadRequest request = (DownloadRequest) list.getAdapter().getItem(0);
		// The path of the other row's partial file is kept now, before the row is deleted.
		File other = new File(((DownloadRequest) list.getAdapter().getItem(1)).getDestUri() + ".tmp");

		list.getChildAt(0).findViewById(R.id.downld_control).performClick(); // pause
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return visible(list, 0, R.id.img_downld_start) && !visible(list, 0, R.id.img_downld_pause);
			}
		}));
		// 16384 of 65536 bytes shows as 25.0%.
		assertTrue(Host.texts(list).startsWith("开始/暂停\n孔子周游列国\n25.0%\n删除\n开始/暂停\n秦始皇统一六国\n"));
		assertEquals("status_pause", request.getDownloadStatus());
		// Pausing keeps the partial file, with ".tmp" after the destination name.
		assertEquals(16384, new File(request.getDestUri() + ".tmp").length());

		assertEquals(16384, other.length());
		list.getChildAt(1).findViewById(R.id.del_control).performClick(); // delete the other
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.step();
		// Deleting an unfinished download also removes its partial file.
		assertFalse(other.exists());
		assertEquals(1, list.getAdapter().getCount());

		gate.release(2); // the held connections drop; the pool's two threads are free again
		Host.settle(500); // the adapter ignores taps within 450 ms of the last
		list.getChildAt(0).findViewById(R.id.downld_control).performClick(); // resume: the rest from 16 KB on
		final ListView done = (ListView) downloads.findViewById(R.id.downloaded_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0 && done.getAdapter().getCount() == 1;
			}
		}));
		// The whole 64 KB must match: 16 KB from the dropped first request, and the rest from the
		// ranged one.
		assertArrayEquals(data(), Files.readAllBytes(new File(request.getDestUri()).toPath()));
		// Only the resumed download is left in the manager. The deleted one has no record.
		assertEquals(1, ((CnrfmApplication) downloads.getApplication()).getDownloadManager().query(null, null, null).size());
	}

	@Test
	public void deleteOnTheDownloadedPageRemovesTheFile() throws Exception {
		DownloadActivity downloads = openDownloads();
		download(programmes(downloads), 3);
		final ListView done = (ListView) downloads.findViewById(R.id.downloaded_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done.getChildCount() == 1;
			}
		}));
		File file = new File(((DownloadRequest) done.getAdapter().getItem(0)).getDestUri());
		assertTrue(file.exists());

		done.getChildAt(0).findViewById(R.id.downloaded_item_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.step();
		assertFalse(file.exists());
		assertEquals(0, done.getAdapter().getCount());
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.no_item).getVisibility());
		assertTrue(((CnrfmApplication) downloads.getApplication()).getDatabaseHelper().isHasFile("14"));
	}

	/**
	 * The album page's download icon on a row, and the download button of the player opened from that page; a
	 * paid programme, which has no download address, is not queued.
	 */
	@Test
	public void albumPageRowAndFreshPlayerDownloadTheirProgrammes() throws Exception {
		Host.device();
		main = Host.launch();
		Host.tapHomeSectionItem(main, "三国故事");
		CategoryRequestMoreDetailActivity paid = Host.next();
		ListView paidRows = rows(paid, 3);
		paidRows.getChildAt(1).findViewById(R.id.program_down_img).performClick(); // 草船借箭
		// Nothing is queued for a paid programme. Only the toast shows.
		assertEquals("该节目不能下载", ShadowToast.getTextOfLatestToast());
		Host.step();
		assertTrue(((CnrfmApplication) paid.getApplication()).getDownloadManager().query(null, null, null).isEmpty());
		paid.finish();

		Host.tapHomeSectionItem(main, "上下五千年");
		CategoryRequestMoreDetailActivity album = Host.next();
		ListView rows = rows(album, 4);
		rows.getChildAt(0).findViewById(R.id.program_down_img).performClick(); // 秦始皇统一六国
		// Row 0 is programme 14 and downloads at once from the row's icon.
		assertDownloaded("14");

		rows.performItemClick(rows.getChildAt(1), 1, 1); // 孔子周游列国 plays
		album.findViewById(R.id.ll_common_tit_play_img).performClick();
		final DetailPlayerActivity player = Host.next();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(player.getWindow().getDecorView()).contains("孔子周游列国");
			}
		}));
		player.findViewById(R.id.ll_down_btn).performClick();
		// The player's button downloads the programme now playing, 13.
		assertDownloaded("13");
	}

	/** The album page's programme list, once it holds at least that many programmes and shows two rows. */
	private static ListView rows(CategoryRequestMoreDetailActivity album, final int programmes) {
		final ListView rows = (ListView) album.findViewById(R.id.category_request_more_detail_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() >= programmes && rows.getChildCount() > 1;
			}
		}));
		return rows;
	}

	/** The programme's download completes and its bytes are in its file. */
	private static void assertDownloaded(final String id) throws IOException {
		final DownloadManager core = ((CnrfmApplication) RuntimeEnvironment.getApplication()).getDownloadManager();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one record for the id must reach the complete status.
				return core.query("uniquely_id = ? and status like 'status_complete'", new String[] { id }, null).size() == 1;
			}
		}));
		String file = core.query("uniquely_id = ?", new String[] { id }, null).get(0).getDestUri();
		assertArrayEquals("ID3 stand-in audio".getBytes(), Files.readAllBytes(new File(file).toPath()));
	}

	@Test
	public void cnrDownloadManagerWorksByUrlThroughTheCore() throws Exception {
		Host.device();
		// Clears the singleton, so the instance is built against this test's application.
		ReflectionHelpers.setStaticField(CnrDownloadManager.class, "mInstance", null);
		CnrDownloadManager cnr = CnrDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		final DownloadManager core = ((CnrfmApplication) RuntimeEnvironment.getApplication()).getDownloadManager();
		// a file the stand-in doesn't have: nothing gets written to the device path "/sdcard/" the code names
		final String url = "http://api.audio-platform.example/download/missing";

		cnr.urlDownload(url);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<DownloadRequest> list = core.query(null, null, null);
				// The missing file ends as one record with the error status.
				return list.size() == 1 && "status_error".equals(list.get(0).getDownloadStatus());
			}
		}));
		// The destination is "/sdcard/" plus the last segment of the URL: ".../download/missing"
		// gives "/sdcard/missing".
		assertEquals("/sdcard/missing", core.query(null, null, null).get(0).getDestUri());
		cnr.urlPause(url);
		// Pause and remove change the record right away. Only the resume needs waiting for.
		assertEquals("status_pause", core.query(null, null, null).get(0).getDownloadStatus());
		cnr.urlResume(url);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "status_error".equals(core.query(null, null, null).get(0).getDownloadStatus());
			}
		}));
		cnr.urlRemove(url);
		assertTrue(core.query(null, null, null).isEmpty());
	}

	/** From the start: an album playing (home grid), then the downloads screen from the Mine tab's row. */
	private DownloadActivity openDownloads() {
		Host.device();
		main = Host.launch();
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 2;
			}
		}));
		grid.performItemClick(grid.getChildAt(2), 2, 2); // 上下五千年
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PlayManager.getInstance().getLastState() == 3;
			}
		}));
		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_download).performClick();
		return Host.next();
	}

	/** The screen's player button, then the album's programme list. */
	private DetailPlayerActivity programmes(DownloadActivity downloads) {
		downloads.findViewById(R.id.ll_common_tit_play_img).performClick();
		DetailPlayerActivity player = Host.next();
		// Callers download rows up to 3, so at least four rows must be laid out.
		player.findViewById(R.id.ll_program_btn).performClick();
		final ListView list = (ListView) player.findViewById(R.id.program_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() >= 4;
			}
		}));
		return player;
	}

	/** Picks each row of the programme list and taps download, then leaves the player. */
	private void download(DetailPlayerActivity player, int... rows) {
		ListView list = (ListView) player.findViewById(R.id.program_list);
		for (int row : rows) {
			// The tap makes the row the selected programme, and the download button then queues
			// that one.
			list.performItemClick(list.getChildAt(row), row, row);
			player.findViewById(R.id.ll_down_btn).performClick();
		}
		// Leaving the player and stepping lets the screen underneath come back before the next
		// check.
		player.finish();
		Host.step();
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static boolean visible(ListView list, int row, int id) {
		return list.getChildAt(row).findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static byte[] data() {
		byte[] data = new byte[65536];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		return data;
	}

	/**
	 * The device's network gets slow (the host's part): a proxy that sends the first 16 KB of a 64 KB .mp3, then
	 * holds the connection until the test lets it drop; a ranged request gets its part at once; anything else 404.
	 */
	private void slowNetwork() throws IOException {
		slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (!ex.getRequestURI().getPath().endsWith(".mp3")) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				String range = ex.getRequestHeaders().getFirst("Range");
				// "bytes=16384-" keeps only its digits and gives 16384, so the reply is a 206 with
				// the remaining 49152 bytes.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				byte[] data = data();
				// For a first request this declares all 65536 bytes, but only 16384 are written.
				// Closing early breaks the transfer, and the client has to resume with a range.
				ex.sendResponseHeaders(from == 0 ? 200 : 206, data.length - from);
				OutputStream out = ex.getResponseBody();
				if (from == 0) {
					out.write(data, 0, 16384);
					out.flush();
					// Holds the connection open, so the download stays at 16 KB until the test
					// releases a permit.
					gate.acquireUninterruptibly();
					ex.close(); // the rest unsent: the connection drops
					return;
				}
				out.write(data, from, data.length - from);
				ex.close();
			}
		});
		// Each held connection needs its own thread. On the default executor, one blocked handler
		// would hold back every other request.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		// The server binds to a free port (0), so the port actually chosen is read back and set as
		// the HTTP proxy port.
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
	}
}
