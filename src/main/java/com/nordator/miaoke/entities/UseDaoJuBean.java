/*
 * Wraps an int code and a DataBean whose energy list holds EnergyBean entries, each with start and
 * end times as strings, energy and remain counts, an id and a boolean flag. Reading goes getData,
 * then getEnergy, then each entry, with null at any level that was never set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class UseDaoJuBean implements Serializable {

	private int code;
	private DataBean data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * Static nested, so it needs no enclosing UseDaoJuBean instance; getEnergy returns the same
	 * list reference that was passed to setEnergy.
	 */
	public static class DataBean {
		private List<EnergyBean> energy;

		public List<EnergyBean> getEnergy() {
			return energy;
		}

		public void setEnergy(List<EnergyBean> energy) {
			this.energy = energy;
		}

		public static class EnergyBean {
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
			 * This boolean getter uses the is prefix, so bean tools see the property as flag.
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
	}
}
