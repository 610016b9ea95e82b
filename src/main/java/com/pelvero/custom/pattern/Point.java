/*
 * Mutable pair of integers used both as a grid cell and as a pixel position. Value equality and a
 * matching hashCode let it key HashSets and compare inside lists. It is Parcelable: column is
 * written before row, and CREATOR reads them back in that same order.
 */
package com.pelvero.custom.pattern;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable {
	public int column;
	public int row;

	public Point() {
	}

	public Point(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public Point(Point point) {
		this.column = point.column;
		this.row = point.row;
	}

	/**
	 * Compares coordinates without allocating a second Point.
	 */
	public final boolean equals(int x1, int y1) {
		return this.column == x1 && this.row == y1;
	}

	/**
	 * Any Point, subclass instances included, with the same column and row counts as equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Point))
			return false;

		Point pt = (Point) obj;
		return (this.column == pt.column) && (this.row == pt.row);
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	/**
	 * Equal points share column and row, so they always produce the same hash, as equals requires.
	 */
	public int hashCode() {
		return 32713 * column + row;
	}

	public final void negate() {
		this.column = -this.column;
		this.row = -this.row;
	}

	public final void offset(int dx, int dy) {
		this.column += dx;
		this.row += dy;
	}

	/**
	 * Must read the values in the same order that writeToParcel writes them.
	 */
	public void readFromParcel(Parcel in) {
		column = in.readInt();
		row = in.readInt();
	}

	public void set(int x, int y) {
		column = x;
		row = y;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Point(");
		builder.append(column);
		builder.append(", ");
		builder.append(row);
		builder.append(")");
		return builder.toString();
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(column);
		out.writeInt(row);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {

		@Override
		public Point createFromParcel(Parcel source) {
			Point p = new Point();
			p.readFromParcel(source);
			return p;
		}

		@Override
		public Point[] newArray(int size) {
			return new Point[size];
		}

	};

}
