package unnamed;

/**
 * Standard Base64 (RFC 4648) text of a byte range, '=' padded, on one line.
 */
final class Base64
{
    private static final char[] MAP =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data, int offset, int length)
    {
        StringBuffer sb = new StringBuffer(((length + 2) / 3) * 4);
        int end = offset + length;
        for (int i = offset; i < end; i += 3)
        {
            // Up to three bytes make one 24-bit group, written as four characters.
            int group = (data[i] & 0xff) << 16;
            if (i + 1 < end) group |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < end) group |= data[i + 2] & 0xff;
            sb.append(MAP[(group >> 18) & 0x3f]);
            sb.append(MAP[(group >> 12) & 0x3f]);
            sb.append(i + 1 < end ? MAP[(group >> 6) & 0x3f] : '=');
            sb.append(i + 2 < end ? MAP[group & 0x3f] : '=');
        }
        return sb.toString();
    }
}
