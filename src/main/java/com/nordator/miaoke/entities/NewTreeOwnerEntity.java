/*
 * Holds a user profile record: identity and contact strings, location parts, certification fields,
 * and counters such as albums, follows, discoveries and energy. It is a plain Serializable holder;
 * each field is set and read through its own accessor with no validation, derivation or shared
 * state. Every numeric field is a long and reads 0 when unset, while text fields, including
 * birthday and the two timestamps, are raw strings that read null when unset.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * 
 * 树主实体
 *
 */
public class NewTreeOwnerEntity implements Serializable{

	/**
	 * A specific serialVersionUID; changing it makes instances serialized before the change fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1835091227688572702L;
	/**
	 * Counters are long, so an int passed to a setter widens without a cast, but storing a
	 * getter's result in an int needs an explicit narrowing cast.
	 */
	private long album_count;

	private String avatar;

	private long beingfolloweds_count;

	private String birthday;

	/**
	 * Numeric, while telephone below is a String, so the two cannot be compared or copied into
	 * each other without conversion.
	 */
	private long cer_mobile;

	private String cer_name;

	/**
	 * cer_status and cer_type are codes whose meanings are not defined in this class; both read 0
	 * until set.
	 */
	private long cer_status;

	private long cer_type;

	private String city;

	private String cover;

	private String create_time;

	private long discovers_count;

	private String district;

	private long energy;

	private long followeds_count;

	/**
	 * Numeric code held as long; this class assigns no meaning to its values.
	 */
	private long gender;

	private long level;

	private String nickname;

	/**
	 * Stored as a number; any text formatting for display is left to callers.
	 */
	private long postcode;

	private String province;

	private String signature;

	private String telephone;

	private String update_time;

	/**
	 * The only identifier in this class, and it is a String, unlike the int ids of NewsBean,
	 * CommentBean and PraiseBean.
	 */
	private String userid;

	public long getAlbum_count() {
		return album_count;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getBeingfolloweds_count() {
		return beingfolloweds_count;
	}

	public String getBirthday() {
		return birthday;
	}

	public long getCer_mobile() {
		return cer_mobile;
	}

	public String getCer_name() {
		return cer_name;
	}

	public long getCer_status() {
		return cer_status;
	}

	public long getCer_type() {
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

	public long getDiscovers_count() {
		return discovers_count;
	}

	public String getDistrict() {
		return district;
	}

	public long getEnergy() {
		return energy;
	}

	public long getFolloweds_count() {
		return followeds_count;
	}

	public long getGender() {
		return gender;
	}

	public long getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public long getPostcode() {
		return postcode;
	}

	public String getProvince() {
		return province;
	}

	public String getSignature() {
		return signature;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUserid() {
		return userid;
	}

	public void setAlbum_count(long album_count) {
		this.album_count = album_count;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBeingfolloweds_count(long beingfolloweds_count) {
		this.beingfolloweds_count = beingfolloweds_count;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCer_mobile(long cer_mobile) {
		this.cer_mobile = cer_mobile;
	}

	public void setCer_name(String cer_name) {
		this.cer_name = cer_name;
	}

	public void setCer_status(long cer_status) {
		this.cer_status = cer_status;
	}

	public void setCer_type(long cer_type) {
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

	public void setDiscovers_count(long discovers_count) {
		this.discovers_count = discovers_count;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEnergy(long energy) {
		this.energy = energy;
	}

	public void setFolloweds_count(long followeds_count) {
		this.followeds_count = followeds_count;
	}

	public void setGender(long gender) {
		this.gender = gender;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPostcode(long postcode) {
		this.postcode = postcode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
