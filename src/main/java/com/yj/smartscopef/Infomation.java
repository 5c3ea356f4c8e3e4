/*
 * Holds one saved preset as plain mutable fields behind getters and setters. Nothing is checked,
 * so a field that was never set reads as null for the strings and 0 for the offsets.
 */
package com.yj.smartscopef;

/**
 * One preset of the t_adjust table: its row number (-1 until the row is inserted), name,
 * distance, weight and the preview offset saved with it.
 */
public class Infomation {
	/**
	 * setNo is the only way to replace this default. No setter validates its argument, so any
	 * long, including another negative one, is kept as given.
	 */
	private long m_nNo = -1L;
	private String m_strName;
	private String m_strDistance;
	private String m_strWeight;
	private float m_fPosX;
	private float m_fPosY;

	public long getNo() {
		return m_nNo;
	}

	public void setNo(long nNo) {
		m_nNo = nNo;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public String getDistance() {
		return m_strDistance;
	}

	public void setDistance(String strDistance) {
		m_strDistance = strDistance;
	}

	public String getWeight() {
		return m_strWeight;
	}

	public void setWeight(String strWeight) {
		m_strWeight = strWeight;
	}

	public float getPosX() {
		return m_fPosX;
	}

	public void setPosX(float fPosX) {
		m_fPosX = fPosX;
	}

	public float getPosY() {
		return m_fPosY;
	}

	public void setPosY(float fPosY) {
		m_fPosY = fPosY;
	}
}
