/*
 * Carries a package name and a version across processes as a Parcelable. writeToParcel writes
 * packageName and then version, and CREATOR reads them back in that same order, so the two methods
 * must change together.
 */
package com.newland.pospp.mtms.client.kernel.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级包信息：包名与版本
 */
public class UpdatePackageInfo implements Parcelable {

	private String packageName;

	private String version;

	public UpdatePackageInfo(String packageName, String version) {
		this.packageName = packageName;
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the order of the reads in createFromParcel.
		dest.writeString(packageName);
		dest.writeString(version);
	}

	public static final Parcelable.Creator<UpdatePackageInfo> CREATOR = new Parcelable.Creator<UpdatePackageInfo>() {

		@Override
		public UpdatePackageInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString fills packageName.
			return new UpdatePackageInfo(source.readString(), source.readString());
		}

		@Override
		public UpdatePackageInfo[] newArray(int size) {
			return new UpdatePackageInfo[size];
		}
	};

}
