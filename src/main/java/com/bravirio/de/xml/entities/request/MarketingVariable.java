/*
 * A name and value element pair; the name must be non-empty, while value may be null because its
 * element is marked optional. VariablesRegistrationNew writes a list of these inline.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "marketing_variable")
public class MarketingVariable extends Variables {


    @Element(name = "name")
    private final String name;
    @Element(name = "value", required = false)
    private final String value;

    public MarketingVariable(String name, String value) throws ValidationException {
        if (StringUtils.isEmpty(name))
            throw new ValidationException("MarketingVariableName");
        this.name = name;
        this.value = value;
    }
}
