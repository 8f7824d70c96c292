/*
 * Names two storage targets, main and backup.
 */
package com.bravirio.de.utils;

public enum StorageLocation
{
    MAIN,
    BACKUP
}
