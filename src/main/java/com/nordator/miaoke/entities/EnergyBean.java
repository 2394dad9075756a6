/*
 * Plain holder for an energy record with an amount, a remaining value, a flag, and start and end
 * times kept as strings; unlike its sibling entities it does not implement Serializable.
 */
package com.nordator.miaoke.entities;

public class EnergyBean {

	private String end_time;
	private int energy;
	private boolean flag;
	private int id;
	private int remain;
	private String start_time;
	public String getEnd_time() {
		return end_time;
	}
	public int getEnergy() {
		return energy;
	}
	public int getId() {
		return id;
	}
	public int getRemain() {
		return remain;
	}
	public String getStart_time() {
		return start_time;
	}
	/**
	 * The boolean getter is named with "is" per the JavaBeans convention, unlike the other getters
	 * here.
	 */
	public boolean isFlag() {
		return flag;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRemain(int remain) {
		this.remain = remain;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	
}
