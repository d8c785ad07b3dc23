/*
 * Provides static big-number helpers: Newton square roots on BigDecimal, binary digit counting,
 * primitive-root search and testing, Chinese remainder reconstruction, and integer factoring. The
 * factoring entry point keeps one list of primes found and one of composites still to split. It
 * passes both lists through a fixed chain of private stages: trial division, a downward
 * odd-divisor search, Brent's rho, Pollard p-1, Williams p+1, elliptic curves and a quadratic
 * sieve. PrimRoot and the first isPrimRoot factor p-1 this way and need the composite list to come
 * back empty. The square-root helpers give the factoring stages their starting points.
 */
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/**
* <p><code>BigMath</code> is a <code>java</code> class containing
* many useful big number functions.  Many of the static functions
* will throw a <code>SyntaxErrorException</code> if the input is
* invalid for the operation specified.</p>
* <p>Please note that many of the java methods here will run very
* slowly, or forever, if the input is large enough.
*/
public class BigMath {
    /**
    * <p>Calculates the the square root of A, to the specified
    * number of decimal places(SCALE) using Newton's method.</p>
    *
    * <p>Works by application of the fixed point iteration x<sub>next</sub>
    * = (x<sub>begin</sub> + A/x<sub>begin</sub>)/2, starting from A/2.
    *
    * @param A the number we will be finding the square root of.
    * @param SCALE the number of decimal places in the returned
    * result.
    *
    * @return the square root of A.
    */
    
    public static BigDecimal sqrt(BigDecimal A, final int SCALE) {
        BigDecimal two =  new BigDecimal("2");
        BigDecimal x0 = new BigDecimal("0");
        BigDecimal x1 = new BigDecimal("1");
	x1 = A.divide(two);
        // The loop stops only when two successive iterates are equal, and BigDecimal.equals
        // compares scale as well as value; after the first pass both carry SCALE digits. Trace for
        // A=9, SCALE=2: 4.5, 3.25, 3.01, 3.00, 3.00, then stop. For an A of 0 with scale 0, the
        // start 0/2 already equals x0, so 0 is returned with no division.
        while (!x0.equals(x1)) {
            x0 = x1;
	    x1 = A.divide( x0, SCALE, RoundingMode.HALF_UP  );
            x1 = x1.add(x0);
	    x1 = x1.divide(two, SCALE, RoundingMode.HALF_UP );
        }
        return x1;
    }

    /**
    * <p>Finds the sqrt of A, to SCALE=max(100,2*A_length) decimal
    * places using Newton's method.</p>
    */

    public static BigDecimal sqrt(BigDecimal A) {
        // Scale is 100 unless the decimal text of A is over 50 characters, in which case it is
        // twice that length; a 60-character A gets scale 120. The length counts any sign, decimal
        // point or exponent text in toString as well.
        int scale = 100;

	if(A.toString().length() > 50)
		scale = 2*(A.toString().length());

	return sqrt(A,scale);
    }

    /**
    * <p>Finds largest <b>BigInteger X</b> such that X^2 <= A.</p>
    */

    public static BigInteger sqrt(BigInteger A) {
	// Drops the fractional part of the high-precision root toward zero, so the result is the
	// integer part of the computed BigDecimal.
	return sqrt(new BigDecimal(A)).toBigInteger();
    }

    /**
    * <p>Returns the binary representation of n; tool function for
    * <code>log2(A)</code>.</p>
    */

    public static String BigIntToBin(BigInteger n) {
	String retstr = ""; //<-- holds output for return

	// Prepends each remainder so the most significant bit ends up first; n=6 gives "0", then "10",
	// then "110". Zero or negative n skips the loop and returns an empty string.
	while(n.compareTo(BigInteger.ZERO) > 0) {
		retstr = n.mod(new BigInteger("2")) + retstr;
		n = n.divide(new BigInteger("2"));
	}

	return retstr;	
    }

    /**
    * <p>Returns the number of binary digits of A.</p>
    */

    public static BigInteger log2(BigInteger A) {
	// Counts characters of the binary string, so log2(6) is 3, log2(8) is 4, and zero or negative
	// input gives 0; for positive A this equals A.bitLength(). It is a digit count, not a
	// logarithm.
	return new BigInteger(BigIntToBin(A).length() + "");
    }

    /**
     * Returns the smallest g >= 2 that passes the primitive-root test for a prime num1, and 1 when
     * num1 is 2. g is accepted when g^((p-1)/q) mod p is not 1 for each distinct prime q dividing
     * p-1, so p-1 must factor fully; a leftover composite or a non-prime num1 throws
     * SyntaxErrorException. For p=7 the exponents are 3 and 2: g=2 fails since 8 mod 7 is 1, and
     * g=3 gives 6 and 2, so 3 is returned.
     */
    public static BigInteger PrimRoot(BigInteger num1) {
	if(!num1.isProbablePrime(100))
		throw new SyntaxErrorException();

        BigInteger phin=num1.subtract( BigInteger.ONE );
	if (phin.equals(BigInteger.ONE))
		return BigInteger.ONE;
    	ArrayList<ArrayList<BigInteger>> facts = factor(phin);
    	ArrayList<BigInteger> primes = facts.get(0);
    	ArrayList<BigInteger> comps = facts.get(1);

	if (comps.size() > 0)
		throw new SyntaxErrorException();

 	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Collect the distinct prime factors of phi(n)
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	  
	ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
	// The first prime seeds the list, so the scan below finds it already present; each later value
	// is added only if not yet seen, giving one exponent per distinct prime. primes is non-empty
	// here because p-1 is at least 2 and fully factored.
	nrprimes.add( primes.get(0) );  //<-- Non-repeated primes
	for(int i=0;i<primes.size();i++)
	{
	  	BigInteger nextpos = primes.get(i);
	    	boolean found=false;
	    	for(int j=0;j<nrprimes.size();j++)
	    	 	if (nextpos.equals( nrprimes.get(j) )) found = true;
	      	if (!found) nrprimes.add( nextpos );
        } 
	
	ArrayList<BigInteger> exponents = new ArrayList<BigInteger>();
	for(int i=0; i<nrprimes.size(); i++)
		exponents.add( phin.divide( nrprimes.get(i) ) ); 

	BigInteger primroot=new BigInteger("1");
	boolean rootfound=false;
	// Candidates are tried upward from 2; a candidate is rejected if any exponent yields 1, and
	// the search ends at the first one that survives all of them.
	while(!rootfound)
	{
		rootfound=true;
		primroot = primroot.add(BigInteger.ONE);
		for(int i=0; i<exponents.size(); i++)
			if (primroot.modPow(exponents.get(i),num1).equals( BigInteger.ONE )) rootfound=false;
	}

	return primroot;
    }

    /**
     * Applies the same distinct-prime exponent test as PrimRoot to the single candidate num1
     * modulo a prime modulus, factoring modulus-1 itself. For modulus 2 the answer is whether num1
     * is odd. num1 is not reduced first; modPow works with it as given.
     */
    public static boolean isPrimRoot(BigInteger num1, BigInteger modulus) {
	if( !modulus.isProbablePrime(100) )
		throw new SyntaxErrorException();

        BigInteger phin = modulus.subtract( BigInteger.ONE );
	if (phin.equals(BigInteger.ONE))
		return num1.mod(modulus).equals(BigInteger.ONE);
    	ArrayList<ArrayList<BigInteger>> facts = factor(phin);
    	ArrayList<BigInteger> primes = facts.get(0);
    	ArrayList<BigInteger> comps = facts.get(1);

	if (comps.size() > 0)
		throw new SyntaxErrorException();

 	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Collect the distinct prime factors of phi(n)
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	  
	ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
	nrprimes.add( primes.get(0) );  //<-- Non-repeated primes
	for(int i=0;i<primes.size();i++)
	{
	  	BigInteger nextpos = primes.get(i);
	    	boolean found=false;
	    	for(int j=0;j<nrprimes.size();j++)
	    	 	if (nextpos.equals( nrprimes.get(j) )) found = true;
	      	if (!found) nrprimes.add( nextpos );
        } 
	
	ArrayList<BigInteger> exponents = new ArrayList<BigInteger>();
	for(int i=0; i<nrprimes.size(); i++)
		exponents.add( phin.divide( nrprimes.get(i) ) ); 

	boolean rootfound=true;
	for(int i=0; i<exponents.size(); i++)
		if (num1.modPow(exponents.get(i),modulus).equals( BigInteger.ONE )) rootfound=false;

	return rootfound;
    }

    /**
     * Variant for callers that already hold the full factorization of p-1: primes lists every
     * prime factor with repetition, and their product plus one is the modulus, which must test
     * prime. For primes [2,3] the modulus is 7 and the exponents are 3 and 2. The list must be
     * non-empty, since its first element seeds the distinct-prime list.
     */
    public static boolean isPrimRoot(BigInteger num1, ArrayList<BigInteger> primes) {
	BigInteger phin = new BigInteger("1");

	for(int i=0; i<primes.size(); i++)
	{
		phin = phin.multiply( primes.get(i) );
	}
	BigInteger modulus = phin.add( BigInteger.ONE );

	if( !modulus.isProbablePrime(100) )
		throw new SyntaxErrorException();

 	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// Collect the distinct prime factors of phi(n)
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	  
	ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
	nrprimes.add( primes.get(0) );  //<-- Non-repeated primes
	for(int i=0;i<primes.size();i++)
	{
	  	BigInteger nextpos = primes.get(i);
	    	boolean found=false;
	    	for(int j=0;j<nrprimes.size();j++)
	    	 	if (nextpos.equals( nrprimes.get(j) )) found = true;
	      	if (!found) nrprimes.add( nextpos );
        } 
	
	ArrayList<BigInteger> exponents = new ArrayList<BigInteger>();
	for(int i=0; i<nrprimes.size(); i++)
		exponents.add( phin.divide( nrprimes.get(i) ) ); 

	boolean rootfound=true;
	for(int i=0; i<exponents.size(); i++)
		if (num1.modPow(exponents.get(i),modulus).equals( BigInteger.ONE )) rootfound=false;

	return rootfound;

    }

    /**
     * Solves x ≡ a_i (mod m_i) and returns x in [0, product of moduli). Each z_i is the product of
     * the other moduli and y_i its inverse mod m_i, so a_i·y_i·z_i is a_i mod m_i and 0 mod every
     * other modulus. For a=[2,3], m=[3,5]: N=15, z=[5,3], y=[2,2], terms 20 and 18 reduce to 8,
     * which leaves 2 mod 3 and 3 mod 5. Empty lists give 0.
     */
    public static BigInteger CRT(ArrayList<BigInteger> aList, ArrayList<BigInteger> mList) {
	// first make sure everything is ok
	if(aList.size() != mList.size()) throw new SyntaxErrorException();
	boolean relprime = true;
	// Every pair must be coprime before any inverse is taken, because modPow with exponent -1
	// throws ArithmeticException when z_i has no inverse mod m_i.
	for(int i=0; i<mList.size()-1; i++)
		for(int j=i+1; j<mList.size(); j++)
			if( ! mList.get(i).gcd( mList.get(j) ).equals( BigInteger.ONE ))
				relprime = false;	

	if(!relprime) throw new SyntaxErrorException();

	BigInteger newModulus = new BigInteger("1");
	for(int i=0; i<mList.size(); i++)
		newModulus = newModulus.multiply( mList.get(i) );

	ArrayList<BigInteger> zList = new ArrayList<BigInteger>();
	ArrayList<BigInteger> yList = new ArrayList<BigInteger>();

	for(int i=0; i<mList.size(); i++)
		zList.add( newModulus.divide( mList.get(i) ) );

	for(int i=0; i<mList.size(); i++)
		yList.add( zList.get(i).modPow(BigInteger.ONE.negate(), mList.get(i)) );

	BigInteger result = new BigInteger("0");

	for(int i=0; i<mList.size(); i++)
	{
		// Reducing after every term keeps the running sum below the product of the moduli.
		result = result.add(aList.get(i).multiply( yList.get(i).multiply( zList.get(i) ) ) ).mod( newModulus );
	}

	return result;
    }

    /**
    * <p>Finds ArrayList of prime and composite factors for the provided
    * BigInteger input.</p>
    */

    public static ArrayList<ArrayList<BigInteger>> factor(BigInteger num) {
	return factor(num,true);
    }

    /**
     * Returns the pair from join: index 0 the primes found, with repeats and in discovery order,
     * and index 1 any composites no stage could split. The method returns as soon as the composite
     * list is empty. sieveUntilFactored reaches only the quadratic sieve, where false lets it give
     * up after QSMaxK window pairs. For num=1, trial division clears the lone entry and both lists
     * come back empty.
     */
    public static ArrayList<ArrayList<BigInteger>> factor(BigInteger num, boolean sieveUntilFactored) {

    // * -----------------------------------------------------------
    // * try to factor using numerous factoring algorithms; each
    // * works on the composite factors still remaining
    // * ----------------------------------------------------------- */

    ArrayList<BigInteger> PrimeFactors = new ArrayList<BigInteger>();
    ArrayList<BigInteger> CompositeFactors = new ArrayList<BigInteger>();

    // if number is prime than we are done	
    if (num.isProbablePrime(100)) 
    {
	PrimeFactors.add(num);
	return join(PrimeFactors,CompositeFactors);
    }
    
    CompositeFactors.add(num);


    // set default options

    FactorOptions opts = new FactorOptions();

    // These values are the stage limits: trial division and the downward odd-divisor search both
    // stop at BruteForceBound, and each later field caps the iterations, bases, curves or sieve
    // sizes of the stage its name refers to.
    opts.BruteForceBound = 10000;
    opts.BrentMethodMaxIter = 10000000;
    opts.WilliamsMethodMaxBase = 1000;
    opts.WilliamsMethodBailout = 100;
    opts.PollardP1MethodBailout = 1000000;
    opts.EllipticCurveNumCurves = 100;
    opts.EllipticCurveBailout = 1000;
    opts.QSMaxK = 100000;
    opts.QSArraySize = 100000;
    opts.QSPrimeBaseSize = 100;
    opts.QSTestPer = 75;

    // brute force the first portion of it

    BruteForce(PrimeFactors,CompositeFactors,opts);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    Fermat(PrimeFactors,CompositeFactors,opts);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    BrentsMethod(PrimeFactors,CompositeFactors,opts);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    Pollardp1Method(PrimeFactors,CompositeFactors,opts);
    
    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);
    
    Williamsp1Method(PrimeFactors,CompositeFactors,opts);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    LenstrasMethod(PrimeFactors,CompositeFactors,opts);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    QuadraticSieveMethod(PrimeFactors,CompositeFactors,opts,sieveUntilFactored);

    if(CompositeFactors.size() == 0) return join(PrimeFactors,CompositeFactors);

    return join(PrimeFactors,CompositeFactors);
    
    }

    /* =========================================================================
    *  Tool to join an ArrayList of prime factors, and an ArrayList of
    *  composite factors into an ArrayList of ArrayList's of BigIntegers.
    * ========================================================================= */

    private static ArrayList<ArrayList<BigInteger>> join(ArrayList<BigInteger> pf,ArrayList<BigInteger> cf)
    {
    	// Callers read index 0 as primes and index 1 as composites, so this add order is the
    	// contract they depend on.
    	ArrayList<ArrayList<BigInteger>> l = new ArrayList<ArrayList<BigInteger>>();
	l.add( pf );
	l.add( cf );
	return l;
    }

    /* =========================================================================
    *  Given a composite to work on, and a bound for the largest aliquot part
    *  theoretically possible, we attempt to factor by trial division with
    *  prime numbers up to the imposed bound.
    * ========================================================================= */

    private static void BruteForce(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
	// Only CF.get(0) is processed, the single starting composite that factor places there. Each
	// prime d up to BruteForceBound is divided out as often as it divides, and a cofactor that
	// tests prime ends the search early. For 360: 2,2,2 leave 45, then 3,3 leave 5, which tests
	// prime, so PF gets 2,2,2,3,3,5 and CF is emptied.
	boolean done=false;
	//CompositeFactors is a "stack" we will build off of
    	BigInteger n=CF.get(0);
	BigInteger d=new BigInteger("2");
	BigInteger maxd=new BigInteger(opts.BruteForceBound+"");
        while(!done)
        {
		while(n.mod(d).equals(BigInteger.ZERO)) 
		{
			PF.add(d);
			n=n.divide(d);
		}
		if(n.isProbablePrime(100))
		{
			PF.add(n);
			n=new BigInteger("1");
			done=true;
		}
		d=d.nextProbablePrime();
		// Stopping once d passes n also covers n reduced to 1; otherwise the leftover, whose prime
		// factors all exceed the divisors tried, replaces the original composite.
		if(d.compareTo(n) > 0) done=true;
		if(d.compareTo(maxd) > 0) done=true;
        }
	if(n.equals(BigInteger.ONE)) CF.clear();
	else CF.set(0,n);
    }
 
    /* =========================================================================
     * Factor Composites using Elementary Fermat method
     * ========================================================================= */

    private static void Fermat(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
        // Tries odd divisors counting down by 2 from the integer square root, up to
        // BruteForceBound attempts per composite, so a divisor found is the largest odd one at or
        // below that starting point.
        if(CF.size() == 0) return;
	int maxiter = opts.BruteForceBound;
        int Cpos = 0;
    	BigInteger two = new BigInteger("2");
	while(Cpos < CF.size())
          {
		//n is the top composite to test
		BigInteger n = CF.get(Cpos);
		BigInteger d = sqrt(n);
		// Making d odd skips even candidates, whose factors of 2 trial division has already
		// removed.
		if (d.mod(two).equals(BigInteger.ZERO))d=d.add(BigInteger.ONE);
	
	    if (n.isProbablePrime(100)) 
	      {
		PF.add(n);
		CF.remove(Cpos);
	      }
	    else
	      {
		int iters = 0;
		boolean done = false;
	    	while (!done) 
		      {
		        if (n.mod(d).equals(BigInteger.ZERO)) 
			  {
			    // Both pieces go to the end of CF and the current entry is removed without
			    // advancing Cpos, so the element shifted into Cpos is examined next and the new
			    // pieces are revisited later, with any primes among them moving to PF.
			    CF.add( d );
			    CF.add( n.divide(d) );
			    CF.remove(Cpos);
			done=true;
                      }
		        else d=d.subtract(two);
			// After maxiter failed divisors the composite stays in CF and Cpos moves past it.
			if (++iters > maxiter) { done = true; Cpos++; }
		      }
	      }
	  }
     }

     /* =========================================================================
     * Factor Composites using Brent`s method
     * ========================================================================= */

    private static void BrentsMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
        // Brent's cycle-finding form of Pollard's rho with f(y)=y^2+1 mod n, starting from y=2. x
        // holds the value at the start of each block and r doubles per block. The products of
        // |x-y| gather into q so one gcd covers up to m steps. Every squaring counts toward
        // BrentMethodMaxIter, one budget shared by all phases for this composite.
        if(CF.size() == 0) return;
	int Cpos=0;
	while(Cpos < CF.size())
        {
	  	BigInteger n = CF.get(Cpos);
        	//n is the top composite to test
        	BigInteger y = new BigInteger("2");
	  	BigInteger q = BigInteger.ONE;
        	BigInteger G = BigInteger.ONE;
        	BigInteger ys = BigInteger.ONE;
        	BigInteger x = BigInteger.ONE;
        	int iters = 0;
        	if (n.isProbablePrime(100)) 
		{
				PF.add( n );
				CF.remove(Cpos);
		}
		else
      		{
			long r = 1;
            		long m = 1000000;
            		do 
	      		{
		  		x = y;
				for (long i = 0; i < r; i++) 
		  		{
		      			y = y.multiply(y).add(BigInteger.ONE).mod(n);
		      			iters = iters + 1;
		  		}
				if (iters > opts.BrentMethodMaxIter) break;
				long k = 0;
		  		do 
		      		{
					ys = y;
			  		long loopmax = m;
					if (r - k < m) loopmax = r - k;
					for (long i = 0; i < loopmax; i++) 
			  		{
				      		y = y.multiply(y).add(BigInteger.ONE).mod(n);
				      		q = q.multiply(x.subtract(y).abs()).mod(n);
				      		iters = iters + 1;
					}
					if (iters > opts.BrentMethodMaxIter) break;
			  		G = q.gcd(n);
			  		k = k + m;
		      		}
		      		while (k < r && (G.equals(BigInteger.ONE)));
				r = r * 2;
            		}
            		while (iters <= opts.BrentMethodMaxIter && (G.equals(BigInteger.ONE)));
            		// A gcd equal to n means the batch multiplied in both factors at once, so the
            		// walk is replayed one step at a time from ys, the value saved before that
            		// batch, taking a gcd after each step.
            		if (G.equals(n) && iters <= opts.BrentMethodMaxIter) 
	      		{
                		do 
		  		{
			 		ys = ys.multiply(ys).add(BigInteger.ONE).mod(n);
			  		G = x.subtract(ys).gcd(n);
			  		iters = iters + 1;
		  		}
		  		while (iters <= opts.BrentMethodMaxIter && (G.equals(BigInteger.ONE)));
			}
	    		// A split needs a proper divisor found within the budget; a gcd still equal to n
	    		// or an exhausted budget leaves the composite and moves on.
	    		if (!G.equals(n) && iters <= opts.BrentMethodMaxIter) 
			{
				CF.add( G );
				CF.add( n.divide(G) );
				CF.remove(Cpos);
			}
	    		else Cpos++;
	  	}
    	}
    }

     /* =========================================================================
     * Factor Composites using p-1 method
     * ========================================================================= */

    private static void Pollardp1Method(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
        // Raising a to 2, 3, 4, ... in turn makes a = 2^(i!) mod n, so a prime p of n shows up in
        // gcd(a-1, n) once p-1 divides i!. For n=91: i=2 gives a=4 and gcd 1; i=3 gives a=64 and
        // gcd(63,91)=7, splitting 91 into 7 and 13. A gcd of 1 or n counts as no split and i keeps
        // rising to the bailout.
        if(CF.size() == 0) return;
	int Cpos=0;
	while(Cpos < CF.size())
        {
	  BigInteger n = CF.get(Cpos);

	  if(n.isProbablePrime(100))
	  {
		  PF.add( n );
		  CF.remove(Cpos);
	  }
	  else
	  {
		  BigInteger aBf = new BigInteger("2");
		  boolean done = false;
		  int i = 2;
		  while ( !done && i <= opts.PollardP1MethodBailout )
		  {
			  BigInteger bi = new BigInteger(""+i);
			  aBf = aBf.modPow(bi,n);
			  BigInteger fac = aBf.subtract(BigInteger.ONE).gcd(n);
			  if(fac.compareTo(BigInteger.ONE) > 0 && fac.compareTo(n) < 0)
			  {
				done=true;
				CF.add( fac );
				CF.add( n.divide(fac) );
				CF.remove(Cpos);
			  } else i++;
		  }
		  if (!done) Cpos++;
	  }
      }
    }

     /* =========================================================================
     * Factor Composites using p+1 method
     * ========================================================================= */

    private static void Williamsp1Method(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
        // Williams p+1 with Lucas sequences: for base 3 and then successive probable primes up to
        // WilliamsMethodMaxBase, v is replaced stage by stage by V_k(v) for k = 2, 3, ..., and
        // gcd(v-2, n) is checked after each stage.
        if(CF.size() == 0) return;
	BigInteger baseMax = new BigInteger(opts.WilliamsMethodMaxBase+"");
	int Cpos=0;
	while(Cpos < CF.size())
        {
	  BigInteger n = CF.get(Cpos);
	  boolean done = false;

	  if(n.isProbablePrime(100))
	  {
		  PF.add( n );
		  CF.remove(Cpos);
	  }
	  else
	  {
		  BigInteger base = new BigInteger("3");
		  while (!done && base.compareTo(baseMax) <= 0)
		  {
			  BigInteger a = new BigInteger(""+base.toString());
			  BigInteger v = new BigInteger(""+base.toString());
			  BigInteger u = new BigInteger("2");
			  BigInteger two = new BigInteger("2");
			  int iters = 1;
			  // Step 2
			  
			  BigInteger d = v.subtract(two).gcd(n);
			  // The base itself is checked first, since gcd(base-2, n) alone can already split n.
			  if(!d.equals(BigInteger.ONE) && !d.equals(n))
			  {
				  CF.add( d );
				  CF.add( n.divide(d) );
				  CF.remove(Cpos);
				  done = true;
			  } 
			  
			  a=v;
			  u=two;
			  iters++;

			  boolean failed = false;
			  while(!done && !failed)
			  {
			  // Starting from u=V_0=2 and v=V_1=a, the recurrence V_(j+1)=a·V_j-V_(j-1), run
			  // iters-1 times, leaves v=V_iters(a) mod n. With base 3, stage 2 gives V_2(3)=7;
			  // then a=7 and stage 3 gives 47 and then 7·47-7=322, which is V_6(3).
			  for(int i=0; i<iters-1; i++)
			  {
			  	BigInteger oldv = v;
				v = a.multiply(v).subtract(u).mod(n);
				u = oldv;
			  }

			  d = v.subtract(two).gcd(n);
			  if(!d.equals(BigInteger.ONE) && !d.equals(n))
			  {
				  CF.add( d );
				  CF.add( n.divide(d) );
				  CF.remove(Cpos);
				  done = true;
			  }
			  else
			  {
			  // A gcd equal to n abandons this base; otherwise the stage result becomes the new a
			  // and the next stage takes one more step. Either failure, or passing
			  // WilliamsMethodBailout, moves base to its next probable prime and restarts from
			  // fresh values.
			  if (d.equals(n)) failed=true;
			  else
			  {			  
			  a=v;
			  u=two;
			  iters++;
			  }
			  if(iters > opts.WilliamsMethodBailout) failed=true;
			  if(failed) base = base.nextProbablePrime();
			  }
			  }
		  } 
		  if (!done) Cpos++;
	  }
      }
    }

         
     /* =========================================================================
     * Factor Composites using Elliptic Curves
     * ========================================================================= */

    private static void LenstrasMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts)
    {
	// Seeding from System.nanoTime makes the curves differ between calls. For each composite up to
	// EllipticCurveNumCurves random curves are tried, each redrawn while hasMultipleRoots reports
	// true.
	Random rand = new Random();
	if(CF.size() == 0) return;
	rand.setSeed( System.nanoTime() );
	int Cpos=0;
	while(Cpos < CF.size())
        {
	  BigInteger n = CF.get(Cpos);
	  
	  if(n.isProbablePrime(100))
	  {
		  PF.add( n );
		  CF.remove(Cpos);
	  }
	  else
	  {
		boolean done = false;
		EllipticCurve C;
		ECPoint P;
		int numCurvesUsed=0;
		while(!done)
		{
			numCurvesUsed++;
			do
			{
			long pval = rand.nextLong();
			long qval = rand.nextLong();
			long bval = rand.nextLong();		
			BigInteger p = new BigInteger(""+pval);
			BigInteger q = new BigInteger(""+qval);
			BigInteger b = new BigInteger(""+bval);
			// p and q serve both as curve arguments and as the point's coordinates; all three
			// values come from nextLong and may be negative.
			C = new EllipticCurve(p,q,b,n);
			P = new ECPoint(p,q,C);
			} while (C.hasMultipleRoots());

			int factIter = 1;
			boolean moveon = false;
			while(!done && !moveon)
			{
				factIter++;
				// Each step passes the current point to scaleMult with the next integer 2, 3, ....
				// A null result makes getGCDNDen of the last non-null point the factor candidate;
				// a value of 1 or n moves to a new curve, as does reaching EllipticCurveBailout
				// steps.
				ECPoint nextP = P.scaleMult(factIter);
				if(nextP == null) 
				{
					BigInteger posFact = P.getGCDNDen();
					if(!posFact.equals(BigInteger.ONE) && !posFact.equals(n))
					{
						CF.add( posFact );
						CF.add( n.divide(posFact) );
						CF.remove(Cpos);
						done = true;
					} else moveon = true;
				} else P = nextP;
				if (factIter >= opts.EllipticCurveBailout) moveon=true;
			}
			// Once the curve budget is spent without a split, the composite stays in CF, and done
			// here only ends the curve loop for it.
			if(!done && numCurvesUsed >= opts.EllipticCurveNumCurves) 
			{
				Cpos++;
				done = true;
			}
		}
	  }
	}
    }

    /* =========================================================================
    *  Factor Composites using the Quadratic Sieve
    * ========================================================================= */

    private static void QuadraticSieveMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF, FactorOptions opts, boolean sieveUntilFactored)
    {
      // Removals and replacements leave Cpos unchanged so the entry now there is processed next;
      // Cpos advances only when the sieve gives up.
      if( CF.size() == 0 ) return;

      int ArraySize = opts.QSArraySize;
      long maxB = opts.QSPrimeBaseSize;
      double factortestratio = opts.QSTestPer / 100.0;
      long maxK = opts.QSMaxK;

     int Cpos = 0;
     while (Cpos < CF.size())
      {
	
	BigInteger n = CF.get(Cpos);
	if (n.equals(BigInteger.ONE)) 
	{
		CF.remove(Cpos);
		continue;
	}

	if (n.isProbablePrime(100)) 
	{
		PF.add( n );
		CF.remove(Cpos);
		continue;
	}
	// Before sieving, up to 1000 divisors counting down by one from sqrt(n)+1 are tried, which
	// catches a factor close to the square root cheaply.
	BigInteger d=sqrt(n).add(BigInteger.ONE);
        int iters=0;
	int maxiter=1000;
        boolean moveon = false;
	boolean done = false;
        while(!done && !moveon)
        {
        	if(n.mod(d).equals(BigInteger.ZERO))
		{
		        CF.add( d );
	        	CF.add( n.divide(d) );
	        	CF.remove(Cpos);
	       		done = true;
	       	}
            	else d=d.subtract(BigInteger.ONE);
                if(++iters > maxiter) moveon=true;
	}
	
      if (!done)
      {
	//Quadratic Sieve variables below
	
	//Scale maxB to be within range
	String nstr = n + "";
	int nlen = nstr.length();
	// The base size is a quadratic fit in the decimal length of n, clamped to 100..5000: a
	// 20-digit n gives about 338.3, so maxB is 338, and a 30-digit n gives about 157.7, so 157.
	double pbs = 2.9266 * nlen * nlen - 164.3849 * nlen + 2455.3571;
	if (pbs>5000) maxB = 5000;
	else 
		if (pbs<100) maxB = 100;
	else
		maxB = (int)pbs;

       	ArrayList<BigInteger> PrimeBase=new ArrayList<BigInteger>();
       	ArrayList<BigInteger> SmallPrimeFacts=new ArrayList<BigInteger>();
	PrimeBase.add( new BigInteger("-1") );
	BigInteger p=new BigInteger("2");
	PrimeBase.add( p );
        // Keeps -1 and 2, then primes for which Euler's criterion n^((p-1)/2) ≡ 1 mod p holds, the
        // only odd primes not dividing n that can divide x^2 - n; the loop stops at maxB+1
        // entries. A prime that divides n is divided out without advancing p, so repeated factors
        // all come out.
        while(PrimeBase.size() <= maxB) 
	{
           	if (n.mod(p).equals(BigInteger.ZERO)) 
		{
	        	SmallPrimeFacts.add( p );
			n=n.divide(p);
			continue;
               	} 
		p=p.nextProbablePrime();
		if (n.modPow(p.subtract(BigInteger.ONE).divide(new BigInteger("2")),p).equals(new BigInteger("1")))
              		PrimeBase.add( p );
       	}
	// Primes divided out here go to PF and the reduced n replaces the entry, and continue reruns
	// the whole stage on it, so the descent and prime base are rebuilt for the new value.
	if (SmallPrimeFacts.size() > 0)
	{
		for (int spp=0; spp<SmallPrimeFacts.size(); spp++)
				PF.add( SmallPrimeFacts.get(spp) );

		if (n.equals(BigInteger.ONE)) // fully factored!
		{
			CF.remove(Cpos);
			continue;
		}
		else
			CF.set(Cpos,n);
	}
	else
	{
		// done with Prime Base

		// Approximate number of rationals/exponents we need
		int numPrimeBase = PrimeBase.size() - 1;
		// Each row is one relation: column 0 holds x = SqrtIN + offset, and the next columns hold
		// the exponents of -1 and of each base prime in x^2 - n. It starts with one row, which the
		// first relation fills.
		ModMatrix NumAndExponents = new ModMatrix(1,PrimeBase.size()+1,n);

		BigInteger SqrtIN = BigMath.sqrt(n);

		// Important init before the repeat loops
		int[][] prime_sols = new int[PrimeBase.size()-1][3];

		// Compute roots by method of Shank's Tonelli algorithm
	
		prime_sols[0][0] = 2;
		int SqrtINMod2 = SqrtIN.mod(new BigInteger("2")).intValue(); // for readability
		// Row 0 is the prime 2: n is odd here, so x^2 - n is even exactly when x is odd, and the
		// offset 1 - (SqrtIN mod 2) makes SqrtIN + offset odd. Each later row i holds
		// PrimeBase[i+1] and the two offsets r with (SqrtIN + r)^2 ≡ n mod p.
		prime_sols[0][1] = 1-SqrtINMod2;
		prime_sols[0][2] = 1-SqrtINMod2;
		for(int j = 2; j < PrimeBase.size(); j++)
		{
			int i = j-1; // corrects for cannonical 2 (or -1)
			p = PrimeBase.get(j);
			prime_sols[i][0] = p.intValue();
			
			BigInteger four = new BigInteger("4");
			BigInteger two = new BigInteger("2");
			if(!p.mod(four).equals(new BigInteger("3")))
			{
				BigInteger bb = new BigInteger("1");
				BigInteger bi = p.subtract(BigInteger.ONE).divide(two);
				BigInteger bm = p.subtract(BigInteger.ONE).divide(two);
				BigInteger bj = BigInteger.ZERO;
				BigInteger neg1p = p.subtract(BigInteger.ONE);
				BigInteger jb = new BigInteger("1");
				// For p ≡ 1 mod 4, a non-residue bb is found by trying 2, 3, ... until Euler's
				// criterion gives p-1. The halving loop keeps n^bi·bb^bj ≡ 1 mod p: after halving,
				// the product is ±1, and adding bm=(p-1)/2 to bj multiplies by bb^bm ≡ -1 when it
				// is -1. With bi odd at the end, n^((bi+1)/2)·bb^(bj/2) squares to n.
				while(!jb.equals(neg1p) && bb.compareTo(p) < 0)
				{
					bb = bb.add(BigInteger.ONE);
					jb = bb.modPow( p.subtract(BigInteger.ONE).divide(two), p);
				}

				while(bi.mod(two).equals(BigInteger.ZERO))
				{
					bi = bi.divide(two);
					bj = bj.divide(two);
					BigInteger ni = n.modPow(bi,p);
					BigInteger bbj = bb.modPow(bj,p);
					if(ni.multiply(bbj).mod(p).equals(neg1p))
						bj = bj.add(bm);
				}

				BigInteger fni = n.modPow( bi.add(BigInteger.ONE).divide(two), p );
				BigInteger fbbj = bb.modPow(bj.divide(two), p);

				BigInteger rn = fni.multiply(fbbj).mod(p);
				BigInteger nrn = (rn.negate()).mod(p);

				BigInteger x = rn.subtract(SqrtIN).mod(p);
				BigInteger nx = nrn.subtract(SqrtIN).mod(p);

				prime_sols[i][1] = x.intValue();
				prime_sols[i][2] = nx.intValue();
			}
			else
			{
				// For p ≡ 3 mod 4 the root is n^((p+1)/4) mod p directly: for p=7 and n ≡ 2, rn =
				// 2^2 = 4, and 4·4 = 16 ≡ 2.
				BigInteger rn = n.modPow( p.add(BigInteger.ONE).divide(four), p);
				BigInteger nrn = (rn.negate()).mod(p);

				BigInteger x = rn.subtract(SqrtIN).mod(p);
				BigInteger nx = nrn.subtract(SqrtIN).mod(p);

				prime_sols[i][1] = x.intValue();
				prime_sols[i][2] = nx.intValue();
			}
		}


		double[] prime_logs = new double[PrimeBase.size()-1];
		for(int i = 0; i < PrimeBase.size()-1; i++)
		{
			// The sieve adds log2 p once per hit per root, so a cell's total estimates the bits of
			// x^2 - n covered by base primes, counting each prime once rather than per power.
			prime_logs[i]= Math.log( prime_sols[i][0] ) / Math.log(2.0);
		}

		// One array is reused for every window and cleared at the start of each.
		double[] sieveArr = new double[ArraySize];
		// Repeat while check for factorization and dep rel, until k > maxk (factored)

		long lb = 0; // sieve arr lower bound
		long ub = ArraySize - 1; // sieve arr upper bound, updated as lb updated

		long boundScale = 1;

		long numNumbers = 0;
		long numSmallFacts = 0;
		long numDepRel = 0;
		done=false;
		moveon = false;
		while(!done && !moveon)
		{

			numNumbers += ArraySize;

			BigInteger bM = new BigInteger("" + ArraySize);
			// bM is the largest |offset| in the window; testval estimates the bits of x^2 - n as
			// half the bits of n plus the bits of bM, since x^2 - n is about 2·offset·sqrt(n).
			if( Math.abs(lb) > Math.abs(ub) ) 
			{
				bM = new BigInteger(""+Math.abs(lb));
			}
			else
				bM = new BigInteger(""+Math.abs(ub));
			
			double testval = BigMath.log2(n).intValue() / 2.0 + BigMath.log2(bM).intValue();
			for (int i=0; i<ArraySize; i++) sieveArr[i] = 0.0;

			for(int i = 0; i<numPrimeBase; i++)
			{
				long pr = prime_sols[i][0];
				long r1 = prime_sols[i][1];
				long r2 = prime_sols[i][2];

				long k = 0;
				double tempk = 0.0;
				
				//use r1
				tempk = (double)(lb-r1)/(double)pr - 1;
				// k starts one below (lb - r)/p, so the first hit falls at or below lb even when
				// the long cast rounds a negative value toward zero; the range check then keeps
				// only positions inside the window.
				for(k = (long)tempk; k*pr + r1 <= ub; k++)
				{
					if((k*pr + r1 >= lb) && (k*pr + r1 <= ub))
					{
						int pos = (int)(k*pr + r1 - lb);

						sieveArr[pos] = sieveArr[pos] + prime_logs[i];
					}
				}

				//use r2
				tempk = (double)(lb-r2)/(double)pr - 1;
				for(k = (long)tempk; k*pr + r2 <= ub; k++)
				{
					if((k*pr + r2 >= lb) && (k*pr + r2 <= ub))
					{
						int pos = (int)(k*pr + r2 - lb);

						sieveArr[pos] = sieveArr[pos] + prime_logs[i];
					}
				}
			}

			for(int pos=0; pos<ArraySize; pos++)
			{
				// Cells scoring above QSTestPer percent of testval (75 by default) are tried: x^2
				// - n is trial divided over the base, its sign counted as the exponent of -1, and
				// only a complete factorization becomes a relation.
				if(sieveArr[pos] > factortestratio*testval && !done)
				{
					long posnum = lb+pos;
					BigInteger addNum = new BigInteger(""+posnum);
					BigInteger testnum = SqrtIN.add(addNum);

					BigInteger testnumsave = testnum;

					testnum = testnum.multiply(testnum).subtract(n);

					//perform division on testnum and keep track

					int[] exponents = new int[PrimeBase.size()];
					for(int k=0; k<PrimeBase.size(); k++)
						exponents[k] = 0;

					int i=1;
					if(testnum.compareTo(BigInteger.ZERO) < 0)
					{
						exponents[0]++;
						testnum = testnum.negate();
					}

					while( !testnum.equals(BigInteger.ONE) && i < PrimeBase.size() )
					{
						if(testnum.mod(PrimeBase.get(i)).equals(BigInteger.ZERO))
						{
							testnum = testnum.divide(PrimeBase.get(i));
							exponents[i]++;
						}
						else
						{
							i++;
						}
					}

					if(testnum.equals(BigInteger.ONE))
					{
						// The first relation fills the row the matrix was created with; later
						// ones, including those after pruning, grow it by one row.
						numSmallFacts++;
				
						// add to our matrix
						if(numSmallFacts > 1)
							NumAndExponents.resize(NumAndExponents.getRows()+1,NumAndExponents.getCols());
				
						NumAndExponents.set(NumAndExponents.getRows()-1, 0, testnumsave);
						for(int k=1; k<NumAndExponents.getCols(); k++)
							NumAndExponents.set(NumAndExponents.getRows()-1,k,exponents[k-1]);
					}
				}
			}

			// Check if we can perform dep rel

			if(PrimeBase.size() < NumAndExponents.getRows())
			{
				// Runs only when relations outnumber base entries. M is transposed: rows are base
				// entries and columns are relations, copied from exponent columns 1 onward.
				Z2MatrixInt M = new Z2MatrixInt(PrimeBase.size(),NumAndExponents.getRows());
			
				// Fill matrix to pass
				int[] exponents = new int[PrimeBase.size()];
				for(int j = 0; j < M.getRows(); j++)
				{
					for(int k =0; k < M.getCols(); k++)
					{
						M.set(j,k, NumAndExponents.get(k,j+1).intValue() );
					}
				}
				M = M.reduce();

				for(int i = 0; i<M.getCols(); i++)
				{
					// For each non-pivot column i, every row with a 1 in that column names,
					// through its leading 1, one pivot relation to combine with relation i; their
					// x values are multiplied into lhs and their exponents summed, then halved to
					// build rhs.
					if( !M.isLeadingVariableColumn(i) && !done)
					{
						numDepRel++;
						// build building blocks of x^2 sol

						BigInteger lhs = new BigInteger("1");
						BigInteger rhs = new BigInteger("1");

						for(int j =0; j < PrimeBase.size(); j++)
							exponents[j]=0;

						for(int k = 0; k< M.getRows(); k++)
						{
							if(M.get(k,i) == 1)
							{
								// Row k picks the relation in its pivot column.
								int piv = 0;
								while(M.get(k,piv) != 1)
									piv++;
								lhs = lhs.multiply(NumAndExponents.get(piv,0)).mod(n);
								for(int j=0; j<PrimeBase.size(); j++)
								{
									exponents[j] += NumAndExponents.get(piv,j+1).intValue();
								}
							}
						}

						lhs = lhs.multiply(NumAndExponents.get(i,0)).mod(n);
						for(int j=0; j<PrimeBase.size(); j++)
							exponents[j] += NumAndExponents.get(i,j+1).intValue();

						for(int j=0; j<PrimeBase.size(); j++)
							exponents[j] = exponents[j]/2;

						for(int j=1; j < PrimeBase.size(); j++)
							rhs = rhs.multiply(PrimeBase.get(j).pow( exponents[j] )).mod(n);

						// The halved count of -1 sets the sign of rhs, since (-1)^half is -1
						// exactly when that half is odd.
						if(exponents[0] % 2 == 1) // Add in the sign if we have any
							rhs = rhs.negate();

						// A gcd other than 1 or n splits n into G and n/G; otherwise the next
						// non-pivot column is tried.
						BigInteger G = n.gcd(lhs.subtract(rhs));
						
						if(!G.equals(BigInteger.ONE) && !G.equals(n))
						{
							done = true;
							CF.add( G );
							CF.add( n.divide(G) );
							CF.remove(Cpos);
							done = true;
						}
					}
				}

				// Keeping only relations in pivot columns drops those whose combinations gave
				// trivial gcds, so new relations must arrive before the next dependency check.
				if(!done){
					// keep only the rows of the independent columns

					int indcount = 0;
					for (int i =0; i < M.getCols(); i++)
						if(M.isLeadingVariableColumn(i))
							indcount++;

					ModMatrix newNumAndExponents = new ModMatrix(indcount, PrimeBase.size()+1, n);
					int newrow = 0;
					for(int i =0; i < M.getCols(); i++)
					{
						if( M.isLeadingVariableColumn(i) )
						{
							for(int c = 0; c < newNumAndExponents.getCols(); c++)
								newNumAndExponents.set(newrow,c, NumAndExponents.get(i,c));
							newrow++;
						}
					}

					NumAndExponents = newNumAndExponents;
				}
			}
			// Windows alternate sign: after a non-negative window the next starts at
			// -boundScale*ArraySize; after a negative one boundScale grows by one and the next
			// starts at (boundScale-1)*ArraySize, so no window is skipped.
			if(lb < 0)
			{
				boundScale++;
				lb = (boundScale-1)*ArraySize;
				ub = lb + ArraySize - 1;
			}
			else
			{
				lb = (-boundScale)*ArraySize;
				ub = lb + ArraySize - 1;
			}

			// With the default sieveUntilFactored of true this never fires and sieving runs until
			// a split is found; with false the composite is left once boundScale passes QSMaxK.
			if (!done && !sieveUntilFactored && boundScale > maxK) { moveon=true; Cpos++; }
		 }
          }
       }
      }
    }

}
