package com.belriro.entity;

import java.util.List;

/**
 * timu/detail 的返回（Gson 解析）：data.timu 为一道题及其作答统计
 */
public class TimuDetailsBean {
	private TimuBean timu;

	public TimuBean getTimu() {
		return timu;
	}

	public static class TimuBean {
		private int id;
		private int parentId;
		private int index;
		private int type;
		private String typeName;
		private String title;
		private String material;
		private String analysis;
		private String source;
		private String point;
		private int status;
		private List<String> optionList;
		private String answer;
		private String answerToken;
		private int answerTimes;
		private String rightRate;
		private String fallibleOption;

		public int getId() {
			return id;
		}

		public int getParentId() {
			return parentId;
		}

		public int getIndex() {
			return index;
		}

		public int getType() {
			return type;
		}

		public String getTypeName() {
			return typeName;
		}

		public String getTitle() {
			return title;
		}

		public String getMaterial() {
			return material;
		}

		public String getAnalysis() {
			return analysis;
		}

		public String getSource() {
			return source;
		}

		public String getPoint() {
			return point;
		}

		public int getStatus() {
			return status;
		}

		public List<String> getOptionList() {
			return optionList;
		}

		public String getAnswer() {
			return answer;
		}

		public String getAnswerToken() {
			return answerToken;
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
