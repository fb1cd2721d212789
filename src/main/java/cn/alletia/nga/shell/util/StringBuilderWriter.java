/*
 * Lets code that writes to a Writer build text in memory in a StringBuilder. The builder is chosen
 * once at construction: the one passed in, or a new one when it is null or none is given.
 * getBuilder hands back that same builder, so later writes and outside edits both show up in
 * toString; close and flush do nothing, so the writer stays usable afterwards.
 */
package cn.alletia.nga.shell.util;

import java.io.Serializable;
import java.io.Writer;

/**
 * {@link StringBuilder}的{@link java.io.Writer}实现，提供了{@link #getBuilder()}方法，用于访问构建的结果
 */
public class StringBuilderWriter extends Writer implements Serializable {

	/** 序列化版本 */
	private static final long serialVersionUID = -146927496096066153L;

	/** 字符串构造器 */
	private final StringBuilder builder;

	/**
	 * 构造函数
	 */
	public StringBuilderWriter() {
		builder = new StringBuilder();
	}

	/**
	 * 构造函数
	 * 
	 * @param capacity
	 *            容量
	 */
	public StringBuilderWriter(int capacity) {
		builder = new StringBuilder(capacity);
	}

	/**
	 * 构造函数
	 * 
	 * @param builder
	 *            字符串构造器
	 */
	public StringBuilderWriter(StringBuilder builder) {
		// A null argument gets a fresh builder, so builder is never null after construction.
		this.builder = builder == null ? new StringBuilder() : builder;
	}

	@Override
	public Writer append(char value) {
		builder.append(value);
		return this;
	}

	@Override
	public Writer append(CharSequence value) {
		// Unlike write(String), a null here reaches StringBuilder, which appends the four
		// characters "null".
		builder.append(value);
		return this;
	}

	@Override
	public Writer append(CharSequence value, int start, int end) {
		builder.append(value, start, end);
		return this;
	}

	/**
	 * This method does nothing.
	 */
	@Override
	public void close() {
	}

	/**
	 * This method does nothing.
	 */
	@Override
	public void flush() {
	}

	@Override
	public void write(String value) {
		// A null string is skipped, so nothing is written for it.
		if (value != null) {
			builder.append(value);
		}
	}

	@Override
	public void write(char[] value, int offset, int length) {
		if (value != null) {
			// offset and length are not checked here; an out-of-range pair makes StringBuilder
			// throw.
			builder.append(value, offset, length);
		}
	}

	public StringBuilder getBuilder() {
		return builder;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
