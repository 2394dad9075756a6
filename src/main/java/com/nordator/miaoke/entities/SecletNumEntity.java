/*
 * allNum is static, so every instance and getSetAllNum share one value; the instance setter
 * overwrites it for all.
 */
package com.nordator.miaoke.entities;

public class SecletNumEntity {
	public static int allNum;
	public static int getSetAllNum() {
		return allNum;
	}

	public void setSetAllNum(int allNum) {
		SecletNumEntity.allNum = allNum;
	}

}
