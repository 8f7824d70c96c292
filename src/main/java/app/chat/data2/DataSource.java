/*
 * Two-value enum, CACHE or REMOTE, for tagging where data came from.
 */
package app.chat.data2;

public enum DataSource {
    CACHE,
    REMOTE;
}
