/*
 * Adds five manager fields to UserAccountInfo, each a plain value with no logic. ProgramsTest
 * shows MLNAME left null when the manager's entry cannot be found, and QDWUSER.EMPINFO holds
 * MLNAME in the same row as the user's own last name.
 */
package com.lenovo.ad.base;

/**
 * A user with the names of that user's manager, as PagedSearch writes them to QDWUSER.EMPINFO.
 */
public class LgmUserInfo extends UserAccountInfo {
	private String MFNAME;
	private String MLNAME;
	private String MCNAME;
	private String MEMPNO;
	private String MIDSHORT;

	public String getMFNAME() {
		return MFNAME;
	}

	public void setMFNAME(String MFNAME) {
		this.MFNAME = MFNAME;
	}

	public String getMLNAME() {
		return MLNAME;
	}

	public void setMLNAME(String MLNAME) {
		this.MLNAME = MLNAME;
	}

	public String getMCNAME() {
		return MCNAME;
	}

	public void setMCNAME(String MCNAME) {
		this.MCNAME = MCNAME;
	}

	public String getMEMPNO() {
		return MEMPNO;
	}

	public void setMEMPNO(String MEMPNO) {
		this.MEMPNO = MEMPNO;
	}

	public String getMIDSHORT() {
		return MIDSHORT;
	}

	public void setMIDSHORT(String MIDSHORT) {
		this.MIDSHORT = MIDSHORT;
	}
}
