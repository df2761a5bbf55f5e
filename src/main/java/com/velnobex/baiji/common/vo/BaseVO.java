/*
 * Serializable base for view objects, holding nothing but its serialization version.
 */
package com.velnobex.baiji.common.vo;

import java.io.Serializable;

public class BaseVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
