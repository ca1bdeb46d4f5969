package app.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One puzzle tile: id is the cell it belongs in, color the square drawn when no photo is used.
 */
public class Tile implements Parcelable {

	public int id;
	public int color;

	public Tile(int id, int color) {
		this.id = id;
		this.color = color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeInt(color);
	}

	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
		@Override
		public Tile createFromParcel(Parcel parcel) {
			return new Tile(parcel.readInt(), parcel.readInt());
		}

		@Override
		public Tile[] newArray(int size) {
			return new Tile[size];
		}
	};
}
