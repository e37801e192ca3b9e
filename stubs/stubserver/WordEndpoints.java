/*
 * Part of the stand-in backend (see StubServer): word pronunciation files.
 */
package stubserver;

import java.io.ByteArrayOutputStream;

/**
 * sound/{file}: a short WAV tone made for the file name (its pitch follows the name), served
 * whole or from the "Range: bytes=n-" offset that util/VideoDownloader resumes with.
 */
class WordEndpoints {
	private static final int RATE = 8000;

	static void register() {
		StubServer.route("sound", WordEndpoints::sound);
	}

	static Reply sound(Request request) {
		return Reply.range(wave(request.arg(0)), "audio/wav", request.header("Range"));
	}

	/** 0.3 s of 16-bit mono PCM in a RIFF/WAVE file. */
	static byte[] wave(String name) {
		int samples = RATE * 3 / 10;
		double pitch = 300 + Math.abs(name.hashCode() % 600);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		int32(out, 36 + samples * 2);
		out.writeBytes("WAVEfmt ".getBytes());
		int32(out, 16);
		int16(out, 1);
		int16(out, 1);
		int32(out, RATE);
		int32(out, RATE * 2);
		int16(out, 2);
		int16(out, 16);
		out.writeBytes("data".getBytes());
		int32(out, samples * 2);
		for (int i = 0; i < samples; i++) {
			int16(out, (int) (8000 * Math.sin(2 * Math.PI * pitch * i / RATE)));
		}
		return out.toByteArray();
	}

	private static void int16(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		int16(out, v & 0xffff);
		int16(out, (v >> 16) & 0xffff);
	}
}
