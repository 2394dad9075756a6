/*
 * Holds one user's profile, counts and certification values as a Serializable object that also
 * implements IUserEntity, returning itself from getUser and its own id from getId. All other
 * members are getters and setters that copy values in and out without checks, so any range or
 * format rules must be enforced by callers. TreeUser1Bean entries, TreeUserEntity and
 * UserEnergyHomeEntity all hold this type for their user.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * 描述: 用户实体
 */

public class UserEntity implements Serializable, IUserEntity {
	/**
	 * Deserialization compares this value with the one in the stream; changing it makes users
	 * serialized earlier unreadable, while adding fields under the same value still reads them,
	 * leaving the new fields at their defaults.
	 */
	private static final long serialVersionUID = 5877368010796877092L;
	private int album_count;
	private String avatar;
	private int beingfolloweds_count;
	private String birthday;
	/**
	 * A Boolean wrapper, so it is null until set, a third state besides true and false; unboxing
	 * getBlock() into a boolean while it is null throws NullPointerException.
	 */
	private Boolean block;

	private int cer_id;
	private int cer_mobile;
	private String cer_name;
	private int cer_status;
	private int cer_type;
	private String city;
	private String cover;

	private String create_time;
	private int discovers_count;
	private String district;
	private int enable;

	private String family_name;
	private int follow_state;
	private int followeds_count;
	private int gender;
	/**
	 * Defaults to 0 when never set, the same value TreeUserEntity.getId returns for every
	 * instance.
	 */
	private int id;
	private int level;
	private String nickname;
	private int postcode;
	private String province;
	private String remark;
	private int score;
	private String signature;
	private String telephone;
	private String town;
	/**
	 * This field and energy are long, so callers storing them into an int need an explicit cast
	 * that can truncate large values.
	 */
	private long tree_certificate_count;
	/**
	 * The explicit 0 equals the default for a long, so it changes nothing at construction.
	 */
	private long energy = 0;
	private String update_time;
	/**
	 * A string, kept apart from the int id; nothing here links the two.
	 */
	private String userid;

	public int getAlbum_count() {
		return album_count;
	}

	public String getAvatar() {
		return avatar;
	}


	public int getBeingfolloweds_count() {
		return beingfolloweds_count;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Returns the wrapper as stored, possibly null; Boolean.TRUE.equals(getBlock()) treats null as
	 * false.
	 */
	public Boolean getBlock() {
		return block;
	}

	public int getCer_id() {
		return cer_id;
	}

	public int getCer_mobile() {
		return cer_mobile;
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

	public int getEnable() {
		return enable;
	}

	public long getEnergy() {
		return energy;
	}

	public String getFamily_name() {
		return family_name;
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

	@Override
	public int getId() {
		return id;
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

	public String getRemark() {
		return remark;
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

	public long getTree_certificate_count() {
		return tree_certificate_count;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUserid() {
		return userid;
	}

	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBeingfolloweds_count(int beingfolloweds_count) {
		this.beingfolloweds_count = beingfolloweds_count;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBlock(Boolean block) {
		this.block = block;
	}

	public void setCer_id(int cer_id) {
		this.cer_id = cer_id;
	}

	public void setCer_mobile(int cer_mobile) {
		this.cer_mobile = cer_mobile;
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

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setEnergy(long energy) {
		this.energy = energy;
	}

	public void setFamily_name(String family_name) {
		this.family_name = family_name;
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

	/**
	 * The only setter for id; nothing here keeps it unique or positive.
	 */
	public void setId(int id) {
		this.id = id;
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

	public void setRemark(String remark) {
		this.remark = remark;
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

	public void setTree_certificate_count(long tree_certificate_count) {
		this.tree_certificate_count = tree_certificate_count;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns this same instance rather than a copy, so changes made through getUser() alter this
	 * object.
	 */
	@Override
	public UserEntity getUser() {
		return this;
	}

}
