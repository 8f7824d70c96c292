/*
 * Names four user actions: purchase, call, registration and login.
 */
package com.bravirio.de.utils;

public enum UserAction
{
    Purchased,
    Call,
    Register,
    Login
}
