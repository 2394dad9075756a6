/*
 * Serializable contract for records that pair an int id with a UserEntity.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public interface IUserEntity extends Serializable{
	int  getId();
	UserEntity getUser();
}
