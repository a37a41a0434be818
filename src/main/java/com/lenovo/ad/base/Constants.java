package com.lenovo.ad.base;

/**
 * UserAccountInfo declares one field per name here, nineteen in all, in this same order, so adding
 * or moving a name shifts every field after it.
 */
public class Constants {
	/**
	 * The directory attributes of a user, in the order that every mapper reads them; the last one,
	 * userAccountControl, carries the disabled flag in bit 2.
	 */
	public static final String[] ATTRIBUTES = {
		"sAMAccountName",
		"description",
		"givenName",
		"initials",
		"sn",
		"mail",
		"physicalDeliveryOfficeName",
		"telephoneNumber",
		"l",
		"c",
		"title",
		"department",
		"manager",
		"otherPager",
		"otherMobile",
		"otherFacsimileTelephoneNumber",
		"otherHomePhone",
		"otherIpPhone",
		"userAccountControl"
	};
}
