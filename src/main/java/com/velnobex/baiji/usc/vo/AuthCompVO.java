/*
 * Carries a brand's registration details, namely name, logo, tax and licence numbers, founding
 * date, contact email, mailing address and three region ids, as plain getters and setters with no
 * validation. When Spring binds request data into it, the founding date is parsed from text shaped
 * like 2020-03-15.
 */
package com.velnobex.baiji.usc.vo;

import com.velnobex.baiji.common.vo.BaseVO;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

public class AuthCompVO extends BaseVO {
	private static final long serialVersionUID = -3969733510742052808L;
	/** 品牌名称 */
	private String compName;
	/** 商家logo */
	private String compLogo;
	/** 纳税识别号 */
	private String taxRegister;
	/**
	 * A primitive int, so it reads 0 when never set, while the Long region ids below stay null
	 * until assigned.
	 */
	private int regisType;
	/** 品牌营业执照号 */
	private String businessLicence;
	/** 品牌成立时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date establishDate;
	/** 品牌Email */
	private String compEmail;
	/** 品牌邮寄地址 */
	private String mailAddress;
	/** 省id */
	private Long province;
	/** 市id */
	private Long city;
	/** 区县id */
	private Long area;

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public int getRegisType() {
		return regisType;
	}

	public void setRegisType(int regisType) {
		this.regisType = regisType;
	}

	public String getBusinessLicence() {
		return businessLicence;
	}

	public void setBusinessLicence(String businessLicence) {
		this.businessLicence = businessLicence;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this VO too.
	 */
	public Date getEstablishDate() {
		return establishDate;
	}

	public void setEstablishDate(Date establishDate) {
		this.establishDate = establishDate;
	}

	public String getCompEmail() {
		return compEmail;
	}

	public void setCompEmail(String compEmail) {
		this.compEmail = compEmail;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getCompLogo() {
		return compLogo;
	}

	public void setCompLogo(String compLogo) {
		this.compLogo = compLogo;
	}

	public Long getProvince() {
		return province;
	}

	public void setProvince(Long province) {
		this.province = province;
	}

	public Long getCity() {
		return city;
	}

	public void setCity(Long city) {
		this.city = city;
	}

	public String getTaxRegister() {
		return taxRegister;
	}

	public void setTaxRegister(String taxRegister) {
		this.taxRegister = taxRegister;
	}

	public Long getArea() {
		return area;
	}

	public void setArea(Long area) {
		this.area = area;
	}
}
