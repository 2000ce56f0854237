/*
 * Backend stand-in: generated placeholder media — a solid-colour PNG for any image path, a small byte file for any video path.
 * A test may hold a path (hold/release): its requests then wait for their answer, so a download of it stays in progress.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Media {

	static final int VIDEO_BYTES = 256 * 1024;

	private static final Map<String, Semaphore> held = new ConcurrentHashMap<String, Semaphore>();

	/** Answers the next `passing` requests for the path, then keeps each later one waiting until release. */
	public static void hold(String path, int passing) {
		held.put(path, new Semaphore(passing));
	}

	/** Whether a request for the held path is waiting for its answer. */
	public static boolean waiting(String path) {
		Semaphore gate = held.get(path);
		return gate != null && gate.hasQueuedThreads();
	}

	/** Answers the waiting requests for the path and every later one. */
	public static void release(String path) {
		Semaphore gate = held.remove(path);
		if (gate != null) {
			gate.release(Integer.MAX_VALUE / 2);
		}
	}

	static boolean isMedia(String path) {
		return isImage(path) || isVideo(path);
	}

	static boolean isImage(String path) {
		return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif");
	}

	static boolean isVideo(String path) {
		return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".pcm") || path.endsWith(".flv");
	}

	static String type(String path) {
		return isImage(path) ? "image/png" : "video/mp4";
	}

	static byte[] bytes(String path) throws IOException {
		Semaphore gate = held.get(path);
		if (gate != null) {
			gate.acquireUninterruptibly();
		}
		if (isImage(path)) {
			int h = path.hashCode();
			return png(64, 64, 0x40 + (h & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + ((h >> 16) & 0x7f));
		}
		byte[] video = new byte[VIDEO_BYTES];
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) (i * 31 + path.length());
		}
		return video;
	}

	static byte[] png(int w, int h, int r, int g, int b) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = d.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream ih = new DataOutputStream(ihdr);
		ih.writeInt(w);
		ih.writeInt(h);
		ih.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(data, "IHDR", ihdr.toByteArray());
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(data, "IDAT", idat);
		chunk(data, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
