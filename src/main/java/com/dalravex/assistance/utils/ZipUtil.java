package com.dalravex.assistance.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

/**
 * One format for the gateway socket, the HTTP bodies and the downloaded configs: UTF-8 text
 * compressed as a zlib stream (Deflater defaults). The text form is that stream in Base64 without
 * line breaks, so one message stays one line; bodies and config downloads are the raw stream.
 */
public class ZipUtil {

	public static byte[] enCompressionToByte(String str) {
		Deflater deflater = new Deflater();
		deflater.setInput(str.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static String enCompressionBase64Str(String str) {
		return Base64.encodeToString(enCompressionToByte(str), Base64.NO_WRAP);
	}

	public static String deCompressBase64(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(new InflaterInputStream(new ByteArrayInputStream(Base64.decode(str.trim(), Base64.DEFAULT))), out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Inflates the zlib stream into the file and closes both streams. False when the data is not
	 * a complete zlib stream or cannot be written; the caller then drops the file.
	 */
	public static boolean writeDecompressionFile(FileOutputStream fos, InputStream is) {
		try {
			writeFile(fos, new InflaterInputStream(is));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies the stream into the file as it is, and closes both.
	 */
	public static void writeFile(FileOutputStream fos, InputStream is) throws IOException {
		try {
			copy(is, fos);
		} finally {
			is.close();
			fos.close();
		}
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
	}
}
