/*
 * Carries one list entry through a Parcel so it can travel in an Intent or Bundle; it is a plain
 * Parcelable, not an AVObject. Its fields are public, and the getters and setters read and write
 * them directly.
 */
package com.ixleria.donutlive.db.avobject;

import android.os.Parcel;
import android.os.Parcelable;

public class AVPictureBookList implements Parcelable{

	/**
     * 显示顺序
     */
	public int ORDER_NUMBER;

	/**
	 * 绘本题目的英文名
	 */
	public String TITLE_EN;

	/**
	 * 绘本题目的中文名
	 */
	public String TITLE_CH;

	/**
	 * 解锁类型
	 */
	public int FIR_TYPE;

	public String getImageShareUrl() {
		return imageShareUrl;
	}

	public void setImageShareUrl(String imageShareUrl) {
		this.imageShareUrl = imageShareUrl;
	}

	public String imageShareUrl;



	public String VIDEO;

	public int getOrderNumber() {
		return ORDER_NUMBER;
	}

	public void setOrderNumber(int orderNumber) {
		this.ORDER_NUMBER = orderNumber;
	}

	public String getTitleEn() {
		return TITLE_EN;
	}

	public void setTitleEn(String titleEn) {
		this.TITLE_EN = titleEn;
	}

	public String getTitleCh() {
		return TITLE_CH;
	}

	public void setTitleCh(String titleCh) {
		this.TITLE_CH = titleCh;
	}

	public int getFirType() {
		return FIR_TYPE;
	}

	public void setFirType(int firType) {
		this.FIR_TYPE = firType;
	}

	public String getVIDEO() {
		return VIDEO;
	}

	public void setVIDEO(String video) {
		this.VIDEO = video;
	}

	/**
	 * Must read in exactly the order writeToParcel writes: int, string, string, int, string,
	 * string. A field added on one side but not the other shifts every value after it.
	 */
	protected AVPictureBookList(Parcel in) {
		ORDER_NUMBER = in.readInt();
		TITLE_EN = in.readString();
		TITLE_CH = in.readString();
		FIR_TYPE = in.readInt();
		VIDEO = in.readString();
		imageShareUrl = in.readString();
	}

	/**
	 * Parcelable requires this static CREATOR so the framework can rebuild single instances and
	 * arrays when unparcelling.
	 */
	public static final Creator<AVPictureBookList> CREATOR = new Creator<AVPictureBookList>() {
		@Override
		public AVPictureBookList createFromParcel(Parcel in) {
			return new AVPictureBookList(in);
		}

		@Override
		public AVPictureBookList[] newArray(int size) {
			return new AVPictureBookList[size];
		}
	};




	public AVPictureBookList() {
		super();
	}


	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ORDER_NUMBER);
		dest.writeString(TITLE_EN);
		dest.writeString(TITLE_CH);
		dest.writeInt(FIR_TYPE);
		dest.writeString(VIDEO);
		dest.writeString(imageShareUrl);
	}
}
