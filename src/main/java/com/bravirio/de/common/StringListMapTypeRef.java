package com.bravirio.de.common;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Jackson JSon deserialization
 */
final class StringListMapTypeRef extends TypeReference<HashMap<String, ArrayList<String>>> {}
