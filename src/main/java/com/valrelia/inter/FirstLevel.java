/*
 * Abstract parent row of a two-level list: name, id, and children of one SecondLevel subtype.
 */
package com.valrelia.inter;

import java.util.List;

public abstract class FirstLevel<T extends SecondLevel> {
    public abstract String getName();

    public abstract String getId();

    public abstract List<T> getChild();
}
