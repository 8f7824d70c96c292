/*
 * Holds five dotted code strings. They are public non-final statics, so any class can reassign
 * them at run time.
 */
package com.bravirio.de.common;

    public class BuildCodes {

        public static String accountBlockedCode = "108.200.700";
        public static String accountLockedCode = "102.103.607";
        public static String phoneUsedCode = "108.103.601";
        public static String silentCode = "108.102.601";
        public static String emailUsedCode = "108.101.601";

    };
