/*
 * Parcelable wrapper that lets a list of News pass through an Android Parcel. writeToParcel writes
 * the list, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpecialColumn implements Parcelable {
	private List<News> list;
	

	public List<News> getList() {
		return list;
	}

	public void setList(List<News> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(list);
	}

	public SpecialColumn(List<News> list) {
		this.list = list;
	}
	
	public SpecialColumn(){
	}

	public SpecialColumn(Parcel parcel) {
		// readArrayList uses this class's loader to rebuild each element, and the result is always
		// an ArrayList, whatever List type was written.
		list = parcel.readArrayList(SpecialColumn.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<SpecialColumn> CREATOR = new Parcelable.Creator<SpecialColumn>() {  
        
        @Override  
        public SpecialColumn createFromParcel(Parcel source) { 
        	return new SpecialColumn(source);  
        }  
  
        @Override
        public SpecialColumn[] newArray(int size) {  
            return new SpecialColumn[size];  
        }  
    }; 
}
