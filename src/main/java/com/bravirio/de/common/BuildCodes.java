package com.bravirio.de.common;

    /**
     * Dotted codes are kept as strings; the fields are public and reassignable.
     */
    public class BuildCodes {

        public static String codeA = "108.200.700";
        public static String codeB = "102.103.607";
        public static String codeC = "108.103.601";
        public static String codeD = "108.102.601";
        public static String codeE = "108.101.601";

    };
