/*
 * Wraps one TimuBean, which inherits every question field and getter of TimuSearchTaotiBean and
 * adds four statistics fields that can only be read.
 */
package com.belriro.entity;

/**
 * timu/detail 的返回（Gson 解析）：data.timu 为一道题及其作答统计
 */
public class TimuDetailsBean {
	private TimuBean timu;

	public TimuBean getTimu() {
		return timu;
	}

	/** 一道题（与 TimuSearchTaotiBean 同样的字段）及其作答统计 */
	public static class TimuBean extends TimuSearchTaotiBean {
		private String typeName;
		private int answerTimes;
		/**
		 * Kept as text, not a number; this class does no parsing of it.
		 */
		private String rightRate;
		private String fallibleOption;

		public String getTypeName() {
			return typeName;
		}

		public int getAnswerTimes() {
			return answerTimes;
		}

		public String getRightRate() {
			return rightRate;
		}

		public String getFallibleOption() {
			return fallibleOption;
		}
	}
}
