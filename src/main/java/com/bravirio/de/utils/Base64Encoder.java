package com.bravirio.de.utils;

public class Base64Encoder {

    private static final String newLine = System.getProperty("line.separator");
    private static final char[] ENCODE_TABLE = new char[64];
    private static final byte[] DECODE_TABLE = new byte[128];

    /**
     * Encodes a byte array into Base64 format.
     * No blanks or line breaks are inserted in the output.
     *
     * @param in the byte array to be encoded
     * @return a character array containing the Base64 encoded data.
     */
    public static char[] encode(byte[] in) {
        // Output is padded to a multiple of 4. Example: 4 bytes give oDataLen 6 and an 8-char
        // array, so the last two chars are '='. 5 bytes give 7 and 8, so one '='. An empty input
        // gives an empty array.
        int iLen = in.length;
        int oDataLen = (iLen*4+2)/3;       // output length without padding
        char[] out = new char[((iLen+2)/3)*4];   // output length including padding
        int ip = 0;
        int iEnd = iLen + 0;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            // Positions at or past oDataLen become padding, not table lookups.
            out[op] = op < oDataLen ? ENCODE_TABLE[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ENCODE_TABLE[o3] : '=';
            op++;
        }
        return out;
    }

    static {
        // Fills all 64 slots in alphabet order (26+26+10+2). DECODE_TABLE is built as its inverse,
        // so changing the order changes both.
        int j = 0;
        for(int i = 65; i<=90; i++) ENCODE_TABLE[j++] = (char) i;
        for(int i = 97; i<=122; i++) ENCODE_TABLE[j++] = (char) i;
        for(int i = 48; i<=57; i++) ENCODE_TABLE[j++] = (char) i;
        ENCODE_TABLE[j++] = '+';
        ENCODE_TABLE[j++] = '/';


        // Characters outside the alphabet decode to -1; only codes below 128 can be looked up.
        for(int i = 0; i<DECODE_TABLE.length; i++) DECODE_TABLE[i] = -1;
        for(int i = 0; i<64; i++) DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
    }

}
