/*
 * Nests three levels of plain value holders: TreeUser1Bean carries an int code and a DataBean,
 * DataBean carries an int pagesize and a list of UserBeanX entries, and each UserBeanX carries its
 * own counters plus a UserEntity. Reading goes top-down through getData, then getUser on DataBean
 * for the list, then getUser on an entry. Any level whose setter was never called returns null.
 * UserBeanX.user is typed as the shared UserEntity, while the nested UserBean is a separate
 * standalone type with its own set of user fields.
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled afterwards through the setters; this class does not implement Serializable, unlike
 * several sibling entities.
 */
public class TreeUser1Bean {

	/**
	 * Stays 0 until setCode is called, so a 0 read back cannot tell an unset value from one
	 * explicitly set to 0.
	 */
	private int code;
	/**
	 * Null until setData is called, so callers chaining getData().getUser() must check it first.
	 */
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
	 * Static nested class, so it can be created without an enclosing TreeUser1Bean instance.
	 */
	public static class DataBean {
		/**
		 * Kept as given; nothing here compares it with the size of the user list.
		 */
		private int pagesize;
		private List<UserBeanX> user;

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * Stores the caller's list reference itself, so later changes to that list show through
		 * getUser.
		 */
		public void setUser(List<UserBeanX> user) {
			this.user = user;
		}

		public int getPagesize() {
			return pagesize;
		}

		/**
		 * Returns the stored reference, which is null if setUser was never called and may also be
		 * an empty list.
		 */
		public List<UserBeanX> getUser() {
			return user;
		}

		/**
		 * One entry of the DataBean list, holding per-entry numbers and a timestamp alongside the
		 * full user record.
		 */
		public static class UserBeanX {
			private int count_post;
			/**
			 * Timestamp kept as an unparsed string; no format is enforced by the setter.
			 */
			private String create_time;
			private int id;
			private int state;
			private int type;
			/**
			 * Typed as the shared UserEntity rather than the nested UserBean below, so callers get
			 * the same record type used elsewhere, including its getUser that returns the record
			 * itself.
			 */
			private UserEntity user;

			public void setCount_post(int count_post) {
				this.count_post = count_post;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setState(int state) {
				this.state = state;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setUser(UserEntity user) {
				this.user = user;
			}

			public int getCount_post() {
				return count_post;
			}

			public String getCreate_time() {
				return create_time;
			}

			public int getId() {
				return id;
			}

			public int getState() {
				return state;
			}

			public int getType() {
				return type;
			}

			public UserEntity getUser() {
				return user;
			}

			/**
			 * Static nested holder with its own copy of user fields; unlike UserEntity it has
			 * balance and village but no id, and it implements no interface.
			 */
			public static class UserBean {
				private int album_count;
				private String avatar;
				private int balance;
				private int beingfolloweds_count;
				private String birthday;
				private String cer_name;
				private int cer_status;
				private int cer_type;
				private String city;
				private String cover;
				private String create_time;
				private int discovers_count;
				private String district;
				private int energy;
				private int follow_state;
				private int followeds_count;
				private int gender;
				private int level;
				private String nickname;
				private int postcode;
				private String province;
				private int score;
				private String signature;
				private String telephone;
				private String town;
				private String update_time;
				/**
				 * A string, kept separate from the int id on UserBeanX; nothing here links the
				 * two.
				 */
				private String userid;
				private String village;

				public void setAlbum_count(int album_count) {
					this.album_count = album_count;
				}

				public void setAvatar(String avatar) {
					this.avatar = avatar;
				}

				public void setBalance(int balance) {
					this.balance = balance;
				}

				public void setBeingfolloweds_count(int beingfolloweds_count) {
					this.beingfolloweds_count = beingfolloweds_count;
				}

				public void setBirthday(String birthday) {
					this.birthday = birthday;
				}

				public void setCer_name(String cer_name) {
					this.cer_name = cer_name;
				}

				public void setCer_status(int cer_status) {
					this.cer_status = cer_status;
				}

				public void setCer_type(int cer_type) {
					this.cer_type = cer_type;
				}

				public void setCity(String city) {
					this.city = city;
				}

				public void setCover(String cover) {
					this.cover = cover;
				}

				public void setCreate_time(String create_time) {
					this.create_time = create_time;
				}

				public void setDiscovers_count(int discovers_count) {
					this.discovers_count = discovers_count;
				}

				public void setDistrict(String district) {
					this.district = district;
				}

				public void setEnergy(int energy) {
					this.energy = energy;
				}

				public void setFollow_state(int follow_state) {
					this.follow_state = follow_state;
				}

				public void setFolloweds_count(int followeds_count) {
					this.followeds_count = followeds_count;
				}

				public void setGender(int gender) {
					this.gender = gender;
				}

				public void setLevel(int level) {
					this.level = level;
				}

				public void setNickname(String nickname) {
					this.nickname = nickname;
				}

				public void setPostcode(int postcode) {
					this.postcode = postcode;
				}

				public void setProvince(String province) {
					this.province = province;
				}

				public void setScore(int score) {
					this.score = score;
				}

				public void setSignature(String signature) {
					this.signature = signature;
				}

				public void setTelephone(String telephone) {
					this.telephone = telephone;
				}

				public void setTown(String town) {
					this.town = town;
				}

				public void setUpdate_time(String update_time) {
					this.update_time = update_time;
				}

				public void setUserid(String userid) {
					this.userid = userid;
				}

				public void setVillage(String village) {
					this.village = village;
				}

				/**
				 * The getters below return fields exactly as stored: ints read 0 and strings read
				 * null when their setter was never called.
				 */
				public int getAlbum_count() {
					return album_count;
				}

				public String getAvatar() {
					return avatar;
				}

				public int getBalance() {
					return balance;
				}

				public int getBeingfolloweds_count() {
					return beingfolloweds_count;
				}

				public String getBirthday() {
					return birthday;
				}

				public String getCer_name() {
					return cer_name;
				}

				public int getCer_status() {
					return cer_status;
				}

				public int getCer_type() {
					return cer_type;
				}

				public String getCity() {
					return city;
				}

				public String getCover() {
					return cover;
				}

				public String getCreate_time() {
					return create_time;
				}

				public int getDiscovers_count() {
					return discovers_count;
				}

				public String getDistrict() {
					return district;
				}

				public int getEnergy() {
					return energy;
				}

				public int getFollow_state() {
					return follow_state;
				}

				public int getFolloweds_count() {
					return followeds_count;
				}

				public int getGender() {
					return gender;
				}

				public int getLevel() {
					return level;
				}

				public String getNickname() {
					return nickname;
				}

				public int getPostcode() {
					return postcode;
				}

				public String getProvince() {
					return province;
				}

				public int getScore() {
					return score;
				}

				public String getSignature() {
					return signature;
				}

				public String getTelephone() {
					return telephone;
				}

				public String getTown() {
					return town;
				}

				public String getUpdate_time() {
					return update_time;
				}

				public String getUserid() {
					return userid;
				}

				public String getVillage() {
					return village;
				}
			}
		}
	}
}
