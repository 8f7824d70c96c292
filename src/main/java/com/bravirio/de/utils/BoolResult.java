/*
 * fromIndex returns the constant at an ordinal, and EXCEPTION for any index outside 0 to 2.
 */
package com.bravirio.de.utils;

enum BoolResult
{
    FALSE,
    TRUE,
    EXCEPTION;

    public static BoolResult fromIndex(int index)
    {
        BoolResult[] values = values();

        if(index >= 0 && index < values.length)
        {
            return values[index];
        }

        return EXCEPTION;
    }
}
