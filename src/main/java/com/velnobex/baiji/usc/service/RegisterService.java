/*
 * Declares account registration: creating a UserAccount and its extension record from either a
 * RegCompVO or a RegUserVO, and creating a Company from an AuthCompVO.
 */
package com.velnobex.baiji.usc.service;

import com.velnobex.baiji.common.dto.Company;
import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.usc.vo.AuthCompVO;
import com.velnobex.baiji.usc.vo.RegCompVO;
import com.velnobex.baiji.usc.vo.RegUserVO;

/**
 * <p>
 * 业务逻辑层 接口...
 * </p>
 */
public interface RegisterService {
    /**
     * Each pair of overloads differs only in VO type, so the argument's static type picks the
     * variant.
     */
    UserAccount createUserAccountInfo(boolean sendSms, RegCompVO regCompVO,Integer memberType);

    UserAccount createUserAccountInfo(boolean sendSms, RegUserVO regUserVO,Integer memberType);

    int createUserExten(long userId,RegCompVO regCompVO);

    int createUserExten(long userId,RegUserVO regUserVO);

    Company createCompanyInfo(long companyId, AuthCompVO authCompVO, Integer companyType);
}
