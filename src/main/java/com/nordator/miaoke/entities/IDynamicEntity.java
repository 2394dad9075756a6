/*
 * Lets callers read a DynamicEntity and an int id from any record that wraps one.
 */
package com.nordator.miaoke.entities;

public interface IDynamicEntity {
	
	public DynamicEntity getDynamic();
	int getId();
}
