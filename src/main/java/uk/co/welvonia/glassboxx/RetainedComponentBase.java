package uk.co.welvonia.glassboxx;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Joins the two listed interfaces with GeneratedComponent and declares no members of its own.
 */
public abstract class RetainedComponentBase implements e.b.b.b.e_2,
        e.b.b.c.c.c_2.b_2,
        GeneratedComponent {
}
