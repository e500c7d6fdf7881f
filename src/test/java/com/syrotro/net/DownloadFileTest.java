package com.syrotro.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;
import com.sun.net.httpserver.HttpServer;
import com.syrotro.AppFrameActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import emo.main.MainApp;

/**
 * Downloading a document through DownloadFile from a local HTTP server: the file lands in the
 * folder under its name and the listener hears of success; a missing document is a failure.
 * Uploading the document of the office screen through UploadFile posts it with its fields.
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
		if (MainApp.getInstance() != null) {
			MainApp.getInstance().dispose();
		}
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
		for (int i = 0; i < 600 && outcome.isEmpty(); i++) {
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

	@Test
	public void theScreensDocumentIsUploadedWithItsFields() throws Exception {
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		server.createContext("/upload", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(received);
			}
			byte[] answer = "http://localhost/docs/memo.docx".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		File memo = new File(tmp.getRoot(), "memo.docx");
		GovDingDocActivityTest.writeDocx(memo, "Meeting");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppFrameActivity.class);
		intent.putExtra("File_Path", memo.getAbsolutePath());
		AppFrameActivity frame = Robolectric.buildActivity(AppFrameActivity.class, intent).setup().get();

		new UploadFile(frame, new UploadListener() {
			public void onSuccess() {
				outcome.add("success");
			}

			public void onFailure(int errorNo, String strMsg) {
				outcome.add("failure");
			}

			public void onCancel() {
				outcome.add("cancel");
			}
		}, memo.getPath(), "http://localhost:" + server.getAddress().getPort() + "/upload", "chat", "para", "token").doUpload();
		for (int i = 0; i < 600 && outcome.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("[success]", outcome.toString());
		String body = new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(body.contains("name=\"xtoken\"\r\n\r\ntoken\r\n"));
		assertTrue(body.contains("filename=\"memo.docx\"")
				&& body.contains(new String(Files.readAllBytes(memo.toPath()), StandardCharsets.ISO_8859_1)));
	}
}
