/*
 * Value object that adds no fields to its base, only a fixed serialization version.
 */
package com.velnobex.baiji.usc.vo;

import com.velnobex.baiji.common.vo.BaseVO;

public class RegCompVO extends BaseVO {
    private static final long serialVersionUID = 1L;
}
