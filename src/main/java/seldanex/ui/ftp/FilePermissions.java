package seldanex.ui.ftp;

/**
 * Holds a file mode as its raw value and as one flag per bit: set-user-ID, set-group-ID, then
 * read, write and execute for user, group and others.
 */
public class FilePermissions {
	/**
	 * Mode bits: 2048 and 1024 are the set-user-ID and set-group-ID bits, 256 down to 1 are the
	 * rwx bits for user, group and others. The 512 bit is defined but never read.
	 */
	static final int BIT_2048 = 2048;
	static final int BIT_1024 = 1024;
	
	static final int BIT_512 = 512;
	static final int BIT_256 = 256;
	static final int BIT_128 = 128;
	static final int BIT_64 = 64;
	static final int BIT_256_B = 256;
	static final int BIT_128_B = 128;
	static final int BIT_64_B = 64;
	static final int BIT_32 = 32;
	static final int BIT_16 = 16;
	static final int BIT_8 = 8;
	static final int BIT_4 = 4;
	static final int BIT_2 = 2;
	static final int BIT_1 = 1;
	
	/**
	 * Raw mode value; only the constructor and computePermissions derive it from or into the
	 * flags.
	 */
	int permissions;
	
	/**
	 * Set-user-ID bit (0x800).
	 */
	boolean uid = false;
	/**
	 * Set-group-ID bit (0x400).
	 */
	boolean gid = false;
	/**
	 * User has read permission on file.
	 */
	boolean userR = false;
	/**
	 * User has write permission on file.
	 */
	boolean userW = false;
	/**
	 * User has execute permission on file.
	 */
	boolean userX = false;
	/**
	 * User are in Group have read permission on file.
	 */
	boolean groupR = false;
	/**
	 * User are in Group have write permission on file.
	 */
	boolean groupW = false;
	/**
	 * User are in Group have execute permission on file.
	 */
	boolean groupX = false;
	/**
	 * Others have read permission on file.
	 */
	boolean otherR = false;
	/**
	 * Others have write permission on file.
	 */
	boolean otherW = false;
	/**
	 * Others have execute permission on file.
	 */
	boolean otherX = false;
	/**
	 * Keep the User has read permission on file.
	 */
	boolean keepUserR = false;
	/**
	 * Keep the User has write permission on file.
	 */
	boolean keepUserW = false;
	/**
	 * Keep the User has execute permission on file.
	 */
	boolean keepUserX = false;
	/**
	 * Keep the User are in Group have read permission on file.
	 */
	boolean keepGroupR = false;
	/**
	 * Keep the User are in Group have write permission on file.
	 */
	boolean keepGroupW = false;
	/**
	 * Keep the User are in Group have execute permission on file.
	 */
	boolean keepGroupX = false;
	/**
	 * Keep the Others have read permission on file.
	 */
	boolean keepOtherR = false;
	/**
	 * Keep the Others have write permission on file.
	 */
	boolean keepOtherW = false;
	/**
	 * Keep the Others have execute permission on file.
	 */
	boolean keepOtherX = false;	
	
	/**
	 * Splits a mode value into flags, one per bit. Bits above 2048 are kept in permissions but get
	 * no flag, so computePermissions clears them.
	 */
	public FilePermissions(int permissions){
		this.permissions = permissions;
		uid 		= (permissions & BIT_2048) != 0;
		gid 		= (permissions & BIT_1024) != 0;
		userR 		= (permissions & BIT_256_B) != 0;
		userW 		= (permissions & BIT_128_B) != 0;
		userX 		= (permissions & BIT_64_B) != 0;
		groupR 		= (permissions & BIT_32) != 0;
		groupW = (permissions & BIT_16) != 0;
		groupX 		= (permissions & BIT_8) != 0;
		otherR 		= (permissions & BIT_4) != 0;
		otherW 		= (permissions & BIT_2) != 0;
		otherX 		= (permissions & BIT_1) != 0;
	}
	
	/**
	 * Leaves every flag false and permissions at 0 until set.
	 */
	public FilePermissions(){
		
	}
	/**
	 * Rebuilds permissions from the flags alone; the keep flags take no part. Example: userR,
	 * userW, groupR and otherR give 256+128+32+4 = 420, octal 0644. All flags set give
	 * 2048+1024+511 = 3583.
	 */
	public void computePermissions(){
		int value = 0;
		if(uid){ value += BIT_2048; }
		if(gid){ value += BIT_1024; }
		if(userR){ value += BIT_256_B; }
		if(userW){ value += BIT_128_B; }
		if(userX){ value += BIT_64_B; }
		if(groupR){ value += BIT_32; }
		if(groupW){ value += BIT_16; }
		if(groupX){ value += BIT_8; }
		if(otherR){ value += BIT_4; }
		if(otherW){ value += BIT_2; }
		if(otherX){ value ++; }
		permissions = value;
	}
	public int getPermissions() {
		return permissions;
	}
	/**
	 * Stores the raw value only; the flags keep their old state, and the next computePermissions
	 * overwrites this value from them.
	 */
	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}
	public boolean isUid() {
		return uid;
	}
	public void setUid(boolean uid) {
		this.uid = uid;
	}
	public boolean isGid() {
		return gid;
	}
	public void setGid(boolean gid) {
		this.gid = gid;
	}
	public boolean isUserR() {
		return userR;
	}
	public void setUserR(boolean userR) {
		this.userR = userR;
	}
	public boolean isUserW() {
		return userW;
	}
	public void setUserW(boolean userW) {
		this.userW = userW;
	}
	public boolean isUserX() {
		return userX;
	}
	public void setUserX(boolean userX) {
		this.userX = userX;
	}
	public boolean isGroupR() {
		return groupR;
	}
	public void setGroupR(boolean groupR) {
		this.groupR = groupR;
	}
	public boolean isGroupW() {
		return groupW;
	}
	public void setGroupW(boolean groupW) {
		this.groupW = groupW;
	}
	public boolean isGroupX() {
		return groupX;
	}
	public void setGroupX(boolean groupX) {
		this.groupX = groupX;
	}
	public boolean isOtherR() {
		return otherR;
	}
	public void setOtherR(boolean otherR) {
		this.otherR = otherR;
	}
	public boolean isOtherW() {
		return otherW;
	}
	public void setOtherW(boolean otherW) {
		this.otherW = otherW;
	}
	public boolean isOtherX() {
		return otherX;
	}
	public void setOtherX(boolean otherX) {
		this.otherX = otherX;
	}
	public boolean isKeepUserR() {
		return keepUserR;
	}
	public void setKeepUserR(boolean keepUserR) {
		this.keepUserR = keepUserR;
	}
	public boolean isKeepUserW() {
		return keepUserW;
	}
	public void setKeepUserW(boolean keepUserW) {
		this.keepUserW = keepUserW;
	}
	public boolean isKeepUserX() {
		return keepUserX;
	}
	public void setKeepUserX(boolean keepUserX) {
		this.keepUserX = keepUserX;
	}
	public boolean isKeepGroupR() {
		return keepGroupR;
	}
	public void setKeepGroupR(boolean keepGroupR) {
		this.keepGroupR = keepGroupR;
	}
	public boolean isKeepGroupW() {
		return keepGroupW;
	}
	public void setKeepGroupW(boolean keepGroupW) {
		this.keepGroupW = keepGroupW;
	}
	public boolean isKeepGroupX() {
		return keepGroupX;
	}
	public void setKeepGroupX(boolean keepGroupX) {
		this.keepGroupX = keepGroupX;
	}
	public boolean isKeepOtherR() {
		return keepOtherR;
	}
	public void setKeepOtherR(boolean keepOtherR) {
		this.keepOtherR = keepOtherR;
	}
	public boolean isKeepOtherW() {
		return keepOtherW;
	}
	public void setKeepOtherW(boolean keepOtherW) {
		this.keepOtherW = keepOtherW;
	}
	public boolean isKeepOtherX() {
		return keepOtherX;
	}
	public void setKeepOtherX(boolean keepOtherX) {
		this.keepOtherX = keepOtherX;
	}
}
