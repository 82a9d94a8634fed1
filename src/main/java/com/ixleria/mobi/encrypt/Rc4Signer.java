/*
 * Signs a parameter map. Each entry except the excluded key is written in sorted key order as
 * name, comma and value bytes into a growing buffer. Those bytes are XORed with a keystream from a
 * box permuted by the key, and the MD5 of the result is returned as lowercase hex. Each sign call
 * uses a fresh instance, so box, i and j carry state only from initState into process.
 */
package com.ixleria.mobi.encrypt;

import org.apache.commons.codec.binary.Hex;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rc4Signer {
  /**
   * initState fills this table and process keeps swapping its entries, so its contents change as
   * keystream is produced.
   */
  public byte[] box = new byte[256];
  public int i;
  public int j;

  private static MessageDigest getDigest(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      // Rethrown unchecked, so an unknown algorithm name aborts sign.
      throw new RuntimeException(e.getMessage());
    }
  }

  // Key schedule: fills the box from the key sum, then permutes it with the key bytes.
  private static void initState(Rc4Signer state, byte[] key, int keyLength) {
    byte[] box = state.box;
    int sum = 0;

    for (int k = 0; k < keyLength; ++k) {
      sum += toUnsigned(key[k]);
    }

    // Example: key bytes 1 and 2 give sum 3, so box[0..254] become 3, 4, ..., 254, 0, 1, 2, and
    // box[255] keeps its zero default.
    int offset = sum % 255;
    for (int k = 0; k < 255; ++k) {
      box[k] = (byte) ((offset + k) % 255);
    }

    int keyIndex = 0;
    byte swapIndex = 0;

    // keyIndex wraps at keyLength, so a short key repeats across all 256 positions. swapIndex is a
    // byte, so its sum wraps at 256 before toUnsigned maps it to 0..255.
    for (int k = 0; k < 256; ++k, ++keyIndex) {
      if (keyIndex == keyLength) {
        keyIndex = 0;
      }

      swapIndex += box[k] + key[keyIndex];
      byte tmp = box[k];
      int target = toUnsigned(swapIndex);
      box[k] = box[target];
      box[target] = tmp;
    }

    state.i = 1;
    state.j = toUnsigned(box[1]);
  }

  // Writes length bytes of keystream into output, XORed with input where input has bytes.
  private static void process(Rc4Signer state, byte[] output, byte[] input, int length) {
    int x = (byte) state.i;
    byte y = (byte) state.j;
    byte[] box = state.box;
    int pos = 0;

    while (length-- > 0) {
      int first = toUnsigned((byte) x);
      int second = toUnsigned(y);
      byte sum = (byte) (box[first] + box[second]);
      byte tmp = box[first];
      box[first] = box[second];
      box[second] = tmp;

      // Past the end of input the raw keystream byte is written; in sign, input and length match,
      // so every byte is XORed.
      if (pos < input.length) {
        output[pos] = (byte) (input[pos] ^ box[toUnsigned(sum)]);
      } else {
        output[pos] = box[toUnsigned(sum)];
      }

      ++pos;
      x = (byte) (x + 1);
      y += box[toUnsigned((byte) x)];
    }

    state.i = x;
    state.j = y;
  }

  public static String sign(Map params, String excludedKey, byte[] key) {
    Set keys = params.keySet();
    List sortedKeys = new ArrayList(keys);
    // Sorting makes the signature independent of the map's iteration order. The keys must be
    // Strings for the loop cast to hold.
    Collections.sort(sortedKeys);
    ByteBuffer buffer = ByteBuffer.allocate(512);

    for (String name : (List<String>) sortedKeys) {
      if (!name.equals(excludedKey)) {
        String value = (String) params.get(name);
        byte[] valueBytes;
        if (value != null) {
          valueBytes = null;

          try {
            valueBytes = value.getBytes("utf-8");
            // Only the first 50 UTF-8 bytes of a value count toward the signature.
            if (valueBytes.length > 50) {
              valueBytes = Arrays.copyOfRange(valueBytes, 0, 50);
            }
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        } else {
          // A null value still adds its name and comma.
          valueBytes = "".getBytes();
        }

        int position = buffer.position();
        int nameLength = name.getBytes().length;
        int valueLength = valueBytes.length;
        // The 1 is the comma. Example: at position 500, a 10-byte name and a 5-byte value need 516
        // bytes, which is more than 512, so the capacity doubles to 1024 and the written bytes are
        // copied over.
        if (position + nameLength + 1 + valueLength > buffer.capacity()) {
          if (buffer.capacity() > 10240000) {
            throw new RuntimeException("Buffer size to big:" + buffer.capacity());
          }

          ByteBuffer larger = ByteBuffer.allocate(buffer.capacity() << 1);
          larger.put(buffer.array(), 0, buffer.position());
          buffer = larger;
        }

        buffer.put(name.getBytes()).put(",".getBytes()).put(valueBytes);
      }
    }

    byte[] content = Arrays.copyOfRange(buffer.array(), 0, buffer.position());
    // A null key throws here instead of signing.
    if (content != null && key != null) {
      Rc4Signer state = new Rc4Signer();
      int length = content.length;
      byte[] encrypted = new byte[length];
      initState(state, key, key.length);
      process(state, encrypted, content, length);
      return Hex.encodeHexString(getDigest("MD5").digest(encrypted)).toLowerCase();
    } else {
      throw new RuntimeException("param invalid");
    }
  }

  /**
   * Example: -1 becomes 255.
   */
  private static int toUnsigned(byte value) {
    int result = value;
    if (value < 0) {
      result = value + 256;
    }

    return result;
  }
}
