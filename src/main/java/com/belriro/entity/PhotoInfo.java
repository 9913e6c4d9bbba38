/*
 * Holds the image path for one cell of an upload grid.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 待上传的图片；imageUrl 为 "ADD_PHOTO" 时是"添加图片"格
 */
public class PhotoInfo implements Serializable {
	/**
	 * The value "ADD_PHOTO" marks the add-image cell rather than a real image.
	 */
	private String imageUrl;

	public PhotoInfo(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
