/*
 * Plain data holder for a detail response: a top-level status code and a DynamicDetailsData
 * payload that carries one entry's fields plus a list of DynamicDesigners. Every field is public
 * and there is no logic beyond two constructors, so callers read and set fields directly.
 */
package com.evnenor.phone.customer.wyx.bean;

import java.util.List;

public class DynamicDetailsBean {

	public int status;
	public DynamicDetailsData data;

	/**
	 * One designer record within DynamicDetailsData.designList, including branch, authentication,
	 * photo and position fields.
	 */
	public static class DynamicDesigners {
		public String operationStatus;
		public String branchId;
		public String branchName;
		public String city;
		public String designerAddTime;
		public int designerAuthenticationLevel;
		public int designerAuthenticationStatus;
		public int designerGender;
		public String designerMassage;
		public String designerModelingPhoto1;
		public String designerModelingPhoto2;
		public String designerModelingPhoto3;
		public String designerName;
		public String designerPhoto;
		public int designerRefusal;
		public String designerUserId;

		/**
		 * Coordinates stay 0.0 unless they are set by the full constructor or assigned directly.
		 */
		public double latitude;
		public double longitude;

		public DynamicDesigners(){

		}
		/**
		 * Copies each argument into the field of the same name; operationStatus is not a
		 * parameter, so it stays null after this constructor.
		 */
		public DynamicDesigners( String branchId, String branchName, String city,
										String designerAddTime, int designerAuthenticationLevel, int designerAuthenticationStatus,
										int designerGender, String designerMassage, String designerModelingPhoto1,
										String designerModelingPhoto2, String designerModelingPhoto3, String designerName,
										String designerPhoto, int designerRefusal, String designerUserId,double latitude, double longitude) {
			this.branchId = branchId;
			this.branchName = branchName;
			this.city = city;
			this.designerAddTime = designerAddTime;
			this.designerAuthenticationLevel = designerAuthenticationLevel;
			this.designerAuthenticationStatus = designerAuthenticationStatus;
			this.designerGender = designerGender;
			this.designerMassage = designerMassage;
			this.designerModelingPhoto1 = designerModelingPhoto1;
			this.designerModelingPhoto2 = designerModelingPhoto2;
			this.designerModelingPhoto3 = designerModelingPhoto3;
			this.designerName = designerName;
			this.designerPhoto = designerPhoto;
			this.designerRefusal = designerRefusal;
			this.designerUserId = designerUserId;
			this.latitude=latitude;
			this.longitude=longitude;
		}
	}
	/**
	 * Payload held in DynamicDetailsBean.data; designList is null until something assigns it.
	 */
	public static class DynamicDetailsData {
		public String addTime;
		public String message;
		public int status;
		public String photo;
		public String name;
		public String userPhoto;
		public int authenticationStatus;
		public int authenticationLevel;
		public int gender;
		public List<DynamicDesigners> designList;

	}

}
