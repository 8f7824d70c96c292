package com.bravirio.de.xml.entities.request;

import org.simpleframework.xml.Root;

/**
 * Variables marker
 */
@Root(name = "variables")
public class Variables {}
