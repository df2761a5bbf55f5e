/*
 * Serializable type holding nothing beyond its serialization version.
 */
package com.velnobex.baiji.common.dto;

import java.io.Serializable;

public class PlatApp implements Serializable {

    private static final long serialVersionUID = 1L;
}
