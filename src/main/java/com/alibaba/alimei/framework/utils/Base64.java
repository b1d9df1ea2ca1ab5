/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back by hand: encode packs
 * each 3-byte group into four 6-bit values and maps them to the alphabet, while decode maps
 * characters back to 6-bit values in place and reassembles the bytes.
 */
package com.alibaba.alimei.framework.utils;

public class Base64 {

	private Base64() {
	}

	/**
	 * Encode the byte data to Base64
	 * 
	 * @param data
	 * @return
	 */
	public final static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// Two spare zero bytes let the loop read a full 3-byte group past the end, and the output
		// holds 4 chars per started group, e.g. 4 bytes give temp length 6 and 8 chars.
		byte[] temp = new byte[data.length + 2];
		int tmpLen = 0;
		int len = 0;
		System.arraycopy(data, 0, temp, 0, data.length);
		byte[] buff = new byte[(temp.length / 3) * 4];
		while (len < data.length) {
			buff[tmpLen] = (byte) (((int) temp[len] >>> 2) & 0x3f);
			buff[tmpLen + 1] = (byte) ((((int) temp[len] << 4) & 0x3f)
					| (((temp[len + 1] >>> 4) & 0xf)));
			buff[tmpLen + 2] = (byte) ((((temp[len + 1] << 2) & 0x3f))
					| (((temp[len + 2] >>> 6) & 0x03)));
			buff[tmpLen + 3] = (byte) (temp[len + 2] & 0x3f);
			len += 3;
			tmpLen += 4;
		}
		// Maps 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+' and 63 to '/'; "Man"
		// splits into 19, 22, 5, 46 and becomes "TWFu".
		for (int i = 0; i < buff.length; i++) {
			if (buff[i] < 26) {
				buff[i] = (byte) (buff[i] + 65);
			} else if (buff[i] < 52) {
				buff[i] = (byte) ((buff[i] + 97) - 26);
			} else if (buff[i] < 62) {
				buff[i] = (byte) ((buff[i] + 48) - 52);
			} else if (buff[i] < 63) {
				buff[i] = 43;// +
			} else {
				buff[i] = 47; // /
			}
		}
		// Chars past index data.length*4/3 become '=': 1 byte gives 4/3=1, so indexes 2 and 3 are
		// padded, while 2 bytes give 8/3=2 and pad only index 3.
		for (int i = buff.length - 1; i > ((data.length * 4) / 3); i--) {
			buff[i] = 61; // =
		}
		return new String(buff);
	}

	public final static String encode(String message) {
		if (message == null) {
			return "";
		}
		return encode(message.getBytes());
	}

	public final static byte[] decode(String message) {
		if (message == null) {
			return null;
		}
		return decode(message.getBytes());
	}

	/**
	 * Decode the Base64
	 * 
	 * @param data
	 * @return
	 */
	public final static byte[] decode(byte[] data) {
		// The input array is overwritten with 6-bit values, so callers of this overload lose their
		// bytes; the output length is the unpadded char count minus one per 4-char group, e.g.
		// "TWE=" gives 3-1=2 bytes.
		int tail = data.length;
		while (data[tail - 1] == '=') {
			tail--;
		}
		byte dest[] = new byte[tail - data.length / 4];
		for (int i = 0; i < data.length; i++) {
			if (data[i] == '=') {
				data[i] = 0;
			} else if (data[i] == '/') {
				data[i] = 63;
			} else if (data[i] == '+') {
				data[i] = 62;
			} else if (data[i] >= '0' && data[i] <= '9') {
				data[i] = (byte) (data[i] + 4);
			} else if (data[i] >= 'a' && data[i] <= 'z') {
				data[i] = (byte) (data[i] - 71);
			} else if (data[i] >= 'A' && data[i] <= 'Z') {
				data[i] = (byte) (data[i] - 65);
			}
		}
		int len = 0;
		int i;
		for (i = 0; i < dest.length - 2; len += 4, i += 3) {
			dest[i] = (byte) (((data[len] << 2 & 0xff) | ((data[len + 1] >>> 4) & 0x3)));
			dest[i + 1] = (byte) (((data[len + 1] << 4) & 0xff) | (((data[len + 2] >>> 2) & 0xf)));
			dest[i + 2] = (byte) (((data[len + 2]) << 6 & 0xff) | ((data[len + 3] & 0x3f)));
		}
		if (i < dest.length) {
			dest[i] = (byte) ((data[len] << 2) & 0xff | ((data[len + 1] >>> 4) & 0x3));
		}
		i++;
		if (i < dest.length) {
			dest[i] = (byte) (((data[len + 1] << 4) & 0xff) | (((data[len + 2] >>> 2) & 0xf)));
		}
		return dest;

	}
}
