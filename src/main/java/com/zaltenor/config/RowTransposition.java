package com.zaltenor.config;

import java.io.Serializable;

/**
 * The content format's row/column transposition cipher. Encrypted content files (the mcq*.xml of
 * an assessment zip that carries encrypt.txt or encryption.txt, EPUB pages of an encrypted book,
 * module files of clinical content) hold the whole file text in this form, and any producer of
 * such files (the stand-in server included) must encrypt the same way.
 *
 * Format:
 * - Key: the keyword "TRANSPOSE", so the grid has 9 columns. Columns are read out in the
 *   alphabetical order of the key's letters, ties left to right: A(2) E(8) N(3) O(6) P(5) R(1)
 *   S(4) S(7) T(0), giving the column order 2, 8, 3, 6, 5, 1, 4, 7, 0.
 * - The text is taken as a sequence of Unicode code points (not bytes, not UTF-16 units), line
 *   breaks included, and laid into rows of 9 from left to right: code point i goes to row i / 9,
 *   column i % 9.
 * - No padding: the last row stays short, so column c holds the code points c, c+9, c+18, ...
 *   The cipher text is those columns, each read top to bottom, concatenated in column order. Its
 *   length equals the plain text's length, which is all Decrypt needs to rebuild the columns.
 * Example: "HELLO WORLD" gives columns 0:"HL" 1:"ED" 2:"L" 3:"L" 4:"O" 5:" " 6:"W" 7:"O" 8:"R",
 * and the cipher text "LRLW EDOOHL".
 */
public class RowTransposition implements Serializable {

	private static final int[] COLUMN_ORDER = { 2, 8, 3, 6, 5, 1, 4, 7, 0 };

	public String Encrypt(String text) {
		int[] plain = text.codePoints().toArray();
		StringBuilder cipher = new StringBuilder(text.length());
		for (int column : COLUMN_ORDER) {
			for (int i = column; i < plain.length; i += COLUMN_ORDER.length) {
				cipher.appendCodePoint(plain[i]);
			}
		}
		return cipher.toString();
	}

	public String Decrypt(String text) {
		int[] cipher = text.codePoints().toArray();
		int[] plain = new int[cipher.length];
		int next = 0;
		for (int column : COLUMN_ORDER) {
			for (int i = column; i < plain.length; i += COLUMN_ORDER.length) {
				plain[i] = cipher[next++];
			}
		}
		return new String(plain, 0, plain.length);
	}
}
