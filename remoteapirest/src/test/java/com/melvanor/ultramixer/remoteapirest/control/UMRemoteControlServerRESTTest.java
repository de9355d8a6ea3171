/*
 * Starts the real server once for the whole class and checks its HTTP API end to end with the JDK
 * HttpClient. startServer writes three silent, tagged WAV files into a temporary archive and
 * points the archive and app-data properties at temporary folders before main runs. It then polls
 * until the port answers. Each test sends requests to localhost:8080 through send, and body also
 * requires status 200. The tests share the server's state, such as the wish list held in memory,
 * and the class ends by checking that stopWebService closes the port.
 */
package com.melvanor.ultramixer.remoteapirest.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the server through its own start on a music archive of three tagged audio files.
 */
public class UMRemoteControlServerRESTTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Follows redirects, so a redirecting answer is checked at its target.
	 */
	private static final HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

	private static File cover;

	@BeforeClass
	public static void startServer() throws Exception {
		File music = folder.newFolder("music");
		// The "+" in this file name tests URL encoding of paths. This is the only file with a
		// cover, and the picture test relies on it.
		cover = makeAudioFile(new File(music, "Rock/Band/a+b.wav"), 3, "Cover Song", true);
		// The empty title leaves the TITLE tag unset, so the archive falls back to the file name
		// "b".
		makeAudioFile(new File(music, "Rock/Band/b.wav"), 65, "", false);
		makeAudioFile(new File(music, "Jazz/c.wav"), 20, "Blue", false);
		// Set before main, because the archive root and the app-data folder are read from these
		// properties.
		System.setProperty("musicarchive.dir", music.getPath());
		System.setProperty("appdata.dir", folder.newFolder("appdata").getPath());

		// Registered before main starts the server; classpathResourceHandlerServesTheWelcomePage
		// expects GET / to return the welcome page.
		UMRemoteControlServerREST.getInstance().addResourceHandler("/welcome", true);
		UMRemoteControlServerREST.main(new String[0]);
		// Polls up to 100 times at 100 ms, about ten seconds. A ConnectException means nothing is
		// listening yet, and the first answer of any status ends the wait.
		for (int tries = 0; tries < 100; tries++) {
			try {
				send("GET", "/", null);
				return;
			} catch (ConnectException e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopWebServiceClosesThePort() throws Exception {
		UMRemoteControlServerREST.getInstance().stopWebService();
		// After the stop, a request must fail to connect; any answer at all reaches fail.
		try {
			send("GET", "/", null);
			fail("the server still answers");
		} catch (ConnectException e) {
		}
	}

	@Test
	public void startServesTheApiWithCorsHeaders() throws Exception {
		HttpResponse<byte[]> response = send("GET", "/ultramixer/getElements?path=/", null);
		// Jazz comes before Rock because the archive's groups list their subfolders sorted by
		// name.
		assertEquals("[{\"name\":\"Jazz\",\"group\":true},{\"name\":\"Rock\",\"group\":true}]", new String(response.body()));
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").get());
	}

	@Test
	public void classpathResourceHandlerServesTheWelcomePage() throws Exception {
		assertEquals("<p>welcome</p>\n", body("GET", "/", null));
	}

	@Test
	public void getElementsListsSubgroupsThenFilesByTitle() throws Exception {
		// /Rock holds only the subfolder Band and no audio files.
		assertEquals("[{\"name\":\"Band\",\"group\":true}]", body("GET", "/ultramixer/getElements?path=/Rock", null));
		// "Cover Song" before "b" fits both file-name order (a+b.wav before b.wav) and
		// case-sensitive title order, since 'C' sorts before 'b'.
		assertEquals("[{\"name\":\"Cover Song\",\"group\":false},{\"name\":\"b\",\"group\":false}]",
				body("GET", "/ultramixer/getElements?path=/Rock/Band", null));
	}

	@Test
	public void getTrackAnswersTheNamedFileOrAnEmptyTrack() throws Exception {
		// The lowercase "cover song" matches the title "Cover Song", so the name match ignores
		// case. The 3-second file gives length "00:03", and path is the file's absolute path.
		assertEquals("{\"album\":\"Album\",\"artist\":\"Artist\",\"title\":\"Cover Song\",\"length\":\"00:03\",\"path\":\""
				+ cover.getAbsolutePath() + "\"}",
				body("POST", "/ultramixer/getTrack", "{\"path\":\"/Rock/Band\",\"trackName\":\"cover song\"}"));
		// An unmatched name still returns 200, with a Track whose fields are all null.
		assertEquals("{\"album\":null,\"artist\":null,\"title\":null,\"length\":null,\"path\":null}",
				body("POST", "/ultramixer/getTrack", "{\"path\":\"/Rock/Band\",\"trackName\":\"none\"}"));
	}

	@Test
	public void searchFilesSumsTheMatchesAtAnyDepth() throws Exception {
		String found = body("GET", "/ultramixer/searchFiles?term=ARTIST", null);
		// Every file has the artist tag "Artist", so all three match. 3 + 65 + 20 = 88 s, which is
		// 00:01:28.
		assertTrue(found, found.startsWith("{\"count\":3,\"duration\":\"00:01:28\""));
		// Only Jazz/c.wav, titled "Blue", contains the term once case is ignored.
		assertTrue(body("GET", "/ultramixer/searchFiles?term=blue", null).startsWith("{\"count\":1,"));
	}

	@Test
	public void addedWishListItemIsListed() throws Exception {
		// No other test adds to the wish list, so it holds exactly this one track. Its summed
		// duration uses hh:mm:ss while the track length stays mm:ss.
		send("PUT", "/ultramixer/addWishListItem", "{\"path\":\"/Jazz\",\"trackName\":\"Blue\"}");
		assertEquals("{\"count\":1,\"duration\":\"00:00:20\",\"tracks\":[{\"album\":\"Album\",\"artist\":\"Artist\","
				+ "\"title\":\"Blue\",\"length\":\"00:20\",\"path\":null}]}", body("GET", "/ultramixer/getWishList", null));
	}

	@Test
	public void trackOfTheArchiveIsServedAndItsCoverFollows() throws Exception {
		// No track has been served yet in this method, so asking for the picture gets 500.
		assertEquals(500, send("GET", "/ultramixer/music-player-app/picture", null).statusCode());
		// URLEncoder turns the "+" in a+b.wav into %2B, so the server does not read it as a space.
		String outside = URLEncoder.encode(folder.newFile("outside.wav").getAbsolutePath(), StandardCharsets.UTF_8);
		// The file lies outside the music folder, so the server refuses it with 403.
		assertEquals(403, send("GET", "/ultramixer/music-player-app/track?path=" + outside, null).statusCode());
		String path = URLEncoder.encode(cover.getAbsolutePath(), StandardCharsets.UTF_8);
		// The answer carries only the file name, which is then fetched from the server's root.
		assertEquals("{\"src\":\"a+b.wav\"}", body("GET", "/ultramixer/music-player-app/track?path=" + path, null));
		assertArrayEquals(Files.readAllBytes(cover.toPath()), send("GET", "/a+b.wav", null).body());
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(send("GET", "/ultramixer/music-player-app/picture", null).body()));
		// The decoded picture is the 4x4 cover that makeAudioFile embedded.
		assertEquals(4, picture.getWidth());
	}

	private static String body(String method, String path, String json) throws Exception {
		HttpResponse<byte[]> response = send(method, path, json);
		assertEquals(200, response.statusCode());
		return new String(response.body());
	}

	/**
	 * Sends Content-Type application/json on every request, even with no body; a null json sends
	 * an empty body.
	 */
	private static HttpResponse<byte[]> send(String method, String path, String json) throws IOException, InterruptedException {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8080" + path));
		request.method(method, json == null ? BodyPublishers.noBody() : BodyPublishers.ofString(json));
		request.header("Content-Type", "application/json");
		return client.send(request.build(), BodyHandlers.ofByteArray());
	}

	/**
	 * Writes seconds of silence as a WAV file, tagged with the title, and a 4x4 cover if asked
	 */
	private static File makeAudioFile(File file, int seconds, String title, boolean withCover) throws Exception {
		file.getParentFile().mkdirs();
		// 8000 Hz, 8-bit, mono, signed, little-endian: one byte per frame, so 8000 * seconds bytes
		// last exactly the given seconds.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * seconds]), format, 8000 * seconds),
				AudioFileFormat.Type.WAVE, file);
		AudioFile audioFile = AudioFileIO.read(file);
		// Creates a tag if the WAV has none and attaches it to the file, so commit writes it.
		Tag tag = audioFile.getTagOrCreateAndSetDefault();
		tag.setField(FieldKey.ARTIST, "Artist");
		tag.setField(FieldKey.ALBUM, "Album");
		if (!title.isEmpty()) {
			tag.setField(FieldKey.TITLE, title);
		}
		if (withCover) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
			Artwork artwork = ArtworkFactory.getNew();
			artwork.setBinaryData(png.toByteArray());
			artwork.setMimeType("image/png");
			tag.setField(artwork);
		}
		audioFile.commit();
		return file;
	}

}
