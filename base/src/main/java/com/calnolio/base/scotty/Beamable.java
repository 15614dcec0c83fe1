package com.calnolio.base.scotty;

import java.io.Serializable;

/**
 * A value that Scotty can beam into bytes and materialize again.
 */
public interface Beamable extends Serializable {
}
