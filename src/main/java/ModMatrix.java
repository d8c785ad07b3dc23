/*
 * Stores a matrix of BigInteger entries over the integers modulo a chosen modulus and supplies
 * element access, resizing, arithmetic, elementary row operations, row reduction, inversion and
 * powers. Entries live in a list of row lists. set does not reduce values, so the arithmetic
 * methods and Ri_Rj finish with modMatrix to bring every entry into the range 0 to modulus-1. Row
 * operations take 1-based row numbers, while get, set and the inspection helpers take 0-based
 * indices. reduce builds on clone and the three row operations, invert builds on reduce, and power
 * builds on invert, makeIdentity and multiply.
 */
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

public class ModMatrix implements Cloneable, Serializable
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Row-major storage with one inner list per row, each holding cols entries; rows and cols must
	 * match these list sizes because get and set check bounds against the counters, not the lists.
	 */
	private ArrayList<ArrayList<BigInteger>> Data = null; //array of arraylists of BigIntegers, ie, Z_k
    private int rows = 0;                         //number of rows in array
    private int cols = 0;                         //number of columns in array
    private String MatrixName;
    private String Description;
    private boolean isMatrix = true;            //value is true if the object is a matrix, false if a column vector
    /**
     * Used by modMatrix, the row operations and the gcd/modInverse calls in reduce; the binary
     * operations require both operands to have equal moduli.
     */
    private BigInteger modulus;

    //constructors
    public ModMatrix()
    {
        // Default is a 2 by 2 zero matrix modulo 2.
        rows = 2;
        cols = 2;

        Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        modulus = new BigInteger("2");
    }
    
    public ModMatrix(BigInteger matmod)
    {
    	// Unlike the int single-argument constructor, this one makes a 10 by 10 zero matrix.
    	rows = 10;
    	cols = 10;
    	Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        modulus = matmod;
    }
    
    public ModMatrix(int matmod)
    {
    	rows = 2;
    	cols = 2;

    	Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        // The int modulus is turned into a BigInteger through its decimal text.
        modulus = new BigInteger(matmod+"");
    }
    
    public ModMatrix(int r, int c, BigInteger matmod)
    {
        rows = r;      //matrix has r rows
        cols = c;      //and c columns

        Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        modulus = matmod;
    }
    
    public ModMatrix(int r, int c, int matmod)
    {
        rows = r;      //matrix has r rows
        cols = c;      //and c columns

        Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        modulus = new BigInteger(matmod+"");
    }
    
    public ModMatrix(int r, int c)
    {
        rows = r;      //matrix has r rows
        cols = c;      //and c columns

        Data = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < rows; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < cols; j++)
            {
                datarow.add(BigInteger.ZERO);
            }
            Data.add(datarow);           
        }
        // Without a modulus argument the modulus defaults to 2.
        modulus = new BigInteger("2");
    }

    @Override
    public synchronized ModMatrix clone()
    {
        // Built with the two-argument constructor, so the modulus is overwritten below; entries
        // are copied as references, which is enough because BigInteger values are immutable.
        ModMatrix retmat = new ModMatrix(rows, cols);
        retmat.MatrixName = MatrixName;
        retmat.Description = Description;
        retmat.isMatrix = isMatrix;
        retmat.modulus = new BigInteger(modulus+"");

        for(int r = 0; r < rows; r++)
            for(int c = 0; c < cols; c++)
            {
                retmat.set(r, c, this.get(r, c));
            }
        return retmat;
    }

    //get and set functions and miscellaneous index functions
    public boolean checkIndex(int r, int c)
    {
        // Valid indices are 0-based: 0 to rows-1 and 0 to cols-1.
        if(r >= rows || r < 0) return false;
        if(c >= cols || c < 0) return false;
        return true;
    }

    public boolean checkRowIndex(int r)
    {
        if(r >= rows || r < 0) return false;
        return true;
    }

    public boolean checkColumnIndex(int c)
    {
        if(c >= cols || c < 0) return false;
        return true;
    }

    public BigInteger get(int r, int c)
    {
        if(!(this.checkIndex(r, c)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");
        return Data.get(r).get(c);
    }

    public void set(int r, int c, BigInteger d)
    {
        if(!(this.checkIndex(r, c)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");
        // Stores the value as given with no reduction by the modulus; callers that need canonical
        // entries call modMatrix afterwards.
        Data.get(r).set(c, d);
    }
    
    public void set(int r, int c, long d)
    {
        if(!(this.checkIndex(r, c)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");
        // Converts through the decimal string so any long, including negatives, becomes an exact
        // BigInteger.
        BigInteger entry = new BigInteger(d+"");
        Data.get(r).set(c, entry);
    }

    public int getRows()
    {
        return rows;
    }

    public int getCols()
    {
        return cols;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public String getName()
    {
        return MatrixName;
    }

    public void setName(String str)
    {
        MatrixName = str;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String des)
    {
        Description = des;
    }

    public boolean isMatrix()
    {
        return isMatrix;
    }

    public void setIsMatrix(boolean b)
    {
        isMatrix = b;
    }

    public void resize(int r, int c)
    {
        // Keeps the overlapping top-left block and fills new cells with zero, and shrinking drops
        // cells outside the new bounds; example: 2x2 [[1,2],[3,4]] resized to 3x1 gives
        // [[1],[3],[0]].
        if(r == rows && c == cols) return;
        ArrayList<ArrayList<BigInteger>> newData = new ArrayList<ArrayList<BigInteger>>();
        for(int i = 0; i < r; i++)
        {
            ArrayList<BigInteger> datarow = new ArrayList<BigInteger>();
            for(int j = 0; j < c; j++)
            {
                if(i < rows && j < cols)
                {
                    // get still checks against the old rows and cols here, because those are only
                    // updated after the loop.
                    datarow.add(this.get(i,j));
                }
                else
                {
                    datarow.add(BigInteger.ZERO);
                }                
            }
            newData.add(datarow);
        }
        // Counters and storage are swapped together at the end so get and set stay consistent.
        rows = r;
        cols = c;
        Data = newData;
        
    }
    
    //some tests
    
    public boolean isIdentity()
    {
    	// Compares the stored values exactly, so an unreduced entry such as 6 under modulus 5
    	// counts as neither one nor zero.
    	if(rows != cols)
    		return false;
    	boolean retval = true;
    	for(int r = 0; r < rows; r++)
    		for(int c = 0; c < cols; c++)
    		{
    			if(r == c)
    			{
    				if(!(this.get(r,c).equals(BigInteger.ONE)))
    					retval = false;
    			}
    			else
    			{
    				if(!(this.get(r,c).equals(BigInteger.ZERO)))
    					retval = false;
    			}
    		}
    	return retval;
    }
    
    public boolean isZero()
    {
    	// A 0 by 0 matrix is reported as zero because the loops never run.
    	boolean retval = true;
    	for(int r = 0; r < rows; r++)
    		for(int c = 0; c < cols; c++)
    		{
    			if(!(this.get(r,c).equals(BigInteger.ZERO)))
					retval = false;
    		}
    	return retval;
    }
    
    //reduce every entry by the modulus
    
    public void modMatrix()
    {
    	for(int r = 0; r < rows; r++)
            for(int c = 0; c < cols; c++)
            {
                // BigInteger.mod returns a value in 0 to modulus-1 and throws ArithmeticException
                // for a modulus that is not positive; negatives are lifted, so -2 mod 5 is 3.
                this.set(r,c,this.get(r, c).mod(modulus));
            }
    }
    
    //row operations
    
    public void aRi(int r, BigInteger a)  //a(Ri) -> Ri
    {
        // Row numbers are 1-based here, so row 1 maps to index 0.
        int i = (r-1);

        //Check if the row index is in bounds
        if(!(this.checkRowIndex(i)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        //execute the row operation
        for(int c = 0; c < cols; c++)
        {
            BigInteger oldval = get(i, c);
            // Zero entries are skipped because a times zero is still zero, while nonzero entries
            // are multiplied and reduced; example: modulus 7, a = 3, row [2,0,5] becomes [6,0,1].
            if(!(oldval.equals(BigInteger.ZERO)))
            {
                BigInteger newval = new BigInteger("1");
                newval = (a.multiply(oldval)).mod(modulus);
                this.set(i, c, newval);
            }
        }
    }
    
    public void aRi(int r, int aVal)  //a(Ri) -> Ri
    {
        int i = (r-1);

        //Check if the row index is in bounds
        if(!(this.checkRowIndex(i)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        // Same operation as the BigInteger overload, with the int scale converted through its
        // decimal text.
        BigInteger a = new BigInteger(aVal+"");
        
        //execute the row operation
        for(int c = 0; c < cols; c++)
        {
            BigInteger oldval = get(i, c);
            if(!(oldval.equals(BigInteger.ZERO)))
            {
                BigInteger newval = new BigInteger("1");
                newval = (a.multiply(oldval)).mod(modulus);
                this.set(i, c, newval);
            }
        }
    }

    public void Ri_Rj(int r1, int r2)  //Ri <--> Rj
    {
        // Both row numbers are 1-based; swapping a row with itself leaves the rows unchanged.
        int i = (r1-1);
        int j = (r2-1);

        //Check if the variables i and j are in bounds
        if(!(this.checkRowIndex(i)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        if(!(this.checkRowIndex(j)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        //execute the row operation
        for(int c = 0; c < cols; c++)
        {
            BigInteger temp = get(i, c);
            this.set(i, c, this.get(j, c));
            this.set(j, c, temp);
        }
        // After the swap, every entry of the whole matrix, not only the two rows, is reduced by
        // the modulus.
        this.modMatrix();
    }

    public void aRi_Rj(int r1, int r2, BigInteger a)   // aRi + Rj -> Rj
    {
        int i = (r1-1);
        int j = (r2-1);

        //Check if the variables i and j are in bounds
        if(!(this.checkRowIndex(i)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        if(!(this.checkRowIndex(j)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        //execute the row operation
        for(int c = 0; c < cols; c++)
        {
            BigInteger oldvali = get(i, c);
            // Only columns where row i is nonzero are touched, and elsewhere row j keeps its old
            // value unreduced; example: modulus 5, a = 4, Ri = [1,2], Rj = [3,0] gives Rj = [(4+3)
            // mod 5, (8+0) mod 5] = [2,3].
            if(!(oldvali.equals(BigInteger.ZERO)))
            {
                BigInteger oldvalj = get(j, c);
                BigInteger newval = new BigInteger("1");
                newval = a.multiply(oldvali);
                newval = newval.add(oldvalj);
                newval = newval.mod(modulus);
                this.set(j, c, newval);
            }
        }
    }
    
    public void aRi_Rj(int r1, int r2, int aVal)   // aRi + Rj -> Rj
    {
        int i = (r1-1);
        int j = (r2-1);

        //Check if the variables i and j are in bounds
        if(!(this.checkRowIndex(i)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");

        if(!(this.checkRowIndex(j)))
            throw new IndexOutOfBoundsException("Array index is out of bounds.");
        
        // Int overload of the same operation; the scale a is built from its decimal text.
        BigInteger a = new BigInteger(aVal+"");
        
        //execute the row operation
        for(int c = 0; c < cols; c++)
        {
            BigInteger oldvali = get(i, c);
            if(!(oldvali.equals(BigInteger.ZERO)))
            {
                BigInteger oldvalj = get(j, c);
                BigInteger newval = new BigInteger("1");
                newval = a.multiply(oldvali);
                newval = newval.add(oldvalj);
                newval = newval.mod(modulus);
                this.set(j, c, newval);
            }
        }
    }
    
    //functions for returning special matrices

    public ModMatrix makeIdentity(int s, BigInteger m)
    {
        // Uses only its arguments, not this matrix, to build an s by s identity with modulus m.
        ModMatrix retmat = new ModMatrix(s, s, m);
        for(int i = 0; i < s; i++)
            for(int j = 0; j < s; j++)
            {
                if(i == j)
                {
                    retmat.set(i, j, BigInteger.ONE);
                }
                else
                {
                    retmat.set(i, j, BigInteger.ZERO);
                }
            }
        retmat.setDescription("Identity");
        return retmat;
    }

    //arithmetic operations

    public ModMatrix add(ModMatrix m)
    {
        if(rows != m.rows || cols != m.cols)
        {
            // SyntaxErrorException is thrown for mismatched dimensions here and for unequal moduli
            // below.
            throw new SyntaxErrorException("Matrices must be the same size.");
        }
        
        if(!(this.modulus.equals(m.modulus)))
        {
        	throw new SyntaxErrorException("Matrices must have the same modulus.");
        }

        ModMatrix retmat = new ModMatrix(rows, cols, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
            {
                // Sums are stored unreduced and brought into range by modMatrix at the end.
                retmat.set(i, j, this.get(i, j).add(m.get(i,j)));
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public ModMatrix subtract(ModMatrix m)
    {
        if(rows != m.rows || cols != m.cols)
        {
            throw new SyntaxErrorException("Matrices must be the same size.");
        }

        if(!(this.modulus.equals(m.modulus)))
        {
        	throw new SyntaxErrorException("Matrices must have the same modulus.");
        }
        
        ModMatrix retmat = new ModMatrix(rows, cols, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
            {
                // Differences can be negative and modMatrix lifts them, so 1 - 3 under modulus 5
                // becomes 3.
                retmat.set(i, j, this.get(i, j).subtract(m.get(i,j)));
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public ModMatrix negate()
    {
        ModMatrix retmat = new ModMatrix(rows, cols, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
            {
                // Example: under modulus 5, entry 2 becomes -2 and then 3 after reduction.
                retmat.set(i, j, this.get(i,j).negate());
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public ModMatrix transpose()
    {
        // The result has the dimensions swapped, with entry (i,j) moved to (j,i).
        ModMatrix retmat = new ModMatrix(cols, rows, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
            {
                retmat.set(j, i, this.get(i, j));
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public ModMatrix multiply(ModMatrix m)
    {
        // An r by n matrix can only multiply an n by c matrix, giving an r by c result.
        if(cols != m.rows)
        {
            throw new SyntaxErrorException("Matrices have incompatible sizes.");
        }
        
        if(!(this.modulus.equals(m.modulus)))
        {
        	throw new SyntaxErrorException("Matrices must have the same modulus.");
        }

        ModMatrix retmat = new ModMatrix(rows, m.cols, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < m.cols; j++)
            {
                BigInteger entry = BigInteger.ZERO;
                for(int k = 0; k < cols; k++)
                {
                    // Accumulates the full dot product before any reduction; each sum is reduced
                    // once by modMatrix at the end.
                    entry = entry.add(this.get(i, k).multiply(m.get(k, j)));
                }
                retmat.set(i, j, entry);
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public ModMatrix scalarmultiply(BigInteger s)
    {
        ModMatrix retmat = new ModMatrix(rows, cols, this.modulus);
        for(int i = 0; i < rows; i++)
            for(int j = 0; j < cols; j++)
            {
                // The scalar itself is not reduced first, so any integer works; scalar 7 under
                // modulus 5 acts like 2.
                retmat.set(i, j, this.get(i, j).multiply(s));
            }
        retmat.setIsMatrix(true);
        retmat.modMatrix();
        return retmat;
    }

    public boolean isLeadingVariableColumn(int col)
    {
        // True when the 0-based column holds exactly one 1 with zeros elsewhere, and the row
        // holding that 1 has only zeros to its left, so the 1 is that row's leading entry; in
        // [[1,2],[0,1]] column 1 contains a 2, so it is false.
        boolean isLead = true;
        int oneCount = 0;
        for(int r = 0; r < rows; r++)
        {
            BigInteger ent = this.get(r, col);
            if(ent.equals(BigInteger.ONE))
            {
                oneCount++;
            }
            else if(!(ent.equals(BigInteger.ZERO)))
            {
                isLead = false;
            }
        }
        if(oneCount == 1)
        {
            int onepos = -1;
            for(int r = 0; r < rows; r++)
            {
                BigInteger ent = this.get(r, col);
                if(ent.equals(BigInteger.ONE))
                {
                    onepos = r;
                }
            }
            // onepos is the row of the single 1; any nonzero before col in that row means the 1 is
            // not the leading entry.
            for(int c = 0; c < col; c++)
            {
                BigInteger ent = this.get(onepos, c);
                if(!(ent.equals(BigInteger.ZERO)))
                {
                    isLead = false;
                }
            }
        }
        else
        {
            isLead = false;
        }
        return isLead;
    }

    public boolean isSolutionRow(int row)
    {
        // Looks at every column but the last, treating the matrix as augmented: the row qualifies
        // when those entries are exactly one 1 and the rest zeros; [0,1,0,4] qualifies, while
        // [1,1,0,4] and [0,0,0,4] do not.
        boolean isSol = true;
        int oneCount = 0;

        for(int c = 0; c < (cols-1); c++)
        {
            BigInteger ent = this.get(row, c);
            if(ent.equals(BigInteger.ONE))
            {
                oneCount++;
            }
            else if(!(ent.equals(BigInteger.ZERO)))
            {
                isSol = false;
            }
        }
        if(oneCount != 1)
        {
            isSol = false;
        }
        return isSol;
    }

    public int getLeadingEntryPosition(int row)
    {
        boolean found = false;
        // Scans from the left for the first nonzero entry; an all-zero row ends with c equal to
        // cols and yields -1.
        int c = 0;
        while(!found && c < cols)
        {
            BigInteger ent = this.get(row,c);
            if(ent.equals(BigInteger.ZERO))
            {
                c++;
            }
            else
            {
                found = true;
            }
        }
        if(c>=cols) return -1;
        return c;
    }

    public BigInteger getLeadingEntry(int row)
    {
        boolean found = false;
        int c = 0;
        while(!found && c < cols)
        {
            BigInteger ent = this.get(row,c);
            if(ent.equals(BigInteger.ZERO))
            {
                c++;
            }
            else
            {
                found = true;
            }
        }
        // Returns null for an all-zero row, matching the -1 from getLeadingEntryPosition.
        if(c>=cols) return null;
        return this.get(row,c);
    }

    public boolean isZeroRow(int row)
    {
        // Checks every entry with no early exit; row is 0-based and must be in range, or get
        // throws.
        boolean isZero = true;
        for(int c = 0; c < cols; c++)
        {
            BigInteger ent = this.get(row, c);
            if(!(ent.equals(BigInteger.ZERO)))
            {
                isZero = false;
            }
        }
        return isZero;
    }
    
    public ModMatrix removeRow(int row)
    {
    	// Entries and modulus are copied through their decimal strings into a matrix one row
    	// shorter; row is 0-based, and the rows after it shift up by one.
    	BigInteger m = new BigInteger(this.modulus.toString());
    	ModMatrix retmat = new ModMatrix(rows-1, cols, m);
    	int i, j;
    	int rowpos = 0;
    	for(i = 0; i < rows; i++)
    	{
    		if(i != row)
    		{
    			for(j = 0; j < cols; j++)
    			{
    				retmat.set(rowpos,j,new BigInteger(this.get(i,j).toString()));
    			}
    			rowpos++;
    		}
    	}
    	
    	return retmat;
    }
    
    public ModMatrix removeCol(int col)
    {
    	BigInteger m = new BigInteger(this.modulus.toString());
    	ModMatrix retmat = new ModMatrix(rows, cols-1, m);
    	int i, j;
    	// colpos counts the columns already written, so the columns after col shift left by one.
    	int colpos = 0;
    	for(i = 0; i < cols; i++)
    	{
    		if(i != col)
    		{
    			for(j = 0; j < rows; j++)
    			{
    				retmat.set(j,colpos,new BigInteger(this.get(j,i).toString()));
    			}
    			colpos++;
    		}
    	}
    	
    	return retmat;
    }
    
    //return the row-echelon form of the matrix
    public ModMatrix reduce()
    {
        // Works on a clone so this matrix is left as it is, and produces the reduced form with
        // each pivot scaled to 1 and cleared above and below. Row i searches from the column after
        // the last one examined for an entry coprime to the modulus, since only such an entry has
        // an inverse; gcd(0, m) is m, so zeros never qualify when m > 1.
        ModMatrix retmat = this.clone();
        int i, j, k;
        int currentColumn = -1;

        //create the matrix row echelon form
        for(i = 0; i < retmat.rows; i++)
        {
            currentColumn++;            //set the column position to look at
            boolean colnotfound = true; //this is a flag to tell if an invertible entry has been found
            int rowpos = -1;

            while(currentColumn < retmat.cols && colnotfound)
            {
                //look for an entry that is a unit modulo the modulus
                for(k = i; k < retmat.rows; k++)
                {
                    if(((retmat.get(k, currentColumn)).gcd(retmat.modulus)).equals(BigInteger.ONE))
                    {
                        colnotfound = false;
                        rowpos = k;
                    }
                }
                if(colnotfound)
                {
                    // No unit in this column at or below row i, so move to the next column and
                    // search again.
                    currentColumn++;
                }
            }
            // Once the columns run out, this row gets no pivot, and later rows also skip because
            // currentColumn only grows.
            if(currentColumn < retmat.cols)
            {
                // Ri_Rj takes 1-based rows, hence the +1; it also reduces the whole matrix.
                retmat.Ri_Rj(i + 1, rowpos + 1);//Move the pivot row into place

                //make the row entry a one
                BigInteger pivot = retmat.get(i,currentColumn);
                if(!pivot.equals(BigInteger.ONE))
                {
                    // Example: with modulus 6 and pivot 5, the inverse is 5 because 25 mod 6 is 1,
                    // so the row is scaled by 5.
                    BigInteger pivotinv = pivot.modInverse(retmat.modulus);
                    retmat.aRi(i + 1, pivotinv);
                }
                //clear the current column in all the other rows
                for(j = 0; j < retmat.rows; j++)
                {
                    if(j != i)
                    {
                        if(!retmat.get(j,currentColumn).equals(BigInteger.ZERO))
                        {
                            // Adding -entry times the pivot row, whose pivot is now 1, turns this
                            // entry into 0 modulo the modulus.
                            retmat.aRi_Rj(i + 1, j + 1, retmat.get(j, currentColumn).negate());
                        }
                    }
                }
            }
        }
        retmat.setIsMatrix(true);
        // The final pass brings every entry into range, including cells left unreduced by aRi_Rj.
        retmat.modMatrix();

        return retmat;
    }

    //return the inverse of the matrix
    public ModMatrix invert()
    {
        ModMatrix retmat = this.clone();
        if(!(retmat.getRows() == retmat.getCols()))
        {
            // Non-square matrices have no inverse and yield null.
            return null;
        }

        ModMatrix workmat = new ModMatrix(retmat.getRows(),2*(retmat.getCols()),retmat.getModulus());
        int i, j;

        //make the augmented matrix
        for(i = 0; i < retmat.getRows(); i++)
        {
            for(j = 0; j < retmat.getCols(); j++)
            {
                workmat.set(i,j,retmat.get(i,j));
            }
        }
        for(i = 0; i < retmat.getRows(); i++)
        {
            for(j = 0; j < retmat.getCols(); j++)
            {
                if(i == j)
                {
                    workmat.set(i,j+retmat.getCols(),BigInteger.ONE);
                }
                else
                {
                    workmat.set(i,j+retmat.getCols(),BigInteger.ZERO);
                }
            }
        }

        //compute the row-echelon form of the workmat
        workmat = workmat.reduce();

        //create a new and improved retmat
        for(i = 0; i < retmat.getRows(); i++)
        {
            for(j = 0; j < retmat.getCols(); j++)
            {
                // retmat is reused to hold the left half of the reduced matrix for the identity
                // check.
                retmat.set(i,j,workmat.get(i,j));
            }
        }

        //check the new retmat
        if(retmat.isIdentity())
        {
            // The left half is the identity, so the right half is the inverse; example: modulus 5,
            // A = [[2,0],[0,1]] reduces to [[1,0,3,0],[0,1,0,1]], giving [[3,0],[0,1]].
            for(i = 0; i < retmat.getRows(); i++)
            {
                for(j = 0; j < retmat.getCols(); j++)
                {
                    retmat.set(i,j,workmat.get(i,j+retmat.getCols()));
                }
            }
            retmat.setIsMatrix(true);
            retmat.modMatrix();
            return retmat;
        }
        else
        {
            // A left half other than the identity means no inverse exists modulo this modulus.
            return null;
        }
    }
    
    //raise the matrix to a power and return the result as a matrix
    public ModMatrix power(int p)
    {
    	// Non-square matrices yield null. p = 0 gives the identity. A negative p inverts first and
    	// uses -p, returning null when no inverse exists. The power is found by multiplying p
    	// times, so the cost grows linearly with p.
    	if(rows != cols) return null;
    	ModMatrix retmat = this.clone();
    	if(p == 0) return this.makeIdentity(rows, modulus);
    	if(p < 0)
    	{
    		retmat = retmat.invert();
    		p = -p;
    	}
    	if(retmat == null) return null;
    	ModMatrix powmat = this.makeIdentity(rows, modulus);
    	// Example: p = 3 computes I*A*A*A, with each multiply reducing by the modulus.
    	for(int i = 0; i < p; i++)
    	{
    		powmat = powmat.multiply(retmat);
    	}
    	return powmat;
    }
    
    
    public void print()
    {
        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++)
            {
                // Prints entries as stored, separated by three spaces, one row per line.
                System.out.print(this.get(r,c).toString() + "   ");
            }
            System.out.println();
        }                
    }

}
