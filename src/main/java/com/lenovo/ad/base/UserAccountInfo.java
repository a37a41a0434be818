/*
 * Holds one directory user as nineteen string fields, all null until set, each with a getter and a
 * setter and no other logic. The field order matches Constants.ATTRIBUTES position for position,
 * and UserCheckTest relies on that when it compares each getter with the sample user's attributes.
 */
package com.lenovo.ad.base;

/**
 * One directory user, as the mappers fill it through Constants.ATTRIBUTES.
 */
public class UserAccountInfo {
	private String userName;
	/**
	 * Pairs with description, the second attribute; UserCheckTest expects "100001" here.
	 */
	private String employId;
	private String firstName;
	private String initials;
	private String lastName;
	private String email;
	private String office;
	private String telephone;
	private String city;
	private String country;
	private String jobTitle;
	private String department;
	/**
	 * Pairs with manager and holds that attribute's full distinguished name as stored, not a
	 * display name.
	 */
	private String managerName;
	/**
	 * emailAlias1 and emailAlias2 take otherPager and otherMobile, preferredName takes
	 * otherFacsimileTelephoneNumber, employeeType takes otherHomePhone and isManager takes
	 * otherIpPhone, so these five field names do not describe their source attributes.
	 */
	private String emailAlias1;
	private String emailAlias2;
	private String preferredName;
	private String employeeType;
	private String isManager;
	/**
	 * Pairs with userAccountControl, the last attribute, which carries the disabled flag;
	 * UserCheckTest leaves this field unchecked.
	 */
	private String status;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmployId() {
		return employId;
	}

	public void setEmployId(String employId) {
		this.employId = employId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getEmailAlias1() {
		return emailAlias1;
	}

	public void setEmailAlias1(String emailAlias1) {
		this.emailAlias1 = emailAlias1;
	}

	public String getEmailAlias2() {
		return emailAlias2;
	}

	public void setEmailAlias2(String emailAlias2) {
		this.emailAlias2 = emailAlias2;
	}

	public String getPreferredName() {
		return preferredName;
	}

	public void setPreferredName(String preferredName) {
		this.preferredName = preferredName;
	}

	public String getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(String employeeType) {
		this.employeeType = employeeType;
	}

	public String getIsManager() {
		return isManager;
	}

	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
