/*
 * Groups an int flag, an int energy and a UserEntity; the ints start at 0 and the user at null.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserEntity;

public class EnergyAcquire {
	
	private int flag;
	private int energy;
	private UserEntity user;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getEnergy() {
		return energy;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	/**
	 * The accessors say UserEntity while the field is named user, so anything that maps by field
	 * name sees the key user.
	 */
	public UserEntity getUserEntity() {
		return user;
	}
	public void setUserEntity(UserEntity user) {
		this.user = user;
	}
	

}
