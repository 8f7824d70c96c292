package com.bravirio.de.utils;

import java.util.HashMap;

/**
 * Estimates how many SMS parts a text needs, choosing between GSM 7-bit, GSM 7-bit with extension
 * characters, and UTF-16.
 */
public class SmsSegmentCounter {

    private static final String TAG = SmsSegmentCounter.class.getSimpleName();

    // Names of the supported encodings
    public static String gsm7Encoding = "GSM_7BIT";
    public static String gsm7ExtEncoding = "GSM_7BIT_EX";
    public static String ucs2Encoding = "UTF16";

    // Maximum allowed characters
    private HashMap<String, Integer> singleSizeLimits;
    private HashMap<String, Integer> multiSizeLimits;

    // Character sets
    private String basicCharset;
    private String extendedCharset;

    // Patterns to match character sets
    private String basicOnlyPattern;
    private String basicOrExtPattern;
    private String extendedOnlyPattern;

    public SmsSegmentCounter() {

        // These strings are placed inside a regex character class, so $, /, " and \ are escaped,
        // and \n and \r are regex escapes for line breaks.
        basicCharset =
                "@£\\$¥èéùìòÇ\\n" +
                "Øø\\r" +
                "Åå" +
                "Δ_" +
                "ΦΓΛΩΠΨΣΘΞ" +
                "ÆæßÉ !\\\"#¤%&'()*+,-.\\/0123456789:;<=>?" +
                "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿" +
                "abcdefghijklmnopqrstuvwxyzäöñüà";

        // GSM 7-bit sends these as an escape plus a code, so each takes two positions.
        extendedCharset = "\\^{}\\\\\\[~\\]|€";

        singleSizeLimits = new HashMap<>();
        singleSizeLimits.put(gsm7Encoding, 160);
        singleSizeLimits.put(gsm7ExtEncoding, 160);
        singleSizeLimits.put(ucs2Encoding, 70);

        multiSizeLimits = new HashMap<>();
        // Each part of a multipart message gives up room to its concatenation header: 160 becomes
        // 153, and 70 becomes 67.
        multiSizeLimits.put(gsm7Encoding, 153);
        multiSizeLimits.put(gsm7ExtEncoding, 153);
        multiSizeLimits.put(ucs2Encoding, 67);

        // String.matches needs the whole text to match, and the star allows zero characters, so an
        // empty text counts as plain GSM 7-bit.
        basicOnlyPattern = "^[" + basicCharset + "]" + "*";
        basicOrExtPattern = "^[" + basicCharset + extendedCharset + "]" + "*";
        extendedOnlyPattern = "^[" + extendedCharset + "]" + "*";
    }

    public String detectEncoding(String text) {

        // Order matters: basic-only is tested first, so text without extension characters is never
        // counted as extended.
        String encoding;

        // Match the sets to the actual characters
        if (text.matches(basicOnlyPattern)) {
            encoding = gsm7Encoding;
        } else if (text.matches(basicOrExtPattern)) {
            encoding = gsm7ExtEncoding;
        } else {
            encoding = ucs2Encoding;   // UCS2 is the one to be used in any other case
        }

        return encoding;
    }

    public int[] computeSegments(CharSequence message) {

        // s(0) => Number of submitted SMS
        // s(1) => Number of characters
        // s(2) => Number of remaining characters
        // s(3) => Maximum number of characters
        int segments[] = new int[4];
        String inputText;
        // A null message counts as empty text. Lengths are in UTF-16 units, so a character outside
        // the basic plane counts as two.
        if (message != null) {
            inputText = message.toString();
        } else {
            inputText = "";
        }

        String encoding = detectEncoding(inputText);

        // Check the number of segments
        int textLength = inputText.length();

        // Add the number of extended character, as they count double
        if (detectEncoding(inputText).equals(gsm7ExtEncoding)) {
            int extCounter = 0;

            for (char c : inputText.toCharArray()) {

                String ch = String.valueOf(c);
                // Each character is matched on its own, so only extension characters add to the
                // length; "a€" counts as 3.
                if (ch.matches(extendedOnlyPattern)) {
                    extCounter++;
                }
            }

            textLength += extCounter;
        }

        // First, we check, if it is more than one SMS
        boolean tooManyChars = (textLength > singleSizeLimits.get(encoding));
        double numSms = Math.ceil(
                (textLength - 1) / (tooManyChars ?
                        multiSizeLimits.get(encoding) :
                        singleSizeLimits.get(encoding)));

        // If there is more than one SMS, each SMS has less characters
        int maxNumChars = (textLength <= singleSizeLimits.get(encoding)) ?
                singleSizeLimits.get(encoding) :
                multiSizeLimits.get(encoding);

        // Number of SMS to submit
        segments[0] = (int) numSms + 1;

        // Number of characters in the initial message
        segments[1] = textLength;

        // Remaining characters of all SMS
        segments[2] = ((int) numSms * maxNumChars) + (maxNumChars - textLength);

        // Maximum number of characters for each sent SMS
        segments[3] = maxNumChars;

        return segments;
    }
}
