package a.a.a.a.a;

public class a_2 {
  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  // Hex text of the bytes, two digits each (used by Rc4Signer for the MD5 of the signature).
  public static String a(byte[] bytes) {
    char[] out = new char[bytes.length * 2];
    for (int k = 0; k < bytes.length; ++k) {
      out[2 * k] = DIGITS[(bytes[k] >> 4) & 0xf];
      out[2 * k + 1] = DIGITS[bytes[k] & 0xf];
    }
    return new String(out);
  }
}
