/*
 * Empty marker type taken by the LoadDataManager constructor, which receives null.
 */
package com.bravirio.de.gui.tasks;

class Token {
    Token() {}
}
