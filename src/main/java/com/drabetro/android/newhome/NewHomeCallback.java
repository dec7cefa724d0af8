package com.drabetro.android.newhome;

import android.support.v4.view.ah;

/**
 * Adds no members of its own; implementers supply what ah declares.
 */
public abstract interface NewHomeCallback extends ah {
}
