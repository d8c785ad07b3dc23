/**
 * Provides the same Z2 matrix operations as the list-based matrix over a plain int[][] array, but
 * set passes every value through Mod2, so stored entries stay 0 or 1. Methods inside the class
 * read and write M directly, including on other instances, skipping the bounds checks of get and
 * set. reduce performs Gauss-Jordan elimination on a copy, and det and linearIndependentColumns
 * read its result. Arithmetic returns new matrices; only set, resize and MatMod2 change an
 * existing one.
 */
public class Z2MatrixInt implements Cloneable
{
  /**
   * Indexed as M[row][col], sized exactly rows by cols, and replaced wholesale by resize.
   */
  private int[][] M = null;
  private int rows = 0;
  private int cols = 0;

  /**
   * Builds a 10 by 10 matrix of zeros.
   */
  public Z2MatrixInt()
  {
    rows = 10;
    cols = 10;
    M = new int[10][10];
    for(int i=0; i<rows; i++)
    {
      for(int j=0; j<cols; j++)
        M[i][j] = 0;
    }
  }

  /**
   * Allocates an r by c array and fills it with zeros.
   */
  public Z2MatrixInt(int r, int c)
  {
    rows = r;
    cols = c;
    M = new int[r][c];
    for(int i=0; i<rows; i++)
    {
      for(int j=0; j<cols; j++)
        M[i][j] = 0;
    }
  }

  /**
   * Parity test by remainder: a negative odd value such as -3 has remainder -1, which is not 0, so
   * it still maps to 1.
   */
  public int Mod2(int a)
  {
    if (a % 2 == 0)
      return 0;
    return 1;
  }

  /**
   * Reduces every stored entry in place.
   */
  public void MatMod2()
  {
    for(int i=0; i<rows; i++)
    {
      for(int j=0; j<cols; j++)
        M[i][j] = Mod2(M[i][j]);
    }
  }

  /**
   * Only upper bounds are checked here; a negative index fails on the array access itself.
   */
  public int get(int r, int c)
  {
    if (r >= rows)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    if (c >= cols)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    return M[r][c];
  }

  public void set(int r, int c, int d)
  {
    if (r >= rows)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    if (c >= cols)
      throw new IndexOutOfBoundsException("Array index is out of bounds.");
    // Reduces the value before storing, e.g. set(0,0,3) stores 1.
    M[r][c] = Mod2(d);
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
   * Copies the overlapping top-left block into a new array; cells beyond the old size become 0 and
   * cells beyond the new size are lost.
   */
  public void resize(int r, int c)
  {
    if (r == rows && c == cols)
      return;
    int[][] newM = new int[r][c];
    for (int i=0; i<r; i++)
    {
      for (int j=0; j<c; j++)
      {
        if (i < rows && j < cols)
          newM[i][j] = M[i][j];
        else
          newM[i][j] = 0;
      }
    }
    rows = r;
    cols = c;
    M = newM;
  }

  /**
   * Copies the array entries into a fresh matrix of the same size, so the two share no storage.
   */
  public synchronized Z2MatrixInt clone()
  {
    Z2MatrixInt retmat = new Z2MatrixInt(rows, cols);
    for (int i=0; i<rows; i++)
    {
      for (int j=0; j<cols; j++)
        retmat.M[i][j] = this.M[i][j];
    }
    return retmat;
  }

  /**
   * Relies on the constructor's zero fill and sets only the diagonal.
   */
  public static Z2MatrixInt makeIdentity(int n)
  {
    Z2MatrixInt retmat = new Z2MatrixInt(n, n);
    for (int i=0; i<n; i++)
    {
      retmat.M[i][i] = 1;
    }
    return retmat;
  }

  /**
   * Writes entry (r,c) of this into (c,r) of a cols by rows result.
   */
  public Z2MatrixInt transpose()
  {
    Z2MatrixInt retmat = new Z2MatrixInt(cols, rows);
    for (int r=0; r<rows; r++)
    {
      for (int c=0; c<cols; c++)
        retmat.M[c][r] = this.M[r][c];
    }
    return retmat;
  }

  // Binary (Z2) addition.
  public Z2MatrixInt add(Z2MatrixInt mat2)
  {
    // Operands must have the same rows and cols, otherwise SyntaxErrorException is thrown.
    if (rows != mat2.getRows() || cols != mat2.getCols())
      throw new SyntaxErrorException("Can not add matrices of incompatible sizes.");
    Z2MatrixInt retmat = new Z2MatrixInt(rows, cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.M[r][c] = (Mod2(this.M[r][c] + mat2.M[r][c]));
    }
    return retmat;
  }

  // Binary (Mod Z2) subtraction.
  public Z2MatrixInt subtract(Z2MatrixInt mat2)
  {
    // Mod2 of a difference matches Mod2 of the sum, e.g. 0-1 = -1 reduces to 1, as 0+1 does.
    if (rows != mat2.getRows() || cols != mat2.getCols())
      throw new SyntaxErrorException("Can not subtract matrices of incompatible sizes.");
    Z2MatrixInt retmat = new Z2MatrixInt(rows, cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.M[r][c] = Mod2(this.M[r][c] - mat2.M[r][c]);
    }
    return retmat;
  }
  /**
   * Reducing after each term keeps a at 0 or 1; e.g. row [1,0,1] times column [1,1,1] takes a to
   * 1, 1, then 0.
   */
  public Z2MatrixInt multiply(Z2MatrixInt mat2)
  {
    if (this.cols != mat2.getRows())
      throw new SyntaxErrorException("Can not multiply matrices of incompatible sizes.");
    Z2MatrixInt retmat = new Z2MatrixInt(this.rows, mat2.getCols());
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
      {
        int a = 0;
        for (int k=0; k<this.cols; k++)
          a = Mod2(a + this.M[r][k]*mat2.M[k][c]);
        retmat.M[r][c] = a;
      }
    }
    return retmat;
  }

  /**
   * Only the parity of d matters: d = 2 gives the zero matrix, d = 3 a copy.
   */
  public Z2MatrixInt multiply(int d)
  {
    Z2MatrixInt retmat = new Z2MatrixInt(rows,cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
        retmat.M[r][c] = Mod2(this.M[r][c]*d);
    }
    return retmat;
  }

  /**
   * Only column i is scaled by d modulo 2; the other columns are copied.
   */
  public Z2MatrixInt scaleColumn(int i, int d)
  {
    Z2MatrixInt retmat = new Z2MatrixInt(rows,cols);
    for (int r=0; r<retmat.getRows(); r++)
    {
      for (int c=0; c<retmat.getCols(); c++)
      {
        if (c == i)
          retmat.M[r][c] = Mod2(this.M[r][c]*d);
        else
          retmat.M[r][c] = Mod2(this.M[r][c]);
      }
    }
    return retmat;
  }

  /**
   * Passes only when the reduced form has 1 on each (i,i) and 0 elsewhere; e.g. [[1,0],[1,1]]
   * reduces to the identity and passes, while [[1,1],[1,1]] reduces to [[1,1],[0,0]] and fails.
   */
  public boolean linearIndependentColumns()
  {
    Z2MatrixInt redmat = reduce();
    boolean retbool = true;
    for (int i=0; i<redmat.getRows(); i++)
    {
      for (int j=0; j<redmat.getCols(); j++)
      {
        if (i == j)
          retbool = (retbool && (redmat.M[i][j] == 1));
        else
          retbool = retbool && (redmat.M[i][j] == 0);
      }
    }
    return retbool;
  }

  /**
   * Multiplies the diagonal of the reduced copy, so the result is 1 only if every reduced diagonal
   * entry is 1.
   */
  public int det()
  {
    Z2MatrixInt Mt = this.clone();
    Mt = Mt.reduce();
    int res = 1;
    for (int i=0; i<Mt.getRows(); i++)
      res = res*Mt.M[i][i];
    return Mod2(res);
  }

  /**
   * Needs no normalizing pass since stored entries are already 0 or 1. Example [[1,1,0],[1,1,1]]:
   * row 1 swaps up, giving [[1,1,1],[1,1,0]], and row 1 becomes [0,0,1]; column 1 has no 1 from
   * row 1 down, so the pivot moves to column 2, and clearing it turns row 0 into [1,1,0].
   */
  public Z2MatrixInt reduce()
  {
    Z2MatrixInt retmat = this.clone();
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
        while (zeroColumn && !done)
        {
          // Scans every row from pivotRow down, so nonzerorow ends as the last one holding a 1.
          for (int i=pivotRow; i<retmat.getRows(); i++)
          {
            if (retmat.M[i][pivotCol] != 0)
            {
              zeroColumn = false;
              firsttime = false;
              nonzerorow = i;
            }
          }
          // A column with no 1 from pivotRow down has no pivot; pivotRow stays and the next column
          // is tried.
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
            int temp = retmat.M[pivotRow][j];
            retmat.M[pivotRow][j] = retmat.M[nonzerorow][j];
            retmat.M[nonzerorow][j] = temp;
          }
        }
        // Clear out other rows to fill 'pivot' column with zeros, except in pivot row.
        for (int i=0; i<retmat.getRows(); i++)
        {
          if (i != pivotRow)
          {
            if (retmat.M[i][pivotCol] != 0)
            {
              for (int j=0; j<retmat.getCols(); j++)
              {
                // Adding the pivot row modulo 2 cancels the 1 in the pivot column of row i.
                retmat.M[i][j] = Mod2(retmat.M[i][j] + retmat.M[pivotRow][j]);
              }
            }
          }
        }
      }
      // Advancing both indices ties each pivot to the next row and column; the loop ends when rows
      // or columns run out.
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
   * Inclusive range taken in either order; e.g. (2,0) copies columns 0, 1 and 2 into a 3-column
   * result.
   */
  public Z2MatrixInt extractCols(int col1, int col2)
  {
    if (col2 < col1)
    {
      int temp = col1;
      col1 = col2;
      col2 = temp;
    }
    Z2MatrixInt retmat = new Z2MatrixInt(rows,col2-col1+1);
    int colcount = 0;
    for (int c=0; c<cols; c++)
    {
      if (c >= col1 && c <= col2)
      {
        for (int r=0; r<rows; r++)
          retmat.M[r][colcount] = this.M[r][c];
        colcount++;
      }
    }
    return retmat;
  }

  /**
   * The result width is cols minus the range length; e.g. removeCols(0,1) on 4 columns keeps
   * columns 2 and 3.
   */
  public Z2MatrixInt removeCols(int col1, int col2)
  {
    if (col2 < col1)
    {
      int temp = col1;
      col1 = col2;
      col2 = temp;
    }
    Z2MatrixInt retmat = new Z2MatrixInt(rows,cols-(col2-col1+1));
    int colcount = 0;
    for (int c=0; c<cols; c++)
    {
      if (!(c >= col1 && c <= col2))
      {
        for (int r=0; r<rows; r++)
          retmat.M[r][colcount] = this.M[r][c];
        colcount++;
      }
    }
    return retmat;
  }

  /**
   * True when the column has exactly one 1, no other nonzero entry, and the row holding that 1 is
   * zero in every earlier column; e.g. in [[1,1],[0,0]] column 1 fails because row 0 already has a
   * 1 in column 0.
   */
  public boolean isLeadingVariableColumn(int col)
  {
    boolean isLead = true;
    int oneCount = 0;
    for (int r=0; r<rows; r++)
    {
      int ent = M[r][col];
      if (ent == 1)
        oneCount++;
      else if (ent != 0)
        isLead = false;
    }
    if (oneCount != 1)
    {
      isLead = false;
      return isLead;
    }
    // Find the row holding the single '1' of this column.
    int onepos = -1;
    // The search keeps the last match, but the count check above ensures there is exactly one.
    for (int r=0; r<rows; r++)
    {
      if (M[r][col] == 1)
        onepos = r;
    }
    // See if there is a non-zero entry in this row prior to 'col'.
    for (int c=0; c<col; c++)
    {
      if (M[onepos][c] != 0)
        isLead = false;
    }
    return isLead;
  }

  /**
   * Requires exactly one 1 in the column, lying in row rowpos; unlike the one-argument form,
   * earlier columns are not checked.
   */
  public boolean isLeadingVariableColumn(int col, int rowpos)
  {
    boolean isLead = true;
    int oneCount = 0;
    int row = -1;
    for (int r=0; r<rows; r++)
    {
      int ent = M[r][col];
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
   * The result takes the larger row count; rows missing from the shorter operand keep the
   * constructor's zeros.
   */
  public Z2MatrixInt horizontalJoin(Z2MatrixInt mat2)
  {
    int rowcount = this.getRows();
    if (mat2.getRows() > rowcount)
      rowcount = mat2.getRows();
    Z2MatrixInt retmat = new Z2MatrixInt(rowcount, this.getCols() + mat2.getCols());
    for (int i=0; i<this.getRows(); i++)
    {
      for (int j=0; j<this.getCols(); j++)
        retmat.M[i][j] = this.M[i][j];
    }
    for (int i=0; i<mat2.getRows(); i++)
    {
      for (int j=0; j<mat2.getCols(); j++)
        retmat.M[i][j+this.getCols()] = mat2.M[i][j];
    }
    return retmat;
  }
}
