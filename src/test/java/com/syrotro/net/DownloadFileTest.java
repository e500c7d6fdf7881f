package com.syrotro.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Downloading a document through DownloadFile from a local HTTP server: the file lands in the
 * folder under its name and the listener hears of success; a missing document is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private final byte[] document = new byte[1500];
	private final List<String> outcome = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < document.length; i++) {
			document[i] = (byte) (i * 7);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/docs/report.docx", exchange -> {
			exchange.sendResponseHeaders(200, document.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(document);
			}
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void download(String path, File dir) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://localhost:" + server.getAddress().getPort() + path;
		new DownloadFile(activity, new DownLoadListener() {
			public void onSuccess() {
				outcome.add("success");
			}

			public void onFailure(int errorNo, String strMsg) {
				outcome.add("failure");
			}

			public void onCancel() {
				outcome.add("cancel");
			}
		}, url, dir.getPath(), "report.docx").startDownload();
		for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void documentIsSavedAndReported() throws Exception {
		File dir = new File(tmp.getRoot(), "download");
		download("/docs/report.docx", dir);
		assertEquals("[success]", outcome.toString());
		assertArrayEquals(document, Files.readAllBytes(new File(dir, "report.docx").toPath()));
	}

	@Test
	public void missingDocumentIsAFailure() throws Exception {
		download("/docs/missing.docx", tmp.getRoot());
		assertEquals("[failure]", outcome.toString());
	}
}
