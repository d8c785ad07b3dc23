/*
 * Represents a rectangular matrix over the two-element field, storing entries as a list of Integer
 * row lists, with element access, resizing, arithmetic and Gauss-Jordan row reduction. Each
 * arithmetic method builds a new matrix and leaves both operands unchanged; only set and resize
 * alter an existing one. Sums and products pass through Mod2, so 1+1 gives 0 and subtraction
 * matches addition. reduce drives the higher-level queries: det and linearIndependentColumns both
 * inspect its result. Column slicing, joining and leading-column tests split and combine matrices
 * side by side.
 */
import java.util.ArrayList;

public class Z2Matrix implements Cloneable
{
  /**
   * Rows of the matrix, each an inner list of cols Integer entries; set stores values unreduced,
   * so entries other than 0 and 1 can appear until an operation applies Mod2.
   */
  private ArrayList<ArrayList<Integer>> Data = null;
  private int rows = 0;
  private int cols = 0;

  /**
   * Builds a 10 by 10 matrix of zeros.
   */
  public Z2Matrix()
  {
    rows = 10;
    cols = 10;
    Data = new ArrayList();
    for(int i=0; i<rows; i++)
    {
      ArrayList<Integer> datarow = new ArrayList();
      for(int j=0; j<cols; j++)
        datarow.add(0);
      Data.add(datarow);
    }
  }

  /**
   * Fills r rows of c zeros each; a zero r or c yields an empty matrix.
   */
  public Z2Matrix(int r, int c)
  {
    rows = r;
    cols = c;
    Data = new ArrayList();
    for(int i=0; i<rows; i++)
    {
      ArrayList<Integer> datarow = new ArrayList();
      for(int j=0; j<cols; j++)
        datarow.add(0);
      Data.add(datarow);
    }
  }

  /**
   * Maps any int to 0 or 1 by parity; taking the absolute value first keeps negatives from
   * yielding -1, e.g. -3 gives 1.
   */
  public int Mod2(int a)
  {
    return Math.abs(a) % 2;
  }

  /**
   * Only upper bounds are checked here; a negative index is rejected by ArrayList.get itself.
   */
  public int get(int r, int c)
  {
    if (r >= rows)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    if (c >= cols)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    return Data.get(r).get(c);
  }

  /**
   * Stores d as given, without reducing it modulo 2.
   */
  public void set(int r, int c, int d)
  {
    if (r >= rows)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    if (c >= cols)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    Data.get(r).set(c, d);
  }

  public int getRows()
  {
    return rows;
  }

  public int getCols()
  {
    return cols;
  }

  /**
   * Keeps the top-left block common to both sizes, fills new cells with 0 and drops cells that
   * fall outside; e.g. growing 2x2 to 3x3 adds a zero row and column. The same size returns at
   * once and keeps the existing rows.
   */
  public void resize(int r, int c)
  {
    if (r == rows && c == cols)
      return;
    ArrayList<ArrayList<Integer>> newData = new ArrayList();
    for (int i=0; i<r; i++)
    {
      ArrayList<Integer> datarow = new ArrayList();
      for (int j=0; j<c; j++)
      {
        if (i < rows && j < cols)
          datarow.add(Data.get(i).get(j));
        else
          datarow.add(0);
      }
      newData.add(datarow);
    }
    rows = r;
    cols = c;
    Data = newData;
  }

  /**
   * Builds a fresh matrix of the same size and copies each entry through set, so later changes to
   * either matrix do not reach the other.
   */
  public synchronized Z2Matrix clone()
  {
    Z2Matrix retmat = new Z2Matrix(rows, cols);
    for (int i=0; i<rows; i++)
    {
      for (int j=0; j<cols; j++)
        retmat.set(i,j,this.get(i,j));
    }
    return retmat;
  }

  public static Z2Matrix makeIdentity(int n)
  {
    Z2Matrix retmat = new Z2Matrix(n, n);
    for (int i=0; i<n; i++)
    {
      for (int j=0; j<n; j++)
      {
        if (i == j)
          retmat.set(i, j, 1);
        else
          retmat.set(i, j, 0);
      }
    }
    return retmat;
  }

  /**
   * The result has swapped dimensions; entry (r,c) moves to (c,r).
   */
  public Z2Matrix transpose()
  {
    Z2Matrix retmat = new Z2Matrix(cols, rows);
    for (int r=0; r<rows; r++)
    {
      for (int c=0; c<cols; c++)
        retmat.set(c,r,this.get(r,c));
    }
    return retmat;
  }

  // Binary (Z2) addition.
  public Z2Matrix add(Z2Matrix mat2)
  {
    // Both dimensions must match exactly, otherwise SyntaxErrorException is thrown.
    if (rows != mat2.getRows() || cols != mat2.getCols())
      throw new SyntaxErrorException("Can not add matrices of incompatible sizes.");
    Z2Matrix retmat = new Z2Matrix(rows, cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.set(r,c,Mod2(this.get(r,c) + mat2.get(r,c)));
    }
    return retmat;
  }

  // Binary (Mod Z2) subtraction.
  public Z2Matrix subtract(Z2Matrix mat2)
  {
    // Because -1 and 1 have the same parity, subtraction gives the same result as add, e.g. 0-1
    // reduces to 1.
    if (rows != mat2.getRows() || cols != mat2.getCols())
      throw new SyntaxErrorException("Can not subtract matrices of incompatible sizes.");
    Z2Matrix retmat = new Z2Matrix(rows, cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.set(r,c,Mod2(this.get(r,c) - mat2.get(r,c)));
    }
    return retmat;
  }
  /**
   * Entry (r,c) is the parity of how many positions k have 1 in both row r of this and column c of
   * mat2; e.g. row [1,1,0] with column [1,1,1] takes a to 1, then 0, then 0.
   */
  public Z2Matrix multiply(Z2Matrix mat2)
  {
    if (this.cols != mat2.getRows())
      throw new SyntaxErrorException("Can not multiply matrices of incompatible sizes.");
    Z2Matrix retmat = new Z2Matrix(this.rows, mat2.getCols());
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
      {
        int a = 0;
        for (int k=0; k<this.cols; k++)
          a = Mod2(a + this.get(r,k)*mat2.get(k,c));
        retmat.set(r,c,a);
      }
    }
    return retmat;
  }

  /**
   * Even d yields the zero matrix and odd d a copy reduced to 0 and 1.
   */
  public Z2Matrix multiply(int d)
  {
    Z2Matrix retmat = new Z2Matrix(rows,cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.set(r,c,Mod2(this.get(r,c)*d));
    }
    return retmat;
  }

  /**
   * Multiplies column i by d modulo 2 and reduces every other entry modulo 2; an i outside the
   * column range only reduces the matrix.
   */
  public Z2Matrix scaleColumn(int i, int d)
  {
    Z2Matrix retmat = new Z2Matrix(rows,cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
      {
        if (c == i)
          retmat.set(r,c,Mod2(this.get(r,c)*d));
        else
          retmat.set(r,c,Mod2(this.get(r,c)));
      }
    }
    return retmat;
  }

  /**
   * True only when the reduced form has 1 at every (i,i) and 0 everywhere else; e.g. a 3x2 matrix
   * with independent columns reduces to [[1,0],[0,1],[0,0]] and passes.
   */
  public boolean linearIndependentColumns()
  {
    Z2Matrix redmat = reduce();
    boolean retbool = true;
    for (int i=0; i<redmat.getRows(); i++)
    {
      for (int j=0; j<redmat.getCols(); j++)
      {
        if (i == j)
          retbool = retbool && (redmat.get(i,j) == 1);
        else
          retbool = retbool && (redmat.get(i,j) == 0);
      }
    }
    return retbool;
  }

  /**
   * For a square matrix the diagonal product of the reduced form is 1 only when every diagonal
   * entry is 1; e.g. [[1,1],[1,1]] reduces to [[1,1],[0,0]] and gives 0.
   */
  public int det()
  {
    Z2Matrix M = this.clone();
    M = M.reduce();
    int res = 1;
    for (int i=0; i<M.getRows(); i++)
      res = res*M.get(i, i);
    return Mod2(res);
  }

  /**
   * Gauss-Jordan elimination over Z2 on a copy, yielding reduced row echelon form where each pivot
   * column holds a single 1 in its pivot row. Example [[0,1],[1,1]]: rows swap to [[1,1],[0,1]],
   * then adding row 1 to row 0 clears column 1, giving the identity.
   */
  public Z2Matrix reduce()
  {
    Z2Matrix retmat = this.clone();
    // Entries may hold any int because set does not reduce, so they are normalized first; the
    // elimination below tests against 0 and relies on 0/1 values.
    for (int i=0; i<retmat.getRows(); i++)
    {
      for (int j=0; j<retmat.getCols(); j++)
        retmat.set(i,j,Mod2(retmat.get(i,j)));
    }
    boolean done = false;
    int pivotRow = 0;
    int pivotCol = 0;
    while (!done)
    {
      int nonzerorow = 0;
      if (!done)
      {
        boolean zeroColumn = true;
        boolean firsttime = true;
        // Advances pivotCol past columns that are zero from pivotRow down; once it runs past the
        // last column no pivots remain and elimination ends.
        while (zeroColumn && !done)
        {
          // The scan does not stop at the first hit, so nonzerorow ends as the lowest row with a
          // nonzero entry in this column.
          for (int i=pivotRow; i<retmat.getRows(); i++)
          {
            if (retmat.get(i, pivotCol) != 0)
            {
              zeroColumn = false;
              firsttime = false;
              nonzerorow = i;
            }
          }
          if (zeroColumn)
            pivotCol++;
          if (pivotCol >= retmat.getCols())
            done = true;
        }
      }
      if (!done)
      {
        // Have a non-zero row/column pair.
        // Swap the nonzero row to the pivot row.
        if (nonzerorow != pivotRow)
        {
          for (int j=0; j<retmat.getCols(); j++)
          {
            int temp = retmat.get(pivotRow,j);
            retmat.set(pivotRow,j,retmat.get(nonzerorow,j));
            retmat.set(nonzerorow,j,temp);
          }
        }
        // Clear out other rows to fill 'pivot' column with zeros, except in pivot row.
        for (int i=0; i<retmat.getRows(); i++)
        {
          // Rows both above and below the pivot are cleared, which makes the result fully reduced
          // rather than only echelon form.
          if (i != pivotRow)
          {
            if (retmat.get(i,pivotCol) != 0)
            {
              for (int j=0; j<retmat.getCols(); j++)
              {
                // Adding the pivot row modulo 2 flips entries where the pivot row has 1, so the
                // pivot-column entry, 1 in both rows, becomes 0.
                retmat.set(i,j,Mod2(retmat.get(i,j) + retmat.get(pivotRow,j)));
              }
            }
          }
        }
      }
      // Each pass consumes one row and one column; elimination stops when either runs out.
      pivotRow++;
      pivotCol++;
      if (pivotRow >= retmat.getRows())
        done = true;
      if (pivotCol >= retmat.getCols())
        done = true;
    }
    return retmat;
  }

  /**
   * Copies columns col1 through col2 inclusive, in either argument order; e.g. extractCols(3,1) on
   * a 5-column matrix returns columns 1, 2 and 3.
   */
  public Z2Matrix extractCols(int col1, int col2)
  {
    if (col2 < col1)
    {
      int temp = col1;
      col1 = col2;
      col2 = temp;
    }
    Z2Matrix retmat = new Z2Matrix(rows,col2-col1+1);
    int colcount = 0;
    for (int c=0; c<cols; c++)
    {
      if (c >= col1 && c <= col2)
      {
        for (int r=0; r<rows; r++)
          retmat.set(r,colcount,this.get(r,c));
        colcount++;
      }
    }
    return retmat;
  }

  /**
   * Keeps the columns outside the inclusive range, in order; e.g. removeCols(1,3) on 5 columns
   * keeps columns 0 and 4.
   */
  public Z2Matrix removeCols(int col1, int col2)
  {
    if (col2 < col1)
    {
      int temp = col1;
      col1 = col2;
      col2 = temp;
    }
    Z2Matrix retmat = new Z2Matrix(rows,cols-(col2-col1+1));
    int colcount = 0;
    for (int c=0; c<cols; c++)
    {
      if (!(c >= col1 && c <= col2))
      {
        for (int r=0; r<rows; r++)
          retmat.set(r,colcount,this.get(r,c));
        colcount++;
      }
    }
    return retmat;
  }

  /**
   * True when the column holds exactly one 1 and every other entry is 0; any other value, possible
   * since set stores unreduced ints, also gives false.
   */
  public boolean isLeadingVariableColumn(int col)
  {
    boolean isLead = true;
    int oneCount = 0;
    for (int r=0; r<rows; r++)
    {
      int ent = this.get(r,col);
      if (ent == 1)
        oneCount++;
      else if (ent != 0)
        isLead = false;
    }
    if (oneCount != 1)
      isLead = false;
    return isLead;
  }

  /**
   * Adds the requirement that the single 1 sits in row rowpos; with no 1 present, row stays -1 and
   * matches no valid rowpos.
   */
  public boolean isLeadingVariableColumn(int col, int rowpos)
  {
    boolean isLead = true;
    int oneCount = 0;
    int row = -1;
    for (int r=0; r<rows; r++)
    {
      int ent = this.get(r,col);
      if (ent == 1)
      {
        oneCount++;
        row = r;
      }
      else if (ent != 0)
        isLead = false;
    }
    if (oneCount != 1)
      isLead = false;
    if (row != rowpos)
      isLead = false;
    return isLead;
  }

  /**
   * The result height is the taller of the two; rows the shorter matrix lacks stay 0, e.g. joining
   * 2x1 with 3x2 gives 3x3 whose bottom-left entry is 0.
   */
  public Z2Matrix horizontalJoin(Z2Matrix mat2)
  {
    int rowcount = this.getRows();
    if (mat2.getRows() > rowcount)
      rowcount = mat2.getRows();
    Z2Matrix retmat = new Z2Matrix(rowcount, this.getCols() + mat2.getCols());
    for (int i=0; i<retmat.getRows(); i++)
    {
      for (int j=0; j<retmat.getCols(); j++)
        retmat.set(i,j,0);
    }
    for (int i=0; i<this.getRows(); i++)
    {
      for (int j=0; j<this.getCols(); j++)
        retmat.set(i,j,this.get(i,j));
    }
    for (int i=0; i<mat2.getRows(); i++)
    {
      for (int j=0; j<mat2.getCols(); j++)
        retmat.set(i,j+this.getCols(),mat2.get(i,j));
    }
    return retmat;
  }
}
