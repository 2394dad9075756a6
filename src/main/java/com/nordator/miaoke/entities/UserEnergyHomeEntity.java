/*
 * Gathers in one object a user, that user's energy result and energy log, a config, a stage item,
 * a tree count, medal counts and a goods object, each with a getter and setter and no logic. It is
 * not Serializable.
 */
package com.nordator.miaoke.entities;

import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.UserEnergyResult;

import java.util.List;

public class UserEnergyHomeEntity {

	private ConfigBean config;
	private UserEnergyResult energy;
	private int tree_count;
	private UserEntity user;

	private EnergyAcquireLog energy_log;
	private StageItem item;
	private List<MedalCountBean> medal_count;
	/**
	 * The field is named obj but its accessors are getGoodsObj and setGoodsObj, so tools reading
	 * fields see obj while tools going through bean accessors see goodsObj.
	 */
	private GoodsObj obj;

	public ConfigBean getConfig() {
		return config;
	}

	public UserEnergyResult getEnergy() {
		return energy;
	}

	public EnergyAcquireLog getEnergy_log() {
		return energy_log;
	}

	public GoodsObj getGoodsObj() {
		return obj;
	}

	public StageItem getItem() {
		return item;
	}

	public List<MedalCountBean> getMedal_count() {
		return medal_count;
	}

	public int getTree_count() {
		return tree_count;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public void setEnergy(UserEnergyResult energy) {
		this.energy = energy;
	}

	public void setEnergy_log(EnergyAcquireLog energy_log) {
		this.energy_log = energy_log;
	}

	public void setGoodsObj(GoodsObj obj) {
		this.obj = obj;
	}

	public void setItem(StageItem item) {
		this.item = item;
	}

	public void setMedal_count(List<MedalCountBean> medal_count) {
		this.medal_count = medal_count;
	}

	public void setTree_count(int tree_count) {
		this.tree_count = tree_count;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

}
