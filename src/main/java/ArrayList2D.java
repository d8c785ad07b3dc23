/*
 * Stores a fixed-size grid of Objects as a list of row lists, with every cell starting as null.
 * Cells are read and written by row and column, and resize rebuilds the grid at a new size while
 * keeping the cells that overlap.
 */
import java.util.ArrayList;

public class ArrayList2D {
	
	/**
	 * Raw list of row ArrayLists, each holding cols entries.
	 */
	private ArrayList Data = null;
	private int rows=0;
	private int cols=0;
	
	/**
	 * The default grid is 10 by 10.
	 */
	public ArrayList2D() {
		rows=10; cols=10;
		Data = new ArrayList();
		for (int i=0; i<rows; i++) {
			ArrayList datarow = new ArrayList();
			for (int j=0; j<cols; j++) {
				datarow.add(null);
			}
			Data.add(datarow);
		}		
	}
	
	public ArrayList2D(int r, int c) {
		rows=r; cols=c;
		Data = new ArrayList();
		for (int i=0; i<rows; i++) {
			ArrayList datarow = new ArrayList();
			for (int j=0; j<cols; j++) {
				datarow.add(null);
			}
			Data.add(datarow);
		}
		
	}
	
	/**
	 * Only the upper bounds are checked here; a negative index reaches ArrayList.get, which throws
	 * its own IndexOutOfBoundsException.
	 */
	public Object get(int r, int c) {
		if (r>=rows) throw new IndexOutOfBoundsException("Array index is out of bounds.");
		if (c>=cols) throw new IndexOutOfBoundsException("Array index is out of bounds.");
		return (((ArrayList) Data.get(r)).get(c));
	}
	
	public void set(int r, int c, Object d) {
		if (r>=rows) throw new IndexOutOfBoundsException("Array index is out of bounds.");
		if (c>=cols) throw new IndexOutOfBoundsException("Array index is out of bounds.");
		((ArrayList) Data.get(r)).set(c,d);
	}
	
	public int getRows() {
		return rows;
	}
	
	public int getCols() {
		return cols;
	}
	
	/**
	 * Going from 3 by 3 to 2 by 4 keeps cells [0..1][0..2], fills column 3 with null and drops row
	 * 2.
	 */
	public void resize(int r, int c) {
		if (r==rows) {
			if (c==cols) return;
		}
		
		ArrayList newData = new ArrayList();
		
		for (int i=0; i<r; i++) {
			ArrayList datarow = new ArrayList();
			for (int j=0; j<c; j++) {
				if ((i<rows) && (j<cols)) {
					datarow.add(((ArrayList) Data.get(i)).get(j));
				} else {
					datarow.add(null);
				}
			}
			newData.add(datarow);
		}
		
		rows = r;
		cols = c;
		Data = newData;		
	}

}
