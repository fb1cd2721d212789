package cn.alletia.nga.shell.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * 流工具类
 * 
 */
public class StreamUtils {
	public static final int EOF = -1;

	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * 读取输入流数据并编码为字符串
	 * 
	 * @param input
	 *            输入流
	 * @param encoding
	 *            编码
	 * @return 字符串
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static String readString(InputStream input, Charset encoding) throws IOException {
		StringBuilderWriter sw = new StringBuilderWriter();
		copyToWriter(input, sw, encoding);
		return sw.toString();
	}

	/**
	 * 将输入流的数据写入输出流
	 * 
	 * @param input
	 *            输入流
	 * @param output
	 *            输出流
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		return count > Integer.MAX_VALUE ? EOF : (int) count;
	}

	/**
	 * 将输入流的数据写入输出流
	 * 
	 * @param input
	 *            输入流
	 * @param output
	 *            输出流
	 * @param bufferSize
	 *            缓存大小
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static long copyWithBufferSize(InputStream input,
			OutputStream output,
			int bufferSize) throws IOException {
		return copyLargeWithBuffer(input, output, new byte[bufferSize]);
	}

	/**
	 * 将输入流的数据写入输出流
	 * 
	 * @param input
	 *            输入流
	 * @param output
	 *            输出流
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		return copyWithBufferSize(input, output, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * 将输入流的数据写入输出流
	 * 
	 * @param input
	 *            输入流
	 * @param output
	 *            输出流
	 * @param buffer
	 *            缓存
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static long copyLargeWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
		long count = 0;
		int n = 0;
		while (EOF != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * 将输入流编码后写入字符流
	 * 
	 * @param input
	 *            输入流
	 * @param output
	 *            字符流
	 * @param inputEncoding
	 *            输入编码
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static void copyToWriter(InputStream input, Writer output, Charset inputEncoding) throws IOException {
		InputStreamReader in = new InputStreamReader(input, Charsets.toCharset(inputEncoding));
		copyReader(in, output);
	}

	/**
	 * 将字符输入流的数据写入字符输出流
	 * 
	 * @param input
	 *            字符输入流
	 * @param output
	 *            字符输出流
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static int copyReader(Reader input, Writer output) throws IOException {
		long count = copyReaderLarge(input, output);
		return count > Integer.MAX_VALUE ? EOF : (int) count;
	}

	/**
	 * 将字符输入流的数据写入字符输出流
	 * 
	 * @param input
	 *            字符输入流
	 * @param output
	 *            字符输出流
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static long copyReaderLarge(Reader input, Writer output) throws IOException {
		return copyReaderLargeWithBuffer(input, output, new char[DEFAULT_BUFFER_SIZE]);
	}

	/**
	 * 将字符输入流的数据写入字符输出流
	 * 
	 * @param input
	 *            字符输入流
	 * @param output
	 *            字符输出流
	 * @param buffer
	 *            缓存
	 * @return 写入数
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static long copyReaderLargeWithBuffer(Reader input, Writer output, char[] buffer) throws IOException {
		long count = 0;
		int n = 0;
		while (EOF != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * 将字符串编码后写入输出流
	 * 
	 * @param data
	 *            字符串
	 * @param output
	 *            输出流
	 * @param encoding
	 *            编码
	 * @throws IOException
	 *             {@link IOException}
	 */
	public static void writeString(String data, OutputStream output, Charset encoding) throws IOException {
		if (null != data) {
			output.write(data.getBytes(Charsets.toCharset(encoding)));
		}
	}
}
